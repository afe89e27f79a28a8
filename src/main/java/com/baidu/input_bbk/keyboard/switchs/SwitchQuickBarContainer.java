/*
 * Quick bar shown in the switch view. A click at index 8 posts message 4 to SwitchHandler, and any
 * other index posts message 7. The inherited clickPending flag drops clicks until the handler
 * clears it.
 */
package com.baidu.input_bbk.keyboard.switchs;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.baidu.input_bbk.keyboard.QuickBarContainer;

public class SwitchQuickBarContainer
  extends QuickBarContainer
{
  private Handler mHandler;
  private String TAG = "SwitchQuickBarContainer";
  
  public SwitchQuickBarContainer(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    mHandler = new SwitchHandler(this);
  }
  
  // Ignores further clicks until message 6 clears the flag 200 ms later
  private void postCandidateMessage(int msgId)
  {
    // A missing handler also drops the click.
    if ((clickPending) || (mHandler == null)) {
      return;
    }
    clickPending = true;
    mHandler.sendEmptyMessage(msgId);
    mHandler.sendEmptyMessageDelayed(6, 200L);
  }
  
  @Override
  public void onQuickBarClick(int selectedIndex)
  {
    switch (selectedIndex)
    {
    case 8: 
      postCandidateMessage(4);
      return;
    default: 
      postCandidateMessage(7);
      return;
    }
  }
  
  @Override
  public void refresh()
  {
    // Forces switch mode on before the parent refresh runs.
    if (!switchMode) {
      switchMode = true;
    }
    super.refresh();
  }
}
