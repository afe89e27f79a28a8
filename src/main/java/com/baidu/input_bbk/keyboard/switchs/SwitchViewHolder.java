/*
 * Holds a grid row's icon and title views, stored as the row's tag so SwitchAdapter.getView can
 * reuse recycled rows.
 */
package com.baidu.input_bbk.keyboard.switchs;

import android.widget.ImageView;
import android.widget.TextView;

public class SwitchViewHolder
{
  final SwitchAdapter adapter;
  ImageView icon;
  TextView title;
  
  public SwitchViewHolder(SwitchAdapter switchAdapter)
  {
    adapter = switchAdapter;
  }
}
