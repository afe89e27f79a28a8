package com.baidu.input_bbk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;

import com.baidu.input_bbk.state.InputMethodStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1: the application and the keyboard service start, and the input view shows the keyboard
 * the focused field's input type chooses.
 */
@RunWith(RobolectricTestRunner.class)
public class ImeStartTest {

    @Test
    public void textFieldShowsTheSavedPinyinKeyboard() {
        ImeHarness host = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        assertNotNull(IMEApplication.getContext());
        assertTrue(host.container().findViewById(R.id.soft_keyboard_parent).isShown());
        assertEquals("as tall as its bars and keys", host.container().findViewById(R.id.soft_keyboard_container).getHeight(),
                host.container().getHeight());
        assertEquals(R.xml.skb_pinyin_t9, InputMethodStateManager.getInstance().getCurrentSkb());
    }
}
