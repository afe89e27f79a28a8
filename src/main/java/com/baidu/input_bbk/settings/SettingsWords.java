/*
 * Screen for word-list settings with a manual update row and an auto-update checkbox. Tapping the
 * update row may turn on engine learning over mobile data, starts a background dictionary download
 * when none is being tracked, and counts the event. The download reports to a result handler while
 * a progress dialog is shown. Toggling the checkbox stores the flag and then schedules or cancels
 * the periodic word-update alarm. refreshState, run on create and on every resume, copies the
 * stored flag back into the checkbox.
 */
package com.baidu.input_bbk.settings;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import com.baidu.input_bbk.compatible.EngineFactory;
import com.baidu.input_bbk.compatible.engine.SkbApi;
import com.baidu.input_bbk.download.DictionaryDownloader;
import com.baidu.input_bbk.download.NetworkUtil;
import com.baidu.input_bbk.keyevent.DataCollector;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.thread.HeavyworkThread;
import com.baidu.input_bbk.util.Logger;
import com.baidu.input_bbk.widget.BbkTitleView;
import com.baidu.input_bbk.widget.ProgressDialog;
import com.vivo.upgrade.UpdateAlarmScheduler;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class SettingsWords extends BaseSettingsActivity
{
  public static final int STATE_IDLE = 1;
  public static final int STATE_UPDATING = 2;
  public static final int STATE_DONE = 3;
  private SkbApi phraseStore;
  private BbkTitleView titleView = null;
  private Preference popWordsPref = null;
  private CheckBoxPreference autoUpdatePref = null;
  private final String popWordsKey = "set_up_popwords";
  private final String autoUpdateKey = "set_up_autoupdate";
  private final String settingsAction = "android.settings.SETTINGS";
  private ListView mListView = null;
  Context mContext;
  /**
   * Holds the progress dialog weakly; while this reference is non-null, no new update starts.
   */
  WeakReference progressRef;
  private final String TAG = "SettingsWords";

  /**
   * Builds the downloader with the current cell id and revision, attaches a result handler bound
   * to this screen, and queues the download on the heavy-work thread so the UI thread is not
   * blocked, then shows the progress dialog.
   */
  private void startWordUpdate(int cellId, int revision)
  {
    DictionaryDownloader updater = new DictionaryDownloader(getApplicationContext(), "http://words-update.example/v4/?c=hw&e=df");
    updater.setWid(cellId);
    updater.setVersion(revision);
    updater.setHandler(new WordsResultHandler(this));
    HeavyworkThread.getHandler().post(updater);

    ProgressDialog progress = ProgressDialog.show(this, null, getString(R.string.set_up_popwords_updating2));
    this.progressRef = new WeakReference(progress);
  }

  /**
   * Starts only when no progress reference is held and the store exists; getCellIds supplies the
   * id at index 0 and the revision at index 1.
   */
  private void startUpdateIfIdle() {
    if ((this.progressRef == null) && (this.phraseStore != null)) {
      int[] info = this.phraseStore.getCellIds();
      startWordUpdate(info[0], info[1]);
    }
  }

  protected void initViews()
  {
    super.initViews();

    this.titleView = ((BbkTitleView)findViewById(R.id.set_titlebar));
    this.titleView.setCenterText(getString(R.string.set_up_words));

    this.titleView.setLeftButtonIcon(2);
    this.titleView.showLeftButton();
    this.titleView.setLeftButtonClickListener(new WordsCloseListener(this));

    PreferenceScreen set = getPreferenceScreen();
    this.popWordsPref = set.findPreference("set_up_popwords");
    this.autoUpdatePref = ((CheckBoxPreference)set.findPreference("set_up_autoupdate"));
  }

  protected void refreshState()
  {
    super.refreshState();
    this.autoUpdatePref.setChecked(IMESettings.isFlagSet(IMESettings.FlagName.PREF_UP_AUTOUPDATE));
  }

  public void loadPreferences() {
    super.loadPreferences();
    addPreferencesFromResource(R.xml.settings_words);
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.phraseStore = ((SkbApi)EngineFactory.createEngine(EngineFactory.ENGINE_SKB, null));
    this.mListView = getListView();
    if (this.mListView != null) {
      this.mListView.setPaddingRelative(0, 0, 0, 0);
      // Reflection is used because the list class may not declare these methods; if they are
      // missing, the exception is printed and the list keeps its defaults.
      try {
        Method setSpringEffect = this.mListView.getClass()
          .getMethod("setSpringEffect", new Class[] { Boolean.TYPE });
        Method setEdgeEffect = this.mListView.getClass()
          .getMethod("setEdgeEffect", new Class[] { Boolean.TYPE });
        setSpringEffect.invoke(this.mListView, new Object[] { Boolean.valueOf(true) });
        setEdgeEffect.invoke(this.mListView, new Object[] { Boolean.valueOf(false) });
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    this.mContext = getBaseContext();
  }

  public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
    if (preference == this.popWordsPref) {
      // Learning is turned on only when the device is on mobile data and the store exists; the
      // update request runs in either case.
      if ((NetworkUtil.isUseMobile(this)) && (this.phraseStore != null)) {
        this.phraseStore.setLearningEnabled(true);
      }
      startUpdateIfIdle();

      DataCollector.getInstance().countEvent("1022", "102211");
    } else if (preference == this.autoUpdatePref) {
      IMESettings.setBoolFlag(IMESettings.FlagName.PREF_UP_AUTOUPDATE, this.autoUpdatePref.isChecked());
      Logger.logDebug("SettingsWords", " mUpAutoUpdate.isChecked():" + this.autoUpdatePref.isChecked());
      // Reads the flag back from storage rather than from the checkbox, then either schedules the
      // word update with an argument of 1L or cancels the alarm by its action string.
      if (IMESettings.isFlagSet(IMESettings.FlagName.PREF_UP_AUTOUPDATE))
        UpdateAlarmScheduler.getInstance().scheduleWordUpdate(this.mContext, 1L);
      else
        UpdateAlarmScheduler.getInstance().cancelAlarm(this.mContext, "com.baidu.input_bbk.service.action_update_word");
    }
    return super.onPreferenceTreeClick(preferenceScreen, preference);
  }

  /**
   * Syncs the checkbox again so that a change made elsewhere shows when the screen returns.
   */
  protected void onResume() {
    super.onResume();
    refreshState();
  }
}
