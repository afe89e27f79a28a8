package com.baidu.input_bbk.keyboard.switchs;

import android.view.View;

public abstract interface SwitchItemListener
{
  /**
   * keyboardType is the clicked keyboard type; selectedType is the selected type as an Integer.
   */
  public abstract void onItemClick(View itemView, int keyboardType, Object selectedType);
}
