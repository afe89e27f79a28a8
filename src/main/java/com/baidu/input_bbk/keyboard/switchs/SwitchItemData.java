package com.baidu.input_bbk.keyboard.switchs;

import java.util.List;

public class SwitchItemData
{
  List items;
  /**
   * Holds a keyboard type, not a list index; -1 until set.
   */
  private int selectedPosition = -1;
  
  public List getItems()
  {
    return items;
  }
  
  public int getSelectedPosition()
  {
    return selectedPosition;
  }
  
  public void setItems(List menuItems)
  {
    items = menuItems;
  }
  
  public void setSelectedPosition(int position)
  {
    selectedPosition = position;
  }
}
