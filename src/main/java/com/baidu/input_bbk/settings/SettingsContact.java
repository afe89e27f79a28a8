/*
 * Imports the display names of the device's contacts into the input engine's word lists, and lets
 * the user clear them or switch on automatic import. Clicks set IMESettings flags, enable or
 * disable the import and clear entries, and post MSG_ codes to mHandler. The import work runs as
 * runnables on EngineThread's handler: it walks a contacts cursor while the shared importing flag
 * stays true and records how many names were added. Each delayed MSG_CHECK_PROGRESS is cancelled
 * before it is resent, so at most one progress check is pending. onResume requests READ_CONTACTS
 * until a permission result arrives, and a refused grant closes the screen.
 */
package com.baidu.input_bbk.settings;

import android.Manifest;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.input_bbk.compatible.EngineFactory;
import com.baidu.input_bbk.compatible.engine.SkbApi;
import com.baidu.input_bbk.compatible.engine.SkbEngine;
import com.baidu.input_bbk.compatible.permissions.PermissionsUtil;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.thread.EngineThread;
import com.baidu.input_bbk.util.ToastUtils;
import com.baidu.input_bbk.widget.BbkTitleView;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 
 * 个人联系人
 * 
 */
public class SettingsContact extends BaseSettingsActivity implements ActivityCompat.OnRequestPermissionsResultCallback  {

  private SkbApi inputEngineApi;

  Preference importPref = null;
  Preference clearPref = null;
  private CheckBoxPreference autoImportPref = null;
  private BbkTitleView titleView = null;
  ProgressDialog progressDialog = null;
  /**
   * Read by the import loop on every row, so setting it to false stops an import partway through;
   * clicks and clearing reset it, and the start methods set it.
   */
  boolean importing = false;
  final private int MSG_START_IMPORT = 1;
  final private int MSG_IMPORT_DONE = 2;
  final private int MSG_CHECK_PROGRESS = 3;
  final private int MSG_CLEAR = 4;
  final private int MSG_AUTO_IMPORT = 5;

  final private String importKey = "set_up_contacts_import";
  final private String clearKey = "set_up_contacts_clear";
  final private String autoImportKey = "set_up_contacts_autoimport";

  /**
   * Holds the cursor's row count during an import, and the previously stored contacts count when
   * clearing.
   */
  int count = 0;
  /**
   * Starts true so the first onResume requests READ_CONTACTS; the permission result clears it, so
   * later resumes do not ask again.
   */
  private boolean permissionPending = true;
  private ListView mListView = null;


  
  /**
   * The MSG_ codes below are sent to this handler, which is built with this activity.
   */
  Handler mHandler = new ContactMessageHandler(this) ;

  /**
   * If the engine is not initialised, this only resets importing; that return comes before the
   * try, so no count is recorded and no message is sent.
   */
  final void importContacts(final boolean silent) {
    if (!SkbEngine.initialized) {
      importing = false;
      return;
    }
    Cursor cursor = null;
    int number = 0;
    try {
      String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME };
      cursor = getContentResolver().query(
          ContactsContract.Contacts.CONTENT_URI, projection, null,
          null, null);
      if (cursor == null) {
        // This return still runs the finally block, which records 0 contacts and, unless silent,
        // reports the import as done.
        return;
      }
      
      count = cursor.getCount();
      
      // Get the index.
      int columnName = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
      String contactName;
      // Stops as soon as importing turns false; for example, with 50 rows and importing cleared
      // after the 20th row, at most 20 names reach the engine.
      for (int i = 0; i < count && importing; ++i) {
        cursor.moveToPosition(i);
        contactName = cursor.getString(columnName);
        // Rows without a display name are skipped and not counted in number.
        if(contactName != null){
          inputEngineApi.updateWordLists(contactName,null,null);
          number++;          
        }
      }
      
    } catch (Exception e) {
      e.printStackTrace();
    } finally {      
      // 无论是否出错，都记录已导入的联系人数
      IMESettings.setContactsCount(number);
      
      // Silent imports send no messages. Otherwise, an import that ran to the end with importing
      // still true sends MSG_IMPORT_DONE, while a stopped one only cancels the pending progress
      // check.
      if (!silent) {
        if (importing) {
          mHandler.removeMessages(MSG_IMPORT_DONE);
          mHandler.sendEmptyMessage(MSG_IMPORT_DONE);
        } else {
          mHandler.removeMessages(MSG_CHECK_PROGRESS);
        }
      }
      
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Does nothing when the engine is not initialised; otherwise it queues a ContactRefreshRunnable
   * and re-arms the 400 ms progress check, replacing any pending one.
   */
  final void postImportCheck() {
    if (!SkbEngine.initialized)
      return;
    
    EngineThread.getHandler().post(
        new ContactRefreshRunnable(this));
    mHandler.removeMessages(MSG_CHECK_PROGRESS);
    mHandler.sendEmptyMessageDelayed(MSG_CHECK_PROGRESS, 400);
  }

  final void onClearContacts() {
    importing = false;
    // Reads the stored count before it is reset to 0 below.
    count = IMESettings.getContactsCount();
    
    inputEngineApi.saveState();
    IMESettings.setContactsCount(0);
    mHandler.removeMessages(MSG_CHECK_PROGRESS);
    mHandler.removeMessages(MSG_IMPORT_DONE);
    // Pending progress checks are cancelled first, so only the done message remains queued.
    mHandler.sendEmptyMessage(MSG_IMPORT_DONE);
  }

  final void startImport() {
    // importing is set before the runnable is posted, so it is already true when the engine thread
    // runs it.
    importing = true;
    EngineThread.getHandler().post(new ContactUploadRunnable(this));
    mHandler.removeMessages(MSG_CHECK_PROGRESS);
    mHandler.sendEmptyMessageDelayed(MSG_CHECK_PROGRESS, 400);
  }

  final void startAutoImport() {
    importing = true;
    EngineThread.getHandler().post(new ContactClearRunnable(this));
  }

  @Override
  protected void initViews() {
    super.initViews();
    
    titleView = (BbkTitleView) findViewById(R.id.set_titlebar);
    titleView.setCenterText(getString(R.string.set_up_contacts));
    titleView.setLeftButtonIcon(2);
    titleView.showLeftButton();
    titleView.setLeftButtonClickListener(new ContactCloseListener());
    PreferenceScreen preferenceScreen = getPreferenceScreen();
    this.importPref = preferenceScreen.findPreference(this.importKey);
    this.clearPref = preferenceScreen.findPreference(this.clearKey);
    this.autoImportPref = ((CheckBoxPreference) preferenceScreen
        .findPreference(this.autoImportKey));
  }

  @Override
  protected void refreshState() {
    super.refreshState();

    this.autoImportPref.setChecked(IMESettings
        .isFlagSet(IMESettings.FlagName.PREF_UP_CONTACTS_AUTOIMPORT));

    // The clear entry is enabled only while the can-clear flag is set, and the import entry only
    // until the has-imported flag is set.
    boolean canClear = IMESettings.isFlagSet(IMESettings.FlagName.PREF_UP_CONTACTS_CAN_CLEAR);
    this.clearPref.setEnabled(canClear);

    boolean hasImported = IMESettings.isFlagSet(IMESettings.FlagName.PREF_UP_CONTACTS_HASIMPORTED);
    this.importPref.setEnabled(!hasImported);
  }

  @Override
  public void loadPreferences() {
    super.loadPreferences();
    addPreferencesFromResource(R.xml.settings_contact);
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    mListView = getListView();
    inputEngineApi = (SkbApi) EngineFactory.createEngine(EngineFactory.ENGINE_SKB, null);
    if(mListView != null){
      mListView.setPaddingRelative(0, 0, 0, 0);
      
      //设置弹性滑动
      Method springEffectMethod  = null;
      Method edgeEffectMethod  = null;
      try {
          springEffectMethod = mListView.getClass().getMethod("setSpringEffect",new Class[]{boolean.class});
          edgeEffectMethod = mListView.getClass().getMethod("setEdgeEffect",new Class[]{boolean.class});
          springEffectMethod.invoke(mListView, new Object[]{true});  
          edgeEffectMethod.invoke(mListView, new Object[]{false});  
      } catch (Exception e) {
          e.printStackTrace();
      }  
    }
  }

  @Override
  public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
    if (preference == this.importPref) {
      // importing is reset first. If contacts were already imported, the entries are set for
      // clearing and a toast explains why; otherwise can-clear is set, MSG_START_IMPORT is sent
      // and both entries are disabled.
      this.importing = false;
      boolean bImported = IMESettings
          .isFlagSet(IMESettings.FlagName.PREF_UP_CONTACTS_HASIMPORTED);
      if (bImported) {
        this.importPref.setEnabled(false);
        this.clearPref.setEnabled(true);
        ToastUtils.showTextToast(this, getString(R.string.set_up_contacts_hasimported), Toast.LENGTH_SHORT);
      } else {
        IMESettings.setBoolFlag(IMESettings.FlagName.PREF_UP_CONTACTS_CAN_CLEAR, true);
        mHandler.removeMessages(MSG_START_IMPORT);
        mHandler.sendEmptyMessage(MSG_START_IMPORT);

        this.importPref.setEnabled(false);
        this.clearPref.setEnabled(false);
      }
    } else if (preference == this.clearPref) {
      // Clearing resets both flags, re-enables import, disables clear and sends MSG_CLEAR,
      // replacing any pending one.
      IMESettings.setBoolFlag(IMESettings.FlagName.PREF_UP_CONTACTS_HASIMPORTED, false);
      IMESettings.setBoolFlag(IMESettings.FlagName.PREF_UP_CONTACTS_CAN_CLEAR, false);

      this.importPref.setEnabled(true);
      this.clearPref.setEnabled(false);
      mHandler.removeMessages(MSG_CLEAR);
      mHandler.sendEmptyMessage(MSG_CLEAR);
    } else if (preference == this.autoImportPref) {
      IMESettings.setBoolFlag(IMESettings.FlagName.PREF_UP_CONTACTS_AUTOIMPORT,
          this.autoImportPref.isChecked());

      // Unchecking only stores the flag; checking also sets can-clear and sends MSG_AUTO_IMPORT
      // after 100 ms.
      if (autoImportPref.isChecked()) {
        IMESettings.setBoolFlag(IMESettings.FlagName.PREF_UP_CONTACTS_CAN_CLEAR, true);
        mHandler.removeMessages(MSG_AUTO_IMPORT);
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_IMPORT, 100);
      }
    }

    return super.onPreferenceTreeClick(preferenceScreen, preference);
  }  
  
  @Override  
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { 
    // Any permission still denied is passed to PermissionsUtil.handlePermissionRequest; if none is
    // listed but the grant results are not all granted, the screen closes.
    List<String> permissions2Request =  PermissionsUtil.getDeniedPermissions(this, permissions) ;
    permissionPending = false ;
    if(permissions2Request!=null && permissions2Request.size()>0){
      PermissionsUtil.handlePermissionRequest(this, 0, permissions, false);
    } else if(!PermissionsUtil.allGranted(grantResults)){
      this.finish();
    }
  }  
  
  /**
   * 关闭
   */
  private class ContactCloseListener implements OnClickListener{

          @Override
          public void onClick(View v) {
              finish();
          }
          
      }

  @Override
  protected void onResume() {
    super.onResume();
    refreshState();
    // Requests READ_CONTACTS only while it is missing and no permission result has arrived yet.
    if(!PermissionsUtil.hasAllPermissions(getBaseContext(),
        Manifest.permission.READ_CONTACTS) && permissionPending){     
      PermissionsUtil.requestPermissions(this, 0 ,  new String[] {Manifest.permission.READ_CONTACTS});
    }  
  }
  
}
