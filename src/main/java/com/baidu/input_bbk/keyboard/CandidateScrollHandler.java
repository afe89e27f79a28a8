/*
 * Handler bound to a CandidateScrollView. Message 0 sets that view's highlighted flag to true, and
 * any other message code is ignored.
 */
package com.baidu.input_bbk.keyboard;

import android.os.Handler;
import android.os.Message;

class CandidateScrollHandler
  extends Handler
{
  final CandidateScrollView candidateScrollView;
  
  CandidateScrollHandler(CandidateScrollView view)
  {
    candidateScrollView = view;
  }
  
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 0: 
      candidateScrollView.highlighted = true;
      break;
    default: 
      break;
    }
  }
}
