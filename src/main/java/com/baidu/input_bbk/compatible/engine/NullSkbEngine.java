package com.baidu.input_bbk.compatible.engine;

import android.content.Context;

import com.baidu.input.pub.CellInfo;
import com.baidu.input_bbk.keyevent.InputTrackManager;
import com.baidu.input_bbk.model.KeyTouch;
import com.baidu.input_bbk.model.Keyboard;

import java.util.ArrayList;
import java.util.List;

/**
 * A do-nothing SkbApi. Setters and lifecycle calls are ignored, counts and indices are 0, and
 * checks are false. Every list, array, string or settings getter returns null rather than an empty
 * value.
 */
public class NullSkbEngine implements SkbApi {

  @Override
  public int lookupWordId(String word) {
    // Returns 0, not INVALID_ID, so a caller testing for INVALID_ID never sees a miss here.
    return 0;
  }

  @Override
  public void setAutoCorrect(boolean enabled) {

  }

  @Override
  public void setCloudEnabled(boolean enabled) {

  }

  @Override
  public void setFuzzyEnabled(boolean enabled) {

  }

  @Override
  public void setLearningEnabled(boolean enabled) {

  }

  @Override
  public void init(Context context) {

  }

  @Override
  public void attachContext(Context context) {

  }

  @Override
  public int addUserWord(String word, String reading, int priority, int flags) {
    return 0;
  }

  @Override
  public void applyModel(Keyboard keyboard) {

  }

  @Override
  public void updateWordLists(String key, String[] add, String[] remove) {

  }

  @Override
  public void addWords(ArrayList words) {

  }

  @Override
  public void addWordsAt(ArrayList words, int startIndex) {

  }

  @Override
  public boolean addEntry(KeyTouch key, int x, boolean confirmed) {
    return false;
  }

  @Override
  public boolean addEntryWithFlags(KeyTouch key, int x, boolean confirmed, boolean special) {
    return false;
  }

  @Override
  public boolean addEntryFlag(KeyTouch key, boolean confirmed) {
    return false;
  }

  @Override
  public void setPageSize(int size) {

  }

  @Override
  public int deleteEntries(String word, String reading, int flags) {
    return 0;
  }

  @Override
  public void setItemEnabled(int index, boolean enabled) {

  }

  @Override
  public void clearCandidates(int mode) {

  }

  @Override
  public boolean hasEntry(int index) {
    return false;
  }

  @Override
  public boolean isEntryValid(int index) {
    return false;
  }

  @Override
  public List getWordList(int index) {
    // Callers that iterate this result need a null check first.
    return null;
  }

  @Override
  public int getWordCount(int index) {
    return 0;
  }

  @Override
  public int findWordIndex(String word, int code) {
    return 0;
  }

  @Override
  public void loadBinary(byte[] data) {

  }

  @Override
  public void clearAll() {

  }

  @Override
  public int removeWord(String word, int code) {
    return 0;
  }

  @Override
  public void onDestroy() {

  }

  @Override
  public ArrayList getPendingList() {
    return null;
  }

  @Override
  public InputTrackManager getSettingsItem() {
    return null;
  }

  @Override
  public String getCurrentText() {
    return null;
  }

  @Override
  public ArrayList getHistoryList() {
    return null;
  }

  @Override
  public ArrayList getSuggestionList() {
    return null;
  }

  @Override
  public void refreshCandidates() {

  }

  @Override
  public CellInfo[] getSymbolCellCandidates() {
    return null;
  }

  @Override
  public int[] getSymbolSelection() {
    return null;
  }

  @Override
  public int[] getExtendedEntryFlags() {
    return null;
  }

  @Override
  public void startSession() {

  }

  @Override
  public void endSession() {

  }

  @Override
  public boolean isInPinyinMode() {
    return false;
  }

  @Override
  public boolean isInStrokeMode() {
    return false;
  }

  @Override
  public void notifyChanged() {

  }

  @Override
  public void clearState() {

  }

  @Override
  public void saveState() {

  }

  @Override
  public List getPhraseList() {
    return null;
  }

  @Override
  public String getCurrentWord() {
    return null;
  }

  @Override
  public ArrayList getSuggestions() {
    return null;
  }

  @Override
  public String getInputText() {
    return null;
  }

  @Override
  public int getCandidateCount() {
    return 0;
  }

  @Override
  public int getSelectedIndex() {
    return 0;
  }

  @Override
  public int getPageIndex() {
    return 0;
  }

  @Override
  public int getTotalCount() {
    return 0;
  }

  @Override
  public int getMatchCount() {
    return 0;
  }

  @Override
  public boolean isComposing() {
    return false;
  }

  @Override
  public boolean hasCandidates() {
    return false;
  }

  @Override
  public boolean hasPendingSelection() {
    return false;
  }

  @Override
  public boolean isEnabled() {
    return false;
  }

  @Override
  public String getLastWord() {
    return null;
  }

  @Override
  public byte[] getBytes() {
    return null;
  }

  @Override
  public void updateDisplay() {

  }

  @Override
  public void clearPendingCandidates() {

  }

  @Override
  public int getCurrentIndex() {
    return 0;
  }

  @Override
  public void selectWord(String word) {

  }

  @Override
  public int getWordCodeAt(int index1, int index2) {
    return 0;
  }

  @Override
  public int countMatches(String keyword) {
    return 0;
  }

  @Override
  public int measureWord(String word) {
    return 0;
  }

}
