package com.baidu.input_bbk.keyboard.switchs;

import android.view.View;

public abstract interface SwitchItemListener
{
  /**
   * paramInt is the clicked keyboard type; paramObject is the selected type as an Integer.
   */
  public abstract void onItemClick(View paramView, int paramInt, Object paramObject);
}
