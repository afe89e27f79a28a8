package com.baidu.input_bbk.service;

import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.baidu.input_bbk.state.InputMethodStateManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;

/**
 * Does the system's part for the keyboard service: creates it, gives its window a token, starts
 * input on a field and shows the keyboard, as the input method manager does when a field is focused.
 */
final class ImeTestHost {
    final PinyinIME ime;
    private final InputMethod method;

    ImeTestHost() throws Exception {
        InputMethodStateManager.INSTANCE = null;
        ime = Robolectric.setupService(PinyinIME.class);
        method = (InputMethod) ime.onCreateInputMethodInterface();
        Method setToken = ime.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(ime.getWindow(), new Binder());
    }

    /** Focuses a new field of the given input type and shows the keyboard for it. */
    EditText focus(int inputType) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setInputType(inputType);
        EditorInfo info = new EditorInfo();
        info.packageName = "com.example.notes";
        method.startInput(field.onCreateInputConnection(info), info);
        method.showSoftInputWithToken(0, null, new Binder(), null);
        idle();
        return field;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
