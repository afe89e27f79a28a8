/*
 * Lets the user pick one of four cloud candidate network modes, numbered 0 to 3 by the MODE_
 * constants and each shown as a RadioButtonPreference. initViews sets up the title bar and looks
 * up the four preferences by key. onPreferenceTreeClick then checks the clicked preference's radio
 * button, unchecks the other three and stores the matching mode through
 * IMESettings.setCnCloudInputOption. onCreate clears the list padding and turns on a spring scroll
 * effect when the list class provides one.
 */
package com.baidu.input_bbk.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RadioButton;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.widget.BbkTitleView;
import com.baidu.input_bbk.widget.RadioButtonPreference;

import java.lang.reflect.Method;

/**
 * 
 * 云候选
 * 
 */

public class SettingsCloudinput extends BaseSettingsActivity {
  private final String TAG = "SettingsCloudinput";
  
  /**
   * Mode values passed to IMESettings.setCnCloudInputOption; each pairs with one of the preference
   * keys below.
   */
  public static final int MODE_WLAN_ONLY = 0;
  public static final int MODE_WLAN_AND_34G = 1;
  public static final int MODE_ALL_NETWORK = 2;
  public static final int MODE_CLOSED = 3;

  private Preference wlanOnlyPref = null;
  private Preference wlanAnd34gPref = null;
  private Preference allNetworkPref = null;
  private Preference closedPref = null;
  private RadioButton wlanOnlyRadio = null;
  private RadioButton wlanAnd34gRadio = null;
  private RadioButton allNetworkRadio = null;
  private RadioButton closedRadio = null;

  /**
   * Each key must name an entry in R.xml.settings_cloudinput that is a RadioButtonPreference,
   * because initViews and onPreferenceTreeClick cast to that type and throw ClassCastException
   * otherwise.
   */
  private final String wlanOnlyKey = "set_cloud_input_wlan_only";
  private final String wlanAnd34gKey = "set_cloud_input_wlan_and_34g";
  private final String allNetworkKey = "set_cloud_input_all_network";
  private final String closedKey = "set_ch_cloud_input_closed";
  
  private ListView mListView = null;

  @Override
  protected void initViews() {
    super.initViews();
    // The left button closes the screen through CloudinputCloseListener; unlike the other settings
    // screens, no title click listener is set here.
    BbkTitleView mTitleView = (BbkTitleView) findViewById(R.id.set_titlebar);
    mTitleView.setCenterText(getString(R.string.set_ch_cloud_input));
    mTitleView.setLeftButtonIcon(2);
    mTitleView.showLeftButton();
    mTitleView.setLeftButtonClickListener(new CloudinputCloseListener());
    
    PreferenceScreen preferenceScreen = getPreferenceScreen();
    this.wlanOnlyPref = ((RadioButtonPreference) preferenceScreen.findPreference(this.wlanOnlyKey));
    this.wlanAnd34gPref = ((RadioButtonPreference) preferenceScreen.findPreference(this.wlanAnd34gKey));
    this.allNetworkPref = ((RadioButtonPreference) preferenceScreen.findPreference(this.allNetworkKey));
    this.closedPref = ((RadioButtonPreference) preferenceScreen.findPreference(this.closedKey));
    
    
  }

  @Override
  protected void refreshState() {
    super.refreshState();
  }

  @Override
  public void loadPreferences() {
    super.loadPreferences();
    addPreferencesFromResource(R.xml.settings_cloudinput);
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    mListView = getListView();
    //设置弹性滑动
    if(mListView != null){
      // The padding is cleared only when a list view exists; the reflective calls below sit inside
      // the same null check.
      mListView.setPaddingRelative(0, 0, 0, 0);
      Method springEffectMethod  = null;
      Method edgeEffectMethod  = null;
      try {
          // getMethod throws if either method is missing, so the log line and both invokes run
          // only when the list class has both methods, and the catch logs the failure message
          // otherwise.
          springEffectMethod = mListView.getClass().getMethod("setSpringEffect",new Class[]{boolean.class});
          edgeEffectMethod = mListView.getClass().getMethod("setEdgeEffect",new Class[]{boolean.class});
          Log.d(TAG, "setSpringEffect method= "+springEffectMethod+"setEdgeEffect method= "+edgeEffectMethod);
          
          springEffectMethod.invoke(mListView, new Object[]{true});  
          edgeEffectMethod.invoke(mListView, new Object[]{false});  
      } catch (Exception e) {
          e.printStackTrace();
          Log.d(TAG, "reflect preference ListView method error: "+e.getMessage());
      }
    }

  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
    // The radio buttons are fetched from the preferences on each click rather than cached when the
    // screen is set up.
    this.wlanOnlyRadio = ((RadioButtonPreference) this.wlanOnlyPref).getRadioButton();
    this.wlanAnd34gRadio = ((RadioButtonPreference) this.wlanAnd34gPref).getRadioButton();
    this.allNetworkRadio = ((RadioButtonPreference) this.allNetworkPref).getRadioButton();
    this.closedRadio = ((RadioButtonPreference) this.closedPref).getRadioButton();
    // Each branch leaves exactly one of the four buttons checked, so they act as one group; a
    // click on any other preference changes none of them and stores nothing.
    if(preference == this.wlanOnlyPref){
      this.wlanOnlyRadio.setChecked(true);
      this.wlanAnd34gRadio.setChecked(false);
      this.allNetworkRadio.setChecked(false);
      this.closedRadio.setChecked(false);
      // For example, clicking the WLAN-only entry stores 0, the WLAN and 3G/4G entry stores 1, all
      // networks stores 2, and closed stores 3.
      IMESettings.setCnCloudInputOption(MODE_WLAN_ONLY);

    } else if(preference == this.wlanAnd34gPref){
      this.wlanOnlyRadio.setChecked(false);
      this.wlanAnd34gRadio.setChecked(true);
      this.allNetworkRadio.setChecked(false);
      this.closedRadio.setChecked(false);
      IMESettings.setCnCloudInputOption(MODE_WLAN_AND_34G);
    
    } else if(preference == this.allNetworkPref){
      this.wlanOnlyRadio.setChecked(false);
      this.wlanAnd34gRadio.setChecked(false);
      this.allNetworkRadio.setChecked(true);
      this.closedRadio.setChecked(false);
      IMESettings.setCnCloudInputOption(MODE_ALL_NETWORK);
    
    } else if(preference == this.closedPref){
      this.wlanOnlyRadio.setChecked(false);
      this.wlanAnd34gRadio.setChecked(false);
      this.allNetworkRadio.setChecked(false);
      this.closedRadio.setChecked(true);
      IMESettings.setCnCloudInputOption(MODE_CLOSED);
    
    }
    
    // Returns the base class result for every click, whether or not it was one of the four mode
    // entries.
    return super.onPreferenceTreeClick(screen, preference);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Re-runs refreshState each time the screen comes back to the foreground.
    refreshState();
  }
  
  /**
   * 关闭
   */
  private class CloudinputCloseListener implements OnClickListener{

      @Override
      public void onClick(View v) {
          finish();
      }
      
  }
}
