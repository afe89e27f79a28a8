/*
 * Shows the About settings screen. refreshState fills the preference summaries with version
 * strings read from Global.core and, by reflection, from a speech recognition service class; when
 * a lookup throws, it falls back to "unknown" or 0. One preference opens a single-choice dialog at
 * the bottom of the screen for picking a speech engine, whose initial selection comes from the
 * "localEngineType" entry of the App_config preferences file. onCreate creates and initialises an
 * SKB engine that onDestroy releases, and hands the list view to a static ListEffectHelper so that
 * clicking the title scrolls the list back to the top.
 */
package com.baidu.input_bbk.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;

import com.baidu.input.Global;
import com.baidu.input_bbk.compatible.EngineFactory;
import com.baidu.input_bbk.compatible.engine.SkbApi;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.widget.AlertDialog;
import com.baidu.input_bbk.widget.AlertDialog.Builder;
import com.baidu.input_bbk.widget.BbkTitleView;
import com.baidu.input_bbk.widget.BbkTitleView.OnTitleClickListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 
 * 关于
 * 
 */

public class SettingsAbout extends BaseSettingsActivity {

  /**
   * Static, so every instance of this screen shares one helper; onCreate points it at the current
   * list view, and the title click listener asks it to scroll.
   */
  public static ListEffectHelper listEffectHelper = new ListEffectHelper();
  private SkbApi inputEngineApi;

  /**
   * Writes to the same App_config file that getPrefString reads; apply() updates the in-memory
   * values at once and writes to disk in the background.
   */
  final void putPrefString(Context context, String key, String value)
  {
    SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    Editor prefsEditor = preferences.edit();
    prefsEditor.putString(key, value);
    prefsEditor.apply();
  }
  
  /**
   * A new dialog is built only when none exists or the previous one is no longer showing, so
   * repeated clicks do not stack dialogs.
   */
  final void showEngineSwitchDialog() {
    
    if(engineDialog==null || !engineDialog.isShowing()){
      // Item 0 is chosen only when the stored value is exactly "0"; any other value checks item 1,
      // including the "" that getPrefString returns for a missing key.
      int checkedItem = "0".equals(getPrefString(mContext, "localEngineType")) ? 0: 1;
      Builder builder = new Builder(this,R.style.OptionsDialog);
      builder.setCancelable(true);
      builder.setTitle(getString(R.string.set_about_switch_engine));
      CharSequence[] items={"讯飞语音引擎","百度语音引擎"};
      builder.setSingleChoiceItems(items,checkedItem, new EngineTypeDialogListener(this));
      engineDialog=builder.create();
      
      // Anchors the dialog window to the bottom of the screen, with a height that wraps its
      // content.
      Window window = engineDialog.getWindow();  
      LayoutParams lp = window.getAttributes();  
      lp.gravity = Gravity.BOTTOM;
        
      lp.height = WindowManager.LayoutParams.WRAP_CONTENT;    
      lp.height = WindowManager.LayoutParams.WRAP_CONTENT;   
      window.setAttributes(lp);       
      engineDialog.setCanceledOnTouchOutside(true);
      engineDialog.show();  
    }
   
  }

  /**
   * Set to this activity in onCreate; showEngineSwitchDialog reads preferences through it.
   */
  Context mContext;
  private final String prefsName = "App_config";
  AlertDialog engineDialog;

  /** Titlebar */
  private BbkTitleView titleView = null;
  ListView mListView = null;

  private Preference dictPref;
  private Preference speechPref;
  private Preference hwPref;
  private Preference corePref;
  private Preference switchEnginePref;

  private class AboutPreferenceClickListener implements Preference.OnPreferenceClickListener {

        public boolean onPreferenceClick(Preference preference) {
            showEngineSwitchDialog();
            return true;
        }
    }
  
  private class AboutCloseListener implements OnClickListener{

          @Override
          public void onClick(View v) {
              finish();
          }
          
      }

  /** Titlebar 点击事件监听器 */
  private class AboutScrollTopListener implements OnTitleClickListener {

    @Override
    public void onTitleClicked() {
        listEffectHelper.dealListViewScrollToTop();
    }

  }

  @Override
  protected void initViews() {
    super.initViews();
    PreferenceScreen preferenceScreen = getPreferenceScreen();
    // These keys must match entries in R.xml.settings_about; if the switch-engine key is missing,
    // switchEnginePref is null and the listener call below throws.
    dictPref = preferenceScreen.findPreference("set_about_ciku");
    speechPref = preferenceScreen.findPreference("set_about_speech");
    hwPref = preferenceScreen.findPreference("set_about_hw");
    corePref = preferenceScreen.findPreference("set_about_core");
    switchEnginePref = preferenceScreen.findPreference("set_about_switch_engine");
    
    switchEnginePref.setOnPreferenceClickListener(new AboutPreferenceClickListener());
    titleView = (BbkTitleView) findViewById(R.id.set_titlebar);
    titleView.setCenterText(getString(R.string.set_title_about));
    titleView.setLeftButtonIcon(2);
    titleView.showLeftButton();
    titleView.setLeftButtonClickListener(new AboutCloseListener());
    titleView.setOnTitleClickListener(new AboutScrollTopListener());
    
  }

  @Override
  protected void setContentLayout() {
    super.setContentLayout();
  }

  @Override
  protected void refreshState() {
    super.refreshState();

    String strSdkVersion = "unknown";
    try {
      // The dictionary and handwriting summaries both show this SDK version; if the call throws,
      // both show "unknown".
      strSdkVersion = Global.core.PlGetSDKVersion();
    } catch (Exception exception) {
      exception.printStackTrace();
    }

    dictPref.setSummary(strSdkVersion);
    hwPref.setSummary(strSdkVersion);

    int nCoreVersion = 0;
    try {
      nCoreVersion = Global.core.PlGetCoreVersion();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    // String concatenation turns the int into text, so a failed lookup shows "0".
    corePref.setSummary(nCoreVersion + "");

    String voiceServiceVersion = "unknown";
    try {
      // Reads VERSION_NAME from a fresh instance of the service class; setAccessible allows a
      // non-public field, and newInstance needs an accessible no-argument constructor.
      Class<?> clazz = Class.forName("com.baidu.speech.VoiceRecognitionService");
      Field field = clazz.getDeclaredField("VERSION_NAME");
      field.setAccessible(true);
      voiceServiceVersion = (String) field.get(clazz.newInstance());
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    }
    speechPref.setSummary(voiceServiceVersion);
  }

  @Override
  public void loadPreferences() {
    super.loadPreferences();
    addPreferencesFromResource(R.xml.settings_about);
  }

  @Override
  public void onCreate(Bundle bundle) {     
    
    // The engine is created and initialised with the base context here and released in onDestroy,
    // which ties its lifetime to this activity.
    inputEngineApi = (SkbApi) EngineFactory.createEngine(EngineFactory.ENGINE_SKB, null);
    inputEngineApi.init(this.getBaseContext());
    
    super.onCreate(bundle);
    mContext = this;
    mListView = getListView();
    
    //设置弹性滑动效果
    Method springEffectMethod  = null;
    Method edgeEffectMethod  = null;
    try {
        // Both methods are looked up before either is invoked, so if the list class lacks either
        // one, the exception is caught and neither effect is applied.
        springEffectMethod = mListView.getClass().getMethod("setSpringEffect",new Class[]{boolean.class});
        edgeEffectMethod = mListView.getClass().getMethod("setEdgeEffect",new Class[]{boolean.class});        
        springEffectMethod.invoke(mListView, new Object[]{true});  
        edgeEffectMethod.invoke(mListView, new Object[]{false});
    } catch (Exception e) {
        e.printStackTrace();
    }
    listEffectHelper.setListView(mListView); 
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    
    inputEngineApi.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  public String getPrefString(Context context, String key) {
    // Returns "" when the key has never been written.
    return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
  }

}
