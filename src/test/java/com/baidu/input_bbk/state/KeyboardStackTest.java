package com.baidu.input_bbk.state;

import static org.junit.Assert.assertEquals;

import android.text.InputType;

import com.baidu.input_bbk.service.ImeHarness;
import com.baidu.input_bbk.service.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 8's keyboard stack: the keyboard chosen in a field is remembered, a field of a special type
 * pushes its keyboard over it, and popping never removes the base.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardStackTest {

    private static InputMethodStateManager state() {
        return InputMethodStateManager.getInstance();
    }

    @Test
    public void aFieldLeftInEnglishComesBackInEnglish() {
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        h.tap("-12");
        assertEquals(R.xml.skb_en_qwerty, state().getCurrentSkb());

        h.focus(InputType.TYPE_CLASS_PHONE);
        assertEquals(R.xml.skb_num, state().getCurrentSkb());
        assertEquals(R.xml.skb_en_qwerty, state().getBaseSkb());

        h.focus(InputType.TYPE_CLASS_TEXT);
        assertEquals(R.xml.skb_en_qwerty, state().getCurrentSkb());
        // a new session restores the saved choice
        InputMethodStateManager.INSTANCE = null;
        state().restoreKeyboardSettings();
        assertEquals(R.xml.skb_en_qwerty, state().getCurrentSkb());
    }

    @Test
    public void popKeepsTheBase() {
        InputMethodStateManager.INSTANCE = null;
        state().restoreKeyboardSettings();
        state().switchKeyboard(R.id.soft_keyboard_parent, R.xml.skb_num);
        state().popKeyboard();
        state().popKeyboard();
        assertEquals(R.xml.skb_pinyin_t9, state().getCurrentSkb());
        assertEquals(0, state().getLayoutToggle());
    }
}
