/*
 * Carries the switch grid's menu item list and the selected keyboard type, which is -1 until
 * setSelectedKeyboardType is called.
 */
package com.baidu.input_bbk.keyboard.switchs;

import java.util.List;

public class SwitchItemData
{
  List items;
  private int selectedKeyboardType = -1;
  
  public List getItems()
  {
    return items;
  }
  
  public int getSelectedKeyboardType()
  {
    return selectedKeyboardType;
  }
  
  public void setItems(List menuItems)
  {
    items = menuItems;
  }
  
  public void setSelectedKeyboardType(int keyboardType)
  {
    selectedKeyboardType = keyboardType;
  }
}
