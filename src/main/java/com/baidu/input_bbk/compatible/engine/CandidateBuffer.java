/*
 * Holds the keystroke bytes of one composition in a zero-terminated buffer, together with the
 * candidates picked so far. insertBytes and deleteBytes edit the bytes and keep length in step.
 * addCandidate and removeLastCandidate keep candidateCount, totalLength and matchedLength as
 * running values over candidates. getSelectedBytes copies the bytes past matchedLength into two
 * spare arrays, and getSelectedString reads them back. removeLastCandidate also issues a core
 * command, and deleteBytes also changes the owning engine's keyCount.
 */
package com.baidu.input_bbk.compatible.engine;

import android.util.Log;

import com.baidu.input.Global;
import com.baidu.input.pub.MatchCandidateInfo;
import com.baidu.input_bbk.util.CollectionsFactory;

import java.util.ArrayList;

class CandidateBuffer {
  // 静态常量
  public static final int BUFFER_SIZE = 63;

  // 公共字段
  public byte buffer[];
  public byte selectionBuffer[];
  public byte selectionResult[];
  public ArrayList candidates;
  public ArrayList spellList;

  // 整数字段
  int length;
  int pendingCount;
  int flags;
  int candidateCount;
  int markCount;
  int matchedLength;
  int totalLength;
  private int selectedLength;

  // 外部引用
  final SkbEngine engine;

  public CandidateBuffer(SkbEngine outer) {
    super();
    this.engine = outer;
    // One byte past BUFFER_SIZE, so the terminating zero still fits after 63 payload bytes.
    buffer = new byte[BUFFER_SIZE + 1];
    selectionBuffer = new byte[BUFFER_SIZE + 1];
    selectionResult = new byte[BUFFER_SIZE + 1];
    this.length = 0;
    this.pendingCount = 0;
    this.flags = 0;
    candidates = CollectionsFactory.newArrayList();
    spellList = CollectionsFactory.newArrayList();
    candidateCount = 0;
    markCount = 0;
    this.matchedLength = 0;
    totalLength = 0;
    this.selectedLength = 0;
  }

  /**
   * 添加候选词
   * @param candidateInfo 候选词信息
   */
  public void addCandidate(MatchCandidateInfo candidateInfo) {
    candidates.add(candidateInfo);
    candidateCount++;
    totalLength += candidateInfo.getLength();
    matchedLength += candidateInfo.getMatchByteLength();
  }

  /**
   * 插入单个字节
   * @param value 字节值
   * @param index 插入位置
   * @return 是否插入成功
   */
  public boolean insertByte(byte value, int index) {
    byte input[] = new byte[1];
    input[0] = value;
    return insertBytes(input, index, input.length);
  }

  public boolean insertBytes(byte[] bytes, int index, int count) {
    boolean result = false;

    // Both checks keep the result and its terminator inside the 64-byte array; a refused insert
    // leaves buffer and length unchanged.
    if (length + count > BUFFER_SIZE) {
      result = false;
    } else if (index + count > BUFFER_SIZE) {
      result = false;
    } else {
      int i = 0;
      // Shifts the tail, terminator included, right by count, working from the end down to index.
      // Example: inserting x at 1 into "abc" moves 0, c and b to slots 4, 3 and 2, then writes x,
      // giving "axbc" with length 4.
      for (i = 0; i <= length - index; i++) {
        buffer[length + count - i] = buffer[length - i];
      }
      for (i = 0; i < count; ++i) {
        buffer[index + i] = bytes[i];
      }
      buffer[length + count] = 0;
      this.length += count;
      result = true;
    }
    return result;
  }

  public boolean deleteByteAt(int index) {
    return deleteBytes(index, 1);
  }

  /**
   * The byte arrays and selectedLength keep their old contents; hasInput and the edit methods go
   * by length alone.
   */
  public void clear() {

    this.length = 0;
    this.matchedLength = 0;
    candidateCount = 0;
    totalLength = 0;
    candidates.clear();
    this.pendingCount = 0;
    this.flags = 0;
    this.markCount = 0;
    spellList.clear();
  }

  /**
   * Copies the unmatched tail. Example: with length 5 and matchedLength 2, bytes 2 to 4 are copied
   * and a zero goes at 3. The returned array is reused by every call.
   */
  public byte[] getSelectedBytes() {
    int matched = this.matchedLength;
    int offset = this.length - matched;
    this.selectedLength = offset;

    int i = 0;
    for (i = 0; i < offset; i++) {
      selectionResult[i] = buffer[matched + i];
      selectionBuffer[i] = buffer[matched + i];
    }

    if (offset >= 0) {
      selectionResult[offset] = 0;
      selectionBuffer[offset] = 0;
    } else {
      // When matchedLength exceeds length, neither array is written and selectedLength is left
      // negative.
      Log.d("AcmeSkbEngine", (new StringBuilder()).append("select error : ").append(this.length).append("==").append(this.matchedLength).toString());
    }
    return selectionResult;
  }

  public int getSelectedLength() {
    return this.selectedLength;
  }

  /**
   * Requires at least one candidate. candidateCount is decremented first, so the entry at the new
   * count is the one read and removed. The core command runs under its lock only after the sums
   * are adjusted.
   */
  public void removeLastCandidate() {
    candidateCount--;
    MatchCandidateInfo matchinfo = (MatchCandidateInfo) candidates.get(candidateCount);
    totalLength -= matchinfo.getLength();
    this.matchedLength -= matchinfo.getMatchByteLength();
    candidates.remove(candidateCount);
    synchronized (Global.core) {
      Global.core.PlQueryCmd(1, 2);
    }
  }

  public String getCandidateText() {
    String result = "";
    for (int i = 0; i < candidateCount; i++) {
      MatchCandidateInfo candidate = (MatchCandidateInfo) candidates.get(i);
      result = result + candidate.getValue();
    }
    return result;
  }

  public String getSelectedString() {
    int offset = 0;
    String result = "";
    // Reads the copy made by the last getSelectedBytes, stopping at the first zero; each byte
    // becomes one char.
    for (; offset < selectionBuffer.length && selectionBuffer[offset] != 0; offset++) {
      result = result + (char) selectionBuffer[offset];
    }
    return result;
  }

  public String getBufferString() {
    int offset = 0;
    int size = buffer.length;
    String result = "";
    for (offset = 0; offset < size && buffer[offset] != 0; offset++) {
      result = result + (char) buffer[offset];
    }
    return result;
  }

  public boolean hasInput() {
    return length > 0;
  }

  public boolean hasPendingChoice() {
    return pendingCount > 0;
  }

  /**
   * index counts from 1: deleteBytes(2, 1) on "abcd" removes b and leaves "acd". An empty buffer,
   * or an index of 0 or below, is refused. The engine's keyCount drops by one per successful call,
   * whatever count is.
   */
  public boolean deleteBytes(int index, int count) {
    boolean result = false;
    if (length == 0) {
      result = false;
    } else if (index <= 0) {
      result = false;
    } else {
      result = true;
      engine.keyCount = engine.keyCount - 1;
      int i = 0;
      for (i = index - 1; i < length; i = i + 1) {
        buffer[i] = buffer[i + count];
      }
      buffer[length - count] = 0;
      length -= count;
      result = true;
    }
    return result;
  }
}
