package com.baidu.input_bbk.service;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Binder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.baidu.input_bbk.keyboard.KeyboardLayoutContainer;
import com.baidu.input_bbk.keyboard.SoftKeyboardView;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.model.KeyRow;
import com.baidu.input_bbk.model.Keyboard;
import com.baidu.input_bbk.model.SoftKey;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.thread.EngineThread;
import com.baidu.input_bbk.thread.HeavyworkThread;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Test and launcher helper: does the host's part only. It focuses an EditText in an activity, starts
 * the keyboard service, binds the field's InputConnection and shows the input window the way the
 * system does, then taps keys on the soft keyboard by touch events.
 */
public class ImeHarness {
    public final Activity activity;
    public final EditText field;
    public final PinyinIME ime;

    private ImeHarness(int inputType, boolean grant) {
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS);
        }
        InputMethodStateManager.INSTANCE = null;
        // the key responder keeps the state manager it was made with
        ReflectionHelpers.setStaticField(KeyEventResponser.class, "instance", null);
        EngineThread.reset();
        HeavyworkThread.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(activity);
        field.setInputType(inputType);
        activity.setContentView(field);
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        info.packageName = activity.getPackageName();
        ime = Robolectric.setupService(PinyinIME.class);
        ime.setInputView(ime.onCreateInputView());
        InputMethod im = ime.onCreateInputMethodInterface();
        Binder token = new Binder();
        ReflectionHelpers.setField(ime, "mToken", token);
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken",
                ReflectionHelpers.ClassParameter.from(android.os.IBinder.class, token));
        im.startInput(ic, info);
        ime.showWindow(true);
        idle();
    }

    /** Starts the keyboard for a field of the given input type, with the runtime permissions granted. */
    public static ImeHarness start(int inputType) {
        return new ImeHarness(inputType, true);
    }

    /** Starts the keyboard without granting any runtime permission. */
    public static ImeHarness startWithoutPermissions(int inputType) {
        return new ImeHarness(inputType, false);
    }

    /** Runs the main looper and the engine threads until all are idle. */
    public void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(EngineThread.getHandler().getLooper()).idle();
            shadowOf(HeavyworkThread.getHandler().getLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public KeyboardLayoutContainer container() {
        return ime.keyboardContainer;
    }

    /** The soft keyboard view that is showing. */
    public SoftKeyboardView keyboardView() {
        return find(container(), SoftKeyboardView.class);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** All keys of the showing soft keyboard. */
    public List<SoftKey> keys() {
        Keyboard keyboard = ReflectionHelpers.getField(keyboardView(), "keyboard");
        List<SoftKey> keys = new ArrayList<>();
        List<?> rows = ReflectionHelpers.getField(keyboard, "rows");
        for (Object row : rows) {
            for (Object key : ((KeyRow) row).getKeys()) {
                keys.add((SoftKey) key);
            }
        }
        return keys;
    }

    /** The key whose label is {@code name}, or whose code is {@code name} as a number. */
    public SoftKey key(String name) {
        for (SoftKey key : keys()) {
            if (name.equals(key.getLabel()) || name.equals(String.valueOf(key.getKeyCode()))) {
                return key;
            }
        }
        throw new IllegalArgumentException("no key " + name + " on the keyboard");
    }

    /** Taps a key by touch events at its centre. */
    public void tap(String name) {
        press(name, 0);
    }

    /** Holds a key down for {@code millis} before releasing it. */
    public void press(String name, long millis) {
        SoftKey key = key(name);
        SoftKeyboardView view = keyboardView();
        float x = (key.mLeft + key.mRight) / 2f;
        float y = (key.mTop + key.mBottom) / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (millis > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        }
        long up = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The candidates the candidate bar shows. */
    public List<String> candidates() {
        List<String> words = new ArrayList<>();
        for (Object c : KeyEventResponser.getInstance().getCandidateList()) {
            words.add(String.valueOf(c));
        }
        return words;
    }

    public String text() {
        return field.getText().toString();
    }
}
