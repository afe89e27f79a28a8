package com.baidu.input_bbk.state;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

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

    /** Moves the focus to a new field of the activity, as the system does. */
    private static void focus(ImeHarness h, int inputType) {
        EditText field = new EditText(h.activity);
        field.setInputType(inputType);
        EditorInfo info = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(info);
        info.packageName = h.activity.getPackageName();
        ((InputMethod) h.ime.onCreateInputMethodInterface()).startInput(connection, info);
        h.idle();
    }

    @Test
    public void aFieldLeftInEnglishComesBackInEnglish() {
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        h.tap("-12");
        assertEquals(R.xml.skb_en_qwerty, state().getCurrentSkb());

        focus(h, InputType.TYPE_CLASS_PHONE);
        assertEquals(R.xml.skb_num, state().getCurrentSkb());
        assertEquals(R.xml.skb_en_qwerty, state().getBaseSkb());

        focus(h, InputType.TYPE_CLASS_TEXT);
        assertEquals(R.xml.skb_en_qwerty, state().getCurrentSkb());
        // a new session restores the saved choice
        InputMethodStateManager.INSTANCE = null;
        state().restoreKeyboardSettings();
        assertEquals(R.xml.skb_en_qwerty, state().getCurrentSkb());
    }

    @Test
    public void aKingsoftUriFieldKeepsTheBaseKeyboard() {
        InputMethodStateManager.INSTANCE = null;
        state().restoreKeyboardSettings();
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
        info.packageName = "com.kingsoft";
        assertEquals(R.xml.skb_pinyin_t9, state().applyEditorInfo(info));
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
