package com.baidu.input_bbk.service;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Point;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.IWindowManager;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ImeTracker;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.android.internal.infra.AndroidFuture;
import com.android.internal.inputmethod.IInputMethodPrivilegedOperations;
import com.baidu.input.Global;
import com.baidu.input_bbk.compatible.engine.SkbEngine;
import com.baidu.input_bbk.compatible.handwriting.HandwritingEngine;
import com.baidu.input_bbk.compatible.permissions.PermissionManager;
import com.baidu.input_bbk.compatible.speech.IflytekEngine;
import com.baidu.input_bbk.compatible.speech.IflytekSpeechRecognizer;
import com.baidu.input_bbk.compatible.speech.VoiceEngine;
import com.baidu.input_bbk.keyboard.ComposingView;
import com.baidu.input_bbk.keyboard.KeyboardLayoutContainer;
import com.baidu.input_bbk.keyboard.SoftKeyboardView;
import com.baidu.input_bbk.keyevent.DataCollector;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.model.KeyRow;
import com.baidu.input_bbk.model.ResourceCache;
import com.baidu.input_bbk.model.Keyboard;
import com.baidu.input_bbk.model.SoftKey;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.thread.EngineThread;
import com.baidu.input_bbk.thread.HeavyworkThread;
import com.baidu.input_bbk.util.ClipboardHelper;
import com.baidu.input_bbk.util.KeySoundPlayer;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.SymbolManager;
import com.baidu.input_bbk.util.VibratorHelper;

import com.vivo.skin.SkinManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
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

    private ImeHarness(int inputType, boolean grant, CharSequence text) {
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS);
        }
        resetProgramState();
        installProviders();
        activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        ime = Robolectric.setupService(PinyinIME.class);
        InputMethod im = ime.onCreateInputMethodInterface();
        Binder token = new Binder();
        ReflectionHelpers.setField(ime, "mToken", token);
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken",
                ReflectionHelpers.ClassParameter.from(android.os.IBinder.class, token));
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mPrivOps"), "set",
                ReflectionHelpers.ClassParameter.from(IInputMethodPrivilegedOperations.class, systemSide(im)));
        field = focus(inputType);
        field.append(text);
        show();
    }

    /** Shows the keyboard as the system does when the user taps the field. */
    public void show() {
        ime.onCreateInputMethodInterface().showSoftInputWithToken(InputMethod.SHOW_EXPLICIT, null, new Binder(), null);
        idle();
    }

    /** Moves the focus to a new field of the activity, as the system restarts input. */
    public EditText focus(int inputType) {
        return focus(inputType, activity.getPackageName());
    }

    /** As {@link #focus(int)}, for a field of the app {@code packageName}. */
    public EditText focus(int inputType, String packageName) {
        EditText next = new EditText(activity);
        next.setInputType(inputType);
        activity.setContentView(next);
        next.requestFocus();
        EditorInfo info = new EditorInfo();
        InputConnection ic = next.onCreateInputConnection(info);
        info.packageName = packageName;
        ime.onCreateInputMethodInterface().startInput(ic, info);
        idle();
        return next;
    }

    /** Singletons the keyboard makes once per process; each keeps the context or state of its first user. */
    private static final Class<?>[] SINGLETONS = {KeyEventResponser.class, PermissionManager.class,
            HandwritingEngine.class, VoiceEngine.class, IflytekEngine.class, IflytekSpeechRecognizer.class,
            KeySoundPlayer.class, VibratorHelper.class, ClipboardHelper.class, DataCollector.class, ResourceCache.class,
            SymbolManager.class, SkinManager.class};

    /**
     * Puts the static state the keyboard, its engine and its singletons keep back to what a new
     * process has, so that a test starts as the program starts, whatever ran before it.
     */
    public static void resetProgramState() {
        if (SkbEngine.initialized) {
            SkbEngine.getInstance().onDestroy(); // closes the core on the earlier test's files
        }
        SkbEngine.instance = null;
        SkbEngine.chineseInput = false;
        HandwritingEngine.initialized = false;
        Global.core = null;
        Global.mFastInputManager = null;
        Global.mEmojiPicsManager = null;
        for (Class<?> type : SINGLETONS) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
                    ReflectionHelpers.setStaticField(field, null);
                }
            }
        }
        SymbolManager.getInstance().init(); // filled as IMEApplication.onCreate does at the start
        SkinManager.getInstance().reloadSkin(); // loaded as IMEApplication.onCreate does at the start
        KeyEventResponser.capPending = false;
        KeyEventResponser.state = 1;
        KeyboardUtils.setAppList(new LinkedHashMap<String, String>());
        InputMethodStateManager.INSTANCE = null;
        InputMethodStateManager.specialKeyFlags = 0;
        InputMethodStateManager.setKeyboardStateFlag(false);
        ReflectionHelpers.setStaticField(InputMethodStateManager.class, "keyboardAttachedState", 1);
        ReflectionHelpers.setStaticField(InputMethodStateManager.class, "keyboardAttachedValue", 1);
        ReflectionHelpers.setStaticField(InputMethodStateManager.class, "pendingOtgSwitch", false);
        ReflectionHelpers.setStaticField(InputMethodStateManager.class, "imeActionOptions", 0);
        ComposingView.editMode = false;
        ComposingView.editCursor = 0;
        PinyinIME.longPressActive = false; // a delete still held when the earlier test ended
        KeyboardLayoutContainer.isTouchingEdge = false;
        ReflectionHelpers.setStaticField(KeyboardLayoutContainer.class, "sLayoutSwitching", false);
        EngineThread.reset();
        HeavyworkThread.reset();
        undockedWindowManager();
    }

    /** Creates the app's content providers, as the system does when the app's process starts. */
    static void installProviders() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                        .create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device's window manager: as Robolectric's, but with no split-screen stack docked and with
     * the display's size (the keyboard reads it through the service manager too).
     */
    private static void undockedWindowManager() {
        IWindowManager wm = WindowManagerGlobal.getWindowManagerService();
        if (!Proxy.isProxyClass(wm.getClass()) || !(Proxy.getInvocationHandler(wm) instanceof Undocked)) {
            wm = (IWindowManager) Proxy.newProxyInstance(ImeHarness.class.getClassLoader(),
                    new Class<?>[] {IWindowManager.class}, new Undocked(wm));
            ReflectionHelpers.setStaticField(WindowManagerGlobal.class, "sWindowManagerService", wm);
        }
        ShadowServiceManager.addBinderService(Context.WINDOW_SERVICE, IWindowManager.class, wm);
    }

    private static class Undocked implements InvocationHandler {
        final IWindowManager wm;

        Undocked(IWindowManager wm) {
            this.wm = wm;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getName().equals("getInitialDisplaySize") || method.getName().equals("getBaseDisplaySize")) {
                DisplayMetrics display = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
                ((Point) args[1]).set(display.widthPixels, display.heightPixels);
                return null;
            }
            return method.getName().equals("getDockedStackSide") ? -1 /* DOCKED_INVALID */ : method.invoke(wm, args);
        }
    }

    /** The system's answers to the keyboard's own requests: a request to hide itself hides its window. */
    private static IInputMethodPrivilegedOperations systemSide(InputMethod im) {
        return (IInputMethodPrivilegedOperations) Proxy.newProxyInstance(ImeHarness.class.getClassLoader(),
                new Class<?>[] {IInputMethodPrivilegedOperations.class}, (proxy, method, args) -> {
                    for (Object arg : args == null ? new Object[0] : args) {
                        if (arg instanceof AndroidFuture) {
                            ((AndroidFuture<Object>) arg).complete(null);
                        }
                    }
                    if (method.getName().equals("hideMySoftInput")) {
                        new Handler(Looper.getMainLooper()).post(() ->
                                im.hideSoftInputWithToken(0, null, new Binder(), (ImeTracker.Token) args[0]));
                    }
                    return null;
                });
    }

    /** Starts the keyboard for a field of the given input type, with the runtime permissions granted. */
    public static ImeHarness start(int inputType) {
        return new ImeHarness(inputType, true, "");
    }

    /** Starts the keyboard for a field that already holds {@code text}. */
    public static ImeHarness start(int inputType, CharSequence text) {
        return new ImeHarness(inputType, true, text);
    }

    /** Starts the keyboard without granting any runtime permission. */
    public static ImeHarness startWithoutPermissions(int inputType) {
        return new ImeHarness(inputType, false, "");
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

    /** The first showing view of {@code type} in {@code v}'s tree. */
    public static <T extends View> T find(View v, Class<T> type) {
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

    /** The key whose label is {@code name}, else the one whose code is {@code name} as a number. */
    public SoftKey key(String name) {
        for (SoftKey key : keys()) {
            if (name.equals(key.getLabel())) {
                return key;
            }
        }
        for (SoftKey key : keys()) {
            if (name.equals(String.valueOf(key.getKeyCode()))) {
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

    /** Taps {@code view} at ({@code x}, {@code y}) in its coordinates: finger down, then up 40 ms later. */
    public static void touch(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, x, y, 0));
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
