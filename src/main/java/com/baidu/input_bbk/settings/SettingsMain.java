/*
 * Runs the input method's main settings screen. It builds the preference list from XML and copies
 * stored values into checkboxes and summaries in refreshState on every resume. A click is written
 * back either to a Settings.System integer (sound, vibrate, single hand) or to an IMESettings
 * flag, and multi-choice options open their own screens instead. The class also shows confirmation
 * dialogs, runs manual and notification-started upgrade checks, and asks for phone-state and
 * storage permissions before the input engine is initialized. The ringer receiver is registered
 * only between onResume and onPause, and the close-dialogs receiver between onCreate and
 * onDestroy.
 */
package com.baidu.input_bbk.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback;
import android.util.Log;
import android.widget.ListView;

import com.baidu.input_bbk.compatible.EngineFactory;
import com.baidu.input_bbk.compatible.engine.SkbApi;
import com.baidu.input_bbk.compatible.permissions.PermissionsUtil;
import com.baidu.input_bbk.download.NetworkUtil;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.IMESettings.FlagName;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.ToastUtils;
import com.baidu.input_bbk.widget.AlertDialog;
import com.baidu.input_bbk.widget.AlertDialog.Builder;
import com.baidu.input_bbk.widget.BbkTitleView;
import com.baidu.input_bbk.widget.ProgressDialog;
import com.vivo.upgrade.UpdateAlarmScheduler;
import com.vivo.upgrade.UpgradeManager;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;

public class SettingsMain extends BaseSettingsActivity implements OnRequestPermissionsResultCallback {
    /**
     * Created in onCreate with a null second argument, and initialized in onResume or
     * onRequestPermissionsResult only once both permissions are granted.
     */
    SkbApi inputEngineApi;
    /**
     * Holds KeyboardUtils.getScreenDiagonal for the application context, not a version number;
     * onResume compares it with 4.9 to decide whether the single-hand option stays.
     */
    private double romVersion;
    private SharedPreferences prefs;
    private AlertDialog dialog;
    AlertDialog defSettingsDialog;
    AlertDialog defWordsDialog;
    AlertDialog networkDialog;
    private AlertDialog upgradeDialog;
    private CheckBoxPreference soundPref = null;
    private CheckBoxPreference vibratePref = null;
    private CheckBoxPreference singleHandPref = null;
    private Preference gameKeyboardPref = null;
    private Preference fuzzyPref = null;
    private CheckBoxPreference mixOutputPref = null;
    private CheckBoxPreference traditionalPref = null;
    CheckBoxPreference doubleSpellPref = null;
    private CheckBoxPreference spaceThinkingPref = null;
    private Preference cloudInputPref = null;
    private CheckBoxPreference intelligentCorrectionPref = null;
    private CheckBoxPreference enThinkingPref = null;
    private CheckBoxPreference autoSpacePref = null;
    private CheckBoxPreference autoUpperPref = null;
    private Preference hwModePref = null;
    private Preference upWordsPref = null;
    private Preference upContactsPref = null;
    private Preference upUserDefinedPref = null;
    private Preference defWordsPref = null;
    private Preference defSettingsPref = null;
    private Preference upgradePref = null;
    private BbkTitleView titleView = null;
    ListView mListView = null;
    /**
     * One builder shared by every double-spell confirmation; its cancel listener is set once in
     * initViews, and title, message and buttons are overwritten on each use.
     */
    private Builder dialogBuilder = null;
    private final String KEY_BASIC = "set_basic";
    private final String KEY_BASIC_SOUND = "set_basic_sound";
    private final String KEY_BASIC_VIBRATE = "set_basic_vibrate";
    private final String KEY_BASIC_SINGLEHAND = "set_basic_singlehand";
    private final String KEY_GAME_KEYBOARD = "set_game_keyboard";
    private final String KEY_CH_FUZZY = "set_ch_fuzzy";
    private final String KEY_CH_MIXOUTPUT = "set_ch_mixoutput";
    private final String KEY_CH_TRADITIONAL = "set_ch_traditional";
    private final String KEY_CH_DOUBLESPELL = "set_ch_doublespell";
    private final String KEY_CH_SPACETHINKING = "set_ch_spacethinking";
    private final String KEY_CH_CLOUD_INPUT = "set_ch_cloud_input";
    private final String KEY_CH_INTELLIGENT_CORRECTION = "set_ch_intelligent_correction";
    private final String KEY_EN_THINKING = "set_en_thinking";
    private final String KEY_EN_AUTOSPACE = "set_en_autospace";
    private final String KEY_EN_AUTOUPPER = "set_en_autoupper";
    private final String KEY_HW_MODE = "set_hw_mode";
    private final String KEY_UP_WORDS = "set_up_words";
    private final String KEY_UP_CONTACTS = "set_up_contacts";
    private final String KEY_UP_USERDEFINED = "set_up_userdefined";
    private final String KEY_UP_DEFAULTWORDS = "set_up_defaultwords";
    private final String KEY_UP_DEFAULTSETTINGS = "set_up_defaultsettings";
    private String cloudWlanOnlyText;
    private String cloudWlanAnd34gText;
    private String cloudAllNetworkText;
    private String fuzzyClosedText;
    private String hwOverText;
    private String hwSingleText;
    private String hwContinuityText;
    /**
     * Indexed directly by IMESettings.getCloudInputMode(), so that value must be 0 to 3 or
     * refreshState throws ArrayIndexOutOfBoundsException.
     */
    private String[] cloudSummaries;
    /**
     * Indexed by IMESettings.getHwModeOption() in the order single, over, continuity, which
     * differs from the order the texts are loaded; option 1 shows the "over" text.
     */
    private String[] hwSummaries;
    private final String ACTION_SETTINGS = "android.settings.SETTINGS";
    /**
     * Starts true so the first onResume may ask for permissions, and is cleared on the first
     * result so later resumes do not ask again in a loop.
     */
    private boolean permissionPending = true;
    int upgradeCheckCount = 0;
    /**
     * Set when the activity was opened from the upgrade notification, so onNewIntent does not
     * start a second check before the next onPause clears it.
     */
    private boolean fromUpgradeNotify = false;
    private final String TAG = "SettingsMain";
    Handler mHandler = new MainMessageHandler(this);
    /**
     * Registered in onResume and unregistered in onPause; both calls must stay paired, because
     * unregistering a receiver that is not registered throws.
     */
    private BroadcastReceiver ringerReceiver = new RingerReceiver(this);
    private BroadcastReceiver closeDialogsReceiver = new CloseDialogsReceiver(this);
    /**
     * Weak, so this field alone does not keep the progress dialog alive after it is gone.
     */
    WeakReference progressDialogRef;

    private void startUpgradeCheck() {
        // A Handler made on the main thread posts to the main looper, so the scroll task runs
        // after the current lifecycle work has finished rather than inside it.
        new Handler().postDelayed(new ScrollToBottomTask(this), 1);
        // The activity is passed through a SoftReference so the upgrade manager's hold on it does
        // not stop it being collected.
        UpgradeManager.getInstance().checkUpgrade(new SoftReference(this), 0);
        // 24*60*60*1000 is one day in milliseconds (86,400,000), the interval passed to the
        // periodic upgrade check.
        UpdateAlarmScheduler.getInstance().scheduleCheck(this, 24*60*60*1000);
    }

    /**
     * Runs after the checkbox has already toggled, so isChecked is the new state; turning the
     * option on needs a confirmation dialog, while turning it off is saved at once.
     */
    private void confirmDoubleSpell() {
        if(doubleSpellPref.isChecked()) {
            dialogBuilder.setTitle(getString(R.string.set_dialog_title));
            dialogBuilder.setMessage(getString(R.string.set_dialog_message_dbspell));
            dialogBuilder.setPositiveButton(R.string.set_dialog_positive, new EnableDoubleSpellListener(this));
            dialogBuilder.setNegativeButton(R.string.set_dialog_negative, new MainCancelListener(this));
            // The flag is not written on this path; saving it is left to the positive listener,
            // and the checkbox keeps its toggled state until something else resets it.
            dialogBuilder.create().show();
        } else {
            IMESettings.setBoolFlag(FlagName.PREF_CH_DOUBLESPELL, false);
        }
    }

    private void showDefWordsDialog() {
        // Builds a new dialog only when none is on screen, so repeated taps cannot stack copies of
        // the same dialog.
        if(defWordsDialog == null || !defWordsDialog.isShowing()) {
            Builder builder = new Builder(this);
            builder.setTitle(getString(R.string.set_dialog_tittle_defwords));
            builder.setMessage(getString(R.string.set_dialog_message_defwords));
            builder.setPositiveButton(R.string.set_dialog_positive, new ContactsClearListener(this));
            builder.setNegativeButton(R.string.set_dialog_negative, new MainDialogListener(this));
            defWordsDialog = builder.create();
            defWordsDialog.show();
        }
    }

    private void showDefSettingsDialog() {
        // Same guard as the default-words dialog; the negative button has no listener and only
        // dismisses.
        if(defSettingsDialog == null || !defSettingsDialog.isShowing()) {
            Builder builder = new Builder(this);
            builder.setTitle(getString(R.string.set_dialog_title_defsettings));
            builder.setMessage(getString(R.string.set_dialog_message_defsettings));
            builder.setPositiveButton(R.string.set_dialog_positive, new SettingsMainResetListener(this));
            builder.setNegativeButton(R.string.set_dialog_negative, null);
            defSettingsDialog = builder.create();
            defSettingsDialog.show();
        }
    }

    private void checkUpgrade() {
        // The network state is refreshed first so the isUseMobile test below reads current values
        // instead of stale ones.
        NetworkUtil.refreshNetState(this, null);
        // Exactly one of three outcomes: in super power save only a toast is shown; if isUseMobile
        // is true a check is started; otherwise a dialog offers to open network settings.
        if (KeyboardUtils.isSuperPowerSave()) {
            ToastUtils.showResToast(this, R.string.set_up_tips_message_superpower, 0);
            return;
        } else if (NetworkUtil.isUseMobile(this)) {
            // The progress dialog is created only while no reference is held, so tapping again
            // during a check does not open a second one.
            if (progressDialogRef == null) {
                progressDialogRef = new WeakReference(ProgressDialog.show(this, null, getString(R.string.set_up_check_updating)));
            }
            // The status listener is set before checkUpgrade so that it receives the results of
            // this check.
            UpgradeManager.getInstance().setStatusListener(new UpgradeCheckCallback(this));
            UpgradeManager.getInstance().checkUpgrade(new SoftReference(this), 0);
            UpdateAlarmScheduler.getInstance().scheduleCheck(this, 24*60*60*1000);
            return;
        } else {
            Builder builder = new Builder(this);
            builder.setTitle(getString(R.string.set_up_tips_network_title));
            builder.setMessage(getString(R.string.set_up_tips_network_message));
            builder.setPositiveButton(R.string.set_up_tips_network_setting, new SettingsMainOpenSettingsListener(this));
            builder.setNegativeButton(R.string.set_dialog_negative, null);
            networkDialog = builder.create();
            networkDialog.show();
            return;
        }
    }

    /**
     * Clears both checkboxes and their Settings.System values together, so the screen and the
     * stored integers match without waiting for refreshState.
     */
    final void resetSoundAndVibrate() {
        soundPref.setChecked(false);
        Settings.System.putInt(getContentResolver(), "bbk_input_method_sound", 0);
        vibratePref.setChecked(false);
        Settings.System.putInt(getContentResolver(), "vivo_input_method_vibrate", 0);
    }

    /**
     * Clears the single-hand checkbox and its stored integer together, in the same way as
     * resetSoundAndVibrate.
     */
    final void resetSingleHand() {
        singleHandPref.setChecked(false);
        Settings.System.putInt(getContentResolver(), "VivoKeyboard", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.cloudWlanOnlyText = getResources().getString(R.string.cloud_input_wlan_only);
        this.cloudWlanAnd34gText = getResources().getString(R.string.cloud_input_wlan_and_34g);
        this.cloudAllNetworkText = getResources().getString(R.string.cloud_input_all_network);
        this.fuzzyClosedText = getResources().getString(R.string.set_ch_fuzzy_summary_closed);
        // Position matters: the cloud input mode value is used as an index into this array, for
        // example mode 1 selects the WLAN-and-3G/4G text.
        this.cloudSummaries = new String[]{this.cloudWlanOnlyText, this.cloudWlanAnd34gText, this.cloudAllNetworkText, this.fuzzyClosedText};
        this.hwOverText = getResources().getString(R.string.set_hw_over);
        this.hwSingleText = getResources().getString(R.string.set_hw_single);
        this.hwContinuityText = getResources().getString(R.string.set_hw_continuity);
        this.hwSummaries = new String[]{this.hwSingleText, this.hwOverText, this.hwContinuityText};
        PreferenceScreen container = getPreferenceScreen();
        // Looked up but not used below; onResume looks the same category up again when it removes
        // the single-hand option.
        PreferenceCategory mainCategory = (PreferenceCategory) container.findPreference("set_basic");
        // The casts need the XML to declare these keys as CheckBoxPreference, or a
        // ClassCastException is thrown here; a key missing from the XML leaves its field null, and
        // refreshState then fails.
        this.soundPref = (CheckBoxPreference) container.findPreference("set_basic_sound");
        this.vibratePref = (CheckBoxPreference) container.findPreference("set_basic_vibrate");
        this.singleHandPref = (CheckBoxPreference) container.findPreference("set_basic_singlehand");
        this.gameKeyboardPref = container.findPreference("set_game_keyboard");
        this.fuzzyPref = container.findPreference("set_ch_fuzzy");
        this.mixOutputPref = (CheckBoxPreference) container.findPreference("set_ch_mixoutput");
        this.traditionalPref = (CheckBoxPreference) container.findPreference("set_ch_traditional");
        this.doubleSpellPref = (CheckBoxPreference) container.findPreference("set_ch_doublespell");
        this.spaceThinkingPref = (CheckBoxPreference) container.findPreference("set_ch_spacethinking");
        this.cloudInputPref = container.findPreference("set_ch_cloud_input");
        this.intelligentCorrectionPref = (CheckBoxPreference) container.findPreference("set_ch_intelligent_correction");
        this.enThinkingPref = (CheckBoxPreference) container.findPreference("set_en_thinking");
        this.autoSpacePref = (CheckBoxPreference) container.findPreference("set_en_autospace");
        this.autoUpperPref = (CheckBoxPreference) container.findPreference("set_en_autoupper");
        this.hwModePref = container.findPreference("set_hw_mode");
        this.upWordsPref = container.findPreference("set_up_words");
        this.upContactsPref = container.findPreference("set_up_contacts");
        this.upUserDefinedPref = container.findPreference("set_up_userdefined");
        this.defWordsPref = container.findPreference("set_up_defaultwords");
        this.defSettingsPref = container.findPreference("set_up_defaultsettings");
        this.upgradePref = container.findPreference("set_upgrade");
        this.dialogBuilder = new Builder(this);
        // Cancelling the shared confirmation dialog, for example with Back, goes to this listener
        // rather than to a negative button.
        this.dialogBuilder.setOnCancelListener(new SettingsMainCancelListener(this));
        this.titleView = (BbkTitleView) findViewById(R.id.set_titlebar);
        this.titleView.setCenterText(getString(R.string.set_title));
        this.titleView.setLeftButtonIcon(2);
        this.titleView.showLeftButton();
        this.titleView.setLeftButtonClickListener(new FinishClickListener(this));
        this.titleView.setOnTitleClickListener(new ScrollToTopClickListener(this));
    }

    @Override
    protected void refreshState() {
        super.refreshState();
        int sound;
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 2 is AudioManager.RINGER_MODE_NORMAL; in silent or vibrate mode the sound option is
        // shown disabled, but its checked state still follows the stored value.
        if (audioManager.getRingerMode() == 2) {
            sound = 1;
        } else {
            sound = 0;
        }
        int flag = Settings.System.getInt(getContentResolver(), "bbk_input_method_sound", 0);
        // Only 0 and 1 change the checkbox; any other stored integer leaves its current state. The
        // vibrate and single-hand checks below follow the same rule.
        if (flag == 0) {
            this.soundPref.setChecked(false);
        } else if (flag == 1) {
            this.soundPref.setChecked(true);
        }
        if (sound != 0) {
            this.soundPref.setEnabled(true);
        } else {
            this.soundPref.setEnabled(false);
        }

        flag = Settings.System.getInt(getContentResolver(), "vivo_input_method_vibrate", 0);
        if (flag == 0) {
            this.vibratePref.setChecked(false);
        } else if (flag == 1) {
            this.vibratePref.setChecked(true);
        }
        flag = Settings.System.getInt(getContentResolver(), "VivoKeyboard", 0);
        if (flag == 0) {
            this.singleHandPref.setChecked(false);
        } else if (flag == 1) {
            this.singleHandPref.setChecked(true);
        }
        if (IMESettings.isGameKeyboard()) {
            this.gameKeyboardPref.setSummary(R.string.set_game_keyboard_open);
        } else {
            this.gameKeyboardPref.setSummary(R.string.set_game_keyboard_closed);
        }
        // While the floating keyboard is active the single-hand option cannot be changed.
        if (KeyboardUtils.isFloatActive()) {
            this.singleHandPref.setEnabled(false);
        } else {
            this.singleHandPref.setEnabled(true);
        }
        if (IMESettings.isFlagSet(FlagName.PREF_CH_FUZZY)) {
            this.fuzzyPref.setSummary(R.string.set_ch_fuzzy_summary_open);
        } else {
            this.fuzzyPref.setSummary(R.string.set_ch_fuzzy_summary_closed);
        }
        this.mixOutputPref.setChecked(IMESettings.isFlagSet(FlagName.PREF_CH_MIXOUTPUT));
        this.traditionalPref.setChecked(IMESettings.isFlagSet(FlagName.PREF_CH_TRADITIONAL));
        this.doubleSpellPref.setChecked(IMESettings.isFlagSet(FlagName.PREF_CH_DOUBLESPELL));
        this.spaceThinkingPref.setChecked(IMESettings.isFlagSet(FlagName.PREF_CH_SPACETHINKING));
        this.cloudInputPref.setSummary(this.cloudSummaries[IMESettings.getCloudInputMode()]);
        this.intelligentCorrectionPref.setChecked(IMESettings.isFlagSet(FlagName.PREF_CH_INTELLIGENT_CORRECTION));
        this.enThinkingPref.setChecked(IMESettings.isFlagSet(FlagName.PREF_EN_THINKING));
        this.autoSpacePref.setChecked(IMESettings.isFlagSet(FlagName.PREF_EN_AUTOSPACE));
        this.autoUpperPref.setChecked(IMESettings.isFlagSet(FlagName.PREF_EN_AUTOUPPER));
        this.hwModePref.setSummary(this.hwSummaries[IMESettings.getHwModeOption()]);
        // The summary is the resource text with the version name added straight after it, with no
        // separator.
        this.upgradePref.setSummary(getString(R.string.update_app_summary) + UpgradeManager.getInstance().getVersionName(this));
    }

    @Override
    public void loadPreferences() {
        super.loadPreferences();
        // Called after super.loadPreferences, so this XML is added to whatever the base class
        // loaded.
        addPreferencesFromResource(R.xml.settings_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mListView = getListView();
        if (this.mListView != null) {
            // Padding is cleared before the optional reflective calls; if either method is
            // missing, the exception is only logged and the list keeps its default scrolling.
            this.mListView.setPaddingRelative(0, 0, 0, 0);
            // These ListView methods exist only on some system builds, so they are looked up by reflection.
            try {
                Method springEffect = this.mListView.getClass().getMethod("setSpringEffect", new Class[]{Boolean.TYPE});
                Method edgeEffect = this.mListView.getClass().getMethod("setEdgeEffect", new Class[]{Boolean.TYPE});
                Log.d(this.TAG, "setSpringEffect method= " + springEffect + "setEdgeEffect method= " + edgeEffect);
                springEffect.invoke(this.mListView, new Object[]{Boolean.valueOf(true)});
                edgeEffect.invoke(this.mListView, new Object[]{Boolean.valueOf(false)});
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(this.TAG, "reflect preference ListView method error: " + e.getMessage());
            }
        }
        this.inputEngineApi = (SkbApi) EngineFactory.createEngine(EngineFactory.ENGINE_SKB, null);
        this.romVersion = KeyboardUtils.getScreenDiagonal(getApplicationContext());
        // getExtras() is checked for null first because intents started without extras return
        // null.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("vivo_upgrade_notify")) {
            this.fromUpgradeNotify = true;
            startUpgradeCheck();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // Registered on the base context but unregistered in onDestroy through the activity
        // itself.
        getBaseContext().registerReceiver(this.closeDialogsReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(this.closeDialogsReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If the activity was started from the notification and has not been paused yet, the check
        // from onCreate is still in progress, so no second check is started.
        if (!this.fromUpgradeNotify && intent != null && intent.getExtras() != null && intent.getExtras().getBoolean("vivo_upgrade_notify")) {
            startUpgradeCheck();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here so that a later notification arriving through onNewIntent is no longer
        // suppressed.
        this.fromUpgradeNotify = false;
        // Pairs with the registration in onResume; removing it in onPause keeps the two calls
        // balanced when the activity is paused and resumed many times.
        unregisterReceiver(this.ringerReceiver);
        // Message 1 saves the upgrade state that onResume recovers.
        this.mHandler.sendEmptyMessage(1);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        Intent intent;
        if (preference == this.soundPref) {
            if (this.soundPref.isChecked()) {
                // Stored as 1 or 0 to match the values that refreshState reads back from the same
                // key.
                Settings.System.putInt(getContentResolver(), "bbk_input_method_sound", 1);
            } else {
                Settings.System.putInt(getContentResolver(), "bbk_input_method_sound", 0);
            }
        } else if (preference == this.vibratePref) {
            if (this.vibratePref.isChecked()) {
                Settings.System.putInt(getContentResolver(), "vivo_input_method_vibrate", 1);
            } else {
                Settings.System.putInt(getContentResolver(), "vivo_input_method_vibrate", 0);
            }
        } else if (preference == this.singleHandPref) {
            if (this.singleHandPref.isChecked()) {
                Settings.System.putInt(getContentResolver(), "VivoKeyboard", 1);
            } else {
                Settings.System.putInt(getContentResolver(), "VivoKeyboard", 0);
            }
        } else if (preference == this.gameKeyboardPref) {
            intent = new Intent();
            intent.setClass(this, SettingsGameKeyboard.class);
            startActivity(intent);
        } else if (preference == this.fuzzyPref) {
            intent = new Intent();
            intent.setClass(this, SettingsFuzzy.class);
            startActivity(intent);
        } else if (preference == this.mixOutputPref) {
            IMESettings.setBoolFlag(FlagName.PREF_CH_MIXOUTPUT, this.mixOutputPref.isChecked());
        } else if (preference == this.traditionalPref) {
            IMESettings.setBoolFlag(FlagName.PREF_CH_TRADITIONAL, this.traditionalPref.isChecked());
        } else if (preference == this.doubleSpellPref) {
            // Unlike the other flags, double spell is not saved here; confirmDoubleSpell decides
            // whether to save it or ask first.
            confirmDoubleSpell();
        } else if (preference == this.spaceThinkingPref) {
            IMESettings.setBoolFlag(FlagName.PREF_CH_SPACETHINKING, this.spaceThinkingPref.isChecked());
        } else if (preference == this.cloudInputPref) {
            intent = new Intent();
            intent.setClass(this, SettingsCloudinput.class);
            startActivity(intent);
        } else if (preference == this.intelligentCorrectionPref) {
            IMESettings.setBoolFlag(FlagName.PREF_CH_INTELLIGENT_CORRECTION, this.intelligentCorrectionPref.isChecked());
        } else if (preference == this.enThinkingPref) {
            IMESettings.setBoolFlag(FlagName.PREF_EN_THINKING, this.enThinkingPref.isChecked());
        } else if (preference == this.autoSpacePref) {
            IMESettings.setBoolFlag(FlagName.PREF_EN_AUTOSPACE, this.autoSpacePref.isChecked());
        } else if (preference == this.autoUpperPref) {
            IMESettings.setBoolFlag(FlagName.PREF_EN_AUTOUPPER, this.autoUpperPref.isChecked());
        } else if (preference == this.hwModePref) {
            intent = new Intent();
            intent.setClass(this, SettingsHwMode.class);
            startActivity(intent);
        } else if (preference == this.upWordsPref) {
            intent = new Intent();
            intent.setClass(this, SettingsWords.class);
            startActivity(intent);
        } else if (preference == this.upContactsPref) {
            intent = new Intent();
            intent.setClass(this, SettingsContact.class);
            startActivity(intent);
        } else if (preference == this.upUserDefinedPref) {
            intent = new Intent();
            intent.setClass(this, SettingsUserdefined.class);
            startActivity(intent);
        } else if (preference == this.defWordsPref) {
            showDefWordsDialog();
        } else if (preference == this.defSettingsPref) {
            showDefSettingsDialog();
        } else if (preference == this.upgradePref) {
            checkUpgrade();
        }
        // The base class is called for every click, including ones handled above, and its result
        // is returned.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Cleared before the branches, so onResume never asks again automatically after any
        // result, granted or not.
        this.permissionPending = false;
        if (PermissionsUtil.allGranted(grantResults)) {
            this.inputEngineApi.init(getBaseContext());
        } else {
            List deniedPermissions = PermissionsUtil.getPermanentlyDeniedPermissions(this, permissions);
            // A non-empty list means at least one permission can no longer be requested in the
            // normal way, so it is handed to PermissionsUtil; otherwise the user refused in the
            // normal way and the screen closes.
            if (deniedPermissions != null && deniedPermissions.size() > 0) {
                PermissionsUtil.handlePermissionRequest(this, 0, permissions, false);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the single-hand option is removed, so that preference is still refreshed
        // even on screens where it ends up hidden.
        refreshState();
        // The single-hand option is hidden below this threshold.
        if (this.romVersion < 4.9d) {
            ((PreferenceCategory) getPreferenceScreen().findPreference("set_basic")).removePreference(this.singleHandPref);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        registerReceiver(this.ringerReceiver, filter);
        // When both permissions are already held, the engine is initialized on every resume; when
        // one is missing, permissions are asked for only while no result has come back yet.
        if (PermissionsUtil.hasAllPermissions(getBaseContext(), "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            this.inputEngineApi.init(getBaseContext());
        } else if (this.permissionPending) {
            PermissionsUtil.requestPermissions(this, 0, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"});
        }
        // Restores the state that was saved through the handler message sent in onPause.
        UpgradeManager.getInstance().recoverUpgradeState();
    }
}
