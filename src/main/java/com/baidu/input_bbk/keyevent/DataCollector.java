/*
 * Gathers usage statistics in a singleton. The add and count methods only accumulate into
 * in-memory maps and a list; nothing reaches disk until a flush or write method turns them into
 * lines and passes them to append. append stamps each line with the time and appends it after a
 * kind prefix (event, timed, input, keyword, data or settings). Both counting and appending test
 * collectEnabled, so with consent off no new counts are kept and any batch flushed meanwhile is
 * cleared without being written. writeKeywords locks the caller's list rather than this instance.
 */
package com.baidu.input_bbk.keyevent;

import android.content.Context;
import android.util.Log;

import com.baidu.input_bbk.service.IMEApplication;
import com.baidu.input_bbk.settings.IMESettings;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Usage statistics. Counts are kept in memory and appended as tab-separated lines to the
 * statistics file (files/ime_statistics.txt) where the callers flush or write them. Collection
 * follows the user's network consent (IMESettings permission), read again by updateControlInfo.
 * Usable before init: the context then comes from IMEApplication.
 */
public class DataCollector {
    private static final String TAG = "DataCollector";
    public static final String STATISTICS_FILE = "ime_statistics.txt";

    // Operation keys counted under event 1022/10229.
    public static final String DEFAULT_TYPE = "default_type";
    public static final String KEY_CN_T9_ENTER_TO_NUM = "cn_t9_enter_to_num";
    public static final String KEY_EN_FULL_NUM_KEY = "en_full_num_key";
    public static final String KEY_CN_FULL_NUM_KEY = "cn_full_num_key";
    public static final String KEY_SLIP_DELETE = "slip_delete";
    public static final String KEY_CN_T9_SLIP_NUM = "cn_t9_slip_num";
    public static final String KEY_EN_T9_SLIP_NUM = "en_t9_slip_num";
    public static final String KEY_SLIP_SWITCH_KEYBOARD = "slip_switch_keyboard";
    public static final String KEY_SELECT_RECENT_TAB = "select_recent_tab";
    public static final String KEY_ENTER_SETTINGS_ACTIVITY = "enter_settings_activity";
    public static final String KEY_CLICK_SWITCH_KEYBOARD = "click_switch_keyboard";
    public static final String KEY_VOICE_INPUT = "voice_input";
    public static final String KEY_KEYBOARD_SYMBOL = "keyboard_symbol";
    public static final String KEY_FLING_SYMBOL_LIST = "fling_symbol_list";

    // Input tracker counts (InputTracker.toStatsMap).
    public static final String KEY_TOTAL_INPUT_NUM = "total_input_num";
    public static final String KEY_CANDIDATE_SELECT_NUM = "candidate_select_num";
    public static final String KEY_CANDIDATE_FIRST_MATCH_NUM = "candidate_first_match_num";
    public static final String KEY_ASSOSIATE_SELECT_NUM = "assosiate_select_num";
    public static final String KEY_ASSOSIATE_FIRST_MATCH_NUM = "assosiate_first_match_num";
    public static final String KEY_DELETE_INPUT_NUM = "delete_input_num";
    public static final String KEY_DELETE_NUM = "delete_num";
    public static final String KEY_CLOUD_SELECT_NUM = "cloud_select_num";
    public static final String KEY_CLOUD_APPEAR_NUM = "cloud_appear_num";

    // Settings keys: also the property names of the settings export (IMESettings.toSettingsMap).
    public static final String KEY_KEY_SOUND = "key_sound";
    public static final String KEY_KEY_VIBRATOR = "key_vibrator";
    public static final String KEY_ONE_HAND = "one_hand";
    public static final String KEY_FUZZY_PINYIN = "fuzzy_pinyin";
    public static final String KEY_MIX_INPUT = "mix_input";
    public static final String KEY_CHINESE_TRADITIONAL = "chinese_traditional";
    public static final String KEY_DOUBLE_PINYIN = "double_pinyin";
    public static final String KEY_SPACE_SELECT_CAND = "space_select_cand";
    public static final String KEY_INTELLIGENT_CORRECT = "intelligent_correct";
    public static final String KEY_CLOUD_INPUT = "cloud_input";
    public static final String KEY_ENGLISH_ASSOCIATE = "english_associate";
    public static final String KEY_AUTO_COMMIT_SPACE = "auto_commit_space";
    public static final String KEY_AUTO_FIRST_CAP = "auto_first_cap";
    public static final String KEY_AUTO_UPDATE_CIKU = "auto_update_ciku";
    public static final String KEY_AUTO_IMPORT_CONTACT = "auto_import_contact";
    public static final String KEY_IS_OPEN_PERMISSION = "is_open_permission";
    public static final String KEY_HW_DECODE_MODE = "hw_decode_mode";
    public static final String KEY_GAME_KEYBOARD = "game_keyboard";

    private static DataCollector sInstance;

    private Context mContext;
    /**
     * Cached consent, read by count, addTimedEvent and append; only the constructor and
     * updateControlInfo set it.
     */
    private boolean collectEnabled;
    /** "eventId\tsubId[\tkey]" to count, written by flushData. */
    private final Map<String, Integer> eventCounts = new LinkedHashMap<String, Integer>();
    /** "eventId\tsubId\tmillis" lines, written by flushData. */
    private final List<String> timedEvents = new ArrayList<String>();
    /** Key to press count, written by writeInputCounts. */
    private final Map<String, Integer> inputCounts = new LinkedHashMap<String, Integer>();

    /**
     * Until init runs, mContext stays null and getStatisticsFile falls back to the application's
     * static context.
     */
    private DataCollector() {
        collectEnabled = IMESettings.isPermissionOpen();
    }

    /**
     * Created lazily under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized DataCollector getInstance() {
        if (sInstance == null) {
            sInstance = new DataCollector();
        }
        return sInstance;
    }

    public void init(Context context) {
        // The application context is kept rather than the caller's, and getStatisticsFile uses it
        // from now on.
        mContext = context.getApplicationContext();
        updateControlInfo();
    }

    public boolean isCollectEnabled() {
        return collectEnabled;
    }

    /** Reads the collection switch again: the user's consent may have changed meanwhile. */
    public void updateControlInfo() {
        collectEnabled = IMESettings.isPermissionOpen();
    }

    public synchronized void addData(String eventId, String subId, String key) {
        // The three ids are joined with tabs, so 1022, 10229 and "slip_delete" count under
        // "1022\t10229\tslip_delete"; a repeat of the same triple adds one to that entry.
        count(eventCounts, eventId + "\t" + subId + "\t" + key);
    }

    public synchronized void countEvent(String eventId, String subId) {
        // Shares eventCounts with addData's entries, just without the third key part.
        count(eventCounts, eventId + "\t" + subId);
    }

    public synchronized void countInputKey(String key) {
        count(inputCounts, key);
    }

    /** Records the time elapsed since startMillis. */
    public synchronized void addTimedEvent(String eventId, String subId, long startMillis) {
        // A start of 0 or less is skipped; otherwise the elapsed time is stored, e.g. start 1000
        // with the clock at 1450 records 450.
        if (collectEnabled && startMillis > 0) {
            timedEvents.add(eventId + "\t" + subId + "\t" + (System.currentTimeMillis() - startMillis));
        }
    }

    private void count(Map<String, Integer> counts, String key) {
        // With collection off the counts are left untouched; a new key starts at 1, and the
        // LinkedHashMap keeps first-seen order for the written lines.
        if (collectEnabled) {
            Integer n = counts.get(key);
            counts.put(key, n == null ? 1 : n + 1);
        }
    }

    /** Writes the event counts and timed events gathered since the last flush. */
    public synchronized void flushData() {
        // Event counts are written first, then timed events, each group in insertion order.
        List<String> lines = new ArrayList<String>();
        for (Map.Entry<String, Integer> e : eventCounts.entrySet()) {
            lines.add("event\t" + e.getKey() + "\t" + e.getValue());
        }
        for (String timed : timedEvents) {
            lines.add("timed\t" + timed);
        }
        // The buffers are cleared before append runs, so a disabled or failing write drops these
        // entries instead of repeating them at the next flush.
        eventCounts.clear();
        timedEvents.clear();
        append(lines);
    }

    public synchronized void writeInputCounts() {
        List<String> lines = new ArrayList<String>();
        for (Map.Entry<String, Integer> e : inputCounts.entrySet()) {
            lines.add("input\t" + e.getKey() + "\t" + e.getValue());
        }
        inputCounts.clear();
        append(lines);
    }

    /** Writes the remembered keyword entries and empties the list. */
    public void writeKeywords(ArrayList infos) {
        List<String> lines = new ArrayList<String>();
        // The copy and the clear happen under the list's own monitor, so code that also
        // synchronizes on it cannot add an entry in between that would be cleared unwritten.
        synchronized (infos) {
            for (Object info : infos) {
                lines.add("keyword\t" + info);
            }
            infos.clear();
        }
        append(lines);
    }

    public void writeEventData(String eventId, Map data) {
        List<String> lines = new ArrayList<String>();
        // The whole map goes on one line: entries a=1 and b="x\ty" become "a=1\tb=x,y".
        lines.add("data\t" + eventId + "\t" + join(data));
        append(lines);
    }

    public void writeSettingsData() {
        List<String> lines = new ArrayList<String>();
        lines.add("settings\t" + join(IMESettings.toSettingsMap()));
        append(lines);
    }

    private static String join(Map<?, ?> data) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> e : data.entrySet()) {
            if (sb.length() > 0) {
                sb.append('\t');
            }
            // Tabs in values become commas so they cannot be read as field separators; keys are
            // written as they are.
            sb.append(e.getKey()).append('=').append(String.valueOf(e.getValue()).replace('\t', ','));
        }
        return sb.toString();
    }

    private File getStatisticsFile() {
        // Yields null when neither init nor the application has supplied a context.
        Context ctx = mContext != null ? mContext : IMEApplication.getContext();
        return ctx == null ? null : new File(ctx.getFilesDir(), STATISTICS_FILE);
    }

    private synchronized void append(List<String> lines) {
        File file = getStatisticsFile();
        // Every writer ends here, so this one check applies consent and also skips empty batches
        // and a missing context.
        if (!collectEnabled || lines.isEmpty() || file == null) {
            return;
        }
        // One timestamp per call: every line of a batch shares it.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        FileWriter writer = null;
        try {
            // The true flag opens the file in append mode, so earlier batches stay in it.
            writer = new FileWriter(file, true);
            for (String line : lines) {
                writer.write(time + "\t" + line + "\n");
            }
        } catch (IOException e) {
            // A failure is only logged; the batch is not kept for another try.
            Log.e(TAG, "write statistics failed", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
