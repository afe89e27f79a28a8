package com.baidu.input_bbk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.baidu.input_bbk.keyboard.KeyboardLayoutContainer;
import com.baidu.input_bbk.state.InputMethodStateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1: the application and the keyboard service start, and the input view shows the keyboard
 * the focused field's input type chooses.
 */
@RunWith(RobolectricTestRunner.class)
public class ImeStartTest {

    private PinyinIME ime;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InputMethodStateManager.INSTANCE = null;
        ime = Robolectric.setupService(PinyinIME.class);
        ime.setInputView(ime.onCreateInputView());
    }

    private void focus(int inputType) {
        EditorInfo info = new EditorInfo();
        info.inputType = inputType;
        info.packageName = "com.example.notes";
        ime.onStartInputView(info, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textFieldGetsTheSavedPinyinKeyboard() {
        assertTrue(IMEApplication.getContext() != null);
        focus(InputType.TYPE_CLASS_TEXT);
        assertEquals(R.id.soft_keyboard_parent, InputMethodStateManager.getInstance().getMainContainerId());
        assertEquals(R.xml.skb_pinyin_t9, InputMethodStateManager.getInstance().getCurrentSkb());
        KeyboardLayoutContainer container = (KeyboardLayoutContainer) ime.keyboardContainer;
        assertEquals(View.VISIBLE, container.findViewById(R.id.soft_keyboard_parent).getVisibility());
    }

    @Test
    public void numberFieldGetsTheNumberKeyboard() {
        focus(InputType.TYPE_CLASS_NUMBER);
        assertEquals(R.xml.skb_num, InputMethodStateManager.getInstance().getCurrentSkb());
        assertEquals(View.VISIBLE, ime.keyboardContainer.findViewById(R.id.soft_keyboard_parent).getVisibility());
    }
}
