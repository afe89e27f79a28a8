/*
 * Do-nothing SkbApi. Every void method is empty, every int method returns 0, every boolean method
 * returns false, and every object, list or array getter returns null. It keeps no state and
 * touches neither the core nor any Context. Callers that read lists or arrays from it must check
 * for null before use.
 */
package com.baidu.input_bbk.compatible.engine;

import android.content.Context;

import com.baidu.input.pub.CellInfo;
import com.baidu.input_bbk.keyevent.InputTrackManager;
import com.baidu.input_bbk.model.KeyTouch;
import com.baidu.input_bbk.model.Keyboard;

import java.util.ArrayList;
import java.util.List;

public class NullSkbEngine implements SkbApi {

  /**
   * Returns 0 rather than SkbApi.INVALID_ID (-1), so a check against INVALID_ID never sees a miss
   * here.
   */
  @Override
  public int lookupWordId(String word) {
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

  /**
   * Stores nothing; the Context is dropped and no later call depends on it.
   */
  @Override
  public void init(Context context) {

  }

  @Override
  public void attachContext(Context context) {

  }

  @Override
  public int editUserWord(String word, String code, int index, int groupId) {
    return 0;
  }

  @Override
  public void applyModel(Keyboard keyboard) {

  }

  @Override
  public void updateWordLists(String key, String[] add, String[] remove) {

  }

  /**
   * Neither word method reads its list, so null and empty lists behave the same.
   */
  @Override
  public void addWords(ArrayList words) {

  }

  @Override
  public void addWordsAt(ArrayList words, int startIndex) {

  }

  /**
   * All three key methods return false for every touch, index, cursor and flag.
   */
  @Override
  public boolean processKeyCode(KeyTouch touch, int index, boolean qwerty) {
    return false;
  }

  @Override
  public boolean processKeyAtCursor(KeyTouch touch, int cursor, boolean qwerty, boolean flag) {
    return false;
  }

  @Override
  public boolean processKey(KeyTouch touch, boolean qwerty) {
    return false;
  }

  @Override
  public void setHighlightOffset(int offset) {

  }

  @Override
  public int addUserWord(String word, String code, int groupId) {
    return 0;
  }

  @Override
  public void setItemEnabled(int index, boolean enabled) {

  }

  @Override
  public void selectCandidate(int index) {

  }

  @Override
  public boolean hasEntry(int index) {
    return false;
  }

  @Override
  public boolean isLocked(int index) {
    return false;
  }

  /**
   * Returns null rather than an empty list, so iterating it without a check throws
   * NullPointerException.
   */
  @Override
  public List getWordList(int index) {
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

  /**
   * The pending, history and suggestion lists are all null as well.
   */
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

  /**
   * Cell infos, ids and indexes are all null arrays, so reading a length needs a null check first.
   */
  @Override
  public CellInfo[] getCellInfos() {
    return null;
  }

  @Override
  public int[] getCellIds() {
    return null;
  }

  @Override
  public int[] getCellIndexes() {
    return null;
  }

  @Override
  public void startSession() {

  }

  @Override
  public void endSession() {

  }

  /**
   * Both cloud queries answer false, so no cloud result is ever reported as ready or in flight.
   */
  @Override
  public boolean isCloudResultReady() {
    return false;
  }

  @Override
  public boolean isCloudRequesting() {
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

  /**
   * Every count and index getter returns 0, so a loop bounded by them runs zero times.
   */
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

  /**
   * hasInput, hasCandidates and hasPendingChoice are all false, so branches gated on them are
   * skipped.
   */
  @Override
  public boolean hasInput() {
    return false;
  }

  @Override
  public boolean hasCandidates() {
    return false;
  }

  @Override
  public boolean hasPendingChoice() {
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
  public void loadState() {

  }

  @Override
  public int getCurrentIndex() {
    return 0;
  }

  /**
   * The package name is ignored and no task is posted.
   */
  @Override
  public void postWordTask(String packageName) {

  }

  @Override
  public int getWordAt(int offset, int groupId) {
    return 0;
  }

  @Override
  public int countMatches(String keyword) {
    return 0;
  }

  /**
   * Returns 0 for any word, null included.
   */
  @Override
  public int measureWord(String word) {
    return 0;
  }

}
