/*
 * Handles a tap in the keyboard-switch grid. Tapping the already selected type only calls
 * onFuncKey. Any other tap pops the current keyboard and asks KeyEventResponser to switch to the
 * container and layout tied to types 0 to 7. Type 6 uses the state manager's default English
 * keyboard.
 */
package com.baidu.input_bbk.keyboard.switchs;

import android.view.View;

import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.state.InputMethodStateManager;

class SwitchActionListener
  implements SwitchItemListener
{
  final SwitchView switchView;
  
  SwitchActionListener(SwitchView view)
  {
    switchView = view;
  }
  
  public void onItemClick(View itemView, int keyboardType, Object selectedType)
  {
    // selectedType must be a boxed Integer, as SwitchAdapter passes it; the cast fails otherwise.
    if (((Integer)selectedType).intValue() == keyboardType)
    {
      KeyEventResponser.getInstance().onFuncKey();
      return;
    }
    InputMethodStateManager.getInstance().popKeyboard();
    switch (keyboardType)
    {
    case 0: 
      KeyEventResponser.getInstance().sendSkbSwitch(R.id.soft_keyboard_parent, R.xml.skb_pinyin_t9);
      break;
    case 1: 
      KeyEventResponser.getInstance().sendSkbSwitch(R.id.soft_keyboard_parent, R.xml.skb_pinyin_qwerty);
      break;
    case 2: 
      KeyEventResponser.getInstance().sendSkbSwitch(R.id.hand_write_container, R.id.half_hand_write_container);
      break;
    case 3: 
      KeyEventResponser.getInstance().sendSkbSwitch(R.id.hand_write_container, R.id.full_hand_write_container);
      break;
    case 4: 
      KeyEventResponser.getInstance().sendSkbSwitch(R.id.soft_keyboard_parent, R.xml.skb_stroke);
      break;
    case 5: 
      KeyEventResponser.getInstance().sendSkbSwitch(R.id.soft_keyboard_parent, R.xml.skb_en_t9);
      break;
    case 6: 
      KeyEventResponser.getInstance().sendSkbSwitch(R.id.soft_keyboard_parent, InputMethodStateManager.getInstance().getDefaultEnglishSkb());
      break;
    case 7: 
      KeyEventResponser.getInstance().sendSkbSwitch(R.id.soft_keyboard_parent, R.xml.skb_mms_phone);
      break;
    // An unknown type still pops the keyboard above but switches to nothing.
    default: 
      break;
    }
  }
}
