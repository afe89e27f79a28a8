/*
 * Shows the fuzzy-sound settings: a master switch stored as the PREF_CH_FUZZY flag and, while the
 * switch is on, one checkbox per string in R.array.set_fuzzy. Each checkbox is created in code
 * with the key FUZZY_KEY_PREFIX plus its index. It takes its starting state from the package's
 * default preferences file and writes clicks back through IMESettings.setBoolean. refreshState
 * reads the switch, category and item list that initViews sets, so initViews must run first.
 */
package com.baidu.input_bbk.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.widget.BbkTitleView;
import com.baidu.input_bbk.widget.VivoCheckBoxPreference;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 模糊音
 * 
 */
public class SettingsFuzzy extends BaseSettingsActivity {
  /**
   * Item i's key is this prefix followed by i, for example set_ch_fuzzy_key2 for the third string.
   */
  public final static String FUZZY_KEY_PREFIX = "set_ch_fuzzy_key";
  ListView mListView ;

  
  /**
   * Opened in loadPreferences on "<package>_preferences", the file name Android uses for the
   * default shared preferences.
   */
  private SharedPreferences fuzzyPrefs = null;
  
  private VivoCheckBoxPreference fuzzySwitchPref = null;

  private PreferenceCategory fuzzyItemsCategory = null;

  private boolean fuzzyEnabled = false;

  private List fuzzyItems = new ArrayList();

  private final String switchKey = "set_ch_fuzzy_switch";

  private final String itemsKey = "set_ch_fuzzy_items";

  /**
   * When fuzzy is enabled, builds and adds a new checkbox for each item; when disabled, removes
   * all children and clears the category title.
   */
  private void refreshFuzzyItems() {
    List<String> items = this.fuzzyItems;
    if (this.fuzzyEnabled) {
      this.fuzzyItemsCategory.setTitle(R.string.set_ch_fuzzy_items);
      for (int i = 0; i < items.size(); ++i) {
        VivoCheckBoxPreference pref = new VivoCheckBoxPreference(this);
        pref.setTitle(items.get(i));
        pref.setKey(FUZZY_KEY_PREFIX + i);
        // With no stored value, items that IMESettings marks as default start checked and the
        // others start unchecked.
        if (IMESettings.isDefaultFuzzyKey(i)) {
          pref.setChecked(fuzzyPrefs.getBoolean(FUZZY_KEY_PREFIX + i, true));
        } else {
          pref.setChecked(fuzzyPrefs.getBoolean(FUZZY_KEY_PREFIX + i, false));
        }
        this.fuzzyItemsCategory.addPreference(pref);
      }
    } else {
      this.fuzzyItemsCategory.removeAll();
      this.fuzzyItemsCategory.setTitle("");
    }

    // Tells dependent preferences that this category does not disable them.
    fuzzyItemsCategory.notifyDependencyChange(false);
  }

  @Override
  protected void initViews() {
    super.initViews();
    BbkTitleView titleView = (BbkTitleView)findViewById(R.id.set_titlebar);
    titleView.setCenterText(getString(R.string.set_ch_fuzzy));
    titleView.setLeftButtonIcon(2);
    titleView.showLeftButton();
    titleView.setLeftButtonClickListener(new FuzzyCloseListener(this));
    
    mListView = getListView();
    
    titleView.setOnTitleClickListener(new FuzzyScrollTopListener(this));
        
    PreferenceScreen pref = getPreferenceScreen();
    fuzzySwitchPref = (VivoCheckBoxPreference) pref.findPreference(switchKey);
    fuzzyItemsCategory = (PreferenceCategory) pref.findPreference(itemsKey);

    // The order of the array fixes each item's index, and so its key.
    String[] fuzzyItemStrings = this.getResources().getStringArray(R.array.set_fuzzy);
    for (int i = 0; i < fuzzyItemStrings.length; i++) {
      this.fuzzyItems.add(fuzzyItemStrings[i]);
    }

  }

  @Override
  protected void refreshState() {
    super.refreshState();

    fuzzyEnabled = IMESettings.isFlagSet(IMESettings.FlagName.PREF_CH_FUZZY);
    fuzzySwitchPref.setChecked(fuzzyEnabled);

    refreshFuzzyItems();
  }

  @Override
  public void loadPreferences() {
    super.loadPreferences();
    addPreferencesFromResource(R.xml.settings_fuzzy);
    String prefName = getApplicationContext().getPackageName() + "_preferences";
    fuzzyPrefs = getApplicationContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
  }
  
  @Override
  protected void onCreate(Bundle bundle) {     
    super.onCreate(bundle);
    
    mListView = getListView();
    if(mListView != null){
      mListView.setPaddingRelative(0, 0, 0, 0);
      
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
    // A switch click stores the switch's current state as the flag and rebuilds the item list to
    // match it.
    if (preference == fuzzySwitchPref) {
      this.fuzzyEnabled = this.fuzzySwitchPref.isChecked();
      IMESettings.setBoolFlag(IMESettings.FlagName.PREF_CH_FUZZY, this.fuzzySwitchPref.isChecked());
      refreshFuzzyItems();
    }

    // Matches the clicked key against each item index; for example, set_ch_fuzzy_key3 matches at i
    // = 3 and stores that checkbox's state. The switch's key never matches, so the loop stores
    // nothing for it.
    for (int i = 0; i < fuzzyItems.size(); i++) {
      String key = FUZZY_KEY_PREFIX + i;
      if (key.equals(preference.getKey())) {
        IMESettings.setBoolean(preference.getKey(), ((CheckBoxPreference) preference).isChecked());
        break;
      }
    }

    return super.onPreferenceTreeClick(preferenceScreen, preference);
  }
  
  

}
