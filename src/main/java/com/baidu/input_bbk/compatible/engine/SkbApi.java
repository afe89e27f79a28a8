/*
 * Full method set for the keyboard engine, on top of InputEngine's init and onDestroy. It covers
 * setting toggles, user-word editing, key processing, candidate, phrase and cell queries, and
 * session and state calls. The constants form two numbered groups plus INVALID_ID and MAX_LENGTH.
 * NullSkbEngine implements every method as a no-op that returns 0, false or null.
 */
package com.baidu.input_bbk.compatible.engine;

import android.content.Context;

import com.baidu.input.pub.CellInfo;
import com.baidu.input_bbk.compatible.InputEngine;
import com.baidu.input_bbk.keyevent.InputTrackManager;
import com.baidu.input_bbk.model.KeyTouch;
import com.baidu.input_bbk.model.Keyboard;

import java.util.ArrayList;
import java.util.List;

public interface SkbApi extends InputEngine {

    /**
     * These run 0 to 2, and the next group restarts at 1, so INPUT_SINGLE equals INPUT_PINYIN and
     * a bare int does not show which group it belongs to.
     */
    public static final int INPUT_NONE = 0;
    public static final int INPUT_PINYIN = 1;
    public static final int INPUT_STROKE = 2;

    public static final int INPUT_SINGLE = 1;
    public static final int INPUT_FULL = 3;
    public static final int INPUT_CLOUD = 4;

    /**
     * Defined as -1; NullSkbEngine's lookupWordId returns 0, not this value.
     */
    public static final int INVALID_ID = -1;

    /**
     * Fixed at 15, separate from the 63-byte limit that CandidateBuffer enforces on its own
     * buffer.
     */
    public static final int MAX_LENGTH = 15;

    public abstract int lookupWordId(String word);

    public abstract void setAutoCorrect(boolean enabled);

    public abstract void setCloudEnabled(boolean enabled);

    public abstract void setFuzzyEnabled(boolean enabled);

    public abstract void setLearningEnabled(boolean enabled);

    public abstract void attachContext(Context context);

    /**
     * editUserWord and addUserWord take the code as a String, while findWordIndex and removeWord
     * take it as an int.
     */
    public abstract int editUserWord(String word, String code, int index, int groupId);

    public abstract void applyModel(Keyboard keyboard);

    public abstract void updateWordLists(String key, String[] add, String[] remove);

    /**
     * addWordsAt adds a start index to the same raw list that addWords takes; neither fixes an
     * element type, so implementations must cast elements.
     */
    public abstract void addWords(ArrayList words);

    public abstract void addWordsAt(ArrayList words, int startIndex);

    /**
     * Three key entry points: one takes an index, one takes a cursor plus an extra flag, and one
     * takes neither; each returns a boolean.
     */
    public abstract boolean processKeyCode(KeyTouch touch, int index, boolean qwerty);

    public abstract boolean processKeyAtCursor(KeyTouch touch, int cursor, boolean qwerty, boolean flag);

    public abstract boolean processKey(KeyTouch touch, boolean qwerty);

    public abstract void setHighlightOffset(int offset);

    public abstract int addUserWord(String word, String code, int groupId);

    public abstract void setItemEnabled(int index, boolean enabled);

    public abstract void selectCandidate(int index);

    public abstract boolean hasEntry(int index);

    public abstract boolean isLocked(int index);

    public abstract List getWordList(int index);

    public abstract int getWordCount(int index);

    public abstract int findWordIndex(String word, int code);

    public abstract void loadBinary(byte[] data);

    public abstract void clearAll();

    public abstract int removeWord(String word, int code);

    /**
     * Raw List and ArrayList returns carry no element type, and the null-object implementation
     * returns null for each of them, so callers cannot assume a list.
     */
    public abstract ArrayList getPendingList();

    public abstract InputTrackManager getSettingsItem();

    public abstract String getCurrentText();

    public abstract ArrayList getHistoryList();

    public abstract ArrayList getSuggestionList();

    public abstract void refreshCandidates();

    public abstract CellInfo[] getCellInfos();

    public abstract int[] getCellIds();

    public abstract int[] getCellIndexes();

    public abstract void startSession();

    public abstract void endSession();

    public abstract boolean isCloudResultReady();

    public abstract boolean isCloudRequesting();

    public abstract void notifyChanged();

    public abstract void clearState();

    public abstract void saveState();

    public abstract List getPhraseList();

    public abstract String getCurrentWord();

    public abstract ArrayList getSuggestions();

    public abstract String getInputText();

    public abstract int getCandidateCount();

    public abstract int getSelectedIndex();

    public abstract int getPageIndex();

    public abstract int getTotalCount();

    public abstract int getMatchCount();

    public abstract boolean hasInput();

    public abstract boolean hasCandidates();

    public abstract boolean hasPendingChoice();

    public abstract boolean isEnabled();

    public abstract String getLastWord();

    public abstract byte[] getBytes();

    public abstract void updateDisplay();

    public abstract void loadState();

    public abstract int getCurrentIndex();

    public abstract void postWordTask(String packageName);

    public abstract int getWordAt(int offset, int groupId);

    public abstract int countMatches(String keyword);

    public abstract int measureWord(String word);

}
