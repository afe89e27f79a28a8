/*
 * Handwriting contract over InputEngine: strokes go in through feedStrokes, then candidates and
 * their emoji flags are read back, and reset clears state.
 */
package com.baidu.input_bbk.compatible.handwriting;

import com.baidu.input_bbk.compatible.InputEngine;

import java.util.ArrayList;

public interface HandwritingApi extends InputEngine {
  public void queryCandidates(int index);
  public void feedStrokes(Object object);
  public void reset();
  public ArrayList getCandidates();
  public ArrayList getCandidateIsEmoji();
  public void clearHandWritingInfo();
}
