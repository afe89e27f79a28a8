/*
 * Singleton that drives the shared native core in Global.core for pinyin, T9, stroke and English
 * input, and keeps the UI-facing state derived from it. Keys enter through processKeyCode and are
 * buffered in a CandidateBuffer and sent to the core; setItemEnabled then rebuilds the candidate
 * list, the pinyin choice list, the composing text and the segment offsets that the getters
 * expose. selectCandidate takes pinyin choices and hasEntry takes candidates, so input is either
 * narrowed or committed. loadState starts a cloud request whose answer arrives in toUI, which
 * posts this Runnable to refresh the key UI. The class also manages phrase groups, app-name
 * phrases, contacts, cells and core parameters; init must succeed first, since most members test
 * initialized and most core calls hold the Global.core monitor.
 */
package com.baidu.input_bbk.compatible.engine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.input.Global;
import com.baidu.input.ImeCore;
import com.baidu.input.ime.cloudinput.CloudInfo;
import com.baidu.input.ime.cloudinput.CloudOutputService;
import com.baidu.input.ime.cloudinput.CloudSetting;
import com.baidu.input.ime.cloudinput.manage.CloudDataManager;
import com.baidu.input.ime.cloudinput.manage.CloudInputReq;
import com.baidu.input.network.AbsLinkHandler;
import com.baidu.input.network.INetListener;
import com.baidu.input.pub.CellInfo;
import com.baidu.input.pub.CoreString;
import com.baidu.input.pub.EmojiPicsManager;
import com.baidu.input.pub.FastInputManager;
import com.baidu.input.pub.IdmapCellInfo;
import com.baidu.input.pub.MatchCandidateInfo;
import com.baidu.input.pub.MatchPinyinInfo;
import com.baidu.input.pub.PhraseGPInfo;
import com.baidu.input.pub.PhraseInfo;
import com.baidu.input_bbk.compatible.handwriting.HandwritingEngine;
import com.baidu.input_bbk.download.NetworkUtil;
import com.baidu.input_bbk.keyevent.InputTrackManager;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.model.Keyboard;
import com.baidu.input_bbk.model.KeyRow;
import com.baidu.input_bbk.model.KeyTouch;
import com.baidu.input_bbk.model.SoftKey;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.settings.IMESettings.FlagName;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.thread.EngineThread;
import com.baidu.input_bbk.util.CollectionsFactory;
import com.baidu.input_bbk.util.HanziToPinyin;
import com.baidu.input_bbk.util.Logger;
import com.baidu.input_bbk.util.ToastUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 词组相关的管理引擎(engine)
 */

public class SkbEngine implements INetListener, SkbApi, Runnable {
    /**
     * 引擎实例
     */
    public static volatile SkbEngine instance = null;
    /**
     * Set from the qwerty flag on every key and from getInputMethodType() == 1 in updateDisplay
     * and refreshCandidates; processKeyCode rebuilds the key map when the incoming flag differs
     * from it.
     */
    public static boolean chineseInput;
    /**
     * 是否初始化
     */
    public static boolean initialized = false;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * composing text
     */
    private String composingText;
    /**
     * Last byte array given to updateSegments, the composer's selected bytes; its entries are
     * summed as lengths by updateSegments, cursorToIndex, indexToCursor and findApostropheIndex,
     * and a zero entry ends the walk in the first two.
     */
    private byte[] segmentLengths;
    /**
     * Chosen in selectCandidate from matchType and sent as PlQueryCmd(1, selectCmd) to take back a
     * pending or marked pinyin choice before new input or on backspace.
     */
    private int selectCmd;
    /**
     * Created once in init and set to null by onDestroy; each key or selection cancels it, and
     * loadState starts it when a cloud lookup is wanted.
     */
    private CloudInputReq cloudReq;
    /**
     * Created in init, so it posts to the looper of the thread that called init; toUI posts this
     * object to it so that run() refreshes the keys, and removeCallbacks(this) drops earlier
     * posts.
     */
    private Handler uiHandler;
    /**
     * True only after toUI found a cloud word that is not among the first 16 candidates;
     * loadState, clear and clearAll reset it, and index -1 in hasEntry and isLocked acts on it.
     */
    private boolean hasCloudResult;
    /**
     * 候选列表
     */
    private ArrayList candidates = CollectionsFactory.newArrayList();
    /**
     * One Boolean per entry, true for emoji; loadCandidates appends to it beside candidates, and
     * loadCloudCandidates beside candidatesAlt, so it lines up with whichever list was loaded
     * last.
     */
    private ArrayList emojiFlags = CollectionsFactory.newArrayList();
    /**
     * Second candidate list, rebuilt only by getSuggestionList and only while needRefresh is set.
     */
    private ArrayList candidatesAlt = CollectionsFactory.newArrayList();
    /**
     * First non-null word of the latest cloud result; hasEntry and isLocked append it to the
     * chosen text when index -1 is picked.
     */
    private String cloudText = "";
    /**
     * 联想拼音列表
     */
    private ArrayList pinyinChoices = CollectionsFactory.newArrayList();
    /**
     * Buffer of typed key bytes plus selection state: length counts typed bytes, matchedLength the
     * bytes already covered by chosen candidates, totalLength the characters of the chosen text,
     * pendingCount the highlight index, and markCount with spellList the stack of pinyin choices.
     */
    private CandidateBuffer composer = new CandidateBuffer(this);
    /**
     * Set when a selection yields text to commit, read through isEnabled; every key resets it to
     * false.
     */
    private boolean committed = false;
    /**
     * Index of a pinyin choice that was applied but not recorded as a mark, or -1 when there is
     * none; before new input it is undone with selectCmd unless isSingleSelect holds for it.
     */
    private int pendingSelect = -1;
    /**
     * Text for the caller to commit, read through getLastWord; isLocked writes it too, as a
     * preview.
     */
    private String commitText = "";
    /**
     * Input type from getInputType, where pinyin layouts give 1, English layouts 2 and the stroke
     * layout 3; it is also the mode argument of the core find and touch-point calls.
     */
    private int inputMode = 1;
    /**
     * Id of the core list that the pinyin choices are read from; setItemEnabled picks 6, 5 or 1,
     * and selectCandidate maps it to its command pair.
     */
    private int matchType = 5;
    /**
     * Bumped by appendKey, zeroed by clear and clearAll, and set to the target index by
     * processKeyAtCursor; updateSegments stops adding segments at keyCount minus matchedLength.
     */
    int keyCount = 0;
    /**
     * Character offset in the composing text, read through getPageIndex; updateSegments derives it
     * and processKeyAtCursor and setHighlightOffset set it directly.
     */
    private int highlightOffset = 0;
    /**
     * Character position of the highlight in the composing text, read through getSelectedIndex;
     * indexToCursor derives it from composer.pendingCount, and selectCandidate moves it past each
     * chosen syllable.
     */
    private int highlightCursor = 0;

    private List groupPhrases = CollectionsFactory.newArrayList();

    /**
     * Lowercase launcher app labels gathered by initAppPhrases for non-Chinese locales; the list
     * is filled while holding its own monitor and then handed on through message 0 to mHandler.
     */
    List appNames = CollectionsFactory.newArrayList();
    /**
     * Resource string loaded in init; when it is the only pinyin choice, setItemEnabled leaves the
     * choice list empty.
     */
    private String englishString = "";
    private final String TAG = "BaiduSkbEngine";
    /**
     * getHistoryList sets it and getSuggestionList clears it after rebuilding candidatesAlt, so
     * the alternate list is rebuilt at most once per read of candidates.
     */
    private boolean needRefresh = true;

    /**
     * Lines of the export file as read by loadExport; addExportedPhrases turns them into user
     * words.
     */
    private ArrayList exportLines = CollectionsFactory.newArrayList();

    /**
     * Kind of the last selection: 0 none, 1 a pinyin choice from selectCandidate, 2 a partial
     * candidate from selectMatchedCandidate; a backspace uses it to pick stepBackSelection or
     * resetHighlight, and getMatchCount returns it.
     */
    private int selectState = 0;

    /**
     * Emptied whenever a key map is rebuilt.
     */
    private HashMap keyMapCache = CollectionsFactory.newHashMap();

    private final int maxBytes = 64;

    /**
     * Per-position flags that setItemEnabled hands to PlSetEncase before PlFind; addWordsAt fills
     * them and clearState zeroes all maxBytes of them.
     */
    private byte[] encase = new byte[64];

    private final String cpFilePath = "data/data/com.baidu.input_bbk.service/files/Cp.bin";
    /**
     * File read by loadExport through readLines.
     */
    private final String exportFilePath = "data/data/com.baidu.input_bbk.service/files/export.txt";

    private final int maxYanNum = 1;
    /**
     * Core index of the first yan entry in the last loaded list, or -1; later yan entries are left
     * out of the displayed list, so hasEntry and isLocked use it with mYanNum to map a displayed
     * index back to a core index.
     */
    private int mFirstYanPos = -1;
    /**
     * Count of yan entries met while loading, including those left out; loaders only add to it and
     * their callers zero it first.
     */
    private int mYanNum = 0;

    /**
     * Records key tracking: begun on each key, fed with choices, candidates, backspaces and cloud
     * picks, and ended whenever the input is cleared or committed.
     */
    private InputTrackManager candidateUi = new InputTrackManager();
    /**
     * Posted by notifyChanged on the engine thread with a 100 ms delay.
     */
    Runnable syncTask = new ExecRunnable(this);
    Handler mHandler = new AppAddHandler(this);

    /**
     * Construction only goes through getInstance; creating the core here makes sure Global.core
     * exists for the synchronized blocks even before init runs.
     */
    private SkbEngine() {
        if (Global.core == null) {
            Global.core = new ImeCore();
        }
    }

    /**
     * Callers pass the qwerty flag or chineseInput; when it is true and the input type is pinyin
     * with intelligent correction on, the autofix key map is added as well. Parameter 26 becomes 0
     * for a true flag and 1 otherwise, and updateConfig pushes the change.
     */
    private void updateAutofix(boolean isPinyin) {
        if (isPinyin) {
            if (getInputType() == 1 &&
                    IMESettings.isFlagSet(FlagName.PREF_CH_INTELLIGENT_CORRECTION)) {
                Global.core.PlSetKeyMapAutofix();
            }

            Global.core.param4Core[26] = 0;
        } else {
            Global.core.param4Core[26] = 1;
        }

        Global.core.updateConfig();
    }

    /**
     * Writes the same parameter 26 as updateAutofix (0 when autoFix is true, 1 otherwise) without
     * touching the key map, then applies the config.
     */
    private void updateParam26(boolean autoFix) {
        if (autoFix) {
            Global.core.param4Core[26] = 0;
        } else {
            Global.core.param4Core[26] = 1;
        }

        Global.core.updateConfig();
    }

    /**
     * Reads entry index of core list 0 into ref while holding the lock, tags it with that index
     * and post-processes it: fast-input entries go to the fast-input manager when it exists, emoji
     * entries to the emoji manager, and yan entries get their value replaced by idmap data when a
     * lookup returns some.
     */
    private CoreString fetchString(int index, CoreString ref) {
        synchronized (Global.core) {
            Global.core.PlGetStr(ref, index, 0);
        }
        ref.index = index;
        if (ref.isCsFastInput() && Global.mFastInputManager != null) {
            Global.mFastInputManager.parseFastInputCoreString(ref);
        }
        if (ref.isCsEmoji() || ref.isCsEmojiLX()) {
            Global.mEmojiPicsManager.parseEmojiCoreString(ref);
        } else if (ref.isYan() || ref.isYanLX()) {
            String idmapData = getIdmapData(ref);
            if (idmapData != null) {
                ref.value = idmapData;
            }
        }
        return ref;
    }

    /**
     * Takes the first character of the value as an unsigned 16-bit code and queries the core only
     * for codes from 0xA001 up to but not including 0xCFFF; for example a value starting with 'a'
     * (0x61) returns null, so fetchString keeps the value as it was.
     */
    private String getIdmapData(CoreString ref) {
        int id = getIndex(ref.value);
        if (id >= 0xA001 && id < 0xCFFF) {
            IdmapCellInfo cellInfo = new IdmapCellInfo();
            Global.core.PlIdmapCellGetinfoById(cellInfo, id);
            return cellInfo.data;
        }
        return null;
    }

    /**
     * Selects a matched candidate; commits when it covers the whole input.
     */
    private boolean selectMatchedCandidate(MatchCandidateInfo matchCandidate, int matchLength, int index) {
        // Three cases compare matched bytes plus this candidate's length with all typed bytes:
        // equal commits, less keeps composing, more only logs. Example: length 6, matchedLength 2,
        // matchLength 4 commits; matchLength 3 stays in composition.
        boolean result = false;
        if (initialized) {
            if (composer.matchedLength + matchLength == composer.length) {
                if (candidateUi != null) {
                    // With no typed bytes the list shown is not tied to input, so the pick is
                    // recorded as a plain choice instead of a candidate.
                    if (composer.length == 0) {
                        candidateUi.recordChoice(index);
                    } else {
                        candidateUi.recordCandidate(index, true);
                    }
                    candidateUi.endTracking();
                }
                committed = true;
                composer.addCandidate(matchCandidate);
                commitText = composer.getCandidateText();
                synchronized (Global.core) {
                    Global.core.PlQueryCmd(index, 1);
                    // English mode or a commit made only of ASCII punctuation ends the session at
                    // once and returns, without loading any follow-up list.
                    if (inputMode == 2 || commitText.matches("[\\p{Punct}]+")) {
                        Global.core.PlQueryCmd(0, 3);
                        clearAll();
                        pendingSelect = -1;
                        return true;
                    }
                    // Otherwise the same index is sent with command 41 and up to 300 entries of
                    // list 0 are loaded afresh; clear() first empties the lists and the composer
                    // so that only these entries stay.
                    Global.core.PlQueryCmd(index, 41);
                    int total = Global.core.PlCount(0);
                    int count = 300 < total ? 300 : total;
                    clear();
                    loadCandidates(count);
                }
                // Outside the lock the core gets command 3 and the composer is cleared again, and
                // the segment offsets are recomputed from the now empty selection.
                Global.core.PlQueryCmd(0, 3);
                composer.clear();
                updateSegments(composer.getSelectedBytes());
                pendingSelect = -1;
                result = true;
            } else if (composer.matchedLength + matchLength < composer.length) {
                if (candidateUi != null) {
                    candidateUi.recordCandidate(index, true);
                }
                synchronized (Global.core) {
                    Global.core.PlQueryCmd(index, 1);
                    composer.addCandidate(matchCandidate);
                }
                // When what is left of the selected bytes is a lone apostrophe (39) followed by 0,
                // only a separator remains, so the chosen text is committed and everything is
                // cleared.
                if (composer.getSelectedBytes()[0] == 39 && composer.getSelectedBytes()[1] == 0) {
                    committed = true;
                    commitText = composer.getCandidateText();
                    clearAll();
                    result = true;
                } else {
                    // The highlight must not sit inside input already taken by candidates, so
                    // pendingCount is raised to at least matchedLength.
                    if (composer.matchedLength > composer.pendingCount) {
                        composer.pendingCount = composer.matchedLength;
                    }
                    // The list is rebuilt by a search from index 0 and a cloud request may start;
                    // the cursor is placed at pendingCount, the offset at the end of the composing
                    // text, and selectState 2 makes the next backspace call resetHighlight.
                    setItemEnabled(0, true);
                    loadState();
                    highlightCursor = indexToCursor(composer.pendingCount);
                    highlightOffset = getCurrentWord().length();
                    selectState = 2;
                    Logger.logInfo("BaiduSkbEngine", "selectCandidate mHightLightCursor=" + highlightCursor + "  mHighLightIndex=" + composer.pendingCount);
                }
            } else {
                // A candidate longer than the remaining input changes nothing but still counts as
                // handled.
                Log.v("BaiduSkbEngine", "print select candidate wraning");
                result = true;
            }
        }
        return result;
    }

    /**
     * Reads count entries of list 0 into candidates and emojiFlags. Only the first yan entry is
     * kept, every one is counted, empty strings are skipped and null values are kept. Example: [A,
     * Y1, Y2, B] gives [A, Y1, B], mFirstYanPos 1, mYanNum 2; displayed index 2 then maps back to
     * 2+2-1 = 3, B's core index.
     */
    private void loadCandidates(int count) {
        CoreString csWord = new CoreString();
        int exist = 0;

        for (int i = 0; i < count; i++) {
            fetchString(i, csWord);
            if (csWord.isYan() || csWord.isYanLX()) {
                mYanNum++;
                if (exist >= 1) {
                    continue;
                }
                if (exist == 0) {
                    mFirstYanPos = i;
                }
                exist++;
            }
            // Drops only the empty string; a null value is still added.
            if (csWord.value == null || !"".equals(csWord.value)) {
                candidates.add(csWord.value);
                emojiFlags.add(Boolean.valueOf(csWord.isEmoji()));
            }
        }
    }

    /**
     * For each package the label loses its spaces; with a Chinese locale every pinyin spelling,
     * stripped of punctuation and whitespace, lowercased and at most 32 characters, is stored
     * under group 4, and otherwise the lowercased label becomes an English word. The catch wraps
     * the whole loop, so a missing package ends it.
     */
    void addAppPhrases(ArrayList packageNames) {
        if (packageNames != null && initialized) {
            ArrayList pinyins = CollectionsFactory.newArrayList();
            ArrayList sigPinyins = CollectionsFactory.newArrayList();
            try {
                Logger.logInfo("BaiduSkbEngine", "add AppPhrase list size =" + packageNames.size());
                PackageManager pm = mContext.getPackageManager();
                for (Object packageName : packageNames) {
                    String appName = ((String) pm.getApplicationLabel(pm.getApplicationInfo(
                            (String) packageName, PackageManager.GET_META_DATA))).replace(" ", "");
                    // The locale is read again for each package, from the current resource
                    // configuration.
                    if (isChineseLocale()) {
                        HanziToPinyin.fillCombinations(pinyins, sigPinyins, appName);
                        for (Object item : pinyins) {
                            String pinyin = (String) item;
                            if (pinyin != null) {
                                String code = pinyin.replaceAll("[\\p{Punct}\\p{Space}]+", "");
                                if (!TextUtils.isEmpty(code) && code.length() <= 32) {
                                    Logger.logInfo("BaiduSkbEngine",
                                            "addAppPhrase ch name =" + appName + "  pinyin=" + code + " ; result : "
                                            + addUserWord(appName, code.toLowerCase(), 4));
                                }
                            }
                        }
                    } else {
                        String lowerCaseName = appName.toLowerCase();
                        Logger.logInfo("BaiduSkbEngine", "addAppPhrase en name =" + lowerCaseName);
                        addEnglishWord(lowerCaseName);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logError("BaiduSkbEngine", "remove cn NameNotFoundException");
            } finally {
                pinyins.clear();
                sigPinyins.clear();
            }
            Logger.logInfo("BaiduSkbEngine", "addAppPhrase count =" + getWordCount(4));
        }
    }

    /**
     * Stores the segment lengths and moves the offset past the segments before the key position.
     */
    private void updateSegments(byte[] segments) {
        this.segmentLengths = segments;
        // Begins at the length of the chosen text and adds segment lengths while a segment is
        // non-zero and fewer than keyCount - matchedLength have been added. Example: chosen text
        // of 1 character, segments [2, 3, 0], keyCount 4, matchedLength 2 gives 1 + 2 + 3 = 6.
        highlightOffset = composer.getCandidateText().length();
        int n = segments.length;
        for (int i = 0; i < n && segments[i] != 0 && i < keyCount - composer.matchedLength; i++) {
            highlightOffset += segments[i];
        }
    }

    /**
     * Resets every input-side field and cancels cloud work but sends no command to the core;
     * clearAll does the same after resetting the core session.
     */
    private void clear() {
        candidates.clear();
        emojiFlags.clear();
        candidatesAlt.clear();
        pinyinChoices.clear();
        composingText = null;
        selectState = 0;
        composer.clear();
        keyCount = 0;
        highlightOffset = 0;
        hasCloudResult = false;
        if (cloudReq != null) {
            cloudReq.cancelRunnable(true);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacks(this);
        }
        // Runs the UI refresh synchronously now that the posted copy has been removed.
        run();
        mYanNum = 0;
        mFirstYanPos = -1;
        if (candidateUi != null) {
            candidateUi.endTracking();
        }
    }

    /**
     * Passes the word and its full pinyin to the core while holding the lock and returns the
     * core's answer.
     */
    private boolean adjustCnWord(String word, String unicode) {
        synchronized (Global.core) {
            word.length();
            return Global.core.PlAdjustCnWordbyUni(word, unicode, 0);
        }
    }

    /**
     * Maps each letter's ASCII code to that same letter, adds the autofix mapping on top, and
     * empties keyMapCache because the mapping changed.
     */
    private void setupQwertyKeyMap() {
        Global.core.PlSetKeyMap(113, 'q');
        Global.core.PlSetKeyMap(119, 'w');
        Global.core.PlSetKeyMap(101, 'e');
        Global.core.PlSetKeyMap(114, 'r');
        Global.core.PlSetKeyMap(116, 't');
        Global.core.PlSetKeyMap(121, 'y');
        Global.core.PlSetKeyMap(117, 'u');
        Global.core.PlSetKeyMap(105, 'i');
        Global.core.PlSetKeyMap(111, 'o');
        Global.core.PlSetKeyMap(112, 'p');
        Global.core.PlSetKeyMap(97, 'a');
        Global.core.PlSetKeyMap(115, 's');
        Global.core.PlSetKeyMap(100, 'd');
        Global.core.PlSetKeyMap(102, 'f');
        Global.core.PlSetKeyMap(103, 'g');
        Global.core.PlSetKeyMap(104, 'h');
        Global.core.PlSetKeyMap(106, 'j');
        Global.core.PlSetKeyMap(107, 'k');
        Global.core.PlSetKeyMap(108, 'l');
        Global.core.PlSetKeyMap(122, 'z');
        Global.core.PlSetKeyMap(120, 'x');
        Global.core.PlSetKeyMap(99, 'c');
        Global.core.PlSetKeyMap(118, 'v');
        Global.core.PlSetKeyMap(98, 'b');
        Global.core.PlSetKeyMap(110, 'n');
        Global.core.PlSetKeyMap(109, 'm');

        Global.core.PlSetKeyMapAutofix();
        keyMapCache.clear();
    }

    /**
     * Maps each digit code 48 to 57 ('0' to '9') to itself and to its phone-keypad letters (2 abc,
     * 3 def, 4 ghi, 5 jkl, 6 mno, 7 pqrs, 8 tuv, 9 wxyz).
     */
    private void setupT9KeyMap() {
        // Outside mode 3 (the stroke layout) the apostrophe key also maps to '1'.
        if (inputMode != 3) {
            Global.core.PlSetKeyMap('\'', '1');
        }

        Global.core.PlSetKeyMap(48, '0');
        Global.core.PlSetKeyMap(49, '1');
        Global.core.PlSetKeyMap(50, '2');
        Global.core.PlSetKeyMap(50, 'b');
        Global.core.PlSetKeyMap(50, 'c');
        Global.core.PlSetKeyMap(50, 'a');
        Global.core.PlSetKeyMap(51, '3');
        Global.core.PlSetKeyMap(51, 'e');
        Global.core.PlSetKeyMap(51, 'f');
        Global.core.PlSetKeyMap(51, 'd');
        Global.core.PlSetKeyMap(52, '4');
        Global.core.PlSetKeyMap(52, 'h');
        Global.core.PlSetKeyMap(52, 'i');
        Global.core.PlSetKeyMap(52, 'g');
        Global.core.PlSetKeyMap(53, '5');
        Global.core.PlSetKeyMap(53, 'k');
        Global.core.PlSetKeyMap(53, 'l');
        Global.core.PlSetKeyMap(53, 'j');
        Global.core.PlSetKeyMap(54, '6');
        Global.core.PlSetKeyMap(54, 'n');
        Global.core.PlSetKeyMap(54, 'o');
        Global.core.PlSetKeyMap(54, 'm');
        Global.core.PlSetKeyMap(55, '7');
        Global.core.PlSetKeyMap(55, 'q');
        Global.core.PlSetKeyMap(55, 'r');
        Global.core.PlSetKeyMap(55, 's');
        Global.core.PlSetKeyMap(55, 'p');
        Global.core.PlSetKeyMap(56, '8');
        Global.core.PlSetKeyMap(56, 'u');
        Global.core.PlSetKeyMap(56, 'v');
        Global.core.PlSetKeyMap(56, 't');
        Global.core.PlSetKeyMap(57, '9');
        Global.core.PlSetKeyMap(57, 'x');
        Global.core.PlSetKeyMap(57, 'y');
        Global.core.PlSetKeyMap(57, 'z');
        Global.core.PlSetKeyMap(57, 'w');
        keyMapCache.clear();
    }

    /**
     * Asks the core for an item count with command 8 and sums each item's command 9 value,
     * skipping values that are zero or negative; the whole walk holds the lock so the count cannot
     * change midway.
     */
    private final int countCandidateLengths() {
        int total = 0;
        int j;
        synchronized (Global.core) {
            for (int i = 0, n = Global.core.PlQueryCmd(0, 8); i < n; i++) {
                if ((j = Global.core.PlQueryCmd(i, 9)) <= 0) {
                    continue;
                } else {
                    total += j;
                }
            }
        }
        return total;
    }

    /**
     * Later checks override earlier ones: the base layout gives 2 for English, 3 for stroke and 1
     * otherwise; an email or URI layout as previous or current layout forces 2; the OTG keyboard
     * decides last from its layout toggle, 2 when non-zero and 1 when zero.
     */
    private int getInputType() {
        int newType = 1;
        switch (InputMethodStateManager.getInstance()
                .getBaseSkb()) {
            case R.xml.skb_en_qwerty:
            case R.xml.skb_en_t9:
                newType = 2;
                break;
            case R.xml.skb_pinyin_qwerty:
            case R.xml.skb_pinyin_t9:
                newType = 1;
                break;
            case R.xml.skb_stroke:
                newType = 3;
                break;
            default:
                newType = 1;
                break;
        }

        switch (InputMethodStateManager.getInstance()
                .getPreviousSkb()) {
            case R.xml.skb_email:
            case R.xml.skb_uri:
                newType = 2;
                break;
            default:
                break;
        }

        switch (InputMethodStateManager.getInstance()
                .getCurrentSkb()) {
            case R.xml.skb_email:
            case R.xml.skb_uri:
                newType = 2;
                break;
            default:
                break;
        }

        if (InputMethodStateManager.getInstance()
                .getCurrentSkb() == R.id.otg_keyboard) {
            if (InputMethodStateManager.getInstance()
                    .getLayoutToggle()
                    != 0) {
                newType = 2;
            } else {
                newType = 1;
            }
        }

        return newType;
    }

    /**
     * Reads the group count, then each group into a new PhraseGPInfo, all under one lock so the
     * indexes stay valid.
     */
    private List getPhraseGroups() {
        synchronized (Global.core) {
            int count = Global.core.PlPhraseGPGetCount(null, (short) 0);
            List phraseGroups = CollectionsFactory.newArrayList();
            for (int i = 0; i < count; i++) {
                PhraseGPInfo info = new PhraseGPInfo();
                Global.core.PlPhraseGPGetInfo(info, (short) i);
                phraseGroups.add(info);
            }

            return phraseGroups;
        }
    }

    /**
     * True when the OTG keyboard is the current layout or the main container.
     */
    private boolean isOtgKeyboard() {
        return InputMethodStateManager.getInstance()
                .getCurrentSkb()
                == R.id.otg_keyboard || InputMethodStateManager.getInstance()
                .getMainContainerId()
                == R.id.otg_keyboard;
    }

    /**
     * Takes back the last chosen candidate when there is one, else sets matchedLength to 0; the
     * highlight then returns to the larger of matchedLength and the last pinyin mark (flags).
     */
    private void resetHighlight() {
        if (composer.candidateCount > 0) {
            composer.removeLastCandidate();
        } else {
            composer.matchedLength = 0;
        }
        composer.pendingCount =
                Math.max(composer.matchedLength, composer.flags);
    }

    /**
     * Takes back the last pinyin choice: the core undoes it with selectCmd, the mark is popped,
     * and flags becomes the previous mark's match index or 0. Example: marks at 3 and 5 leave
     * flags 3, and with matchedLength 0 pendingCount becomes 3.
     */
    private void stepBackSelection() {
        if (composer.markCount > 0) {
            synchronized (Global.core) {
                Global.core.PlQueryCmd(1, selectCmd);
            }
            composer.spellList.remove(--composer.markCount);
            if (composer.markCount > 0) {
                composer.flags =
                        ((MatchPinyinInfo) composer.spellList.get(composer.markCount - 1)).getMatchIndex();
            } else {
                composer.flags = 0;
            }
        } else {
            composer.flags = 0;
        }
        composer.pendingCount =
                Math.max(composer.matchedLength, composer.flags);
    }

    /**
     * Adds segment lengths to the chosen-text length one at a time and returns the index of the
     * first segment after which the composing text goes on with an apostrophe, or the segment
     * count when none does. Example: "ni'hao" with totalLength 0 and a first segment of 2 returns
     * 0.
     */
    private int findApostropheIndex() {
        if (composer.pendingCount - composer.matchedLength < 0) {
        }
        int wordbarLen = segmentLengths.length;
        int targetLen = composer.totalLength;
        int index = 0;

        for (; index < wordbarLen; index++) {
            targetLen += segmentLengths[index];
            String rest = composingText.substring(targetLen);
            if (rest.startsWith("'")) {
                break;
            }

        }

        return index;
    }

    /**
     * Runs OldCpExportRunnable on the engine thread; init posts it once, on the run that first
     * sets the old-phrase import flag.
     */
    private void postInitTask() {
        EngineThread.getHandler().post(new OldCpExportRunnable(this));
    }

    /**
     * Reads the export file into exportLines and adds its phrases.
     */
    final void loadExport() {
        exportLines = readLines(exportFilePath);
        addExportedPhrases();
    }

    /**
     * Each line containing "=2," is split there, the part before being the code and the part after
     * the word, and added to group 1; e.g. "nihao=2,你好" stores 你好 under nihao. Other lines are
     * ignored.
     */
    private void addExportedPhrases() {
        int len = this.exportLines.size();
        if (len == 0) {
            return;
        }
        for (int i = 0; i < len; i++) {
            if (((String) this.exportLines.get(i)).contains("=2,")) {
                String[] words = TextUtils.split((String) this.exportLines.get(i), "=2,");
                addUserWord(words[1], words[0], 1);
            }
        }
    }

    /**
     * True only when the current resource configuration's language is "zh".
     */
    private boolean isChineseLocale() {
        Locale locale = mContext.getResources().getConfiguration().locale;
        return locale != null && "zh".equals(locale.getLanguage());
    }

    /**
     * Runs inside init after initialized is set, since addPhraseGroup and addUserWord return -1
     * before that. Groups 1, 3 and 4 are created only when missing (1 closed, 3 and 4 open); then
     * the default words are added and a debounced sync is scheduled.
     */
    private void initPhraseGroups() {
        if (!hasPhraseGroup(1)) {
            addPhraseGroup(mContext.getResources().getString(R.string.default_phrase_group_name), false, 1);
        }

        if (!hasPhraseGroup(3)) {
            addPhraseGroup(mContext.getResources().getString(R.string.default_phrase_group_name), true, 3);
        }

        if (!hasPhraseGroup(4)) {
            addPhraseGroup(mContext.getResources().getString(R.string.app_phrase_group_name), true, 4);
        }

        addDefaultPhrases();
        notifyChanged();
    }

    /**
     * Linear scan of all groups from getPhraseGroups for a matching group id.
     */
    private boolean hasPhraseGroup(int groupId) {
        boolean found = false;
        List phraseGroups = getPhraseGroups();

        for (int i = 0; i < phraseGroups.size(); i++) {
            PhraseGPInfo element = (PhraseGPInfo) phraseGroups.get(i);
            if (element.getGroup_id() == groupId) {
                found = true;
            }
        }

        return found;
    }

    /**
     * One fixed word is stored under each of its prefixes so it matches from the first letter on;
     * a resource string goes under "bbk", the fixed word is also added as an English word, and two
     * resource phrases are adjusted with their full pinyin.
     */
    private void addDefaultPhrases() {
        addUserWord("vivo", "v", 1);
        addUserWord("vivo", "vi", 1);
        addUserWord("vivo", "viv", 1);
        addUserWord("vivo", "vivo", 1);
        addUserWord(mContext.getString(R.string.bbk), "bbk", 1);
        addEnglishWord("vivo");

        adjustCnWord(mContext.getString(R.string.phrase_weiwo), "weiwo");
        adjustCnWord(mContext.getString(R.string.phrase_weiwoyidong), "weiwoyidongtongxin");
    }

    /**
     * A missing file yields an empty list. An IOException is printed and the lines read so far are
     * returned; the finally block closes the reader and the stream.
     */
    public ArrayList readLines(String filePath) {
        BufferedReader reader = null;
        File tmpFile = new File(filePath);
        ArrayList lines = CollectionsFactory.newArrayList();
        if (!tmpFile.exists()) {
            Log.i("BaiduSkbEngine", "file is not exists");
        } else {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(filePath);
                // Java's "Unicode" charset decodes the file as UTF-16 and uses a byte-order mark
                // when one is present.
                reader = new BufferedReader(new InputStreamReader(fis, "Unicode"));
                int i = 1;
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                    i++;
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return lines;
    }

    /**
     * -1 for null or empty, else the first character as an unsigned 16-bit value.
     */
    private int getIndex(String value) {
        return TextUtils.isEmpty(value) ? -1 : (value.charAt(0) & 0xFFFF);
    }

    /* @usage Global.core.PlAdjustEnWord(word,flag)
     * @param: word en string that you want to add to devices
     */
    final void addEnglishWord(String word) {
        synchronized (Global.core) {
            Global.core.PlAdjustEnWord(word, 0);
        }
    }

    /**
     * keyCount rises even when the insert fails; a false result makes processKeyCode show the
     * maximum-input toast.
     */
    private boolean appendKey(int keyCode, int index) {
        keyCount++;
        return composer.insertByte((byte) keyCode, index);
    }

    /**
     * Adds the label of the given package as app phrase.
     * @param packageName
     */
    final void addAppPhrase(String packageName) {
        // Does the same as addAppPhrases for one package; a missing package is logged and no word
        // is added.
        if (!initialized) {
            return;
        }
        if (packageName == null) {
            return;
        }

        ArrayList pinyins = CollectionsFactory.newArrayList();
        ArrayList sigPinyins = CollectionsFactory.newArrayList();
        try {
            PackageManager pm = mContext.getPackageManager();
            String chnName = ((String) pm.getApplicationLabel(pm.getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA))).replace(" ", "");
            //add to cn
            if (isChineseLocale()) {
                HanziToPinyin.fillCombinations(pinyins, sigPinyins, chnName);

                for (Object item : pinyins) {
                    String pinyin = (String) item;
                    Logger.logInfo("BaiduSkbEngine", "addAppPhrase ch name =" + chnName + "  pinyin=" + pinyin);
                    if (pinyin != null) {
                        pinyin = pinyin.replaceAll("[\\p{Punct}\\p{Space}]+", "");
                        if (!TextUtils.isEmpty(pinyin) && pinyin.length() <= 32) {
                            addUserWord(chnName, pinyin.toLowerCase(), 4);
                        }
                    }
                }
            } else {
                //add to en
                String lowerCaseName = chnName.toLowerCase();
                Logger.logInfo("BaiduSkbEngine", "addAppPhrase en name =" + lowerCaseName);
                addEnglishWord(lowerCaseName);

            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("BaiduSkbEngine", "remove cn NameNotFoundException");
        } finally {
            pinyins.clear();
            sigPinyins.clear();
        }
        Logger.logInfo("BaiduSkbEngine", "addAppPhrase count =" + getWordCount(4));
    }

    /**
     * Returns whatever the core reports for PlPhraseExport with the word and flag 0, while holding
     * the lock.
     */
    @Override
    public int lookupWordId(String word) {
        synchronized (Global.core) {
            return Global.core.PlPhraseExport(word, 0);
        }
    }

    /**
     * Parameter 6 is set to 1 or 0; updateDisplay feeds it from the traditional-characters flag.
     */
    @Override
    public void setAutoCorrect(boolean enable) {
        if (enable) {
            Global.core.param4Core[6] = 1;
        } else {
            Global.core.param4Core[6] = 0;
        }

        Global.core.updateConfig();
    }

    /**
     * The SP file path is set on every call, before parameter 9; updateDisplay feeds it from the
     * double-spell flag.
     */
    @Override
    public void setCloudEnabled(boolean enable) {
        Global.core.PlSetSP(Global.sp26FilePath);
        if (enable) {
            Global.core.param4Core[9] = 1;
        } else {
            Global.core.param4Core[9] = 0;
        }

        Global.core.updateConfig();

    }

    /**
     * Parameter 5 becomes 2 when enabled and 0 otherwise; updateDisplay feeds it from the
     * mixed-output flag.
     */
    @Override
    public void setFuzzyEnabled(boolean enable) {
        if (enable) {
            Global.core.param4Core[5] = 2;
        } else {
            Global.core.param4Core[5] = 0;
        }

        Global.core.updateConfig();
    }

    /**
     * Enabling sets parameters 19, 22 and 23 to 1; disabling writes 0 to 22 and 23 only.
     */
    public void setFuzzyParams(boolean enable) {
        if (enable) {
            Global.core.param4Core[19] = 1;
            Global.core.param4Core[22] = 1;
            Global.core.param4Core[23] = 1;
        } else {
            Global.core.param4Core[22] = 0;
            Global.core.param4Core[23] = 0;
        }

        Global.core.updateConfig();
    }

    /**
     * Forwards the flag to PlActivate while holding the lock; any exception is printed, not
     * thrown.
     */
    @Override
    public void setLearningEnabled(boolean enable) {
        try {
            synchronized (Global.core) {
                Logger.logInfo("BaiduSkbEngine", "activeEngine : " + enable);
                Global.core.PlActivate(enable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs once until onDestroy: tracking, resources and installed files come first, then the
     * core's init; only when that returns true is the cloud request, UI handler and English string
     * set up. initialized must be true before initPhraseGroups, and updateDisplay last applies the
     * settings and key map.
     */
    @Override
    public void init(Context context) {
        if (!initialized) {
            Logger.logInfo("BaiduSkbEngine", "init Engine");
            candidateUi.init(context);
            mContext = context;
            Global.loadResources(context);
            Global.installFile(context);
            if (Global.core == null) {
                Global.core = new ImeCore();
            }

            if (Global.core == null || Global.core.init(context)) {
                if (AbsLinkHandler.isContextNull())
                    AbsLinkHandler.setContext(mContext);
                if (cloudReq == null) {
                    cloudReq = new CloudInputReq(this);
                }
                if (uiHandler == null) {
                    uiHandler = new Handler();
                }
                englishString = context.getResources().getString(R.string.english_string);
                initialized = true;
                initPhraseGroups();
                boolean imported = IMESettings.isOldPhraseHasImport();
                Log.i("BaiduSkbEngine", "isImported : " + imported);
                // The import flag is saved before the task is posted, so the old-phrase import is
                // queued once even if init runs again.
                if (!imported) {
                    IMESettings.setOldPhraseHasImport(true);
                    postInitTask();
                    if (IMESettings.getContactsCount() == 0) {
                        saveState();
                    }
                }
                if (Global.mFastInputManager == null) {
                    Global.mFastInputManager = new FastInputManager(context);
                }
                if (Global.mEmojiPicsManager == null) {
                    Global.mEmojiPicsManager = new EmojiPicsManager(context);
                }

                Logger.logInfo("BaiduSkbEngine", "Baidu Engine init success, core version : " + Global.core.PlGetCoreVersion() + " ; SDK version : " + Global.core.PlGetSDKVersion());
                updateDisplay();
            } else {
                initialized = false;
            }
        }
    }

    /**
     * Deletes every file named in Global.iptFiles from the new context, clears the import flag so
     * the old-phrase import is queued again, closes the engine, and re-inits with the previous
     * context, or the new one when there is none.
     */
    @Override
    public void attachContext(Context newContext) {
        for (int i = 0; i < Global.iptFiles.length; i++) {
            newContext.deleteFile(Global.iptFiles[i]);
        }

        groupPhrases.clear();

        Context oldContext = mContext != null ? mContext : newContext;

        IMESettings.setOldPhraseHasImport(false);
        onDestroy();
        init(oldContext);
    }

    /**
     * Calls PlPhraseGetCount for the group before PlPhraseGetInfo, the same order getWordList and
     * getWordAt use. Returns 0 without editing when both word and code are unchanged; otherwise
     * edits in mode 1, flushes and returns the core's value.
     */
    @Override
    public int editUserWord(String word, String code, int index, int groupId) {

        synchronized (Global.core) {
            int offset;

            Global.core.PlPhraseGetCount(groupId, null);
            PhraseInfo info = new PhraseInfo();

            Global.core.PlPhraseGetInfo(info, index);
            if (TextUtils.equals(info.word, word)) {
                if (TextUtils.equals(info.code, code)) {
                    return 0;
                }
            }

            info.word = word;
            info.code = code;

            offset = Global.core.PlPhraseEdit(info, 1);
            Global.core.PlFlush();
            return offset;
        }
    }

    /**
     * Returns -1 before init; otherwise sends the group to editPhraseGP in mode 3, where
     * deletePhraseGroup uses 2 and updatePhraseGroup 1.
     */
    public int addPhraseGroup(String word, boolean is_open, int groupId) {
        synchronized (Global.core) {
            if (!initialized) {
                return -1;
            } else {
                PhraseGPInfo info = new PhraseGPInfo();

                info.word = word;
                info.is_open = is_open;
                info.group_id = groupId;

                return Global.core.editPhraseGP(info, (byte) 3);
            }
        }
    }

    /**
     * Registers each letter key with the core under its ASCII letter and bounds, and finds their
     * bounding box: left and top start at the keyboard width and height, right and bottom at 0, so
     * each key can only widen the box. A null row ends the scan.
     */
    @Override
    public void applyModel(Keyboard model) {
        if (model == null) {
            return;
        } else {
            synchronized (Global.core) {
                int left = model.getKeyboardWidth();
                int top = model.getKeyboardHeight();
                int bottom = 0;
                int right = 0;
                KeyRow row;
                for (int i = 0; i < model.getRowCount(); i++) {
                    row = model.getRow(i);
                    if (row == null) {
                        break;
                    }
                    for (SoftKey key : (List<SoftKey>) row.getKeys()) {
                        int keyCode = key.getKeyCode();

                        // only letter keys take part in the touch layout
                        if (keyCode < 29 || keyCode > 54) {
                            continue;
                        }
                        Global.core.PlKpAddKey((byte) mapKeyCode(keyCode),
                                key.getBounds());
                        if (key.mLeft < left) {
                            left = key.mLeft;
                        }

                        if (key.mRight > right) {
                            right = key.mRight;
                        }

                        if (key.mTop < top) {
                            top = key.mTop;
                        }

                        if (key.mBottom > bottom) {
                            bottom = key.mBottom;
                        }

                    }
                }
                Logger.logInfo("BaiduSkbEngine", "setKeyboardRect : " + left + "  " + top + "  " + right + "  " + bottom);
                // The box covers only the letter keys; e.g. letter keys spanning x 10 to 700 give
                // left 10 and right 700.
                Global.core.PlKpSetRect(new int[]{left, top, right, bottom});
            }
        }
    }

    /**
     * Does nothing before init; null number or email lists are replaced by a one-element array
     * holding a single space before the contact is added.
     */
    @Override
    public void updateWordLists(String nickName, String[] numberList, String[] emailList) {
        synchronized (Global.core) {
            if (initialized) {
                if (numberList == null) {
                    numberList = new String[]{" "};
                }
                if (emailList == null) {
                    emailList = new String[]{" "};
                }
                Global.core.PlCtAddContact(nickName, numberList, emailList);
            }
        }
    }

    /**
     * The words are added later, by AddListRunnable on the engine thread.
     */
    @Override
    public void addWords(ArrayList wordList) {
        EngineThread.getHandler().post(new AddListRunnable(this, wordList));
    }

    /**
     * Copies the flags into encase from position 0, then fills the tail: zeros for one flag with
     * type 1, otherwise ones for type 1 or 2 and zeros for other types. Example: [true, false]
     * with type 2 gives 1, 0 and then all ones; an empty list fills every slot by type. At most 64
     * flags fit.
     */
    @Override
    public void addWordsAt(ArrayList encaseFlags, int type) {
        int i = 0;
        int len = encaseFlags.size();

        if (len > 0) {
            i = 0;
            do {
                if ((Boolean) encaseFlags.get(i))
                    encase[i] = 1;
                else
                    encase[i] = 0;
            } while (++i < len);
        }

        if (len == 1 && type == 1) {
            for (int j = i; j < 64; j++)
                encase[j] = 0;
        } else if (i < 64) {
            for (int k = i; k < 64; k++) {
                if (type == 1 || type == 2) {
                    encase[k] = 1;
                } else {
                    encase[k] = 0;
                }
            }
        }

    }

    /**
     * Returns false before init or for a null touch. Otherwise the key is mapped and fed to the
     * core as an append, a delete or an undo of a selection, then the candidate state is rebuilt
     * and the highlight cursor recomputed.
     */
    @Override
    public boolean processKeyCode(KeyTouch touch, int index, boolean qwerty) {
        boolean handled;
        if (initialized && touch != null) {
            Logger.logInfo("BaiduSkbEngine", "processKeyCode start");
            int keycode = touch.keycode;
            // A cloud request still running belongs to the old input, so it is cancelled first.
            cloudReq.cancelRunnable(true);
            byte[] keys = {(byte) keycode};
            // 67 is Android's KEYCODE_DEL; any other key is refused once the buffer would pass 63
            // bytes, e.g. at length 63 since 1 + 63 > 63.
            if (keycode != 67) {
                int length = composer.length;
                if (keys.length + length > 63) {
                    ToastUtils.showResToast(mContext, R.string.tips_max_input, 0);
                    run();
                    return false;
                }
            }
            // -15 maps to the apostrophe (39), which canAppendPoint may reject.
            if (keycode == -15 && !canAppendPoint(index)) {
                handled = false;
            } else {
                boolean needFind = true;
                int mapped;
                synchronized (Global.core) {
                    // At the start of new input the core gets commands 2 and 10 and any pending
                    // choice is forgotten.
                    if (!hasInput()) {
                        Global.core.PlQueryCmd(0, 2);
                        Global.core.PlQueryCmd(0, 10);
                        pendingSelect = -1;
                    }
                    int type = getInputType();
                    if (candidateUi != null) {
                        candidateUi.startTracking(type, qwerty);
                    }
                    // Rebuilds the key map only when the layout kind or input type changed: clear
                    // the map, store the type, map the keys, then autofix and
                    // intelligent-correction parameters.
                    if (chineseInput != qwerty || inputMode != type) {
                        Global.core.PlCleanKeyMap();
                        inputMode = type;
                        if (qwerty) {
                            setupQwertyKeyMap();
                        } else {
                            setupT9KeyMap();
                        }
                        updateAutofix(qwerty);
                        setIntelligentCorrection();
                    }
                    committed = false;
                    chineseInput = qwerty;
                    mapped = mapKeyCode(keycode);
                    Log.v("BaiduSkbEngine", "process keycode : " + chineseInput + "==" + inputMode + "==" + mapped);
                    // pinyin on a qwerty layout also feeds touch points to the core
                    boolean usePoints = inputMode == 1 && qwerty;
                    // Delete is checked in this order: undo a pending choice, undo the last
                    // selection by kind, undo at the highlight, and only then delete a byte.
                    switch (mapped) {
                        case 67:
                            if (candidateUi != null) {
                                candidateUi.recordBackspace();
                            }
                            // The last choice in the list was never undone when applied, so it is
                            // only forgotten; any other pending choice is reverted in the core.
                            if (pendingSelect >= 0) {
                                if (isSingleSelect(pendingSelect)) {
                                    pendingSelect = -1;
                                    break;
                                }
                                pendingSelect = -1;
                                Global.core.PlQueryCmd(1, selectCmd);
                                break;
                            }
                            if (selectState > 0) {
                                switch (selectState) {
                                    case 1:
                                        stepBackSelection();
                                        break;
                                    case 2:
                                        resetHighlight();
                                        break;
                                    default:
                                        break;
                                }
                                selectState = 0;
                                break;
                            }
                            // Deleting at the highlight takes back a pinyin mark when it extends
                            // past the matched part, else the last chosen candidate.
                            if (index == composer.pendingCount) {
                                if (composer.matchedLength < composer.pendingCount) {
                                    stepBackSelection();
                                    break;
                                }
                                resetHighlight();
                                break;
                            }
                            // When the byte can be removed, qwerty pinyin also removes its touch
                            // point, counted from the unmatched part and one before the cursor;
                            // e.g. index 5 with matchedLength 2 gives point 2. needFind false
                            // keeps setItemEnabled from searching again.
                            if (canDelete(index)) {
                                if (usePoints) {
                                    needFind = false;
                                    int pos = index - composer.matchedLength - 1;
                                    Logger.logInfo("BaiduSkbEngine", "PlKpDeletePoint : index=" + index + "  pos=" + pos);
                                    Global.core.PlKpDeletePoint(inputMode, pos, 1, InputMethodStateManager.specialKeyFlags);
                                }
                                break;
                            }
                            // Nothing to delete: returns false without rebuilding the lists.
                            return false;
                        default:
                            // A typed key ends any selection undo state and reverts a pending
                            // choice the same way as delete does.
                            selectState = 0;
                            if (pendingSelect >= 0) {
                                if (isSingleSelect(pendingSelect)) {
                                    pendingSelect = -1;
                                } else {
                                    pendingSelect = -1;
                                    Global.core.PlQueryCmd(1, selectCmd);
                                }
                            }
                            // Qwerty pinyin outside the OTG keyboard also sends the touch
                            // coordinates at the key's position in the unmatched part, and that
                            // call replaces the later search.
                            if (appendKey(mapped, index)) {
                                if (usePoints && !isOtgKeyboard()) {
                                    int pos = index - composer.matchedLength;
                                    Logger.logInfo("BaiduSkbEngine",
                                            "append point : " + (char) mapped + " ; x, y :  " + (int) touch.x + " "
                                            + (int) touch.y);
                                    Global.core.PlKpAppendPoint(inputMode, pos, touch.x, touch.y, 0, (byte) mapped,
                                            InputMethodStateManager.specialKeyFlags);
                                    needFind = false;
                                }
                                break;
                            }
                            ToastUtils.showResToast(mContext, R.string.tips_max_input, 0);
                            return false;
                    }
                }
                // needFind decides whether setItemEnabled searches from index 0 again or only
                // reloads the lists.
                setItemEnabled(0, needFind);
                // Other keys start the cloud request when the key is released (KER.reloadState).
                if (mapped == 67) {
                    loadState();
                }
                // The highlight follows pendingCount, converted to a character position through
                // the segment lengths.
                highlightCursor = indexToCursor(composer.pendingCount);
                Logger.logInfo("BaiduSkbEngine", "processKeyCode mHightLightCursor=" + highlightCursor + " mHighLightIndex=" + composer.pendingCount);
                if (!hasInput() && candidateUi != null) {
                    candidateUi.endTracking();
                }
                handled = true;
            }
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Turns the cursor into a byte index, stored as keyCount, and handles the key at that index; a
     * negative index returns false.
     */
    @Override
    public boolean processKeyAtCursor(KeyTouch touch, int cursor, boolean qwerty, boolean flag) {
        keyCount = cursorToIndex(cursor);
        this.highlightOffset = cursor;
        return keyCount < 0 ? false : processKeyCode(touch, keyCount, qwerty);
    }

    /**
     * Appends the key at the end of the typed bytes.
     */
    @Override
    public boolean processKey(KeyTouch touch, boolean qwerty) {
        return processKeyCode(touch, composer.length, qwerty);
    }

    /**
     * Also sets selectState to 0, so the next backspace deletes a byte instead of undoing a
     * selection.
     */
    @Override
    public void setHighlightOffset(int offset) {
        this.highlightOffset = offset;
        selectState = 0;
    }

    @Override
    public void clearState() {
        for (int i = 0; i < maxBytes; i++) {
            encase[i] = 0;
        }
    }

    /**
     * The array is filled with fresh objects before PlCellGetinfo fills them, all while holding
     * the lock so the count stays valid.
     */
    @Override
    public CellInfo[] getCellInfos() {
        synchronized (Global.core) {
            int count = Global.core.PlCellCount();
            CellInfo[] cellInfos = new CellInfo[count];

            for (int i = 0; i < count; i++) {
                cellInfos[i] = new CellInfo();
            }

            Global.core.PlCellGetinfo(cellInfos);

            return cellInfos;
        }
    }

    /**
     * The first value is always 1000; the second comes from PlCellGetVer(0).
     */
    @Override
    public int[] getCellIds() {
        synchronized (Global.core) {
            int id1 = 1000;
            int id2 = Global.core.PlCellGetVer(0);
            return new int[]{id1, id2};
        }
    }

    @Override
    public int[] getCellIndexes() {
        synchronized (Global.core) {
            int index1 = Global.core.PlCellGetSysVER();
            int index2 = Global.core.PlCellGetVer(1);
            return new int[]{index1, index2};
        }
    }

    /**
     * Calls PlCtClean while holding the lock; init calls it on the first-import run when no
     * contacts are counted.
     */
    @Override
    public void saveState() {
        synchronized (Global.core) {
            Global.core.PlCtClean();
        }
    }

    /**
     * Removes posted UI refreshes and refreshes the keys at once. A cloud request is started only
     * when the network may be used and the cloud manager asks to connect; a running request is
     * cancelled either way, and the answer comes back through toUI.
     */
    @Override
    public void loadState() {
        boolean cloudInput = false;
        this.hasCloudResult = false;
        uiHandler.removeCallbacks(this);
        KeyEventResponser.getInstance().updateAll();
        CloudInfo info = new CloudInfo();
        CloudSetting setting = new CloudSetting();
        if (NetworkUtil.shouldUseNetwork(mContext) && CloudDataManager.getInstance().needConnectServer(setting, info)) {
            cloudInput = true;
        }
        Logger.logInfo("BaiduSkbEngine", "requestCloudInput : " + cloudInput);
        if (cloudReq != null) {
            cloudReq.cancelRunnable(true);
            if (cloudInput) {
                CloudDataManager.getInstance().resetCloudItems();
                cloudReq.startLink();
            }
        }
    }

    @Override
    public boolean isCloudResultReady() {
        return hasCloudResult;
    }

    @Override
    public boolean isCloudRequesting() {
        return cloudReq != null ? cloudReq.mCloudRequesting : false;
    }

    /**
     * The work runs later, in FlushRunnable on the engine thread.
     */
    @Override
    public void startSession() {
        EngineThread.getHandler().post(new FlushRunnable(this));
    }

    /**
     * Sends command 6 while holding the lock; clearAll calls it while already holding the monitor,
     * which Java allows because monitors are reentrant.
     */
    @Override
    public void endSession() {
        synchronized (Global.core) {
            Global.core.PlQueryCmd(0, 6);
        }
    }

    /**
     * Re-reads the input type and method type without touching the key map.
     */
    @Override
    public void refreshCandidates() {
        inputMode = getInputType();
        chineseInput = InputMethodStateManager.getInstance().getInputMethodType() == 1;
    }

    /**
     * Collects the user words of groups 2 to 8 and 20: PlFindUsWord with an empty string gives
     * each group's count, entries are read from list 100, and empty ones are skipped. Each group
     * takes the lock on its own.
     */
    @Override
    public List getPhraseList() {
        int[] groupIds = new int[]{2, 3, 4, 5, 6, 7, 8, 20};
        List phrases = new ArrayList();
        for (int groupId : groupIds) {
            synchronized (Global.core) {
                int count = Global.core.PlFindUsWord("", groupId);
                CoreString ref;
                if (count <= 0) {
                    continue;
                }
                ref = new CoreString();
                for (int i = 0; i < count; i++) {
                    Global.core.PlGetStr(ref, i, 100);
                    String phrase = ref.value;
                    if (phrase != null && phrase.length() > 0) {
                        phrases.add(phrase);
                    }
                }
            }
        }

        return phrases;
    }

    @Override
    public String getCurrentWord() {
        return composingText;
    }

    @Override
    public ArrayList getSuggestions() {
        return pinyinChoices;
    }

    @Override
    public String getInputText() {
        return composer.getBufferString();
    }

    /**
     * Returns composer.totalLength, the character length of the chosen text.
     */
    @Override
    public int getCandidateCount() {
        return composer.totalLength;
    }

    /**
     * Returns highlightCursor.
     */
    @Override
    public int getSelectedIndex() {
        return highlightCursor;
    }

    /**
     * Returns highlightOffset.
     */
    @Override
    public int getPageIndex() {
        return highlightOffset;
    }

    /**
     * Returns pendingSelect, -1 when no choice is pending.
     */
    @Override
    public int getTotalCount() {
        return pendingSelect;
    }

    /**
     * Returns selectState.
     */
    @Override
    public int getMatchCount() {
        return selectState;
    }

    @Override
    public boolean hasInput() {
        return composer.hasInput();
    }

    @Override
    public boolean hasCandidates() {
        return !candidates.isEmpty();
    }

    @Override
    public boolean hasPendingChoice() {
        return composer.hasPendingChoice();
    }

    /**
     * Returns committed.
     */
    @Override
    public boolean isEnabled() {
        return committed;
    }

    @Override
    public String getLastWord() {
        return commitText;
    }

    @Override
    public byte[] getBytes() {
        return segmentLengths;
    }

    /**
     * Rebuilds the key map from the method type and pushes all settings. Fuzzy flags go into a
     * 32-byte table in the core's order: flags 0 to 5 into slots 0 to 5, flag 6 into slot 11,
     * flags 7 to 11 into slots 6 to 10, flags 12 and 13 into slots 16 and 17. getFuzzyFlags must
     * hold at least 14 entries.
     */
    @Override
    public void updateDisplay() {
        synchronized (Global.core) {
            chineseInput = InputMethodStateManager.getInstance().getInputMethodType() == 1;

            if (chineseInput) {
                setupQwertyKeyMap();
            } else {
                setupT9KeyMap();
            }

            updateAutofix(chineseInput);
            setCloudEnabled(IMESettings.isFlagSet(FlagName.PREF_CH_DOUBLESPELL));
            setFuzzyEnabled(IMESettings.isFlagSet(FlagName.PREF_CH_MIXOUTPUT));
            setAutoCorrect(IMESettings.isFlagSet(FlagName.PREF_CH_TRADITIONAL));
            setIntelligentCorrection();

            byte[] fuzzyParams = new byte[32];

            // fuzzy settings are laid out in the core's order
            for (int i = 0; i < 14; i++) {
                int value;
                // A slot is 1 only when the master fuzzy flag and that individual flag are both
                // set.
                if (IMESettings.isFlagSet(FlagName.PREF_CH_FUZZY) && (Boolean) IMESettings.getFuzzyFlags().get(i)) {
                    value = 1;
                } else {
                    value = 0;
                }
                if (i >= 0 && i < 6) {
                    fuzzyParams[i] = (byte) value;
                } else if (6 <= i && i < 12) {
                    if (i == 6) {
                        fuzzyParams[11] = (byte) value;
                    } else {
                        fuzzyParams[i - 1] = (byte) value;
                    }
                } else if (i >= 12) {
                    fuzzyParams[i + 4] = (byte) value;
                }
            }
            // Config mode 3 loads the table, then command 10, updateConfig and PlFlush apply it.
            loadBinary(fuzzyParams);
            Global.core.PlQueryCmd(0, 10);
            Global.core.updateConfig();
            Global.core.PlFlush();
        }
    }

    /**
     * Debounce: an earlier post still waiting is removed, so a burst of calls within 100 ms runs
     * syncTask once.
     */
    @Override
    public void notifyChanged() {
        EngineThread.getHandler().removeCallbacks(syncTask);
        EngineThread.getHandler().postDelayed(syncTask, 100L);
    }

    /**
     * Synchronized on this object so two refreshes cannot interleave. It lists launcher
     * activities; with a Chinese locale group 4 is deleted and recreated before filling, so labels
     * of removed apps do not remain, and otherwise the labels go to appNames and mHandler.
     */
    public void initAppPhrases() {
        synchronized (this) {
            if (initialized) {
                PackageManager pm = mContext.getPackageManager();
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                List apps = pm.queryIntentActivities(intent, 0);
                if (apps != null && apps.size() > 0) {
                    if (isChineseLocale()) {

                        ArrayList pinyins = CollectionsFactory.newArrayList();
                        ArrayList sigPinyins = CollectionsFactory.newArrayList();

                        try {
                            deletePhraseGroup(mContext.getResources().getString(R.string.app_phrase_group_name), true, 4);
                            addPhraseGroup(mContext.getResources().getString(R.string.app_phrase_group_name), true, 4);

                            for (Object app : apps) {
                                ResolveInfo info = (ResolveInfo) app;
                                String chnName = ((String) pm.getApplicationLabel(pm.getApplicationInfo(info.activityInfo.packageName, PackageManager.GET_META_DATA))).replace(" ", "");

                                HanziToPinyin.fillCombinations(pinyins, sigPinyins, chnName);

                                for (Object item : pinyins) {
                                    String pinyin = (String) item;
                                    Logger.logInfo("BaiduSkbEngine", "initAppPhraseReal ch name = " + chnName + "  pinyin = " + pinyin);
                                    if (pinyin != null) {
                                        pinyin = pinyin.replaceAll("[\\p{Punct}\\p{Space}]+", "");
                                        if (!TextUtils.isEmpty(pinyin) && pinyin.length() <= 32) {
                                            addUserWord(chnName, pinyin.toLowerCase(), 4);
                                        }
                                    }
                                }
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            Logger.logError("BaiduSkbEngine", "initAppPhrase NameNotFoundException" + e);
                        } finally {
                            pinyins.clear();
                            sigPinyins.clear();
                        }
                    } else {
                        try {
                            List lowerCaseNames = CollectionsFactory.newArrayList();

                            for (Object app : apps) {
                                ResolveInfo info = (ResolveInfo) app;
                                String englishName = ((String) pm.getApplicationLabel(pm.getApplicationInfo(info.activityInfo.packageName, PackageManager.GET_META_DATA))).replace(" ", "");
                                String lowerCaseName = englishName.toLowerCase();
                                lowerCaseNames.add(lowerCaseName);
                            }

                            synchronized (appNames) {
                                appNames.clear();
                                appNames.addAll(lowerCaseNames);
                            }

                            mHandler.sendEmptyMessage(0);
                        } catch (PackageManager.NameNotFoundException e) {
                            Logger.logError("BaiduSkbEngine", "initAppPhrase NameNotFoundException" + e);
                        }
                    }
                }
            }
        }
    }

    /**
     * matchType picks the command pair: 1 gives 61/62, 5 gives 31/32 and forces inputMode 1, 6
     * gives 33/34, and others 31 with the default selectCmd 32. Choosing the index that is already
     * pending does nothing.
     */
    @Override
    public void selectCandidate(int index) {
        if (!initialized) {
            return;
        } else {
            if (cloudReq != null) {
                cloudReq.cancelRunnable(true);
            }
            selectCmd = 32;
            int cmdId;
            switch (matchType) {
                case 1:
                    selectCmd = 62;
                    cmdId = 61;
                    break;

                case 5:
                    selectCmd = 32;
                    inputMode = 1;
                    cmdId = 31;
                    break;

                case 6:
                    selectCmd = 34;
                    cmdId = 33;
                    break;

                default:
                    cmdId = 31;
                    break;
            }

            if (pendingSelect >= 0) {
                if (pendingSelect == index) {
                    return;
                }
                if (isSingleSelect(pendingSelect)) {
                    pendingSelect = -1;
                } else {
                    pendingSelect = -1;
                    synchronized (Global.core) {
                        Global.core.PlQueryCmd(1, selectCmd);
                    }
                }

            }
            // A normal choice becomes a mark and moves the cursor by its length, plus 1 for a
            // separator inside the text. Example: on "ni hao" with cursor 0 at the chosen text's
            // end, "ni" moves it to 2, then "hao" to 2+3+1 = 6.
            if (matchType != 6 && !isSingleSelect(index)) {
                MatchPinyinInfo info = new MatchPinyinInfo();
                String item = (String) pinyinChoices.get(index);
                int len = item.length();
                composer.markCount++;
                if (composer.totalLength == highlightCursor) {
                    highlightCursor += len;
                } else if (matchType == 1) {
                    highlightCursor += len;
                } else if (item.length() == 1 && (isNumeric(item))) {
                    if (highlightCursor + len <= getCurrentWord().length()) {
                        if (highlightCursor > 0 && isNumeric(composingText.charAt(highlightCursor - 1) + "")) {
                            highlightCursor += len;
                        } else {
                            highlightCursor += len + 1;
                        }
                    } else {
                        highlightCursor = getCurrentWord().length();
                    }
                } else {
                    highlightCursor += len + 1;
                }

                composer.spellList.add(info);
                selectState = 1;
            } else {
                // With matchType 6 or the last item in pinyin mode the choice is only held as
                // pending, so no mark or cursor move happens.
                pendingSelect = index;
            }
            int result;
            synchronized (Global.core) {
                // The core's answer becomes the start index of the refresh.
                result = Global.core.PlQueryCmd(index, cmdId);
            }
            setItemEnabled(result, true);
            loadState();
            highlightOffset = getCurrentWord().length();
            // For a mark, pendingCount comes from the new cursor and is also stored as flags and
            // in the last mark, so stepBackSelection can restore it.
            if (pendingSelect < 0) {
                composer.pendingCount = cursorToIndex(highlightCursor);
                composer.flags = composer.pendingCount;
                Logger.logInfo("BaiduSkbEngine", "selectPinyinIndex mHightLightCursor=" + highlightCursor + " mHighLightIndex=" + composer.pendingCount);
                if (composer.markCount >= 1) {
                    ((MatchPinyinInfo) composer.spellList.get(composer.markCount - 1)).setMatchIndex(composer.pendingCount);
                }

            }
            return;
        }
    }

    /**
     * Handles a pick from the candidate list: the displayed index is mapped back past the hidden
     * yan entries, -1 means the cloud word, and any other index is matched by the core and passed
     * on to selectMatchedCandidate.
     */
    @Override
    public boolean hasEntry(int index) {
        boolean result = false;
        if (initialized) {
            if ((mFirstYanPos >= 0) && (mYanNum > 1) && (index > mFirstYanPos)) {
                index = mYanNum + index - 1;
            }
            if (cloudReq != null) {
                cloudReq.cancelRunnable(true);
            }
            // Index -1 commits the chosen text plus the cloud word only when a result exists, yet
            // returns true either way.
            if (index == -1) {

                if (hasCloudResult) {
                    if (candidateUi != null) {
                        candidateUi.recordCloudSelect();
                    }
                    commitText = composer.getCandidateText() + cloudText;
                    committed = true;
                    clearAll();
                    pendingSelect = -1;
                }
                result = true;
            } else {
                CoreString csWord = new CoreString();
                fetchString(index, csWord);
                int[] matchInfo;
                MatchCandidateInfo matchCandidate;
                synchronized (Global.core) {
                    // PlMatchInfo's first two values build the MatchCandidateInfo, and the second
                    // one is the number of input bytes this candidate covers.
                    matchInfo = Global.core.PlMatchInfo(index);
                    matchCandidate = new MatchCandidateInfo(matchInfo[0], matchInfo[1], csWord.value);

                    if (pendingSelect >= 0) {
                        if (isSingleSelect(pendingSelect)) {
                            pendingSelect = -1;
                        } else {
                            Global.core.PlQueryCmd(1, selectCmd);
                        }
                    }
                    pendingSelect = -1;
                }
                result = selectMatchedCandidate(matchCandidate, matchInfo[1], index);
            }
        }
        return result;
    }

    /**
     * Changes only commitText: for a candidate that covers the rest of the input it stores the
     * text that choosing it would commit, and returns true; partial candidates return false.
     */
    @Override
    public boolean isLocked(int index) {
        boolean result = false;
        if ((mFirstYanPos >= 0) && (mYanNum > 1) && (index > mFirstYanPos)) {
            index = mYanNum + index - 1;
        }
        Logger.logInfo("BaiduSkbEngine", "canCommit : " + index + " ; mYanNum : " + mYanNum + " ; mFirstYanPos : " + mFirstYanPos);
        if (index == -1) {
            if (hasCloudResult) {
                commitText = composer.getCandidateText() + cloudText;
                result = true;
            }
        } else {
            synchronized(Global.core) {
                int[] infos = Global.core.PlMatchInfo(index);
                if (composer.matchedLength + infos[1] == composer.length) {
                    CoreString csWord = new CoreString();
                    fetchString(index, csWord);
                    // When the candidate covers no input bytes the word alone is used, falling
                    // back to the displayed candidate when the fetched value is empty; otherwise
                    // it is appended to the chosen text.
                    if (infos[1] == 0) {
                        if ((csWord.value != null) && !csWord.value.isEmpty())
                            commitText = csWord.value;
                        else
                            commitText = (String)candidates.get(index);
                    } else {
                        commitText = composer.getCandidateText() + csWord.value;
                    }
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Counts the group first, then reads each index into a new PhraseInfo, all under one lock.
     */
    @Override
    public List getWordList(int groupId) {
        synchronized (Global.core) {
            List phraseInfos = CollectionsFactory.newArrayList();

            int len = Global.core.PlPhraseGetCount(groupId, null);

            for (int i = 0; i < len; i++) {
                PhraseInfo info = new PhraseInfo();
                Global.core.PlPhraseGetInfo(info, i);
                phraseInfos.add(info);
            }
            return phraseInfos;
        }
    }

    @Override
    public int getWordCount(int groupId) {
        synchronized (Global.core) {
            return Global.core.PlPhraseGetCount(groupId, null);
        }
    }

    /**
     * Returns the core's result of PlExportWords for the string and classify value.
     */
    @Override
    public int findWordIndex(String wordString, int classify) {
        synchronized (Global.core) {
            return Global.core.PlExportWords(wordString, classify);
        }
    }

    /**
     * Returns -1 before init, else sends the group to editPhraseGP in mode 2.
     */
    public int deletePhraseGroup(String word, boolean is_open, int groupId) {
        synchronized (Global.core) {
            if (!initialized) {
                return -1;
            } else {
                PhraseGPInfo info = new PhraseGPInfo();
                info.word = word;
                info.is_open = is_open;
                info.group_id = groupId;
                return Global.core.editPhraseGP(info, (byte) 2);
            }
        }
    }

    /**
     * The path is handled later, by WordRunnable on the engine thread.
     */
    @Override
    public void postWordTask(String path) {
        EngineThread.getHandler().post(new WordRunnable(this, path));
    }

    /**
     * Counts group difSingle, reads its entry at offset, stores offset as the entry's position and
     * edits it in mode 2, then flushes and returns the core's value.
     */
    @Override
    public int getWordAt(int offset, int difSingle) {
        synchronized (Global.core) {
            Global.core.PlPhraseGetCount(difSingle, null);
            PhraseInfo info = new PhraseInfo();
            Global.core.PlPhraseGetInfo(info, offset);
            info.pos = offset;
            offset = Global.core.PlPhraseEdit(info, 2);
            Global.core.PlFlush();
            return offset;
        }
    }

    /**
     * The install result packs an id in its top byte and a value in the low 24 bits; e.g.
     * 0x02000010 gives id 2 and returns 16. The id is enabled in every case, but the value is
     * returned only when the id is positive, else 0.
     */
    @Override
    public int countMatches(String imei) {
        int rVal = 0;
        int cellValue = Global.core.PlCellInstall(imei);
        int cellId = cellValue >> 24;
        Global.core.PlCellEnable(cellId, true);
        if (cellId > 0) {
            rVal = cellValue & 0xFFFFFF;
        }
        return rVal;
    }

    /**
     * Returns -1 before init, else sends the group to editPhraseGP in mode 1.
     */
    public int updatePhraseGroup(String word, boolean is_open, int groupId) {
        synchronized (Global.core) {
            if (!initialized) {
                return -1;
            } else {
                PhraseGPInfo info = new PhraseGPInfo();
                info.word = word;
                info.is_open = is_open;
                info.group_id = groupId;
                return Global.core.editPhraseGP(info, (byte) 1);
            }
        }
    }

    /**
     * Parameter 16 is 1 only for pinyin input with intelligent correction on, otherwise 0.
     */
    public void setIntelligentCorrection() {
        if (getInputType() == 1
                && IMESettings.isFlagSet(FlagName.PREF_CH_INTELLIGENT_CORRECTION)) {
            Global.core.param4Core[16] = 1;
        } else {
            Global.core.param4Core[16] = 0;
        }

        Global.core.updateConfig();

    }

    /**
     * Returns the core's result of PlPhraseImport(s, false) while holding the lock.
     */
    @Override
    public int measureWord(String s) {
        synchronized (Global.core) {
            return Global.core.PlPhraseImport(s, false);
        }
    }

    /**
     * Passes the bytes to PlConfig in mode 3; updateDisplay uses it for the fuzzy table.
     */
    @Override
    public void loadBinary(byte[] values) {
        synchronized (Global.core) {
            Global.core.PlConfig(values, 3);
        }

    }

    /**
     * Resets the core session (commands 2, 6 and 10, then PlClean), then resets the same local
     * state as clear().
     */
    @Override
    public void clearAll() {
        synchronized (Global.core) {
            Global.core.PlQueryCmd(0, 2);
            endSession();
            Global.core.PlQueryCmd(0, 10);
            Global.core.PlClean();
        }

        candidates.clear();
        emojiFlags.clear();
        candidatesAlt.clear();
        pinyinChoices.clear();
        composingText = null;
        selectState = 0;
        composer.clear();
        keyCount = 0;
        highlightOffset = 0;
        hasCloudResult = false;
        if (cloudReq != null) {
            cloudReq.cancelRunnable(true);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacks(this);
        }
        run();
        mYanNum = 0;
        mFirstYanPos = -1;
        if (candidateUi != null) {
            candidateUi.endTracking();
        }
    }

    /**
     * Returns the core's result of PlImportWords(s, code) while holding the lock.
     */
    @Override
    public int removeWord(String s, int code) {
        synchronized (Global.core) {
            return Global.core.PlImportWords(s, code);
        }
    }

    /**
     * Closes the core and marks this engine and the handwriting engine uninitialized, then
     * destroys the cloud request; Global.core keeps the object, so a later init calls init on it
     * again.
     */
    @Override
    public void onDestroy() {
        if (!initialized) {
            return;
        } else {
            Logger.logInfo("BaiduSkbEngine", "close Engine");
            synchronized (Global.core) {
                if (Global.core != null) {
                    Global.core.close();
                }
                initialized = false;
                HandwritingEngine.initialized = false;
            }

            if (cloudReq != null) {
                cloudReq.onDestroy();
                cloudReq = null;
            }
        }
    }

    /**
     * Cloud answer callback. A cancelled request discards its items; otherwise the first non-null
     * word becomes cloudText, a result equal to one of the first 16 candidates is dropped, and the
     * keys are refreshed on the UI thread in every non-cancelled case.
     */
    @Override
    public void toUI(int error, String[] result) {
        Logger.logInfo("BaiduSkbEngine", "to UI");
        if (cloudReq != null) {
            cloudReq.setOnlineState(false);
            if (cloudReq.hasBeenCanceled()) {
                CloudDataManager.getInstance().resetCloudItems();
                Logger.logInfo("BaiduSkbEngine", "cloud input has been canceled");
                return;
            } else {
                List cloudOutputs = CloudDataManager.getInstance().getResult();
                StringBuilder temp = new StringBuilder();
                hasCloudResult = false;
                if (cloudOutputs != null) {
                    for (int i = 0; i < cloudOutputs.size(); i++) {
                        if (((CloudOutputService) cloudOutputs.get(i)).word != null) {
                            hasCloudResult = true;
                            cloudText = temp.append(((CloudOutputService) cloudOutputs.get(i)).word).toString();
                            break;
                        }
                    }
                }

                if (hasCloudResult) {
                    if (candidates != null) {
                        int index = candidates.indexOf(cloudText);
                        // Indexes 0 to 15 count as already shown; a duplicate posts a refresh
                        // without marking a cloud word as shown.
                        if (index >= 0 && index <= 15) {
                            Logger.logInfo("BaiduSkbEngine", "has same one : " + index);
                            hasCloudResult = false;
                            uiHandler.removeCallbacks(this);
                            uiHandler.post(this);
                            return;
                        }
                    }
                } else {
                    Logger.logInfo("BaiduSkbEngine", "cloud result is null");
                }

                // Reached for a new cloud word and also when no word came back.
                if (candidateUi != null) {
                    candidateUi.markCloudWordShown();
                }
                uiHandler.removeCallbacks(this);
                uiHandler.post(this);
            }
        }
    }

    /**
     * Returns emojiFlags, which follows whichever candidate list was loaded last.
     */
    @Override
    public ArrayList getPendingList() {
        return emojiFlags;
    }

    @Override
    public InputTrackManager getSettingsItem() {
        return candidateUi;
    }

    @Override
    public String getCurrentText() {
        return cloudText;
    }

    /**
     * Returns candidates and marks candidatesAlt stale.
     */
    @Override
    public ArrayList getHistoryList() {
        needRefresh = true;
        return candidates;
    }

    /**
     * Before init it returns an emptied list. Otherwise candidatesAlt is rebuilt only while stale,
     * from the whole of list 0 with no 300 cap, and emojiFlags is rebuilt with it.
     */
    @Override
    public ArrayList getSuggestionList() {
        if (!initialized) {
            candidatesAlt.clear();
            return candidatesAlt;
        } else {
            synchronized (Global.core) {
                if (needRefresh) {
                    int count = Global.core.PlCount(0);
                    candidatesAlt.clear();
                    emojiFlags.clear();
                    mYanNum = 0;
                    mFirstYanPos = -1;
                    loadCloudCandidates(count);
                    // With no entries but all typed bytes matched, the chosen text itself becomes
                    // the only entry.
                    if (count == 0 && composer.totalLength > 0
                            && composer.length == composer.matchedLength) {
                        candidatesAlt.add(composer.getCandidateText());
                        emojiFlags.add(false);
                    }
                    needRefresh = false;
                }
            }
            return candidatesAlt;
        }
    }

    /**
     * Returns -1 before init; otherwise appends the word at the end of the group, with position
     * equal to the current count (getWordCount re-enters the held monitor), edits in mode 3 and
     * flushes.
     */
    @Override
    public int addUserWord(String word, String code, int groupId) {
        synchronized (Global.core) {
            if (!initialized) {
                return -1;
            } else {
                PhraseInfo info = new PhraseInfo();
                info.group_id = groupId;
                info.pos = getWordCount(groupId);
                info.set_str(code, word);
                int offset = Global.core.PlPhraseEdit(info, 3);
                Global.core.PlFlush();
                return offset;
            }
        }
    }

    /**
     * Central refresh. With needFind the core searches from index first, then up to 300 entries
     * become candidates and the pinyin choices are rebuilt unless a choice is pending, input is
     * stroke, or English meets chineseInput. The composing text and segment offsets follow.
     */
    @Override
    public void setItemEnabled(int index, boolean needFind) {
        int count = 300;
        int i = 0;
        if (initialized) {
            Logger.logInfo("BaiduSkbEngine", "updateEngine index=" + index + "  needFind=" + needFind);
            synchronized (Global.core) {
                if (needFind) {
                    // For pinyin with chineseInput off the OTG keyboard the search goes through
                    // PlKpDeletePoint with count 0; otherwise encase is set and PlFind runs on the
                    // selected bytes.
                    if (inputMode == 1 && chineseInput && !isOtgKeyboard()) {
                        Logger.logInfo("BaiduSkbEngine", "update engine by PlKpDeletePoint");
                        Global.core.PlKpDeletePoint(inputMode, index, 0, InputMethodStateManager.specialKeyFlags);
                    } else {
                        Global.core.PlSetEncase(encase);
                        Global.core.PlFind(composer.getSelectedBytes(), index, inputMode, InputMethodStateManager.specialKeyFlags);
                    }
                }
                int total = Global.core.PlCount(0);
                if (total <= 300) {
                    count = total;
                }
                CoreString ref = new CoreString();
                candidates.clear();
                emojiFlags.clear();
                mYanNum = 0;
                mFirstYanPos = -1;
                loadCandidates(count);
                if (count == 0 && composer.totalLength > 0 && composer.length == composer.matchedLength) {
                    candidates.add(composer.getCandidateText());
                    emojiFlags.add(Boolean.valueOf(false));
                }
                // matchType becomes 6 for modes 1 or 12 with chineseInput, 5 for those modes
                // without it, and 1 for English.
                if (pendingSelect < 0 && inputMode != 3 && (inputMode != 2 || !chineseInput)) {
                    pinyinChoices.clear();
                    matchType = 5;
                    switch (inputMode) {
                        case 1:
                        case 12:
                            if (chineseInput) {
                                matchType = 6;
                                break;
                            }
                            matchType = 5;
                            break;
                        case 2:
                            matchType = 1;
                            break;
                        default:
                            break;
                    }
                    int choiceCount = Global.core.PlCount(matchType);
                    boolean capsLock = KeyEventResponser.getInstance().isCapsOn();
                    for (; i < choiceCount; i++) {
                        Global.core.PlGetStr(ref, i, matchType);
                        ref.index = i;
                        // A single choice equal to englishString, "0" or "1" stops the loop before
                        // it is added, leaving the choice list empty.
                        if (choiceCount == 1 && ref.value != null
                                && (ref.value.equals(englishString) || "0".equals(ref.value) || "1".equals(ref.value))) {
                            break;
                        }
                        // With caps lock on, choices starting with a lowercase letter are skipped.
                        if (!capsLock || TextUtils.isEmpty(ref.value) || !Character.isLowerCase(ref.value.charAt(0))) {
                            pinyinChoices.add(ref.value);
                        }
                    }
                }
                byte[] input = composer.getSelectedBytes();
                // English with chineseInput shows an empty composing text; otherwise the chosen
                // text is followed by the core's display of the selected bytes, or by nothing when
                // there are none.
                if (inputMode == 2 && chineseInput) {
                    composingText = "";
                } else {
                    String show = composer.getSelectedLength() > 0 ? Global.core.PlGetShow(0, input) : "";
                    composingText = composer.getCandidateText() + show;
                }
                Logger.logInfo("BaiduSkbEngine", "updateEngine mComposing=" + composingText);
                updateSegments(input);
            }
        }
    }

    /**
     * True only in mode 1 when offset is the last pinyin choice; e.g. with 3 choices, offset 2.
     */
    private boolean isSingleSelect(int offset) {
        return inputMode == 1 && pinyinChoices.size() == offset + 1;
    }

    /**
     * Whether an apostrophe may be put at the given position.
     */
    private boolean canAppendPoint(int maxStrLen) {
        // The position, counted from the unmatched part, must lie in 1..62, and neither the byte
        // there nor the one before it may be an apostrophe, so a separator can neither lead the
        // input nor be doubled.
        int delKeyIndex = composer.matchedLength;
        return maxStrLen - delKeyIndex < 63
                && maxStrLen - delKeyIndex > 0
                && composer.selectionBuffer[maxStrLen - delKeyIndex] != 39
                && composer.selectionBuffer[maxStrLen - delKeyIndex - 1] != 39;

    }

    /**
     * A false result from deleteByteAt makes processKeyCode return false without a refresh.
     */
    private boolean canDelete(int maxStrLen) {
        return composer.deleteByteAt(maxStrLen);
    }

    /**
     * Maps Android key codes to the characters the core expects.
     */
    private int mapKeyCode(int keyCode) {
        // Android codes to ASCII: KEYCODE_STAR (17) becomes '*' (42), KEYCODE_POUND (18) '#' (35),
        // -15 the apostrophe (39), KEYCODE_0..9 (7..16) '0'..'9' (e.g. 9 becomes 50), KEYCODE_A..Z
        // (29..54) 'a'..'z' (e.g. 31 becomes 99); others such as 67 stay unchanged.
        if (keyCode == 17) {
            keyCode = 42;
        } else if (keyCode == 18) {
            keyCode = 35;
        } else if (keyCode == -15) {
            keyCode = 39;
        } else if (keyCode >= 7 && keyCode <= 16) {
            keyCode = keyCode - 7 + 48;
        } else if (keyCode >= 29 && keyCode <= 54) {
            keyCode = keyCode - 29 + 97;
        }
        return keyCode;
    }

    /**
     * Converts a cursor position in the composing text into an input index.
     */
    private int cursorToIndex(int offset) {
        // Cursor 0 gives 0, a cursor inside the chosen text gives matchedLength, and a cursor past
        // it gives the index of the segment holding it plus matchedLength plus 1.
        int index = 0;
        if (offset > 0) {
            if (offset > composer.totalLength) {
                int cursor = offset - composer.totalLength;
                int n = segmentLengths.length;
                int start = 0;
                for (int i = 0; i < n && segmentLengths[i] != 0; i++) {
                    if (cursor > start && cursor <= segmentLengths[i] + start) {
                        index = i;
                    }
                    start += segmentLengths[i];
                }

                // Example: totalLength 1, segments [2, 3, 0], matchedLength 2, offset 4 gives a
                // cursor of 3, which falls in segment 1 (over 2, up to 5), so the index is 1 + 2 +
                // 1 = 4.
                index = index + composer.matchedLength + 1;
            } else {
                index = composer.matchedLength;
            }
        }
        return index;
    }

    /**
     * Indexes up to matchedLength map to the end of the chosen text; higher ones add the lengths
     * of the first index - matchedLength segments. Example: totalLength 1, matchedLength 2,
     * segments [2, 3], index 4 gives 1 + 2 + 3 = 6.
     */
    private int indexToCursor(int index) {
        int cursor = 0;
        if (index <= composer.matchedLength) {
            cursor = composer.totalLength;
        } else if (index > composer.matchedLength) {
            cursor = composer.totalLength + cursor;
            int n = index - composer.matchedLength;
            for (int i = 0; i < n; i++) {
                cursor += segmentLengths[i];
            }

        }

        return cursor;
    }

    /**
     * Filters entries like loadCandidates does, keeping only the first yan entry and skipping
     * empty strings, but fills candidatesAlt.
     */
    private void loadCloudCandidates(int count) {
        CoreString csWord = new CoreString();
        int exist = 0;

        for (int i = 0; i < count; i++) {
            fetchString(i, csWord);
            // only the first yan entry is listed
            if (csWord.isYan() || csWord.isYanLX()) {
                mYanNum++;
                if (exist >= 1) {
                    continue;
                }
                if (exist == 0) {
                    mFirstYanPos = i;
                }
                exist++;
            }
            if (csWord.value == null || !"".equals(csWord.value)) {
                candidatesAlt.add(csWord.value);
                emojiFlags.add(csWord.isEmoji());
            }
        }
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check inside it keeps two threads from building two engines.
     */
    public static SkbEngine getInstance() {
        if (instance == null) {
            synchronized (SkbEngine.class) {
                if (instance == null) {
                    instance = new SkbEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Posted by toUI and called directly by clear, clearAll and the maximum-input path to refresh
     * the key UI.
     */
    @Override
    public void run() {
        KeyEventResponser.getInstance().updateAll();
    }

    /**
     * Returns the number of typed bytes.
     */
    @Override
    public int getCurrentIndex() {
        return composer.length;
    }

    /**
     * True only for exactly one ASCII digit, since matches() needs the whole string to fit; "7"
     * passes and "12" fails.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]");
        return pattern.matcher(str).matches();
    }

}
