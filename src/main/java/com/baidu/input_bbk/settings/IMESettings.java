/*
 * Keeps the input method's settings in static fields backed by the default SharedPreferences,
 * while key sound, vibration and a keyboard setting live in the system settings table instead.
 * init must run before anything else: it captures the content resolver and preferences, then
 * loadPreferences fills every cached field from storage. Setters update the cached field and
 * persist it with apply(), and getters only read the cache. toSettingsMap and applyProperties
 * convert the same settings to and from string values under DataCollector keys. loadPreferences
 * also checks a stored day stamp and asks DataCollector to write settings data on the first load
 * of a new day.
 */
package com.baidu.input_bbk.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.SystemProperties;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.baidu.input_bbk.keyevent.DataCollector;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * All state is static, so every caller in the process shares one copy; nothing guards concurrent
 * access to the cached fields.
 */
public class IMESettings {

    
    /**
     * Keys for the flag accessors: the boolean entries go through setBoolFlag and isFlagSet, and
     * the four mode and emoji entries through setIntFlag and getIntFlag. PREF_UP_CONTACTS_COUNT is
     * matched by none of those switches; the contact count is read and written through
     * setContactsCount and getContactsCount instead.
     */
    public enum FlagName {
        PREF_BASIC_SOUND, 
        PREF_BASIC_VIBRATE, 
        PREF_CH_FUZZY, 
        PREF_CH_MIXOUTPUT, 
        PREF_CH_TRADITIONAL, 
        PREF_CH_DOUBLESPELL,
        PREF_CH_SPACETHINKING,
        PREF_EN_THINKING,
        PREF_EN_AUTOSPACE,
        PREF_EN_AUTOUPPER,
        PREF_UP_AUTOUPDATE,
        PREF_UP_CONTACTS_AUTOIMPORT,
        PREF_UP_CONTACTS_HASIMPORTED,  
        PREF_INPUT_MODE, 
        PREF_KEYBOARD_MODE, 
        PREF_UP_CONTACTS_CAN_CLEAR,
        PREF_UP_CONTACTS_COUNT, PREF_CH_INTELLIGENT_CORRECTION,
        PREF_EMOJI_TYPE, PREF_EMOJI_TAB
    }
    


    /**
     * Null until init runs. The save helpers skip writing while it is null, but loadPreferences,
     * resetPreferences and getFuzzyFlags dereference it directly, so they need init first.
     */
    private static SharedPreferences prefs = null;
    private static ContentResolver mContentResolver = null;

    /**
     * Holds the vibrate value read from the app preferences during the one-time copy into the
     * system setting; it is not read anywhere else in this class.
     */
    private static boolean legacyVibrate;
    private static String[] fuzzyNames;
    
    private static final String KEY_CN_CLOUD_INPUT_OPTION = "CnCloudInputOption";
    
    private static final String KEY_CH_INTELLIGENT_CORRECTION = "ChIntelligentCorrection";
    
    private static final String KEY_EN_THINK = "EnThinkFlag";
    private static final String KEY_EN_SPACE = "EnSpaceFlag";
    private static final String KEY_EN_FIRST_BIG = "EnFirstBigFlag";
    
    private static final String KEY_HW_MODE_OPTION = "HwModeOption";
    

    private static final String KEY_UPDATE_AUTO = "UpdateAutoFlag";
    
    private static final String KEY_AUTO_UPDATE_CONTACT = "AutoUpdateContact";
    private static final String KEY_HAS_IMPORT_CONTACT = "HasImportContact";
    
    
    private static final String KEY_TIME_IME_USED = "TheTime_ime_used";

    private static final String KEY_INPUT_MODE = "InputMode";
    private static final String KEY_KEYBOARD_MODE = "set_keyboard_mode";
    

    private static final String KEY_IS_OPEN_PERMISSION = "isOpenPermission";

    private static final String KEY_CLEAR_CONTACTS = "clearContacts";
    private static final String KEY_CONTACTS_COUNT = "contactsCount";
    private static final String KEY_OLD_PHRASE_HAS_IMPORT = "oldPhraseHasImport";

    private static final String KEY_EMOJI_TYPE = "emojiType";
    private static final String KEY_EMOJI_TAB = "emojiTab";

    private static String deviceModel = "";

    private static int inputMode = 0;

    private static int keyboardMode = 0;
    
    private static int imeUsedCount = 0;
    private static boolean permissionOpen = false;
    
    private static boolean clearContacts = false;
    private static int contactsCount = 0;
    
    
    private static boolean oldPhraseHasImport = false;
    
    /**
     * Defaults here match the defaults passed to prefs.getInt in loadPreferences, so the values
     * are the same before and after loading when nothing is stored.
     */
    private static int emojiType = 1;
    private static int emojiTab = 0;
    

    /**
     * Two overlapping value sets share one stored option: CLOUD_INPUT_ENABLED and
     * CLOUD_INPUT_LEVEL_1 are both 1, and CLOUD_INPUT_ASK and CLOUD_INPUT_LEVEL_2 are both 2, so
     * code reading the option cannot tell which set a value came from.
     */
    public static final int CLOUD_INPUT_DISABLED = 0;
    public static final int CLOUD_INPUT_ENABLED = 1;
    public static final int CLOUD_INPUT_ASK = 2;
    
    /**
     * -1 marks an option never chosen; getCloudInputMode turns it into a concrete mode depending
     * on the permission state.
     */
    public static final int CLOUD_INPUT_UNSET = -1;
    public static final int CLOUD_INPUT_NONE = 0;
    public static final int CLOUD_INPUT_LEVEL_1 = 1;
    public static final int CLOUD_INPUT_LEVEL_2 = 2;
    public static final int CLOUD_INPUT_LEVEL_3 = 3;
    
    public static final int HW_MODE_DEFAULT = 1;
    
    /**
     * 24*60*60*1000 is 86,400,000 ms per day, times 5 gives 432,000,000 ms; the product is
     * computed in int arithmetic, which it fits, before being widened to long.
     */
    public static final long AUTO_UPDATE_INTERVAL_MS = 24 * 60 * 60 * 1000 * 5;
    /**
     * Number of fuzzy pinyin switches; getFuzzyFlags always returns exactly this many entries,
     * stored under keys suffixed 0 through 13.
     */
    public static final int FUZZY_KEY_COUNT = 14;

    /**
     * Holds the last day stamp in year-month-day form; isDateChanged compares it with today's
     * date.
     */
    private static final String KEY_CURRENT_DATA = "current_data";
    private static String currentData = "";

    /**
     * Must be called before any other method; the resource array load and the full preference load
     * both happen here.
     */
    public static void init(Context context) {
        
        mContentResolver = context.getContentResolver();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        fuzzyNames = context.getResources().getStringArray(R.array.set_fuzzy);
        
        loadPreferences();
    }

    /**
     * Loads all settings from the shared preferences into the cached fields.
     */
    public static void loadPreferences() {
        deviceModel = SystemProperties.get("ro.product.model.bbk");
        // An extra step for one device model: if the system setting is 1, or absent and so read as
        // 1, the keyboard system setting is forced to 1 on every load.
        if (deviceModel.contains("PD1408")) {
            if (Settings.System.getInt(mContentResolver, "closedGesture", 1) == 1) {
                Settings.System.putInt(mContentResolver, "VivoKeyboard", 1);
            }
        }

        // Read before the auto-update flags below, because their stored defaults are the
        // permission state.
        permissionOpen = prefs.getBoolean(KEY_IS_OPEN_PERMISSION, false);
        
        fuzzyEnabled = prefs.getBoolean(KEY_FUZZY, false);
        ceMixInputEnabled = prefs.getBoolean(KEY_CE_MIX_INPUT, true);
        tradiOutputEnabled = prefs.getBoolean(KEY_TRADI_OUTPUT, false);
        dbPinyinEnabled = prefs.getBoolean(KEY_DBPINYIN, false);
        cnSpaceEnabled = prefs.getBoolean(KEY_CN_SPACE, false);
        
        chIntelligentCorrection = prefs.getBoolean(KEY_CH_INTELLIGENT_CORRECTION, true);
        
        // Defaults to CLOUD_INPUT_UNSET rather than the field's initial LEVEL_3, so a fresh
        // install reports the unset state until the user or enablePermission picks a value.
        cnCloudInputOption = prefs.getInt(KEY_CN_CLOUD_INPUT_OPTION,
                CLOUD_INPUT_UNSET);
        
        enThinkEnabled = prefs.getBoolean(KEY_EN_THINK, true);
        enSpaceEnabled = prefs.getBoolean(KEY_EN_SPACE, false);
        enFirstBigEnabled = prefs.getBoolean(KEY_EN_FIRST_BIG, false);
       
        hwModeOption = prefs.getInt(KEY_HW_MODE_OPTION, HW_MODE_DEFAULT);
        
        // With nothing stored, automatic updates and contact import start enabled only when
        // permission was already granted.
        updateAutoEnabled = prefs.getBoolean(KEY_UPDATE_AUTO, permissionOpen);
        
        autoUpdateContactEnabled = prefs.getBoolean(KEY_AUTO_UPDATE_CONTACT, permissionOpen);
        
        hasImportContact = prefs.getBoolean(KEY_HAS_IMPORT_CONTACT, false);
        
        imeUsedCount = prefs.getInt(KEY_TIME_IME_USED, 0);

        inputMode = prefs.getInt(KEY_INPUT_MODE, 0);
        keyboardMode = prefs.getInt(KEY_KEYBOARD_MODE, 0);
        

        clearContacts = prefs.getBoolean(KEY_CLEAR_CONTACTS, false);
        contactsCount = prefs.getInt(KEY_CONTACTS_COUNT, 0);
        
        oldPhraseHasImport = prefs.getBoolean(KEY_OLD_PHRASE_HAS_IMPORT, false);
        
        emojiType = prefs.getInt(KEY_EMOJI_TYPE, 1);
        emojiTab = prefs.getInt(KEY_EMOJI_TAB, 0);


        gameKeyboardEnabled = prefs.getBoolean(KEY_GAME_KEYBOARD, true);

        // Older ROMs kept the vibrate flag in the app preferences; migrate it once.
        if (KeyboardUtils.getRomVersion() < 3) {
            if (Settings.System.getInt(mContentResolver,
                    "vivo_input_method_vibrate", -1) == -1) {
                // Runs only when the system setting is still absent (-1); once it is written,
                // later loads skip this branch, so the copy happens once.
                legacyVibrate = prefs.getBoolean(KEY_VIBRATE, false);
                Settings.System.putInt(mContentResolver,
                        "vivo_input_method_vibrate",
                        legacyVibrate ? 1 : 0);
            }
        }

        // The stored stamp must be read before isDateChanged, which compares against it; "none"
        // never matches a real date, so the first load on a device always counts as a new day.
        currentData = prefs.getString(KEY_CURRENT_DATA, "none");
        if (isDateChanged()) {
            DataCollector.getInstance().writeSettingsData();
        }
    }

    /**
     * Wipes every app preference but keeps the permission choice, then reloads defaults and
     * returns to the default keyboard. Sound and vibrate are stored in system settings, so a reset
     * leaves them unchanged.
     */
    public static void resetPreferences() {
        Editor editor = prefs.edit();
        // clear() also removes the stored day stamp, so the reload below sees a changed date and
        // writes settings data again.
        editor.clear();
        editor.apply();
        // Uses the cached permissionOpen from before the clear; without this line permission would
        // revert to its false default.
        saveBoolean(KEY_IS_OPEN_PERMISSION, permissionOpen);
        // apply() updates the in-memory preferences at once, so this reload already reads the
        // cleared values even if the disk write is still pending.
        loadPreferences();
        InputMethodStateManager.getInstance().switchKeyboard(R.id.soft_keyboard_parent, R.xml.skb_pinyin_t9);
    }

    /**
     * Silently drops the write if init has not run; callers that also update a cached field keep
     * that in-memory value anyway.
     */
    private static void saveBoolean(String key, boolean value) {
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    /**
     * Public write path for an arbitrary boolean key; unlike setBoolFlag it updates no cached
     * field, so a key that loadPreferences caches only shows the new value after the next load.
     */
    public static void setBoolean(String key, boolean value) {
        saveBoolean(key, value);
    }

    private static void saveInt(String key, int value) {
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    /**
     * Updates the cache and persists the value on every call, even when it is unchanged; boolean
     * keys fall to the default branch and are ignored.
     */
    public static void setIntFlag(FlagName key, int value) {
        switch (key) {
            case PREF_INPUT_MODE: {
                inputMode = value;
                saveInt(KEY_INPUT_MODE, value);
                break;
            }
            case PREF_KEYBOARD_MODE: {
                keyboardMode = value;
                saveInt(KEY_KEYBOARD_MODE, value);
                break;
            }
            case PREF_EMOJI_TYPE: {
                emojiType = value;
                saveInt(KEY_EMOJI_TYPE, value);
                break;
            }
            case PREF_EMOJI_TAB: {
                emojiTab = value;
                saveInt(KEY_EMOJI_TAB, value);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sound and vibrate are written straight to system settings with no cached copy. Every other
     * flag is persisted only when it differs from the cached value, which avoids needless writes.
     * Keys without a case, such as the int flags, are ignored.
     */
    public static void setBoolFlag(FlagName key, boolean value) {
        switch (key) {
            case PREF_BASIC_SOUND: {
                Settings.System.putInt(mContentResolver,
                        "bbk_input_method_sound", value ? 1 : 0);
                break;
            }
            case PREF_BASIC_VIBRATE: {
                Settings.System.putInt(mContentResolver,
                        "vivo_input_method_vibrate", value ? 1 : 0);
                break;
            }
            case PREF_CH_FUZZY: {
                if (fuzzyEnabled != value) {
                    fuzzyEnabled = value;
                    saveBoolean(KEY_FUZZY, fuzzyEnabled);
                }
                break;
            }
            case PREF_CH_MIXOUTPUT: {
                if (ceMixInputEnabled != value) {
                    ceMixInputEnabled = value;
                    saveBoolean(KEY_CE_MIX_INPUT, ceMixInputEnabled);
                }
                break;
            }
            case PREF_CH_TRADITIONAL: {
                if (tradiOutputEnabled != value) {
                    tradiOutputEnabled = value;
                    saveBoolean(KEY_TRADI_OUTPUT, tradiOutputEnabled);
                }
                break;
            }
            case PREF_CH_DOUBLESPELL: {
                if (dbPinyinEnabled != value) {
                    dbPinyinEnabled = value;
                    saveBoolean(KEY_DBPINYIN, dbPinyinEnabled);
                }
                break;
            }
            case PREF_CH_SPACETHINKING: {
                if (cnSpaceEnabled != value) {
                    cnSpaceEnabled = value;
                    saveBoolean(KEY_CN_SPACE, cnSpaceEnabled);
                }
                break;
            }
            case PREF_EN_THINKING: {
                if (enThinkEnabled != value) {
                    enThinkEnabled = value;
                    saveBoolean(KEY_EN_THINK, enThinkEnabled);
                }
                break;
            }
            case PREF_EN_AUTOSPACE: {
                if (enSpaceEnabled != value) {
                    enSpaceEnabled = value;
                    saveBoolean(KEY_EN_SPACE, enSpaceEnabled);
                }
                break;
            }
            case PREF_EN_AUTOUPPER: {
                if (enFirstBigEnabled != value) {
                    enFirstBigEnabled = value;
                    saveBoolean(KEY_EN_FIRST_BIG, enFirstBigEnabled);
                }
                break;
            }
            case PREF_UP_AUTOUPDATE: {
                if (updateAutoEnabled != value) {
                    updateAutoEnabled = value;
                    saveBoolean(KEY_UPDATE_AUTO, updateAutoEnabled);
                }
                break;
            }
            case PREF_UP_CONTACTS_AUTOIMPORT: {
                if (autoUpdateContactEnabled != value) {
                    autoUpdateContactEnabled = value;
                    saveBoolean(KEY_AUTO_UPDATE_CONTACT, autoUpdateContactEnabled);
                }
                break;
            }
            
            case PREF_UP_CONTACTS_HASIMPORTED: {
                if (hasImportContact != value) {
                    hasImportContact = value;
                    saveBoolean(KEY_HAS_IMPORT_CONTACT, hasImportContact);
                }
                break;
            }
            case PREF_UP_CONTACTS_CAN_CLEAR: {
                if (clearContacts != value) {
                    clearContacts = value;
                    saveBoolean(KEY_CLEAR_CONTACTS, clearContacts);
                }
                break;
            }
            case PREF_CH_INTELLIGENT_CORRECTION: {
                if (chIntelligentCorrection != value) {
                    chIntelligentCorrection = value;
                    saveBoolean(KEY_CH_INTELLIGENT_CORRECTION, chIntelligentCorrection);
                }
                break;
            }
        }
    }
    
    
    /**
     * Sound and vibrate are read live from system settings, with 0 if absent, so only a stored 1
     * counts as on; other flags come from the cache. Keys without a case return false.
     */
    public static boolean isFlagSet(FlagName key) {
        boolean value = false;
        switch (key) {
            case PREF_BASIC_SOUND: {
                value = 1 == Settings.System.getInt(mContentResolver,
                        "bbk_input_method_sound", 0);
                break;
            }
            case PREF_BASIC_VIBRATE: {
                value = 1 == Settings.System.getInt(mContentResolver,
                        "vivo_input_method_vibrate", 0);
                break;
            }
            case PREF_CH_FUZZY: {
                value = fuzzyEnabled;
                break;
            }
            case PREF_CH_MIXOUTPUT: {
                value = ceMixInputEnabled;
                break;
            }
            case PREF_CH_TRADITIONAL: {
                value = tradiOutputEnabled;
                break;
            }
            case PREF_CH_DOUBLESPELL: {
                value = dbPinyinEnabled;
                break;
            }
            case PREF_CH_SPACETHINKING: {
                value = cnSpaceEnabled;
                break;
            }
            case PREF_EN_THINKING: {
                value = enThinkEnabled;
                break;
            }
            case PREF_EN_AUTOSPACE: {
                value = enSpaceEnabled;
                break;
            }
            case PREF_EN_AUTOUPPER: {
                value = enFirstBigEnabled;
                break;
            }
            case PREF_UP_AUTOUPDATE: {
                value = updateAutoEnabled;
                break;
            }
            case PREF_UP_CONTACTS_AUTOIMPORT: {
                value = autoUpdateContactEnabled;
                break;
            }
           
            case PREF_UP_CONTACTS_HASIMPORTED: {
                value = hasImportContact;
                break;
            }
            case PREF_UP_CONTACTS_CAN_CLEAR: {
                value = clearContacts;
                break;
            }
            
            case PREF_CH_INTELLIGENT_CORRECTION: {
                value = chIntelligentCorrection;
                break;
            }
        }
        return value;
    }
    

    /**
     * Returns 0 for any key that is not one of the four int flags, which is the same as the stored
     * default for mode and tab.
     */
    public static int getIntFlag(FlagName key) {
        int value = 0;
        switch (key) {
            case PREF_INPUT_MODE: {
                value = inputMode;
                break;
            }
            case PREF_KEYBOARD_MODE: {
                value = keyboardMode;
                break;
            }
            case PREF_EMOJI_TYPE: {
                value = emojiType;
                break;
            }
            case PREF_EMOJI_TAB: {
                value = emojiTab;
                break;
            }
            default: {
                break;
            }
        }
        return value;
    }

    public static void setImeUsedCount(int count) {
        imeUsedCount = count;
        saveInt(KEY_TIME_IME_USED, count);
    }

    /**
     * Increments the cached counter and persists it; the count starts from the value loaded in
     * loadPreferences, so calling this before init counts from 0 and does not persist.
     */
    public static void incrementImeUsedCount() {
        imeUsedCount++;
        saveInt(KEY_TIME_IME_USED, imeUsedCount);
    }

    public static int getImeUsedCount() {
        return imeUsedCount;
    }

    public static boolean isPermissionOpen() {
        return permissionOpen;
    }
    
    /**
     * Granting permission also turns on contact auto-import and, only if the cloud option was
     * never chosen, sets it to CLOUD_INPUT_ENABLED; an option the user already chose is kept.
     */
    public static void enablePermission() {
        permissionOpen = true;
        saveBoolean(KEY_IS_OPEN_PERMISSION, permissionOpen);
        setBoolFlag(FlagName.PREF_UP_CONTACTS_AUTOIMPORT, true);
        if (cnCloudInputOption == CLOUD_INPUT_UNSET)
            setCnCloudInputOption(CLOUD_INPUT_ENABLED);
    }

    /**
     * Revoking always resets the cloud option to unset, so getCloudInputMode then returns
     * CLOUD_INPUT_LEVEL_3 whatever was chosen before.
     */
    public static void disablePermission() {
        permissionOpen = false;
        saveBoolean(KEY_IS_OPEN_PERMISSION, permissionOpen);
        setBoolFlag(FlagName.PREF_UP_CONTACTS_AUTOIMPORT, false);
        setCnCloudInputOption(CLOUD_INPUT_UNSET);
    }


    public static void setContactsCount(int contactsCount) {
        IMESettings.contactsCount = contactsCount;
        saveInt(KEY_CONTACTS_COUNT, IMESettings.contactsCount);
    }
    
    public static int getContactsCount(){
        return  contactsCount;
    }
    
    public static void setOldPhraseHasImport(boolean hasIHasImport) {
        oldPhraseHasImport = hasIHasImport;
        saveBoolean(KEY_OLD_PHRASE_HAS_IMPORT, oldPhraseHasImport);
    }
    
    public static boolean isOldPhraseHasImport() {
        return oldPhraseHasImport;
    }
    
    
    /**
     * Applies a snapshot in the format toSettingsMap produces. Numeric values are parsed with
     * Integer.parseInt, so a non-numeric value throws NumberFormatException and stops the loop,
     * leaving the keys handled so far applied. Unknown keys are skipped, and a null Properties
     * does nothing.
     */
    public static void applyProperties(Properties properties) {
        if (properties != null) {
            Set keys = properties.keySet();
            Iterator iterator = keys.iterator();

            while (iterator.hasNext()) {
                Object key = iterator.next();
                // The cast assumes every key is a String; getProperty returns null for a
                // non-String value, which would then fail in parseInt.
                String value = properties.getProperty((String) key);

                if (DataCollector.KEY_KEY_SOUND.equals(key)) {
                    setBoolFlag(FlagName.PREF_BASIC_SOUND, Integer.parseInt(value) == 0 ? false
                            : true);
                } else if (DataCollector.KEY_KEY_VIBRATOR.equals(key)) {
                    setBoolFlag(FlagName.PREF_BASIC_VIBRATE, Integer.parseInt(value) == 0 ? false
                            : true);
                } else if (DataCollector.KEY_ONE_HAND.equals(key)) {
                    // The parsed number is written to the system setting as is, with no range
                    // check.
                    Settings.System
                            .putInt(mContentResolver, "VivoKeyboard", Integer.parseInt(value));
                } else if (DataCollector.KEY_FUZZY_PINYIN.equals(key)) {
                    // "0" turns fuzzy input off and leaves the stored per-key switches alone; any
                    // other value also turns it on.
                    if ("0".equals(value)) {
                        setBoolFlag(FlagName.PREF_CH_FUZZY, false);
                    } else {
                        setBoolFlag(FlagName.PREF_CH_FUZZY, true);
                        // Expects tab-separated 0/1 values with a trailing tab, as toSettingsMap
                        // writes them; for example "1\t0\t1\t" splits into three parts because
                        // split drops trailing empty strings, so keys 0, 1 and 2 are written and
                        // the rest keep their stored values.
                        String[] fuzzyArray = value.split("\t");
                        for (int i = 0; i < fuzzyArray.length; i++) {
                            int num = Integer.parseInt(fuzzyArray[i]);
                            saveBoolean("set_ch_fuzzy_key" + i, num == 0 ? false
                                    : true);
                        }
                    }
                } else if (DataCollector.KEY_MIX_INPUT.equals(key)) {
                    setBoolFlag(FlagName.PREF_CH_MIXOUTPUT, Integer.parseInt(value) == 0 ? false
                            : true);
                } else if (DataCollector.KEY_CHINESE_TRADITIONAL.equals(key)) {
                    setBoolFlag(FlagName.PREF_CH_TRADITIONAL, Integer.parseInt(value) == 0 ? false
                            : true);
                } else if (DataCollector.KEY_DOUBLE_PINYIN.equals(key)) {
                    setBoolFlag(FlagName.PREF_CH_DOUBLESPELL, Integer.parseInt(value) == 0 ? false
                            : true);
                } else if (DataCollector.KEY_SPACE_SELECT_CAND.equals(key)) {
                    setBoolFlag(FlagName.PREF_CH_SPACETHINKING,
                            Integer.parseInt(value) == 0 ? false : true);
                } else if (DataCollector.KEY_INTELLIGENT_CORRECT.equals(key)) {
                    setBoolFlag(FlagName.PREF_CH_INTELLIGENT_CORRECTION,
                            Integer.parseInt(value) == 0 ? false : true);
                } else if (DataCollector.KEY_CLOUD_INPUT.equals(key)) {
                    setCnCloudInputOption(Integer.parseInt(value));
                } else if (DataCollector.KEY_ENGLISH_ASSOCIATE.equals(key)) {
                    setBoolFlag(FlagName.PREF_EN_THINKING, Integer.parseInt(value) == 0 ? false
                            : true);
                } else if (DataCollector.KEY_AUTO_COMMIT_SPACE.equals(key)) {
                    setBoolFlag(FlagName.PREF_EN_AUTOSPACE, Integer.parseInt(value) == 0 ? false
                            : true);
                } else if (DataCollector.KEY_AUTO_FIRST_CAP.equals(key)) {
                    setBoolFlag(FlagName.PREF_EN_AUTOUPPER, Integer.parseInt(value) == 0 ? false
                            : true);
                } else if (DataCollector.KEY_AUTO_UPDATE_CIKU.equals(key)) {
                    setBoolFlag(FlagName.PREF_UP_AUTOUPDATE, Integer.parseInt(value) == 0 ? false
                            : true);
                } else if (DataCollector.KEY_AUTO_IMPORT_CONTACT.equals(key)) {
                    setBoolFlag(FlagName.PREF_UP_CONTACTS_AUTOIMPORT,
                            Integer.parseInt(value) == 0 ? false : true);
                } else if (DataCollector.KEY_IS_OPEN_PERMISSION.equals(key)) {
                    // Only a value of 1 grants permission; 0 leaves the current state. It sets the
                    // flag directly instead of calling enablePermission, so contact import and the
                    // cloud option are not changed here.
                    if (Integer.parseInt(value) == 1) {
                        permissionOpen = true;
                        saveBoolean(KEY_IS_OPEN_PERMISSION, true);
                    }
                } else if (DataCollector.KEY_HW_DECODE_MODE.equals(key)) {
                    setHwModeOption(Integer.parseInt(value));
                } else if (DataCollector.KEY_GAME_KEYBOARD.equals(key)) {
                    setGameKeyboard(Integer.parseInt(value) == 0 ? false : true);
                }
            }
        }
    }

    /**
     * When fuzzy input is off, the list is all false regardless of the stored per-key values. When
     * it is on, keys never stored fall back to true for the default indexes and false for the
     * rest.
     */
    public static List getFuzzyFlags() {
        List resultList = new ArrayList();
        for (int i = 0; i < FUZZY_KEY_COUNT; i++) {
            if (!fuzzyEnabled) {
                resultList.add(false);
            } else {
                if (isDefaultFuzzyKey(i)) {
                    resultList.add(prefs.getBoolean(
                            "set_ch_fuzzy_key" + i, true));
                } else {
                    resultList.add(prefs.getBoolean(
                            "set_ch_fuzzy_key" + i, false));
                }
            }
        }
        return resultList;
    }

    // Fuzzy keys that are switched on by default once fuzzy input is enabled.
    public static boolean isDefaultFuzzyKey(int index) {
        // Linear scan over six indexes; any other index, including one outside 0 to 13, gives
        // false.
        int[] sIndex = {
                0, 1, 2, 7, 8, 9
        };
        boolean isDefault = false;
        for (int i = 0; i < sIndex.length; i++) {
            if (sIndex[i] == index) {
                isDefault = true;
                break;
            }

        }
        return isDefault;
    }

    private static boolean fuzzyEnabled = false;
    private static boolean ceMixInputEnabled = false;
    private static boolean tradiOutputEnabled = false;
    private static boolean dbPinyinEnabled = false;
    
    private static boolean cnSpaceEnabled = false;
    
    /**
     * Initial LEVEL_3 lasts only until loadPreferences replaces it with the stored value or
     * CLOUD_INPUT_UNSET.
     */
    private static int cnCloudInputOption = CLOUD_INPUT_LEVEL_3;

    private static boolean chIntelligentCorrection = true;
    
    /**
     * Stores the value without checking it against the constants above; applyProperties passes
     * parsed numbers straight through.
     */
    public static void setCnCloudInputOption(int cloudInputOption) {
        cnCloudInputOption = cloudInputOption;
        saveInt(KEY_CN_CLOUD_INPUT_OPTION, cnCloudInputOption);
    }

    
    private static boolean enThinkEnabled = false;
    private static boolean enSpaceEnabled = false;
    private static boolean enFirstBigEnabled = false;

    
    private static int hwModeOption = HW_MODE_DEFAULT;
    /**
     * Stores any int as given; loadPreferences falls back to HW_MODE_DEFAULT (1) only when nothing
     * is stored.
     */
    public static void setHwModeOption(int hotCandOption) {
        hwModeOption = hotCandOption;
        saveInt(KEY_HW_MODE_OPTION, hwModeOption);
    }
    
    private static boolean updateAutoEnabled = false;
    
    
    private static boolean autoUpdateContactEnabled = false;
    
    private static boolean hasImportContact = false;
    
    public static final String KEY_LAST_AUTO_TIME = "LastAutoTime"; 
    
    private static final String KEY_SOUND = "Sound";
    private static final String KEY_VIBRATE = "Vibrate";

    private static final String KEY_GAME_KEYBOARD = "gamekeyboard";
    private static final String KEY_FUZZY = "FuzzyFlag";
    private static final String KEY_CE_MIX_INPUT = "CeMixInputFlag";
    private static final String KEY_TRADI_OUTPUT = "TradiOutputFlag";
    private static final String KEY_DBPINYIN = "DbpinyinFlag";
    private static final String KEY_CN_SPACE = "CnSpaceFlag";
    /**
     * Starts true and is also read with a true default, so the game keyboard is on until it is
     * switched off.
     */
    private static boolean gameKeyboardEnabled = true;

    // An unset cloud input option falls back to a default that depends on the permission state.
    public static int getCloudInputMode() {
        // With permission granted, an unset option yields CLOUD_INPUT_ENABLED (1); without it,
        // CLOUD_INPUT_LEVEL_3 (3). A chosen option is returned unchanged either way.
        if (isPermissionOpen()) {
            if (cnCloudInputOption == CLOUD_INPUT_UNSET)
                return CLOUD_INPUT_ENABLED;
            else
                return cnCloudInputOption;
        } else {
            if (cnCloudInputOption == CLOUD_INPUT_UNSET)
                return CLOUD_INPUT_LEVEL_3;
            else
                return cnCloudInputOption;
        }
    }
    
    public static int getHwModeOption() {
        return hwModeOption;
    }

    public static boolean isGameKeyboard() {
        return gameKeyboardEnabled;
    }

    public static String getCurrentData() {
        return currentData;
    }

    /**
     * Writes the string directly rather than through a save helper; the cached value changes even
     * when preferences are not yet available.
     */
    public static void setCurrentData(String data) {
        currentData = data;
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putString(KEY_CURRENT_DATA, data);
            editor.apply();
        }
    }

    /**
     * Writes to preferences only when the value differs from the cached flag.
     */
    public static void setGameKeyboard(boolean value) {
        if (gameKeyboardEnabled != value) {
            gameKeyboardEnabled = value;
            saveBoolean(KEY_GAME_KEYBOARD, value);
        }
    }

    // Returns true and stores today's date when the stored date differs from today.
    public static boolean isDateChanged() {
        // Starts as true, so a null stored stamp also counts as a new day.
        boolean isChanged = true;
        Calendar calendar = Calendar.getInstance();
        // MONTH is zero-based, hence the +1; fields are not zero-padded, and the comparison only
        // needs to match strings built the same way.
        String nowdate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DATE);
        // On a match nothing is written; otherwise today's stamp is stored first, so a second call
        // on the same day returns false.
        if (currentData != null && currentData.equals(nowdate)) {
            isChanged = false;
        } else {
            setCurrentData(nowdate);
        }
        return isChanged;
    }

    /**
     * Builds a string snapshot of every exported setting in a fixed order, under the same keys
     * applyProperties reads. Booleans become "1" or "0".
     */
    public static LinkedHashMap toSettingsMap() {
        String fuzzyFlags = "";
        if (IMESettings.isFlagSet(IMESettings.FlagName.PREF_CH_FUZZY)) {
            List list = IMESettings.getFuzzyFlags();
            for (int i = 0; i < list.size(); i++) {
                boolean value = (Boolean) list.get(i);
                fuzzyFlags = fuzzyFlags + ((value ? 1 : 0) + "\t");
            }
        }

        // The leading 0 is added as an int before the string concatenation, so a system value of 1
        // gives 0+1 = 1 and the string "1"; it only converts the number.
        String sound = 0 + Settings.System.getInt(mContentResolver,
                "bbk_input_method_sound", 0) + "";

        String vibrator = 0 + Settings.System.getInt(mContentResolver,
                "vivo_input_method_vibrate", 0) + "";

        String onehand = 0 + Settings.System.getInt(mContentResolver,
                "VivoKeyboard", 0) + "";

        // Fuzzy on gives one "1" or "0" per key, each followed by a tab, for example
        // "1\t1\t1\t0\t…\t"; fuzzy off gives "0".
        String fuzzy = (IMESettings.isFlagSet(IMESettings.FlagName.PREF_CH_FUZZY) ? fuzzyFlags : 0)
                + "";

        String mixInput = (IMESettings.isFlagSet(IMESettings.FlagName.PREF_CH_MIXOUTPUT) ? 1 : 0)
                + "";

        String traditional = (IMESettings.isFlagSet(IMESettings.FlagName.PREF_CH_TRADITIONAL) ? 1
                : 0) + "";

        String doublepinyin = (IMESettings.isFlagSet(IMESettings.FlagName.PREF_CH_DOUBLESPELL) ? 1
                : 0) + "";

        String spaceSelect = (IMESettings.isFlagSet(IMESettings.FlagName.PREF_CH_SPACETHINKING) ? 1
                : 0) + "";

        String intelligent_correction = (IMESettings.isFlagSet(FlagName.PREF_CH_INTELLIGENT_CORRECTION) ? 1 : 0)
                + "";

        // Exports the raw stored option, which can be -1 when unset, rather than the resolved
        // value from getCloudInputMode.
        String cloudinput = cnCloudInputOption + "";

        String englishAssociate = (IMESettings.isFlagSet(IMESettings.FlagName.PREF_EN_THINKING) ? 1
                : 0) + "";

        String autoCommit = (IMESettings.isFlagSet(IMESettings.FlagName.PREF_EN_AUTOSPACE) ? 1 : 0)
                + "";

        String autoCapita = (IMESettings.isFlagSet(IMESettings.FlagName.PREF_EN_AUTOUPPER) ? 1 : 0)
                + "";

        String autoUpdate = (IMESettings.isFlagSet(IMESettings.FlagName.PREF_UP_AUTOUPDATE) ? 1 : 0)
                + "";

        String autoImport = (IMESettings.isFlagSet(IMESettings.FlagName.PREF_UP_CONTACTS_AUTOIMPORT) ? 1
                : 0) + "";

        String isOpen = (IMESettings.isPermissionOpen() ? 1 : 0) + "";

        String hwMode = getHwModeOption() + "";
        
        String gameKeyboard = (IMESettings.isGameKeyboard() ? 1 : 0) + "";

        // LinkedHashMap keeps insertion order, so consumers see permission first and the game
        // keyboard flag last.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put(DataCollector.KEY_IS_OPEN_PERMISSION, isOpen);
        map.put(DataCollector.KEY_KEY_SOUND, sound);
        map.put(DataCollector.KEY_KEY_VIBRATOR, vibrator);
        map.put(DataCollector.KEY_ONE_HAND, onehand);
        map.put(DataCollector.KEY_FUZZY_PINYIN, fuzzy);

        map.put(DataCollector.KEY_MIX_INPUT, mixInput);
        map.put(DataCollector.KEY_CHINESE_TRADITIONAL, traditional);
        map.put(DataCollector.KEY_DOUBLE_PINYIN, doublepinyin);
        map.put(DataCollector.KEY_SPACE_SELECT_CAND, spaceSelect);
        map.put(DataCollector.KEY_INTELLIGENT_CORRECT, intelligent_correction);
        map.put(DataCollector.KEY_CLOUD_INPUT, cloudinput);

        map.put(DataCollector.KEY_ENGLISH_ASSOCIATE,
                englishAssociate);
        map.put(DataCollector.KEY_AUTO_COMMIT_SPACE, autoCommit);
        map.put(DataCollector.KEY_AUTO_FIRST_CAP, autoCapita);

        map.put(DataCollector.KEY_AUTO_UPDATE_CIKU, autoUpdate);
        map.put(DataCollector.KEY_AUTO_IMPORT_CONTACT, autoImport);

        map.put(DataCollector.KEY_HW_DECODE_MODE, hwMode);
        
        map.put(DataCollector.KEY_GAME_KEYBOARD, gameKeyboard);

        return map;
    }
}
