/*
 * Runs the quick bar's posted actions on the handler's thread. Code 7 calls onFuncKey, 4 sends key
 * hint 0, and 6 clears the container's clickPending flag so the next click is accepted. Other
 * codes are ignored.
 */
package com.baidu.input_bbk.keyboard.switchs;

import android.os.Handler;
import android.os.Message;

import com.baidu.input_bbk.keyevent.KeyEventResponser;

class SwitchHandler
  extends Handler
{
  final SwitchQuickBarContainer container;
  
  SwitchHandler(SwitchQuickBarContainer quickBarContainer)
  {
    container = quickBarContainer;
  }
  
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default: 
      return;
    case 7: 
      KeyEventResponser.getInstance().onFuncKey();
      return;
    case 4: 
      KeyEventResponser.getInstance().notifyKeyHint(0);
      return;
    case 6: 
      container.clickPending = false;
      return;
    }
  }
}
