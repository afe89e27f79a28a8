/*
 * Implements the input method service that hosts the soft keyboard, sits between the editor's
 * InputConnection and the key-event responder, and adapts its window to portrait, landscape,
 * floating and freeform layouts. Lifecycle callbacks build the engines and receivers in onCreate,
 * inflate the keyboard container in onCreateInputView, and size and position it in
 * onStartInputView through initInputView and updateInputMode. The responder calls back through
 * InputEventListener methods that commit or compose text, delete before the cursor and keep a
 * local copy of the text before the cursor for auto-capitalization. Dialogs are tied to the
 * keyboard's window token and re-post themselves on mHandler until that token exists. Work that
 * must wait for the keyboard to be hidden, such as app-phrase updates and data flushes, is queued
 * in fields and drained in onWindowHidden.
 */
package com.baidu.input_bbk.service;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.input.InputManager;
import android.inputmethodservice.ExtractEditText;
import android.inputmethodservice.InputMethodService;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemProperties;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.input.Global;
import com.baidu.input.ImeCore;
import com.baidu.input_bbk.callback.ContentChangeObserver;
import com.baidu.input_bbk.callback.InputEventListener;
import com.baidu.input_bbk.compatible.EngineFactory;
import com.baidu.input_bbk.compatible.InputEngine;
import com.baidu.input_bbk.compatible.engine.SkbApi;
import com.baidu.input_bbk.compatible.engine.SkbEngine;
import com.baidu.input_bbk.compatible.permissions.PermissionCallback;
import com.baidu.input_bbk.compatible.permissions.PermissionManager;
import com.baidu.input_bbk.compatible.permissions.PermissionsUtil;
import com.baidu.input_bbk.compatible.speech.VoiceEngine;
import com.baidu.input_bbk.download.NetworkUtil;
import com.baidu.input_bbk.keyboard.ComposingView;
import com.baidu.input_bbk.keyboard.KeyboardLayoutContainer;
import com.baidu.input_bbk.keyboard.KeyboardPanel;
import com.baidu.input_bbk.keyboard.MExtractButton;
import com.baidu.input_bbk.keyboard.MExtractEditText;
import com.baidu.input_bbk.keyboard.SymbolEditorDialog;
import com.baidu.input_bbk.keyevent.DataCollector;
import com.baidu.input_bbk.keyevent.InputTrackManager;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.keyevent.LongPressTimer;
import com.baidu.input_bbk.model.ResourceCache;
import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.settings.IMESettings.FlagName;
import com.baidu.input_bbk.settings.SettingsMain;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.thread.EngineThread;
import com.baidu.input_bbk.util.ClipboardHelper;
import com.baidu.input_bbk.util.KeySoundPlayer;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;
import com.baidu.input_bbk.util.ReflectionUtils;
import com.baidu.input_bbk.util.SettingsKeys;
import com.baidu.input_bbk.util.SymbolManager;
import com.baidu.input_bbk.util.TextMetrics;
import com.baidu.input_bbk.util.ToastUtils;
import com.baidu.input_bbk.util.VibratorHelper;
import com.baidu.input_bbk.util.ViewLayouts;
import com.baidu.input_bbk.widget.AlertDialog;
import com.vivo.skin.SkinFactory;
import com.vivo.skin.SkinManager;
import com.vivo.skin.callback.SkinListener;
import com.vivo.skin.util.StringUtils;
import com.vivo.upgrade.UpdateAlarmScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Registered as the responder's listener in onCreate, as the permission callback when permissions
 * are requested there, and as a skin listener in onCreateInputView; the listener fields below hold
 * this instance from construction onward.
 */
public class PinyinIME extends InputMethodService
        implements InputEventListener, PermissionCallback, SkinListener {

    private final String TAG = "PinyinIME";

    /**
     * Public and static so other classes can set it; while true, DEL in onKeyCode schedules
     * MSG_AUTO_CLEAR instead of deleting. onFinishInputView resets it to false.
     */
    public static boolean longPressActive = false;

    Context mContext;

    InputMethodStateManager inputSettings;

    KeyboardLayoutContainer keyboardContainer;

    ComposingView candidatePopup;

    private KeyboardPanel keyboardPopup;

    private InputEngine compatService;

    private KeyEventResponser inputController;

    private Handler backgroundHandler = null;

    SkbApi appDictionary;
    /**
     * Replaced in onCreate by appDictionary.getSettingsItem(), so this initial instance only
     * serves until then; later users still null-check it.
     */
    InputTrackManager userDataStore = new InputTrackManager();

    /**
     * Read from dimension resources in onCreateInputView; the float mode fallback in initInputView
     * sizes the container with the width and height, and float mode 3 subtracts floatLineWidth
     * once on Android N and later and twice before.
     */
    private int floatKeyboardWidth;
    private int floatKeyboardHeight;
    private int floatLineWidth;

    /**
     * Raw screen position of the previous touch event; ACTION_MOVE overwrites it each time, so
     * every move applies only the delta since the last event rather than since the finger went
     * down.
     */
    private int touchDownX;
    private int touchDownY;

    /**
     * Container position read at the start of ACTION_UP and ACTION_MOVE handling, used for the
     * edge checks before translation is changed.
     */
    private int keyboardX;
    private int keyboardY;

    /**
     * Touchable strip at the container's top-left corner, marginY wide and marginX tall; rebuilt
     * on every onComputeInsets call.
     */
    private Rect floatRect;

    /**
     * Area below floatRect down to the container's bottom (less the extra margin when the extract
     * row is hidden); together with floatRect it forms the touch region in float mode 2.
     */
    private Rect dragRect;

    private Rect popupRect;

    private Rect candidateRect;

    /**
     * Refreshed by initInputView; in onComputeInsets it selects the floatRect plus dragRect region
     * instead of the full container rectangle.
     */
    private boolean isFloatMode2 = false;

    int sessionState = 0;

    /**
     * Cached connection; most entry points refresh it from getCurrentInputConnection before use,
     * while finishComposingText and onShiftToggle use whatever value was cached last.
     */
    private InputConnection mInputConnection;
    private ExtractedText mExtractedText;
    private ExtractEditText mExtractEditText;

    private View extractArea;
    private MExtractEditText extractEditText;

    EditorInfo currentEditorInfo;

    private View inputArea;

    private MExtractButton extractButton;
    private View extractShadow;
    LinearLayout extractLayout;

    private ImageView dragButton;
    ImageView writeButton;
    private LinearLayout toolsLayout;

    private int orientation;
    private boolean isFloatActive = false;

    /**
     * Local mirror of the text before the cursor used to decide auto-capitalization; handleKeyFlag
     * and onSymbolSelected reload it from the editor, handleKeyInput appends to it or trims it,
     * and null stands for nothing known.
     */
    private String composingBuffer;
    /**
     * Set in onKeyDown when a non-shift key arrives with shift pressed; onKeyUp uses it to tell a
     * bare shift tap (flag false) from shift used as a modifier.
     */
    private boolean shiftHeld = false;

    /**
     * Running count of committed characters, grown by setInputText and adjusted per key in
     * onKeyCode.
     */
    private int composingLength = 0;
    /**
     * Only read in onKeyCode: when pendingCharCount and previousCharCount differ they change the
     * step by which composingLength moves.
     */
    private int pendingCharCount = 0;
    private int previousCharCount = 0;

    /**
     * Set by handleKeyInput when a key or commit will move the cursor; the next onUpdateSelection
     * then skips its capitalization refresh once and clears the flag.
     */
    private boolean inputSelectionPending = false;

    private final int MSG_0 = 0;
    private final int MSG_1 = 1;
    private final int MSG_2 = 2;
    private final int MSG_4 = 4;
    private final int MSG_5 = 5;
    private final int MSG_6 = 6;
    private final int MSG_7 = 7;
    private final int MSG_8 = 8;
    private final int MSG_9 = 9;
    private final int MSG_10 = 10;
    private final int MSG_11 = 11;
    private final int MSG_12 = 12;
    private final int MSG_13 = 13;
    private final int MSG_14 = 14;
    private final int MSG_15 = 15;

    private final int MSG_ONE = 1;
    /**
     * Two-step auto-finish state for handwriting: onInputFinish arms it with step 0,
     * onUpdateSelection advances 0 to 1 and then disarms it, and any commit or cursor deletion
     * resets it to unarmed with step -1.
     */
    boolean autoCheckArmed = false;
    int autoCheckStep = -1;

    /**
     * True only between the start of onConfigurationChanged and the return of its super call, so
     * an onStartInputView that runs while set keeps the caps state and skips
     * appDictionary.updateDisplay.
     */
    private boolean configChanging = false;
    /**
     * Key of the last editor field in the "/fieldId/inputType" form from getEditorKey; compared in
     * onStartInputView to detect a restart on the same field.
     */
    private String lastEditorKey = "";
    /**
     * Locale string captured in onCreate; onConfigurationChanged reloads symbol resources only
     * when the new locale string differs.
     */
    private String lastLocale = "";

    /**
     * composingActive is true while composingText holds text sent with setComposingText;
     * finishComposingText and onFinishInputView clear both.
     */
    private boolean composingActive = false;
    private String composingText = "";

    AlertDialog securityDialog;

    AlertDialog permissionDialog;

    /**
     * Cleared in onConfigurationChanged when the permission dialog was showing, just before
     * dismissDialogs closes it.
     */
    boolean permissionDismissable = true;

    AlertDialog autoInstallDialog;

    AlertDialog symbolDialog;

    private final String MMS_PACKAGE = "com.android.mms";
    private final String CALCULATOR_PACKAGE = "com.android.bbkcalculator";
    private final String GAME_PACKAGE = "com.tencent.tmgp.sgame";

    private final String IQOO_SERVICE_ACTION = "com.iqoo.ime.service";
    private final String IQOO_HIDDEN_ACTION = "com.iqoo.ime.service.hidden";

    private final String SUPER_POWER_SAVE_PROP = "sys.super_power_save";

    /**
     * Refreshed from InputMethodStateManager in onCreate and each configuration change and passed
     * to setKeyboardAttached with the configuration's keyboard value.
     */
    boolean hasFullKeyboard = false;

    /**
     * Window backgrounds built in onCreateInputView: normalBackground for landscape and normal
     * portrait modes, insetBackground for the inset portrait mode.
     */
    private LayerDrawable normalBackground;
    private LayerDrawable insetBackground;
    /**
     * Both start at zero, so the first configuration change that reports real values clears the
     * resource and text-metric caches.
     */
    private int screenDpi;
    private float fontScale;

    private KeyguardManager mKeyguardManager;
    InputManager inputManager;
    /**
     * Window stack position from KeyboardUtils.getStackPosition, compared against the POS_*
     * constants to place the floating keyboard and passed to saveKeyboardLocation so each position
     * keeps its own saved location.
     */
    int focusWindow;

    /**
     * Package changes recorded while the keyboard is visible; updateAppPhrase consumes them once
     * the keyboard is hidden, a full list change taking precedence over the queued additions in
     * pendingApps.
     */
    private boolean appListChanged = false;
    boolean appAdded = false;

    ArrayList pendingApps = new ArrayList();

    private SkinFactory skinFactory;
    /**
     * ARGB colour with alpha 0x22 (34 of 255) over black, shared by the extract shadow view and
     * both window backgrounds.
     */
    private final int shadowColor = 0x22000000;

    /**
     * Window background modes applied by updateInputMode; windowMode holds the one in force, and
     * -1 means none yet, so the next updateInputMode call always applies one.
     */
    private static final int WINDOW_MODE_TRANSPARENT = 0;
    private static final int WINDOW_MODE_LANDSCAPE_EXTRACT = 1;
    private static final int WINDOW_MODE_LANDSCAPE = 2;
    private static final int WINDOW_MODE_PORTRAIT_NORMAL = 3;
    private static final int WINDOW_MODE_PORTRAIT_INSET = 4;

    private int windowMode = -1;
    /**
     * Keyboard id seen by the previous updateInputMode call; the window animation is changed only
     * when the handwriting-related id differs from it, and -1 forces the first call to set one.
     */
    private int lastKeyboardType;

    @SuppressWarnings("FieldCanBeLocal")
    private HandlerThread mHandlerThread = null;

    private View mInputView;

    private ContentChangeObserver settingsObserver;

    /**
     * hasSelection mirrors whether the editor selection is non-empty; isDarkTheme tracks which
     * skin was last applied (true at start, so the first start outside freeform switches to the
     * default skin); isExtracted records whether the floating keyboard shows its extract row.
     */
    boolean hasSelection;
    private boolean isDarkTheme;
    boolean isExtracted;

    /**
     * Keyboard width at the last floating start; when it changes, onStartInputView forces a fresh
     * keyboard start instead of reusing state.
     */
    private int lastKeyboardWidth;
    private final int focusWindowLimit = 3;

    /**
     * Listener objects built with this instance at construction; the dialog focus listeners are
     * attached only after their dialog has been shown.
     */
    ViewTreeObserver.OnWindowFocusChangeListener windowFocusListenerPermission = new PermissionDialogFocusListener(this);
    ViewTreeObserver.OnWindowFocusChangeListener windowFocusListenerSecurity = new SecurityDialogFocusListener(this);
    InputManager.InputDeviceListener inputDeviceListener = new InputDeviceChangeListener(this);
    private BroadcastReceiver mReceiver = new ImeBroadcastReceiver(this);
    Handler mHandler = new ImeMessageHandler(this);
    ViewTreeObserver.OnWindowFocusChangeListener windowFocusListenerAutoInstall = new AutoInstallDialogFocusListener(this);

    /**
     * Defaults for state that onStartInputView and updateInputMode compare against before anything
     * else has run.
     */
    public PinyinIME() {
        lastKeyboardType = -1;
        isDarkTheme = true;
        hasSelection = false;
        isExtracted = false;
        lastKeyboardWidth = -1;
    }

    /**
     * True only when the whole string is one ASCII digit, one ASCII letter or exactly the
     * underline symbol, and the input type is not 5; matches() tests the whole string, so "ab" or
     * "@" give false, and null gives false.
     */
    private boolean isInputCharacter(String inputText) {
        return inputText != null
                && inputSettings.getInputType() != 5
                && (Pattern.compile("[0-9]").matcher(inputText).matches()
                || Pattern.compile("[a-zA-Z]").matcher(inputText).matches()
                || getString(R.string.symbol_underline).equals(inputText));
    }

    /**
     * A null package counts as not the calculator, so key handling in onKeyDown still applies when
     * the editor reports no package.
     */
    private boolean isNotCalculator(String packageName) {
        return packageName == null
                || !CALCULATOR_PACKAGE.equals(packageName);
    }

    /**
     * Wraps the text in an AbsoluteSizeSpan whose size is in dip (second argument true) covering
     * every character; used to force size 16 when committing to GAME_PACKAGE in freeform windows.
     */
    private SpannableString createSizedText(CharSequence text, int size) {
        SpannableString buffer = new SpannableString(text);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(size, true);
        buffer.setSpan(absoluteSizeSpan, 0, buffer.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return buffer;
    }

    /**
     * Lazily starts the single background thread and binds a Handler to its looper; each part is
     * created only when missing, so calling it repeatedly reuses the same thread.
     */
    private void initHandlerThread() {
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("keyboard_status");
            mHandlerThread.start();
        }
        if (backgroundHandler == null) {
            backgroundHandler = new Handler(mHandlerThread.getLooper());
        }
    }

    /**
     * Any package lookup failure is treated as not installed; an empty or null name returns false
     * without querying, and GET_UNINSTALLED_PACKAGES lets packages not installed for the current
     * user still count.
     */
    private boolean isPackageInstalled(String packageName) {
        boolean installed = false;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                mContext.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return installed;
    }

    /**
     * Passes statistics=true, so every commit through this route is also tracked by userDataStore.
     */
    @Override
    public void commitText(String text) {
        setInputText(text, true);
    }

    @Override
    public void setComposingText(String buffer) {
        // Does nothing, including leaving composingActive untouched, when there is no current
        // connection.
        mInputConnection = getCurrentInputConnection();
        if (mInputConnection != null) {
            // In a freeform window with the GAME_PACKAGE editor, the composing text is sent with a
            // fixed 16 dip size span instead of plain.
            if (KeyboardUtils.isMultiWindowFreeform()
                    && GAME_PACKAGE.equals(currentEditorInfo.packageName)) {
                mInputConnection.setComposingText(createSizedText(buffer, 16), 1);
            } else {
                mInputConnection.setComposingText(buffer, 1);
            }
            composingActive = true;
            composingText = buffer;
            // Keeps the keyboard's own extract field in step with the editor after each composing
            // change.
            updateExtractingText();
        }
    }

    @Override
    public void setComposingEnabled(boolean enable) {
        // Toggles FLAG_KEEP_SCREEN_ON on the IME window, and only while that window is showing;
        // when hidden the call has no effect.
        if (getWindow() != null && getWindow().isShowing()) {
            if (enable) {
                getWindow().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    @Override
    public void setSelection(int start, int end) {
        // Passes start and end straight through to showCandidate with false as the last argument.
        if (keyboardContainer != null) {
            keyboardContainer.showCandidate(start, end, false);
        }
    }

    @Override
    public void onResult(String[] permissions, boolean success) {
        Log.d(TAG, "PinyinIME onRequestPermissionsResult : " + success);
        // On success both engines are initialized here because onCreate skipped them while
        // permissions were missing; on failure nothing is initialized.
        if (success) {
            appDictionary.init(mContext);
            compatService.init(mContext);
        }
    }

    @Override
    public void onCandidateChosen(int index) {
        // Passes the index unchanged to requestHideSelf as its flags argument.
        requestHideSelf(index);
    }

    @Override
    public void onKeyCode(int code) {
        // Snapshot of auto-upper before the key is handled; letters, digits and space clear it
        // because they go through commitText, and setInputText already runs handleKeyInput for
        // those, so only ENTER, @, DEL and other keys reach handleKeyInput below.
        boolean upper = isAutoUpperEnabled();
        if (code == KeyEvent.KEYCODE_ENTER) {
            sendKeyChar('\n');
        } else if (KeyEvent.KEYCODE_A <= code && code <= KeyEvent.KEYCODE_Z) {
            // Maps the key code to its letter by offset, e.g. KEYCODE_C gives 'a' + (KEYCODE_C -
            // KEYCODE_A) = 'a' + 2 = 'c'; digits use the same offset from KEYCODE_0.
            commitText("" + (char) ('a' + code - KeyEvent.KEYCODE_A));
            upper = false;
        } else if (KeyEvent.KEYCODE_0 <= code && code <= KeyEvent.KEYCODE_9) {
            commitText("" + (char) ('0' + code - KeyEvent.KEYCODE_0));
            upper = false;
        } else if (code == KeyEvent.KEYCODE_SPACE) {
            composingText = "";
            // composingText is cleared before the separator is committed, so a later
            // finishComposingText does not see stale text.
            commitText(getString(R.string.symbol_separator));
            upper = false;
        } else if (code == KeyEvent.KEYCODE_AT) {
            // When the character before the cursor is a letter, digit or underline, the responder
            // switches to suggest mode before the @ key is sent, since the text may be an e-mail
            // address.
            CharSequence chars = getTextBeforeCursor(1);
            if (chars != null && isInputCharacter(chars.toString())) {
                inputController.enterSuggestMode();
            }
            sendDownUpKeyEvents(code);
        } else if (code == KeyEvent.KEYCODE_DEL) {
            // During a long press the deletion is left to the delayed MSG_AUTO_CLEAR message, with
            // LongPressTimer.SHORT_INTERVAL as the delay, instead of sending DEL now.
            if (longPressActive) {
                mHandler.sendEmptyMessageDelayed(ImeMessageHandler.MSG_AUTO_CLEAR,
                        LongPressTimer.SHORT_INTERVAL);
            } else {
                composingText = "";
                sendDownUpKeyEvents(code);
            }
        } else {
            sendDownUpKeyEvents(code);
        }

        if (upper) {
            handleKeyInput(code, null);
        }

        // composingLength moves by 1 per key when the two counters agree; otherwise by their
        // difference, e.g. pendingCharCount 3 and previousCharCount 1 add 3 - 1 + 1 = 3 on a
        // non-delete key, while DEL with previous 4 and pending 2 subtracts 2. DEL never lowers it
        // when it is already 0 or below.
        if (code == KeyEvent.KEYCODE_DEL) {
            if (composingLength > 0) {
                composingLength -= (pendingCharCount != previousCharCount)
                        ? previousCharCount - pendingCharCount : 1;
            }
        } else {
            composingLength += (pendingCharCount != previousCharCount)
                    ? pendingCharCount - previousCharCount + 1 : 1;
        }
    }

    @Override
    public void onCursorMove(int len) {
        // Requests twice as many UTF-16 units as code points, since each code point takes at most
        // two units.
        CharSequence before = getTextBeforeCursor(len * 2);
        if (before != null && !"".equals(before)) {
            int start = 0;
            int end = 0;
            // Count UTF-16 units so surrogate pairs are removed as a whole
            while (start < len) {
                if (before.length() - end <= 0) {
                    break;
                }
                int codePoint = Character
                        .codePointBefore(before, before.length() - end);
                int count = Character.isSupplementaryCodePoint(codePoint) ? 2 : 1;
                end += count;
                start++;
            }
            len = end;
        }

        InputConnection input = getCurrentInputConnection();
        if (input != null) {
            // Any deletion cancels a pending handwriting auto-finish sequence.
            autoCheckArmed = false;
            autoCheckStep = -1;
            input.deleteSurroundingText(len, 0);
            if (userDataStore != null) {
                // Keeps the tracker's buffer the same length as the editor text just deleted,
                // measured in UTF-16 units.
                userDataStore.trimBuffer(len);
            }
        }
    }

    /**
     * Layout toggle 0 selects InputType 2 in onEnterPressed; toggle 2 selects 0 or 1 there.
     */
    private boolean isPrimaryInputType() {
        return InputMethodStateManager.getInstance().getLayoutToggle() == 0;
    }

    private boolean isSpecialInputType() {
        return InputMethodStateManager.getInstance().getLayoutToggle() == 2;
    }

    /**
     * Chooses a type code for showCandidate from the layout and keyboard: toggle 1 gives 3 on the
     * e-mail or URI keyboard and 2 otherwise, other toggles give 1; input types 3 and 4 then force
     * 3 and type 5 forces 2; the number keyboard overrides everything with 0. E.g. toggle 1,
     * skb_email, input type 5 gives 3, then 2.
     */
    @Override
    public void onDeleteChars(int len) {
        if (keyboardContainer != null) {
            int inputType;
            if (InputMethodStateManager.getInstance().getLayoutToggle() == 1) {
                if (InputMethodStateManager.getInstance().getCurrentSkb() == R.xml.skb_email
                        || InputMethodStateManager.getInstance().getCurrentSkb() == R.xml.skb_uri) {
                    inputType = 3;
                } else {
                    inputType = 2;
                }
            } else {
                inputType = 1;
            }

            if (InputMethodStateManager.getInstance().getInputType() == 4
                    || InputMethodStateManager.getInstance().getInputType() == 3) {
                inputType = 3;
            } else if (InputMethodStateManager.getInstance().getInputType() == 5) {
                inputType = 2;
            }

            if (InputMethodStateManager.getInstance().getCurrentSkb() == R.xml.skb_num) {
                inputType = 0;
            }

            keyboardContainer.showCandidate(len, inputType, false);
        }
    }

    @Override
    public void setInputText(String text, boolean statistics) {
        // A commit equal to the e-mail symbol, or one ending with it whose preceding character is
        // a letter, digit or underline (e.g. "name" + symbol), switches the responder into suggest
        // mode before the text is committed.
        if (text != null && getString(R.string.symbol_email).equalsIgnoreCase(text)) {
            CharSequence before = getTextBeforeCursor(1);
            if (before != null && isInputCharacter(before.toString())) {
                inputController.enterSuggestMode();
            }
        } else if (text != null && text.endsWith(getString(R.string.symbol_email))
                && isInputCharacter(text.substring(text.length() - 2, text.length() - 1))) {
            inputController.enterSuggestMode();
        }
        mInputConnection = getCurrentInputConnection();
        Logger.logInfo(TAG, "commitText mInputConnection=" + mInputConnection + " isEmpty="
                + (text == null || text.isEmpty()));
        if (mInputConnection != null) {
            // Committing cancels the handwriting auto-finish sequence.
            autoCheckArmed = false;
            autoCheckStep = -1;
            if (KeyboardUtils.isMultiWindowFreeform()
                    && GAME_PACKAGE.equals(currentEditorInfo.packageName)) {
                // Same fixed 16 dip sizing for GAME_PACKAGE in freeform windows as
                // setComposingText uses.
                mInputConnection.commitText(createSizedText(text, 16), 1);
            } else {
                mInputConnection.commitText(text, 1);
            }
            if (isAutoUpperEnabled()) {
                // keyCode -1 tells handleKeyInput to use the committed text instead of a key code.
                handleKeyInput(-1, text);
            }
            // Counts only text actually sent to a connection; null adds 0.
            composingLength += text != null ? text.length() : 0;
        }
        // Tracking happens even when no connection was available, as long as statistics is true.
        if (userDataStore != null && statistics) {
            userDataStore.trackInput(text, currentEditorInfo.packageName);
        }
    }

    @Override
    public boolean handleKeyFlag(int length, boolean enabled) {
        // Reads up to length characters before the cursor and toggles caps once when the wanted
        // state (enabled and shouldAutoCapitalize) differs from the current one; returns whether
        // it toggled. With auto-upper off, or no text available, it changes nothing and returns
        // false.
        boolean changed = false;
        if (isAutoUpperEnabled()) {
            composingBuffer = null;
            CharSequence before = getTextBeforeCursor(length);
            if (before != null) {
                composingBuffer = before.toString();
            }
            if (composingBuffer != null
                    && (enabled && shouldAutoCapitalize(composingBuffer)) != inputController.isCapsOn()) {
                inputController.toggleCaps();
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Picks the window background and animation for the keyboard id; returns early without a
     * window, and returns early whenever the chosen mode is already in force, so repeated calls do
     * no work.
     */
    final void updateInputMode(int skbId) {
        if (getWindow() == null || getWindow().getWindow() == null) {
            return;
        }
        // The handwriting container, or the number keyboard opened on top of a handwriting base,
        // gets an opaque background; every other keyboard gets the transparent mode.
        if (skbId == R.id.full_hand_write_container || (skbId == R.xml.skb_num
                && InputMethodStateManager.getInstance().getBaseSkb() == R.id.full_hand_write_container)) {
            // The animation changes only when the id changes: the handwriting container uses the
            // full-handwriting animation, the number keyboard the default one.
            if (lastKeyboardType != skbId) {
                lastKeyboardType = skbId;
                boolean isQwerty = false;
                if (skbId != R.xml.skb_num) {
                    isQwerty = true;
                }
                setWindowAnimation(isQwerty);
            }

            // In landscape, a fullscreen extract view gets the extract mode with the shadow view
            // added to the extract area once; otherwise the plain landscape mode. Both use
            // normalBackground.
            if (KeyboardUtils.isLandscape(mContext)) {
                if (isFullscreenMode() && isExtractViewShown()) {
                    if (windowMode == WINDOW_MODE_LANDSCAPE_EXTRACT) {
                        return;
                    }
                    windowMode = WINDOW_MODE_LANDSCAPE_EXTRACT;
                    Logger.logInfo(TAG, "change to new mode : " + windowMode);
                    if (extractShadow.getParent() == null && extractArea != null) {
                        ((ViewGroup) extractArea).addView(extractShadow);
                    }
                    getWindow().getWindow().setBackgroundDrawable(normalBackground);
                } else {
                    if (windowMode == WINDOW_MODE_LANDSCAPE) {
                        return;
                    }
                    windowMode = WINDOW_MODE_LANDSCAPE;
                    Logger.logInfo(TAG, "change to new mode : " + windowMode);
                    getWindow().getWindow().setBackgroundDrawable(normalBackground);
                }
            } else {
                // In portrait, the inset background is used unless the fullscreen setting reads 1
                // or the floating keyboard is active; the setting defaults to 0 when absent.
                int currentMode = Settings.System.getInt(getContentResolver(),
                        SettingsKeys.FULLSCREEN_FLAG_KEY, 0);
                boolean isFloat = KeyboardUtils.isFloatActive();

                if (currentMode != 1 && !isFloat) {
                    if (windowMode == WINDOW_MODE_PORTRAIT_INSET) {
                        return;
                    }
                    windowMode = WINDOW_MODE_PORTRAIT_INSET;
                    Logger.logInfo(TAG, "change to new mode : " + windowMode);
                    getWindow().getWindow().setBackgroundDrawable(insetBackground);
                } else {
                    if (windowMode == WINDOW_MODE_PORTRAIT_NORMAL) {
                        return;
                    }
                    windowMode = WINDOW_MODE_PORTRAIT_NORMAL;
                    Logger.logInfo(TAG, "change to new mode : " + windowMode);
                    getWindow().getWindow().setBackgroundDrawable(normalBackground);
                }
            }
        } else {
            // lastKeyboardType is updated even if the transparent mode is already set, so
            // switching back to handwriting later changes the animation again.
            lastKeyboardType = skbId;
            if (windowMode == WINDOW_MODE_TRANSPARENT) {
                return;
            }
            windowMode = WINDOW_MODE_TRANSPARENT;
            Logger.logInfo(TAG, "change to new mode : " + windowMode);
            // The shadow view is removed only if it was added, because addView on a view that
            // still has a parent would fail.
            if (extractShadow.getParent() != null && extractArea != null) {
                ((ViewGroup) extractArea).removeView(extractShadow);
            }
            getWindow().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setWindowAnimation(false);
        }

        // Freeform windows under the default skin always use the freeform animation; the early
        // returns above skip this step when the mode did not change.
        if (KeyboardUtils.isMultiWindowFreeform() && !isDarkTheme) {
            setWindowAnimation(false);
        }
    }

    /**
     * True only when every link from dialog to ViewTreeObserver exists and the observer is alive,
     * which addOnWindowFocusChangeListener requires.
     */
    final boolean isDialogAlive(Dialog dialog) {
        return dialog != null
                && dialog.getWindow() != null
                && dialog.getWindow().getDecorView() != null
                && dialog.getWindow().getDecorView().getViewTreeObserver() != null
                && dialog.getWindow().getDecorView().getViewTreeObserver().isAlive();
    }

    /**
     * Builds a fresh dialog on each call; i is handed to both button listeners and carried as arg1
     * when the show is retried.
     */
    final void showSecurityDialog(int i) {
        String title = getString(R.string.security_title);
        String text = getString(R.string.security_text);
        String OKButtoText = getString(R.string.security_continue);
        String cancleButton = getString(R.string.cancel);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.InputMethodDialogTheme);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(text);
        builder.setPositiveButton(OKButtoText, new VoiceKeyboardOkListener(this, i));
        builder.setNegativeButton(cancleButton, new VoiceKeyboardCancelListener(this, i));
        securityDialog = builder.create();
        securityDialog.setCanceledOnTouchOutside(true);
        securityDialog.setOnDismissListener(new SecurityDialogDismissListener(this));
        Window window = securityDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dialog from an IME service needs the keyboard window's token and the attached-dialog
        // type, and FLAG_ALT_FOCUSABLE_IM keeps the dialog window from becoming a target for this
        // input method.
        params.token = keyboardContainer.getWindowToken();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Shows at once when the token exists and attaches the focus listener only if the window's
        // observer is alive.
        if (params.token != null) {
            securityDialog.show();
            if (isDialogAlive(securityDialog)) {
                securityDialog.getWindow().getDecorView().getViewTreeObserver()
                        .addOnWindowFocusChangeListener(windowFocusListenerSecurity);
                return;
            }
            return;
        }
        // Window token not ready yet, retry shortly
        mHandler.removeMessages(ImeMessageHandler.MSG_KEYBOARD_SECURITY);
        Message msg = Message.obtain();
        msg.what = ImeMessageHandler.MSG_KEYBOARD_SECURITY;
        msg.arg1 = i;
        mHandler.sendMessageDelayed(msg, 50L);
    }

    private void showPermissionDialog(String... permissions) {
        // Does nothing while the dialog is already up or when every requested permission is
        // already granted.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        List denied = PermissionsUtil.getDeniedPermissions(mContext, permissions);
        if (denied == null || denied.size() <= 0) {
            return;
        }
        String title = getPermissionString(R.string.unable_to_use_ime_title);
        String settingButton = getPermissionString(R.string.permission_setting);
        String exitButton = getPermissionString(R.string.permission_exit);
        String names = "";
        // Names of denied permissions are joined in the order returned, with no separator; unknown
        // permissions add nothing.
        for (String permission : (List<String>) denied) {
            if ("android.permission.READ_CONTACTS".equals(permission)) {
                names = names + mContext.getString(R.string.permission_contacts);
                continue;
            }
            if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
                names = names + mContext.getString(R.string.permission_storage);
                continue;
            }
            if ("android.permission.RECORD_AUDIO".equals(permission)) {
                names = names + mContext.getString(R.string.permission_record);
                continue;
            }
            if ("android.permission.READ_PHONE_STATE".equals(permission)) {
                names = names + mContext.getString(R.string.permission_phone);
            }
        }
        String message = mContext.getString(R.string.unable_to_use_ime_message, names);
        Logger.logInfo(TAG, "showPermissionMessageDialog : " + message);
        PermissionDialogClickListener settingsListener = new PermissionDialogClickListener(this);
        PermissionDialogDismissListener dismissListener = new PermissionDialogDismissListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.InputMethodDialogTheme);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(settingButton, settingsListener);
        // The exit button has no listener, so it only closes the dialog.
        builder.setNegativeButton(exitButton, null);
        builder.setOnDismissListener(dismissListener);
        permissionDialog = builder.create();
        permissionDialog.setCanceledOnTouchOutside(true);
        // The dialog is not shown here; the MSG_PERMISSION_DIALOG_WINDOW message, which
        // showPermissionDialogWindow re-posts while the token is missing, is queued 50 ms out.
        mHandler.removeMessages(ImeMessageHandler.MSG_PERMISSION_DIALOG_WINDOW);
        mHandler.sendEmptyMessageDelayed(ImeMessageHandler.MSG_PERMISSION_DIALOG_WINDOW, 50L);
    }

    private String getPermissionString(int resId) {
        return mContext.getString(resId);
    }

    /**
     * Sizes and places the keyboard container for the current window mode; must run before
     * keyboardContainer.startInput so the container already has its layout. Floating mode has
     * three variants (freeform, float mode 3 on newer ROMs, other floats); non-floating resets the
     * container to bottom-aligned full width.
     */
    private void initInputView(EditorInfo attribute) {
        isFloatActive = KeyboardUtils.isFloatActive();
        isFloatMode2 = KeyboardUtils.isFloatMode2();
        if (isFloatActive) {
            // On ROM versions below 3.0, floating starts post ShowImeStateTask to the background
            // thread, creating it first if needed.
            if (KeyboardUtils.getRomVersion() < 3.0) {
                if (backgroundHandler == null || mHandlerThread == null) {
                    initHandlerThread();
                }
                backgroundHandler.post(new ShowImeStateTask(this));
            }
            focusWindow = KeyboardUtils.getStackPosition(mContext, attribute);
            isExtracted = KeyboardUtils.isExtracted(mContext, focusWindow);
            int keyboardWidth = KeyboardUtils.getKeyboardWidth(mContext, attribute);
            int x = KeyboardUtils.getKeyboardX(mContext, attribute);
            Logger.logInfo(TAG, "init float InputView, focuswindow : "
                    + focusWindow + "; keyboardTranX : " + x
                    + "; keyboardwidth : " + keyboardWidth + ";float : "
                    + KeyboardUtils.getFloatMode());

            // Freeform: the window spans the whole screen height and the container is top-aligned
            // at the location saved for POS_FULL, with the write icon reflecting whether the
            // extract row is shown.
            if (KeyboardUtils.isMultiWindowFreeform()) {
                if (isExtracted) {
                    writeButton.setImageDrawable(SkinManager.getInstance()
                            .getDrawable(R.drawable.tools_write_down));
                } else {
                    writeButton.setImageDrawable(SkinManager.getInstance()
                            .getDrawable(R.drawable.tools_write_up));
                }
                dragButton.setImageDrawable(SkinManager.getInstance()
                        .getDrawable(R.drawable.tools_drag));

                Window window = getWindow().getWindow();
                int screenHeight = KeyboardUtils.getTotalScreenHeight();
                toolsLayout.setVisibility(View.VISIBLE);
                extractLayout.setVisibility(isExtracted ? View.VISIBLE : View.GONE);
                ViewLayouts.setWindowHeight(window, screenHeight);
                ViewLayouts.setGravity(keyboardContainer, Gravity.TOP);
                ViewLayouts.setWidth(keyboardContainer, keyboardWidth);
                ViewLayouts.setHeight(keyboardContainer, ViewGroup.LayoutParams.WRAP_CONTENT);
                float[] location = KeyboardUtils.getKeyboardLocation(mContext, KeyboardUtils.POS_FULL);
                keyboardContainer.setTranslationX(location[0]);
                keyboardContainer.setTranslationY(location[1]);

                startExtractingText();
            } else if (KeyboardUtils.isFloatMode3() && KeyboardUtils.getRomVersion() > 2.5) {
                WindowManager windowManager = (WindowManager) mContext
                        .getSystemService(WINDOW_SERVICE);
                // With the navigation bar in landscape position 1, gesture navigation and the
                // right window, the bar's height is removed from the width; with position 0,
                // rotation 1 narrows the right window and rotation 3 narrows the left one and
                // shifts x left by the bar height. E.g. width 1000 and bar 100 on the right window
                // give 900.
                if (KeyboardUtils.getNavBarLandscapePos() == 1) {
                    if (KeyboardUtils.isNavGestureOn() && focusWindow == KeyboardUtils.POS_RIGHT) {
                        keyboardWidth -= KeyboardUtils.getNavBarHeight(mContext);
                    }
                } else if (KeyboardUtils.isNavGestureOn()) {
                    if (KeyboardUtils.getNavBarLandscapePos() == 0) {
                        if (windowManager.getDefaultDisplay().getRotation() == 1) {
                            if (focusWindow == KeyboardUtils.POS_RIGHT) {
                                keyboardWidth -= KeyboardUtils.getNavBarHeight(mContext);
                            }
                        }

                        if (windowManager.getDefaultDisplay().getRotation() == 3) {
                            if (focusWindow == KeyboardUtils.POS_LEFT) {
                                keyboardWidth -= KeyboardUtils.getNavBarHeight(mContext);
                            }
                            x -= KeyboardUtils.getNavBarHeight(mContext);
                        }
                    }
                }

                KeyboardUtils.setKeyboardWidth(keyboardWidth);
                ViewLayouts.setGravity(keyboardContainer, Gravity.BOTTOM);
                extractLayout.setVisibility(View.VISIBLE);
                toolsLayout.setVisibility(View.GONE);
                ViewLayouts.setHeight(keyboardContainer, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (KeyboardUtils.isAndroidNOrLater()) {
                    ViewLayouts.setWidth(keyboardContainer, keyboardWidth - floatLineWidth);
                } else {
                    ViewLayouts.setWidth(keyboardContainer, keyboardWidth - floatLineWidth * 2);
                }

                // The left window is offset by one line width; the right uses x, plus one line
                // width before Android N.
                if (focusWindow == KeyboardUtils.POS_LEFT) {
                    keyboardContainer.setTranslationX(floatLineWidth);
                } else if (KeyboardUtils.isAndroidNOrLater()) {
                    keyboardContainer.setTranslationX(x);
                } else {
                    keyboardContainer.setTranslationX(x + floatLineWidth);
                }

                keyboardContainer.setTranslationY(0);
                // Stores the resulting position for focusWindow so later drags and starts can
                // reuse it.
                saveFloatPosition();
                startExtractingText();
            } else {
                // Other floating modes use the fixed float size and the location saved for the
                // current position; an unknown position leaves translation and extract-row
                // visibility as they were.
                ViewLayouts.setWindowHeight(getWindow().getWindow(), KeyboardUtils.getTotalScreenHeight());

                ViewLayouts.setGravity(keyboardContainer, Gravity.TOP);
                ViewLayouts.setWidth(keyboardContainer, floatKeyboardWidth);
                ViewLayouts.setHeight(keyboardContainer, floatKeyboardHeight);
                if (isExtracted) {
                    writeButton.setImageDrawable(SkinManager.getInstance()
                            .getDrawable(R.drawable.tools_write_down));
                } else {
                    writeButton.setImageDrawable(SkinManager.getInstance()
                            .getDrawable(R.drawable.tools_write_up));
                }
                dragButton.setImageDrawable(SkinManager.getInstance()
                        .getDrawable(R.drawable.tools_drag));

                toolsLayout.setVisibility(View.VISIBLE);

                switch (focusWindow) {
                case KeyboardUtils.POS_TOP:
                    keyboardContainer.setTranslationX(
                            KeyboardUtils.getKeyboardLocation(mContext, KeyboardUtils.POS_TOP)[0]);
                    keyboardContainer.setTranslationY(
                            KeyboardUtils.getKeyboardLocation(mContext, KeyboardUtils.POS_TOP)[1]);
                    extractLayout.setVisibility(isExtracted ? View.VISIBLE : View.GONE);
                    break;
                case KeyboardUtils.POS_BOTTOM:
                    keyboardContainer.setTranslationX(
                            KeyboardUtils.getKeyboardLocation(mContext, KeyboardUtils.POS_BOTTOM)[0]);
                    keyboardContainer.setTranslationY(
                            KeyboardUtils.getKeyboardLocation(mContext, KeyboardUtils.POS_BOTTOM)[1]);
                    extractLayout.setVisibility(isExtracted ? View.VISIBLE : View.GONE);
                    break;
                case KeyboardUtils.POS_LEFT:
                    keyboardContainer.setTranslationX(
                            KeyboardUtils.getKeyboardLocation(mContext, KeyboardUtils.POS_LEFT)[0]);
                    keyboardContainer.setTranslationY(
                            KeyboardUtils.getKeyboardLocation(mContext, KeyboardUtils.POS_LEFT)[1]);
                    extractLayout.setVisibility(isExtracted ? View.VISIBLE : View.GONE);
                    break;
                case KeyboardUtils.POS_RIGHT:
                    keyboardContainer.setTranslationX(
                            KeyboardUtils.getKeyboardLocation(mContext, KeyboardUtils.POS_RIGHT)[0]);
                    keyboardContainer.setTranslationY(
                            KeyboardUtils.getKeyboardLocation(mContext, KeyboardUtils.POS_RIGHT)[1]);
                    extractLayout.setVisibility(isExtracted ? View.VISIBLE : View.GONE);
                    break;
                default:
                    break;
                }

                startExtractingText();
            }
        } else {
            // Non-floating: tools and extract rows hidden, bottom gravity, full-height window,
            // maximum width and no translation, undoing any floating placement.
            toolsLayout.setVisibility(View.GONE);
            ViewLayouts.setGravity(keyboardContainer, Gravity.BOTTOM);
            Logger.logInfo(TAG, "init NormalInputView");
            extractLayout.setVisibility(View.GONE);
            KeyboardUtils.initScreenSize(mContext);
            ViewLayouts.setWindowHeight(getWindow().getWindow(), ViewGroup.LayoutParams.MATCH_PARENT);
            ViewLayouts.setHeight(keyboardContainer, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewLayouts.setWidth(keyboardContainer, KeyboardUtils.getKeyboardMaxWidth());

            keyboardContainer.setTranslationX(0);
            keyboardContainer.setTranslationY(0);
        }
    }

    @Override
    public void onCreate() {
        Logger.logInfo(TAG, "onCreate");
        // Called before super.onCreate so the setting is in place before the base service builds
        // its window.
        enableHardwareAcceleration();
        super.onCreate();
        skinFactory = new SkinFactory();
        // The skin factory must be set before any view is inflated through this inflater, or
        // skinned views would be created without it.
        getLayoutInflater().setFactory(skinFactory);
        mContext = getBaseContext();
        KeySoundPlayer.getInstance(mContext);
        ClipboardHelper.getInstance().init(mContext);
        inputController = KeyEventResponser.getInstance();
        inputController.setListener(this);
        compatService = EngineFactory.createEngine(EngineFactory.ENGINE_HANDWRITING, null);
        appDictionary = (SkbApi) EngineFactory.createEngine(EngineFactory.ENGINE_SKB, null);
        // Engines start only when phone-state and storage permissions are granted; otherwise the
        // permission manager asks for them and onResult initializes the engines.
        if (PermissionsUtil.hasAllPermissions(mContext, "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE")) {
            appDictionary.init(mContext);
            // The handwriting engine is skipped while the core is marked bad; the install prompt
            // below is built instead.
            if (!ImeCore.isImeCoreBad) {
                compatService.init(mContext);
            }
        } else {
            // PermissionsActivity asks for them; onResult then initializes the engines.
            PermissionManager.getInstance(mContext).requestPermissions(this, null,
                    "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        }

        if (ImeCore.isImeCoreBad) {
            showAutoInstallDialog();
        }

        // Swaps the placeholder tracker for the dictionary's settings item.
        userDataStore = appDictionary.getSettingsItem();
        DataCollector.getInstance().init(getApplicationContext());
        sessionState = 0;
        // Input-device listener registration is deferred 50 ms through the handler; any earlier
        // pending request is dropped first.
        mHandler.removeMessages(ImeMessageHandler.MSG_REGISTER_INPUT_DEVICE_LISTENER);
        mHandler.sendEmptyMessageDelayed(ImeMessageHandler.MSG_REGISTER_INPUT_DEVICE_LISTENER, 50L);
        inputSettings = InputMethodStateManager.getInstance();
        inputSettings.restoreKeyboardSettings();
        // Records the hardware keyboard state from the configuration so onKeyDown can check
        // getKeyboardAttachedState.
        hasFullKeyboard = InputMethodStateManager.hasFullKeyboardDevice();
        InputMethodStateManager.setKeyboardAttached(getResources()
                .getConfiguration().keyboard, hasFullKeyboard);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction("com.android.providers.contacts.ACTION_DISPLAY_NAME_CHANGED");
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mReceiver, filter);

        // Package broadcasts carry a package: data URI, so they need their own filter with that
        // scheme; the same receiver serves both filters.
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter2.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter2.addDataScheme("package");
        mContext.registerReceiver(mReceiver, filter2);

        KeyboardUtils.initScreenSize(mContext);
        KeyboardUtils.initStatusBarHeight(mContext);
        KeyboardUtils.setFloatSize(mContext.getResources()
                .getDimensionPixelSize(R.dimen.game_keyboard_width));

        // One observer watches four system settings related to floating and multi-window modes;
        // SmartWindowModeListener is added as its subscriber.
        settingsObserver = new ContentChangeObserver();
        getContentResolver().registerContentObserver(
                Uri.parse(Settings.System.CONTENT_URI + "/floatmode"), true, settingsObserver);
        getContentResolver().registerContentObserver(
                Uri.parse(Settings.System.CONTENT_URI + "/smartmultiwindow_drag_to_fullscreen"),
                true, settingsObserver);
        getContentResolver().registerContentObserver(
                Uri.parse(Settings.System.CONTENT_URI + "/vivo_smartmulitwindow_current_app_mode"),
                true, settingsObserver);
        getContentResolver().registerContentObserver(
                Uri.parse(Settings.System.CONTENT_URI + "/smartmultiwindow_freeform"), true,
                settingsObserver);
        settingsObserver.addObserver(new SmartWindowModeListener(this));

        mKeyguardManager = (KeyguardManager) mContext
                .getSystemService(Context.KEYGUARD_SERVICE);
        // If contact auto-import is enabled, MSG_P2P_UPDATE is queued now; onStartInputView
        // removes it again if input starts before it runs.
        if (IMESettings.isFlagSet(FlagName.PREF_UP_CONTACTS_AUTOIMPORT)) {
            mHandler.sendEmptyMessage(ImeMessageHandler.MSG_P2P_UPDATE);
        }
        mHandler.removeMessages(ImeMessageHandler.MSG_APP_BOOT_COMPLETED_CHECK_UPDATE);
        // The update check runs 2 seconds after creation, any earlier pending one being dropped.
        mHandler.sendEmptyMessageDelayed(ImeMessageHandler.MSG_APP_BOOT_COMPLETED_CHECK_UPDATE, 2000L);

        lastLocale = mContext.getResources().getConfiguration().locale.toString();
    }

    @Override
    public View onCreateInputView() {
        Logger.logInfo(TAG, "onCreateInputView");
        super.onCreateInputView();

        if (getWindow() != null && getWindow().getWindow() != null) {
            // Resetting windowMode to -1 and clearing the background forces the next
            // updateInputMode to apply a mode to the new view.
            windowMode = -1;
            getWindow().getWindow().setBackgroundDrawable(null);
        }

        // Views the factory tracked for the previous container are cleared before the new layout
        // is inflated and the skin reloaded.
        if (skinFactory != null) {
            skinFactory.clean();
        }
        SkinManager.getInstance().reloadSkin();
        SkinManager.getInstance().addListener(this);
        keyboardContainer = (KeyboardLayoutContainer) getLayoutInflater()
                .inflate(R.layout.ime_layout, null);
        keyboardContainer.initViews();
        // Releases the previous composing view before replacing it, since the view is rebuilt for
        // each new container.
        if (candidatePopup != null) {
            candidatePopup.release();
        }

        candidatePopup = new ComposingView(keyboardContainer, mContext);
        keyboardPopup = new KeyboardPanel(keyboardContainer, mContext);
        // Both popups are registered with the responder so they receive its events.
        inputController.add(keyboardPopup);
        inputController.add(candidatePopup);

        floatKeyboardWidth = (int) mContext.getResources()
                .getDimension(R.dimen.float_keyboard_width);

        floatKeyboardHeight = (int) mContext.getResources()
                .getDimension(R.dimen.float_keyboard_height);

        floatLineWidth = (int) mContext.getResources()
                .getDimension(R.dimen.float_line_width);
        toolsLayout = (LinearLayout) keyboardContainer.findViewById(R.id.tools_layout);
        extractLayout = (LinearLayout) keyboardContainer.findViewById(R.id.extract_layout);
        dragButton = (ImageView) keyboardContainer.findViewById(R.id.tools_drag);
        writeButton = (ImageView) keyboardContainer.findViewById(R.id.tools_write);
        extractEditText = (MExtractEditText) keyboardContainer.findViewById(R.id.extract_edit_text);

        extractEditText.setIME(this);
        extractEditText.setLongClickable(false);
        extractButton = (MExtractButton) keyboardContainer.findViewById(R.id.extract_button);
        extractButton.setOnClickListener(new EditorActionClickListener(this));
        dragButton.setOnTouchListener(new PinyinImeTouchListener(this));
        writeButton.setOnClickListener(new ToolbarToggleListener(this));

        extractShadow = new View(mContext);
        extractShadow.setBackgroundColor(shadowColor);
        // Two separate drawables with the same colour; insetBackground gets explicit zero insets
        // on its only layer.
        normalBackground = new LayerDrawable(new Drawable[]{new ColorDrawable(shadowColor)});
        insetBackground = new LayerDrawable(new Drawable[]{new ColorDrawable(shadowColor)});
        insetBackground.setLayerInset(0, 0, 0, 0, 0);
        return keyboardContainer;
    }

    @Override
    public void onDestroy() {
        // Unregisters everything registered in onCreate and onCreateInputView, cancels both update
        // alarms, then ends the process with System.exit, so no code after it runs.
        super.onDestroy();
        Logger.logInfo(TAG, "onDestroy");
        mContext.unregisterReceiver(mReceiver);
        if (keyboardContainer != null) {
            keyboardContainer.onDestroy();
        }
        EngineThread.reset();
        appDictionary.onDestroy();
        if (settingsObserver != null) {
            settingsObserver.clearObservers();
        }
        getContentResolver().unregisterContentObserver(settingsObserver);
        if (inputManager != null) {
            inputManager.unregisterInputDeviceListener(inputDeviceListener);
        }
        UpdateAlarmScheduler.getInstance().cancelAlarm(mContext, "com.baidu.input_bbk.service.action_upgrade");
        UpdateAlarmScheduler.getInstance().cancelAlarm(mContext, "com.baidu.input_bbk.service.action_update_word");
        SkinManager.getInstance().removeListener(this);
        skinFactory.clean();
        // If the keyboard-state flag is set, it is cleared and the settings screen opened;
        // NEW_TASK is needed because a service context has no task.
        if (InputMethodStateManager.isKeyboardStateFlag()) {
            InputMethodStateManager.setKeyboardStateFlag(false);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(mContext, SettingsMain.class);
            startActivity(intent);
        }
        System.exit(0);
    }

    @Override
    public boolean onEvaluateFullscreenMode() {
        Logger.logInfo(TAG, "onEvaluateFullscreenMode");
        // Starts from the platform's choice, forces false when the editor asks for no extract UI,
        // and forces false whenever the floating keyboard is active after updateFloatMode has
        // refreshed it for this editor.
        boolean result = super.onEvaluateFullscreenMode();
        currentEditorInfo = getCurrentInputEditorInfo();
        if (currentEditorInfo != null && (currentEditorInfo.imeOptions & EditorInfo.IME_FLAG_NO_EXTRACT_UI) != 0) {
            Logger.logInfo(TAG, "edittext is not extract ui");
            result = false;
        }
        KeyboardUtils.updateFloatMode(mContext, currentEditorInfo);
        return !KeyboardUtils.isFloatActive() ? result : false;
    }

    @Override
    public boolean onEvaluateInputViewShown() {
        // Returns true regardless of the base result when configuration.keyboard is 2 and
        // hardKeyboardHidden is 1; every other combination keeps the platform's decision.
        boolean showInputView = super.onEvaluateInputViewShown();
        Configuration configuration = getResources().getConfiguration();
        return configuration.keyboard != 2
                || configuration.hardKeyboardHidden != 1 ? showInputView : true;
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        Logger.logInfo("PinyinIME",
                "onFinishInputView versionCode=" + Global.getVersionCode(mContext));
        super.onFinishInputView(finishingInput);
        // Clears long-press and composing state on every finish; the responder and keyboards are
        // reset only while the core is usable, and any open dialog is closed.
        longPressActive = false;
        composingText = "";
        composingActive = false;
        if (!ImeCore.isImeCoreBad) {
            inputController.resetAll();
            keyboardContainer.resetKeyboards();
        }
        dismissDialogs();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Defaults to consumed; the platform's handling runs when there is no editor or when no
        // hardware branch below returned.
        boolean processed = true;
        mInputConnection = getCurrentInputConnection();

        EditorInfo editorInfo = getCurrentInputEditorInfo();

        if (editorInfo == null) {
            processed = super.onKeyDown(keyCode, keyEvent);
        } else {
            // The editor counts as taking input when it reports a valid initial selection or sets
            // any imeOptions.
            boolean isInputting = (editorInfo.initialSelStart != -1
                    && editorInfo.initialSelEnd != -1)
                    || editorInfo.imeOptions != 0;
            // Hardware-keyboard handling runs only when attached state is 2, the editor takes
            // input and it is not the calculator.
            if (InputMethodStateManager.getKeyboardAttachedState() == 2
                    && isInputting
                    && isNotCalculator(editorInfo.packageName)) {
                // A letter, digit, shift or delete key while the keyboard is hidden marks a
                // pending OTG start and asks the system to show this input method on the window's
                // token.
                if (!isInputViewShown() && isLetterOrDeleteKey(keyCode)) {
                    Logger.logInfo(TAG, "window is not shown");
                    InputMethodStateManager.setOtgPending();
                    InputMethodManager manager = (InputMethodManager) mContext
                            .getSystemService(INPUT_METHOD_SERVICE);
                    manager.showSoftInputFromInputMethod(
                            getWindow().getWindow().getAttributes().token, 0);
                } else if (isInputViewShown() && keyCode == KeyEvent.KEYCODE_TAB) {
                    Logger.logInfo(TAG, "tab key change focus and hide keyboard");
                    requestHideSelf(0);
                    return false;
                }
                // Any key that is not a system, modifier or function key switches to the OTG
                // keyboard through onCursorRange, which also updates the window mode.
                if (isTextKey(keyCode) && InputMethodStateManager.getInstance().getCurrentSkb()
                        != R.id.otg_keyboard) {
                    onCursorRange(R.id.otg_keyboard, R.id.otg_keyboard);
                }

                // shiftHeld is true only when shift is down together with another key, which tells
                // onKeyUp that the shift release was not a bare tap.
                if (keyEvent.isShiftPressed() && keyCode != KeyEvent.KEYCODE_SHIFT_LEFT
                        && keyCode != KeyEvent.KEYCODE_SHIFT_RIGHT) {
                    shiftHeld = true;
                } else {
                    shiftHeld = false;
                }
                // Ctrl with a shift key opens the system input method settings and consumes the
                // key.
                if (keyEvent.isCtrlPressed()) {
                    if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT
                            || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
                        openInputSettings();
                        return processed;
                    }
                }
                // In composing input types, 0 selects the cloud candidate, other digits and space
                // go to onOtgKeyPress, arrows to onArrowKey, and anything else to the responder;
                // each handled key is consumed.
                if (isCompositionAllowed()) {
                    if (isDigitKey(keyCode)) {
                        if (keyCode == KeyEvent.KEYCODE_0) {
                            keyboardPopup.selectCloudCandidate();
                            return processed;
                        } else {
                            keyboardContainer.onOtgKeyPress(keyCode);
                            return processed;
                        }
                    }
                    if (isArrowKey(keyCode)) {
                        keyboardContainer.onArrowKey(keyCode);
                        return processed;
                    }
                    if (inputController.onKeyWithEvent(keyCode, keyEvent)) {
                        return processed;
                    }
                }
            }

            // For input type 2, key codes 44 and 51 skip the platform so onKeyUp can commit the
            // comma and semicolon symbols instead.
            if (InputMethodStateManager.getInstance().getInputType()
                    != 2 || (keyCode != 44 && keyCode != 51)) {
                processed = super.onKeyDown(keyCode, keyEvent);
            }
        }

        return processed;
    }

    private boolean isCompositionAllowed() {
        // Input types 1, 2, 8 and 1000 bypass composition handling in onKeyDown.
        int inputType = InputMethodStateManager.getInstance().getInputType();
        return inputType != 8
                && inputType != 1
                && inputType != 2
                && inputType != 1000;
    }

    private void openInputSettings() {
        // Opens the system input method settings activity by explicit component; failure to start
        // it is only logged.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.android.settings",
                "com.android.settings.Settings$InputMethodAndLanguageSettingsActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks only at the first path segment of the APK path: splitting "/system/app/x.apk" on "/"
     * gives "", "system", ..., so split[1] is "system" and the result is true; any other segment,
     * or an empty path, gives false.
     */
    public boolean isSystemApp() {
        boolean isSystemApp = false;
        String sourceDir = mContext.getPackageResourcePath();
        if (!StringUtils.isEmpty(sourceDir)) {
            String[] split = sourceDir.split("/");
            if (split != null && split.length >= 2) {
                if ("system".equals(split[1])) {
                    isSystemApp = true;
                } else if ("data".equals(split[1])) {
                    isSystemApp = false;
                }
            }
        }
        return isSystemApp;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        boolean processed = true;

        // Back first closes an open symbol dialog and consumes the key without further handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean isSymbolDialogClosed = false;
            if (symbolDialog != null && symbolDialog.isShowing()) {
                symbolDialog.dismiss();
                isSymbolDialogClosed = true;
            }

            if (isSymbolDialogClosed) {
                return processed;
            }
        }

        EditorInfo editorInfo = getCurrentInputEditorInfo();

        if (editorInfo == null) {
            processed = super.onKeyUp(keyCode, keyEvent);
        } else {
            boolean isInputting = (editorInfo.initialSelStart != -1
                    && editorInfo.initialSelEnd != -1)
                    || editorInfo.imeOptions != 0;

            if (InputMethodStateManager.getKeyboardAttachedState() == 2
                    && isInputting) {
                // A shift release with the hardware keyboard attached sends model key -12 only
                // when shift was tapped alone.
                if ((keyCode == KeyEvent.KEYCODE_SHIFT_LEFT
                        || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT)) {
                    if (!shiftHeld) {
                        inputController.onModelKey(-12);
                    }
                }
            }

            // Input type 2 commits the comma for key 44 and the English semicolon for key 51 on
            // release, matching the press that onKeyDown kept from the platform.
            if (InputMethodStateManager.getInstance().getInputType() == 2) {
                if (keyCode == 44) {
                    commitText(getString(R.string.symbol_comma));
                    return processed;
                } else if (keyCode == 51) {
                    commitText(getString(R.string.symbol_en_semicolon));
                    return processed;
                }
            }

            processed = super.onKeyUp(keyCode, keyEvent);
        }

        return processed;
    }

    // Keeps the text before the cursor in sync for auto-capitalization
    private void handleKeyInput(int keyCode, String commitText) {
        // Any real key or commit marks the next selection update as self-caused.
        if (keyCode > 0 || commitText != null) {
            inputSelectionPending = true;
        }

        // Enter, space, digits, letters and committed text are appended to the mirror; a key code
        // is first turned into its text, e.g. ENTER becomes "\n" and KEYCODE_5 becomes "5", while
        // keyCode -1 with text appends the text as given.
        if ((keyCode >= KeyEvent.KEYCODE_0
                && keyCode <= KeyEvent.KEYCODE_9) || (keyCode >= KeyEvent.KEYCODE_A
                && keyCode <= KeyEvent.KEYCODE_Z)
                || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SPACE
                || commitText != null) {
            if (keyCode > 0) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    commitText = "\n";
                } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
                    commitText = getString(R.string.symbol_separator);
                } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    commitText = "" + (char) ('0' + keyCode - KeyEvent.KEYCODE_0);
                } else {
                    commitText = "" + (char) ('a' + keyCode - KeyEvent.KEYCODE_A);
                }
            }

            if (composingBuffer == null) {
                composingBuffer = commitText;
            } else {
                composingBuffer += commitText;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            // DEL on an empty mirror leaves it null and clears the pending flag, since no cursor
            // move is expected from this key.
            if (composingBuffer == null || composingBuffer.length() == 0) {
                composingBuffer = null;
                inputSelectionPending = false;
            } else if (composingBuffer.length() > 0) {
                int len = composingBuffer.length();
                int num = 1;

                // Removes one UTF-16 unit, or two when the last code point is supplementary; the
                // check needs at least two units, e.g. "a" + emoji (3 units) becomes "a".
                if (len > 1) {
                    int cp = Character.codePointBefore(composingBuffer, len);
                    if (Character.isSupplementaryCodePoint(cp)) {
                        ++num;
                    }
                }

                composingBuffer = composingBuffer.substring(0, len - num);
            }
        }

        // Updates the caps lock type after each change when auto-upper is on.
        if (isAutoUpperEnabled()) {
            inputController.setCapLockType(shouldAutoCapitalize(composingBuffer), true);
        }
    }

    private boolean shouldAutoCapitalize(String text) {
        // Input type 5 never capitalizes; null or empty text does; otherwise the text must end in
        // ".", "?" or "!" followed by one or more spaces, or end in a newline. E.g. "Hi. " gives
        // true, "Hi." false, "Hi\n" true.
        boolean capitalize = true;
        if (inputSettings.getInputType() == 5) {
            capitalize = false;
        } else if (text != null && text.length() != 0) {
            if (!text.matches("(?is)^.*[.?!] +$")) {
                if (text.substring(text.length() - 1, text.length()).charAt(0) == '\n') {
                    capitalize = true;
                } else {
                    capitalize = false;
                }
            }
        }
        return capitalize;
    }

    private boolean isAutoUpperEnabled() {
        boolean enabled = false;
        // Auto-upper needs both the preference flag and layout toggle 1.
        if (IMESettings.isFlagSet(FlagName.PREF_EN_AUTOUPPER)
                && inputSettings.getLayoutToggle() == 1) {
            enabled = true;
        }

        return enabled;
    }

    private void refreshTextLength() {
        composingLength = 0;
        if (getCurrentInputConnection() != null) {
            mExtractedText = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);
            CharSequence text = null;
            if (mExtractedText != null) {
                text = mExtractedText.text;
            }
            if (text != null) {
                composingLength = text.length();
            }
        }
    }

    private boolean isLetterOrDeleteKey(int keyCode) {
        boolean result = false;
        // Matches KEYCODE_1 to KEYCODE_9, A to Z, both shift keys and DEL.
        if ((keyCode > KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
                || (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z)
                || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT
                || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT
                || keyCode == KeyEvent.KEYCODE_DEL) {
            result = true;
        }
        return result;
    }

    private boolean isTextKey(int keyCode) {
        // Back, menu, volume, meta, alt, escape, tab and F1 to F12 count as non-text; every other
        // code is treated as text.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_META_LEFT
                || keyCode == KeyEvent.KEYCODE_META_RIGHT
                || keyCode == KeyEvent.KEYCODE_ESCAPE
                || keyCode == KeyEvent.KEYCODE_TAB
                || keyCode == KeyEvent.KEYCODE_ALT_LEFT
                || keyCode == KeyEvent.KEYCODE_ALT_RIGHT
                || (keyCode >= KeyEvent.KEYCODE_F1
                && keyCode <= KeyEvent.KEYCODE_F12)) {
            return false;
        }
        return true;
    }

    private boolean isArrowKey(int keyCode) {
        // Key codes 19 to 22 count only without shift and only while the keyboard is active or
        // candidates are shown.
        if (!shiftHeld) {
            return keyCode >= 19 &&
                    keyCode <= 22 && (inputController.isSkbActive() || inputController.hasCandidates());
        }
        return false;
    }

    private boolean isDigitKey(int keyCode) {
        // Digits without shift, and space with or without shift, count only while the keyboard is
        // active or candidates are shown.
        if ((!shiftHeld && keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
                && (inputController.isSkbActive() || inputController.hasCandidates())) {
            return true;
        }
        return (keyCode == KeyEvent.KEYCODE_SPACE)
                && (inputController.isSkbActive() || inputController.hasCandidates());
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {

        Logger.logInfo("PinyinIME", "onStartInputView : " + restarting);
        super.onStartInputView(info, restarting);
        KeyboardUtils.loadNavGesture(mContext.getContentResolver());
        KeyboardUtils.loadNavBarLandscapePos(mContext.getContentResolver());

        mHandler.removeMessages(ImeMessageHandler.MSG_P2P_UPDATE);

        // A restart resets the responder, keyboards and open dialogs, except for a restart in
        // MMS_PACKAGE when the use count is exactly 1; a fresh start resets nothing here.
        if ((restarting && IMESettings.getImeUsedCount() == 1 && info.packageName != null
                && MMS_PACKAGE.equals(info.packageName))
                || !restarting) {
            ;
        } else {
            composingActive = false;
            if (!ImeCore.isImeCoreBad) {
                inputController.resetAll();
                keyboardContainer.resetKeyboards();
            }
            mHandler.removeMessages(ImeMessageHandler.MSG_KEYBOARD_SECURITY);
            if (securityDialog != null && securityDialog.isShowing()) {
                securityDialog.dismiss();
            }

            if (symbolDialog != null && symbolDialog.isShowing()) {
                symbolDialog.dismiss();
            }
        }

        // Caps are reset only on a fresh start outside a configuration change.
        if (restarting || configChanging) {
            ;
        } else {
            inputController.resetCaps();
        }

        InputMethodStateManager.updateSpecialFlags(mContext, info.packageName);

        // Freeform windows use the applied skin and other windows the default one; caches are
        // cleared on each switch so keys are redrawn with the new skin, and isDarkTheme prevents
        // repeating the switch.
        if (KeyboardUtils.isMultiWindowFreeform() && !isDarkTheme) {
            ResourceCache.getInstance().clearAll();
            ResourceCache.getInstance().clearKeyCache();
            SkinManager.getInstance().applySkin();
            Logger.logDebug("SkinManager", "change to dark theme");
            isDarkTheme = true;
        } else if (!KeyboardUtils.isMultiWindowFreeform() && isDarkTheme) {
            ResourceCache.getInstance().clearAll();
            ResourceCache.getInstance().clearKeyCache();
            SkinManager.getInstance().switchToDefault();
            Logger.logDebug("SkinManager", "change to normal theme");
            isDarkTheme = false;
        }
        // Layout must be in place before startInput below builds the keyboard for this editor.
        initInputView(info);

        // Keyboard state is reused only on a restart of the same field; a floating keyboard whose
        // width changed since last time forces a fresh start.
        boolean vivoFields = restarting && lastEditorKey != null
                && lastEditorKey.equals(getEditorKey(info));
        if (isFloatActive && lastKeyboardWidth != KeyboardUtils.getKeyboardWidthValue()) {
            Logger.logInfo(TAG, "keyboard width changed when in multi window");
            lastKeyboardWidth = KeyboardUtils.getKeyboardWidthValue();
            vivoFields = false;
        }
        keyboardContainer.startInput(info, vivoFields, configChanging);

        // While the core is bad, the install dialog built in onCreate is shown over the keyboard.
        if (ImeCore.isImeCoreBad) {
            showAutoInstallWindow();
        }

        mInputConnection = getCurrentInputConnection();
        currentEditorInfo = info;

        // With permissions granted, engines are initialized on each start (display refresh skipped
        // during a configuration change); without them the permission dialog is shown.
        if (PermissionsUtil.hasAllPermissions(mContext, "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (!ImeCore.isImeCoreBad) {
                appDictionary.init(mContext);
                if (!configChanging) {
                    appDictionary.updateDisplay();
                }
                compatService.init(mContext);
            }

            // The first use with the network setting off and a usable core schedules the security
            // dialog and bumps the count to 1; a count of 0 otherwise stays 0, and later uses keep
            // incrementing it.
            if (IMESettings.getImeUsedCount() < 1 && !NetworkUtil.isSettingsEnabled()
                    && !ImeCore.isImeCoreBad) {
                mHandler.removeMessages(ImeMessageHandler.MSG_KEYBOARD_SECURITY);
                mHandler.sendEmptyMessageDelayed(ImeMessageHandler.MSG_KEYBOARD_SECURITY, 50L);
                IMESettings.incrementImeUsedCount();
            } else if (IMESettings.getImeUsedCount() >= 1) {
                IMESettings.incrementImeUsedCount();
            }
        } else {
            showPermissionDialog(new String[]{"android.permission.READ_PHONE_STATE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"});
        }

        // Symbol input is refreshed 50 ms later when the field changes or on a fresh start.
        if ((lastEditorKey != null && !lastEditorKey.equals(getEditorKey(info))) || !restarting) {
            lastEditorKey = getEditorKey(info);
            mHandler.removeMessages(ImeMessageHandler.MSG_SYMBOL_INPUT);
            mHandler.sendEmptyMessageDelayed(ImeMessageHandler.MSG_SYMBOL_INPUT, 50L);
        }

        Intent intent = new Intent();
        intent.setAction(IQOO_SERVICE_ACTION);
        sendBroadcast(intent);
        // Applies the window mode for whichever keyboard startInput left current.
        updateInputMode(InputMethodStateManager.getInstance().getCurrentSkb());
        if (info != null) {
            hasSelection = info.initialSelStart != info.initialSelEnd;
        }
        // The voice engine is initialized at most once, and only when the package checked by
        // isPackageInstalled is present.
        if (!VoiceEngine.getInstance().isInitialized()
                && isPackageInstalled("com.vivo.offlinevoiceengine")) {
            VoiceEngine.getInstance().init(mContext);
        }
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
            int newSelStart, int newSelEnd,
            int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd,
                newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        // Selection moves the keyboard did not cause reload the 200 characters before the cursor
        // to recompute capitalization.
        if (!inputSelectionPending) {
            onSymbolSelected(200);
        }
        hasSelection = newSelStart != newSelEnd;
        inputSelectionPending = false;
        updateExtractingText();
        InputConnection input = getCurrentInputConnection();
        if (input == null) {
            return;
        }

        // Step 0 in handwriting: when the composing span moved on both ends, composing is
        // finished, the selection restored, the step advanced and MSG_AUTO_FINISHCOMPOSINGTEXT_END
        // rescheduled 50 ms out.
        if (autoCheckArmed && autoCheckStep == 0
                && InputMethodStateManager.getInstance().getBaseContainerId()
                == R.id.hand_write_container) {
            if (candidatesStart != oldSelStart && candidatesEnd != newSelEnd) {
                Logger.logInfo(TAG, "1 -- AutoCheckFinishComposingText");
                input.finishComposingText();
                input.setSelection(newSelStart, newSelEnd);
                autoCheckStep = autoCheckStep + 1;
                mHandler.removeMessages(ImeMessageHandler.MSG_AUTO_FINISHCOMPOSINGTEXT_END);
                mHandler.sendEmptyMessageDelayed(ImeMessageHandler.MSG_AUTO_FINISHCOMPOSINGTEXT_END, 50L);
                return;
            }
        }
        // Step 1: a composing span that reappeared at a new start is finished again and the
        // sequence disarmed.
        if (autoCheckArmed && autoCheckStep == 1 && InputMethodStateManager.getInstance()
                .getBaseContainerId() == R.id.hand_write_container) {
            if (candidatesStart != -1 && candidatesEnd != -1
                    && candidatesStart != oldSelStart) {
                Logger.logInfo(TAG, "2 - AutoCheckFinishComposingText: "
                        + "cause by setComposingText behind the previous finishComposingText");
                input.finishComposingText();
                input.setSelection(newSelStart, newSelEnd);
                autoCheckArmed = false;
                autoCheckStep = -1;
                return;
            }
        }
    }

    @Override
    public void onViewClicked(boolean isFocusChanged) {
        super.onViewClicked(isFocusChanged);
        // Tapping the editor in handwriting clears pending candidates, also acting as
        // onSpacePressed on the soft candidate keyboard, then finishes composing; in thinking mode
        // with the keyboard active the composing state is also cleared.
        if (inputSettings.getMainContainerId()
                == R.id.hand_write_container) {
            if (inputController.hasCandidates()) {
                inputController.clearComposing();
                if (inputSettings.getCurrentSkb()
                        == R.id.soft_candidate_keyboard) {
                    onSpacePressed();
                }
            }
        }
        inputController.finishComposingText();

        if (inputController.isThinkingMode() && inputController.isSkbActive()) {
            inputController.clearComposing();
        }

    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        // Announces the hide by broadcast, then on pre-3.0 ROMs in floating mode posts
        // HideImeStateTask to the background thread.
        Intent intent = new Intent();
        intent.setAction(IQOO_HIDDEN_ACTION);
        sendBroadcast(intent);

        if (KeyboardUtils.getRomVersion() < 3.0 && KeyboardUtils.isFloatActive()) {
            if (backgroundHandler == null || mHandlerThread == null) {
                initHandlerThread();
            }
            backgroundHandler.post(new HideImeStateTask(this));
        }
        // Collected data is flushed on each hide; settings data, input counts and the tracker are
        // written only when the date changed.
        DataCollector.getInstance().flushData();
        DataCollector.getInstance().updateControlInfo();
        if (IMESettings.isDateChanged()) {
            Logger.logInfo(TAG, "current data changed");
            DataCollector.getInstance().writeSettingsData();
            DataCollector.getInstance().writeInputCounts();
            if (userDataStore != null) {
                userDataStore.save();
            }
        }
        Log.d(TAG, "onWindowHidden external apps change : "
                + appListChanged
                + " ; has app add : " + appAdded);

        // Queued app-phrase changes are applied now that the keyboard is hidden, and a dictionary
        // session starts if it is not shown.
        updateAppPhrase();
        if (!isKeyboardShown()) {
            appDictionary.startSession();
        }
        // Contact import is requested on hide until it has completed once.
        if (IMESettings.isFlagSet(FlagName.PREF_UP_CONTACTS_AUTOIMPORT)
                && !IMESettings.isFlagSet(FlagName.PREF_UP_CONTACTS_HASIMPORTED)) {
            mHandler.removeMessages(ImeMessageHandler.MSG_P2P_UPDATE);
            mHandler.sendEmptyMessage(ImeMessageHandler.MSG_P2P_UPDATE);
        }
        // The tracker's buffer is flushed on every hide.
        if (userDataStore != null) {
            userDataStore.flushBuffer();
        }
    }

    @Override
    public void setExtractView(View view) {
        super.setExtractView(view);
        if (view != null) {
            // Keeps the platform extract editor so updateFullscreenMode can set its long-click
            // behaviour.
            mExtractEditText = (ExtractEditText) view
                    .findViewById(android.R.id.inputExtractEditText);
        } else {
            mExtractEditText = null;
        }
    }

    @Override
    public void setInputView(View view) {
        super.setInputView(view);
        mInputView = view;
        inputArea = getWindow().getWindow().findViewById(android.R.id.inputArea);
        extractArea = getWindow().getWindow().findViewById(android.R.id.extractArea);
        Window window = getWindow().getWindow();
        int screenHeight = KeyboardUtils.getTotalScreenHeight();
        // The IME window takes full parent height in landscape and the total screen height in
        // portrait.
        ViewLayouts.setWindowHeight(window,
                KeyboardUtils.isLandscape(mContext) ? ViewGroup.LayoutParams.MATCH_PARENT : screenHeight);

        ViewLayouts.setGravity(mInputView, Gravity.BOTTOM);

        if (mInputView != null && inputArea != null) {
            // The input area wraps its content under a fullscreen extract view so the extract view
            // keeps the remaining space, and fills the window otherwise.
            int height = isFullscreenMode() && isExtractViewShown()
                    ? ViewGroup.LayoutParams.WRAP_CONTENT
                    : ViewGroup.LayoutParams.MATCH_PARENT;
            ViewLayouts.setHeight(inputArea, height);
        }
    }

    @Override
    public void updateFullscreenMode() {
        super.updateFullscreenMode();
        Logger.logInfo(TAG, "updateFullscreenMode : "
                + isFullscreenMode() + " ; " + "isExtractViewShown : "
                + isExtractViewShown());
        if (mInputView != null) {
            if (inputArea != null) {
                int height = isFullscreenMode()
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : ViewGroup.LayoutParams.MATCH_PARENT;
                ViewLayouts.setHeight(inputArea, height);
            }
        }

        // Outside fullscreen the extract editor reference is dropped so later calls do not touch
        // it.
        if (!isFullscreenMode()) {
            this.mExtractEditText = null;
        }

        // Long-click is disabled on the fullscreen extract editor for input types the state
        // manager flags as restricted, and enabled otherwise.
        if (isFullscreenMode() && isExtractViewShown() && mExtractEditText != null
                && inputSettings.isRestrictedInputType(mExtractEditText.getInputType())) {
            mExtractEditText.setLongClickable(false);
        } else {
            if (mExtractEditText != null) {
                mExtractEditText.setLongClickable(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Drags the floating keyboard; always returns false so the event is not reported as
        // consumed.
        switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDownX = (int) motionEvent.getRawX();
            touchDownY = (int) motionEvent.getRawY();
            break;
        case MotionEvent.ACTION_UP:
            // On release the container is pulled back inside the screen: not left of 0, not above
            // the status bar, not below total height minus marginX and extra margin, not right of
            // max width minus marginY. The position is then saved.
            keyboardX = (int) keyboardContainer.getX();
            keyboardY = (int) keyboardContainer.getY();

            if (keyboardContainer.getX() < 0.0f) {
                keyboardContainer.setTranslationX(0);
            }
            if (keyboardContainer.getY() < KeyboardUtils.getStatusBarHeight()) {
                keyboardContainer.setTranslationY(KeyboardUtils.getStatusBarHeight());
            }
            if (keyboardY > KeyboardUtils.getTotalScreenHeight() - KeyboardUtils.getMarginX()
                    - KeyboardUtils.getExtraMargin()) {
                keyboardContainer.setTranslationY(
                        (KeyboardUtils.getTotalScreenHeight() - KeyboardUtils.getMarginX())
                                - KeyboardUtils.getExtraMargin());
            }
            if (keyboardX > KeyboardUtils.getKeyboardMaxWidth() - KeyboardUtils.getMarginY()) {
                keyboardContainer.setTranslationX(
                        KeyboardUtils.getKeyboardMaxWidth() - KeyboardUtils.getMarginY());
            }
            keyboardContainer.refreshFullHandWritePosition();
            saveFloatPosition();
            break;
        case MotionEvent.ACTION_MOVE:
            boolean checkX = true;
            boolean checkY = true;
            // Deltas are measured from the previous event, e.g. previous rawX 300 and current 320
            // move the container 20 px right.
            int distanceX = (int) motionEvent.getRawX() - touchDownX;
            int distanceY = (int) motionEvent.getRawY() - touchDownY;

            touchDownX = (int) motionEvent.getRawX();
            touchDownY = (int) motionEvent.getRawY();
            keyboardX = (int) keyboardContainer.getX();
            keyboardY = (int) keyboardContainer.getY();

            // Crossing the left edge or the status bar pins that axis and skips the delta, e.g. x
            // 10 with delta -30 gives -20, so x is set to 0.
            if (keyboardX + distanceX < 0) {
                checkX = false;
                keyboardContainer.setTranslationX(0);
            }

            if (keyboardY + distanceY < KeyboardUtils.getStatusBarHeight()) {
                checkY = false;
                keyboardContainer.setTranslationY(KeyboardUtils.getStatusBarHeight());
            }

            // In freeform windows the right and bottom limits use the keyboard's own width and
            // height offsets, with the extra margin subtracted only when the extract row is shown.
            if (KeyboardUtils.isMultiWindowFreeform()) {
                int margin = 0;
                if (isExtracted) {
                    margin = KeyboardUtils.getExtraMargin();
                }
                if (keyboardX + distanceX > KeyboardUtils.getKeyboardMaxWidth()
                        - KeyboardUtils.getKeyboardWidthValue()) {
                    checkX = false;
                    keyboardContainer.setTranslationX(KeyboardUtils.getKeyboardMaxWidth()
                            - KeyboardUtils.getKeyboardWidthValue());
                }
                if (keyboardY + distanceY > KeyboardUtils.getTotalScreenHeight()
                        - KeyboardUtils.getKeyboardY()
                        - KeyboardUtils.getKeyboardBottomGap() - KeyboardUtils.getMarginX()
                        - margin) {
                    checkY = false;
                    keyboardContainer.setTranslationY(KeyboardUtils.getTotalScreenHeight()
                            - KeyboardUtils.getKeyboardY()
                            - KeyboardUtils.getKeyboardBottomGap() - KeyboardUtils.getMarginX()
                            - margin);
                }
            } else {
                if (keyboardY + distanceY > KeyboardUtils.getTotalScreenHeight()
                        - KeyboardUtils.getMarginX() - KeyboardUtils.getExtraMargin()) {
                    checkY = false;
                    keyboardContainer.setTranslationY(KeyboardUtils.getTotalScreenHeight()
                            - KeyboardUtils.getMarginX() - KeyboardUtils.getExtraMargin());
                }
                if (keyboardX + distanceX > KeyboardUtils.getKeyboardMaxWidth()
                        - KeyboardUtils.getMarginY()) {
                    checkX = false;
                    keyboardContainer.setTranslationX(
                            KeyboardUtils.getKeyboardMaxWidth() - KeyboardUtils.getMarginY());
                }
            }

            // Unpinned axes move by the delta; handwriting and candidate overlays follow the
            // container.
            if (checkX) {
                keyboardContainer.setTranslationX(keyboardContainer.getX() + distanceX);
            }
            if (checkY) {
                keyboardContainer.setTranslationY(keyboardContainer.getY() + distanceY);
            }
            keyboardContainer.refreshFullHandWritePosition();

            if (candidatePopup.isShowing()) {
                keyboardContainer.refreshCandidateBars();
            }
            break;
        default:
            break;
        }
        return false;
    }

    final void playKeySound() {
        // Plays key sound type 1 only when the sound preference is set.
        if (IMESettings.isFlagSet(FlagName.PREF_BASIC_SOUND)) {
            KeySoundPlayer.getInstance(mContext).playKeySound(1);
        }
    }

    final void vibrateOnKey() {
        // Vibrates only when the vibration preference is set.
        if (IMESettings.isFlagSet(FlagName.PREF_BASIC_VIBRATE)) {
            VibratorHelper.getInstance(mContext).vibrate();
        }
    }

    final boolean openAppMarket() {
        // Opens this app's market details page in the app-store package set on the intent; returns
        // false when the activity cannot start.
        boolean result = false;
        Intent intent = new Intent();
        intent.setData(
                Uri.parse("market://details?id=" + mContext.getPackageName()));
        intent.setPackage("com.bbk.appstore");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onComputeInsets(InputMethodService.Insets insets) {
        super.onComputeInsets(insets);
        // Leaves the base insets alone until both the input area and the container exist.
        if (inputArea == null || keyboardContainer == null) {
            return;
        }

        // Top of the keyboard inside the input area plus one, e.g. area 2000 px and keyboard 800
        // px give 1201.
        int visibleTopY = inputArea.getHeight() - keyboardContainer.getMeasuredHeight() + 1;

        if (keyboardContainer.isShown()) {
            int keyboardLeft = (int) keyboardContainer.getX();
            int keyboardTop = (int) keyboardContainer.getY();

            // touchableInsets is set to 3 before the touch region is filled below.
            insets.touchableInsets = 3;

            // Draggable area height excludes the extra margin when the extract row is hidden.
            int emptyHeight = keyboardContainer.getMeasuredHeight();
            if (extractLayout.getVisibility() == View.GONE) {
                emptyHeight -= KeyboardUtils.getExtraMargin();
            }

            floatRect = new Rect(keyboardLeft, keyboardTop,
                    keyboardLeft + KeyboardUtils.getMarginY(),
                    keyboardTop + KeyboardUtils.getMarginX());
            dragRect = new Rect(keyboardLeft, keyboardTop + KeyboardUtils.getMarginX(),
                    keyboardLeft + keyboardContainer.getMeasuredWidth(),
                    keyboardTop + emptyHeight);

            // While the container's floating preview shows, the whole screen width and height is
            // touchable.
            if (keyboardContainer.getFloatingPreview() != null && keyboardContainer.getFloatingPreview().isShowing()) {
                int screenHeight = KeyboardUtils.getTotalScreenHeight();
                int templateWidth = KeyboardUtils.getKeyboardMaxWidth();
                insets.touchableRegion.union(new Rect(0, 0, templateWidth, screenHeight));
            } else {
                if (isFloatMode2) {
                    insets.touchableRegion.union(floatRect);
                    insets.touchableRegion.union(dragRect);
                } else {
                    // Outside float mode 2 the whole container rectangle is touchable, replacing
                    // the region rather than adding to it.
                    insets.touchableRegion.set(keyboardLeft, keyboardTop,
                            keyboardLeft + keyboardContainer.getMeasuredWidth(),
                            keyboardTop + keyboardContainer.getMeasuredHeight());
                }

                // Visible composing and keyboard popups are added to the region so taps on them
                // reach the IME.
                if (candidatePopup != null && candidatePopup.isShowing()) {
                    candidateRect = new Rect(candidatePopup.getLastX(), candidatePopup.getPopupY(),
                            candidatePopup.getLastX() + candidatePopup.getViewWidth(),
                            candidatePopup.getPopupY() + candidatePopup.getViewHeight());
                    insets.touchableRegion.union(candidateRect);
                }
            }

            if (keyboardPopup != null && keyboardPopup.isShowing()) {
                popupRect = new Rect(keyboardPopup.getLastX(), keyboardPopup.getPopupY(),
                        keyboardPopup.getLastX() + keyboardPopup.getViewWidth(),
                        keyboardPopup.getPopupY() + keyboardPopup.getViewHeight());
                insets.touchableRegion.union(popupRect);
            }

        }
        insets.contentTopInsets = visibleTopY;
        insets.visibleTopInsets = visibleTopY;

        // On Android N and later, float modes three or one push both insets to the screen height
        // so the app is not resized; before N the same applies to float mode 2 and freeform
        // windows.
        if (KeyboardUtils.isAndroidNOrLater()) {
            if (KeyboardUtils.isFloatModeThreeOrOne()) {
                insets.contentTopInsets = KeyboardUtils.getTotalScreenHeight();
                insets.visibleTopInsets = KeyboardUtils.getTotalScreenHeight();
            }
        } else if (isFloatMode2 || KeyboardUtils.isMultiWindowFreeform()) {
            insets.contentTopInsets = KeyboardUtils.getTotalScreenHeight();
            insets.visibleTopInsets = KeyboardUtils.getTotalScreenHeight();
        }

        if (Logger.DEBUG) {
            Logger.logInfo(TAG, "onComputeInsets contentTopInsets="
                    + insets.contentTopInsets
                    + " touchableRegion=" + insets.touchableRegion.toString());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Logger.logInfo("PinyinIME", "onConfigurationChanged");
        // Marks a configuration change when the orientation changed or the new value is 2; the
        // assignment inside the condition stores it, e.g. stored 1 and new 1 store 1 and skip,
        // stored 2 and new 2 set the flag.
        if (orientation != configuration.orientation
                || (orientation = configuration.orientation) == 2) {
            orientation = configuration.orientation;
            configChanging = true;
        }
        if (configChanging) {
            if (skinFactory != null) {
                skinFactory.clean();
            }
            // A configuration change hides a floating keyboard and closes dialogs, first noting
            // that the permission dialog was showing.
            if (KeyboardUtils.isFloatActive()) {
                requestHideSelf(0);
            }
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDismissable = false;
            }
            dismissDialogs();
        }
        if (InputMethodStateManager.hasFullKeyboardDevice()) {
            hasFullKeyboard = true;
        } else {
            hasFullKeyboard = false;
        }
        InputMethodStateManager.setKeyboardAttached(getResources().getConfiguration().keyboard, hasFullKeyboard);
        // A new locale reloads symbol choices and resources, clears the key cache and marks the
        // app list changed, which updateAppPhrase applies only if the keyboard is hidden.
        if (!TextUtils.equals(lastLocale, configuration.locale.toString())) {
            lastLocale = configuration.locale.toString();
            SymbolManager.getInstance().loadChoiceItems(mContext);
            SymbolManager.getInstance().loadResources(mContext);
            ResourceCache.getInstance().clearKeyCache();
            appListChanged = true;
            updateAppPhrase();
        }
        // Text metrics are cached per font scale and density, so either change clears them; a
        // density change also clears the resource cache.
        if (fontScale != configuration.fontScale) {
            fontScale = configuration.fontScale;
            TextMetrics.clearCaches();
        }
        int displayMetrics = KeyboardUtils.getDensityDpi(mContext);
        if (screenDpi != displayMetrics) {
            screenDpi = displayMetrics;
            ResourceCache.getInstance().clearAll();
            TextMetrics.clearCaches();
        }
        if (InputMethodStateManager.getInstance().isPinyinQwertyShown()) {
            inputController.clearComposing();
        }
        KeyboardUtils.initScreenSize(mContext);
        KeyboardUtils.initStatusBarHeight(mContext);
        // Below Marshmallow the window's insets listener is removed through reflection before the
        // base class handles the change.
        if (KeyboardUtils.isBelowMarshmallow()) {
            ReflectionUtils.removeInsetsListener(
                    getWindow().getWindow().getDecorView().getViewTreeObserver());
        }
        // The base call runs with configChanging still set, and the flag is cleared only after it
        // returns.
        super.onConfigurationChanged(configuration);
        configChanging = false;
    }

    /**
     * Empty override, so the base class does not reset the window layout on each configure and the
     * heights set in setInputView and initInputView stay.
     */
    @Override
    public void onConfigureWindow(Window window, boolean isFullscreen, boolean isCandidatesOnly) {
    }

    @Override
    public void finishComposingText() {
        // Does nothing unless composing; with a connection it checks for the e-mail symbol, ends
        // composing and tracks the text, then always clears the state and rechecks capitalization
        // from 200 characters back.
        if (composingActive) {
            if (mInputConnection != null) {
                if (composingText != null
                        && getString(R.string.symbol_email).equalsIgnoreCase(composingText)) {
                    // The e-mail symbol as composing text switches to suggest mode when the
                    // character before it is a letter, digit or underline, using a two-character
                    // read.
                    CharSequence before = getTextBeforeCursor(2);
                    if (before != null && before.toString().length() == 2
                            && isInputCharacter("" + before.toString().charAt(0))) {
                        inputController.enterSuggestMode();
                    }
                }

                // For GAME_PACKAGE in freeform, the composing text is committed again with the 16
                // dip size span instead of just finishing.
                if (KeyboardUtils.isMultiWindowFreeform()
                        && GAME_PACKAGE.equals(currentEditorInfo.packageName)) {
                    mInputConnection.commitText(createSizedText(composingText, 16), 1);
                } else {
                    mInputConnection.finishComposingText();
                }
                if (userDataStore != null) {
                    userDataStore.trackInput(composingText, currentEditorInfo.packageName);
                }
            }
            composingText = "";
            composingActive = false;
            onSymbolSelected(200);
        }
    }

    @Override
    public void onCursorRange(int start, int end) {
        // Applies the window mode for end before switching, so background and animation match the
        // new keyboard.
        if (keyboardContainer != null) {
            updateInputMode(end);
            keyboardContainer.switchSkb(start, end);
        }
    }

    @Override
    public CharSequence getTextBeforeCursor(int n) {
        CharSequence chars = null;
        // Reads inside a batch edit; returns null when there is no connection.
        mInputConnection = getCurrentInputConnection();
        if (mInputConnection != null) {
            mInputConnection.beginBatchEdit();
            chars = mInputConnection.getTextBeforeCursor(n, 0);
            mInputConnection.endBatchEdit();
        }
        return chars;
    }

    @Override
    public void onThemeUpdated() {
        Logger.logDebug("SkinManager", "PinyinIME:onThemeUpdate");
        // Re-applies the current skin to views created through the factory.
        skinFactory.refresh();
    }

    @Override
    public void onModeSwitch() {
        if (keyboardContainer != null) {
            // Mode switches hide the candidate bar.
            keyboardContainer.hideCandidates();
        }
    }

    @Override
    public void onSymbolSelected(int reqCode) {
        // Ignored while composing; otherwise reqCode is the number of characters read before the
        // cursor (200 from internal calls), and caps are updated only when text came back.
        if (!composingActive) {
            if (isAutoUpperEnabled()) {
                composingBuffer = null;
                CharSequence before = getTextBeforeCursor(reqCode);
                if (before != null) {
                    composingBuffer = before.toString();
                    inputController.setCapLockType(shouldAutoCapitalize(composingBuffer), false);
                }
            }
        }
    }

    @Override
    public CharSequence getTextForImeAction(int imeOptions) {
        // Editors with IME_ACTION_NONE get the done label; other actions use the platform's text.
        switch (imeOptions & EditorInfo.IME_MASK_ACTION) {
        case EditorInfo.IME_ACTION_UNSPECIFIED:
            return super.getTextForImeAction(imeOptions);
        case EditorInfo.IME_ACTION_NONE:
            return getText(R.string.ime_action_done);
        }
        return super.getTextForImeAction(imeOptions);
    }

    @Override
    public boolean isInputActive() {
        // Refreshes the cached editor info and is true only for one hard-coded package while the
        // floating keyboard is off.
        currentEditorInfo = getCurrentInputEditorInfo();
        return currentEditorInfo.packageName != null
                && "com.tencent.mm".equals(currentEditorInfo.packageName)
                && !KeyboardUtils.isFloatActive();
    }

    @Override
    public void onInputFinish() {
        // Arms the auto-finish sequence at step 0 and replaces any pending
        // MSG_AUTO_FINISHCOMPOSINGTEXT_END with one 100 ms out.
        autoCheckArmed = true;
        autoCheckStep = 0;
        mHandler.removeMessages(ImeMessageHandler.MSG_AUTO_FINISHCOMPOSINGTEXT_END);
        mHandler.sendEmptyMessageDelayed(ImeMessageHandler.MSG_AUTO_FINISHCOMPOSINGTEXT_END, 100L);
    }

    final void startExtractingText() {
        MExtractEditText edit = extractEditText;
        // Loads the editor's full text into the keyboard's own extract field; does nothing before
        // input has started or without the field.
        if (edit == null || !getCurrentInputStarted()) {
            return;
        }

        // Requests up to 10 lines and 10000 characters with flags 1; a null result disables the
        // field with empty text.
        ExtractedTextRequest request = new ExtractedTextRequest();
        request.flags = 1;
        request.hintMaxLines = 10;
        request.hintMaxChars = 10000;

        InputConnection ic = getCurrentInputConnection();
        mExtractedText = ic == null ? null : ic.getExtractedText(request, 0);
        if (mExtractedText == null) {
            Log.e(TAG,
                    "Unexpected null in startExtractingText : mExtractedText = null , input connection = "
                            + ic);
        }

        EditorInfo info = getCurrentInputEditorInfo();
        int action = info.imeOptions & EditorInfo.IME_MASK_ACTION;
        Logger.logInfo(TAG, "EditorInfo:actionId==" + action);
        // The action button shows the editor's own label when given, else the text for the action.
        if (info.actionLabel != null) {
            extractButton.setText(info.actionLabel);
        } else {
            extractButton.setText(getTextForImeAction(action));
        }

        try {
            // finishInternalChanges runs in finally, so the field leaves internal-change mode even
            // if an update throws.
            edit.startInternalChanges();

            onUpdateExtractingVisibility(info);
            onUpdateExtractingViews(info);

            int inputType = info.inputType;
            // Text editors asking for IME multi-line also get the multi-line flag, so the extract
            // field wraps like the editor.
            if ((inputType & EditorInfo.TYPE_MASK_CLASS) == EditorInfo.TYPE_CLASS_TEXT
                    && (inputType & EditorInfo.TYPE_TEXT_FLAG_IME_MULTI_LINE) != 0) {
                inputType |= EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE;
            }
            edit.setInputType(inputType);
            edit.setHint(info.hintText);

            if (mExtractedText != null) {
                edit.setEnabled(true);
                edit.setText(mExtractedText.text);
                edit.setExtractedText(mExtractedText);
            } else {
                edit.setEnabled(false);
                edit.setText("");
            }
        } finally {
            edit.finishInternalChanges();
        }
    }

    private void updateExtractingText() {
        // Refreshes only while the extract row is visible; null extracted text disables the field.
        if (extractEditText == null || extractLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        InputConnection ic = getCurrentInputConnection();
        ExtractedTextRequest request = new ExtractedTextRequest();
        mExtractedText = ic == null ? null : ic.getExtractedText(request, 0);

        MExtractEditText edit = extractEditText;
        edit.startInternalChanges();
        if (mExtractedText != null) {
            edit.setEnabled(true);
            edit.setText(mExtractedText.text);
            edit.setExtractedText(mExtractedText);
        } else {
            edit.setEnabled(false);
            edit.setText("");
        }

        edit.finishInternalChanges();
    }

    @Override
    public void onShiftToggle() {
        // Pastes into the editor through the cached connection's context-menu paste action.
        mInputConnection.performContextMenuAction(android.R.id.paste);
    }

    @Override
    public void onEnterPressed() {
        // Opens the symbol editor activity with InputType 0 or 1 for toggle 2 (0 when input type
        // is 2), 2 for toggle 0 and 3 for other toggles, then counts events with different ids for
        // toggle 1 and other toggles.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mContext, SymbolEditorDialog.class);
        if (isSpecialInputType()) {
            if (InputMethodStateManager.getInstance().getInputType() == 2) {
                intent.putExtra("InputType", 0);
            } else {
                intent.putExtra("InputType", 1);
            }
        } else if (isPrimaryInputType()) {
            intent.putExtra("InputType", 2);
        } else {
            intent.putExtra("InputType", 3);
        }
        startActivity(intent);
        DataCollector.getInstance().countEvent("1022", "10227");
        if (inputSettings.getLayoutToggle() == 1) {
            DataCollector.getInstance().countEvent("1022", "102214");
        } else {
            DataCollector.getInstance().countEvent("1022", "102213");
        }
    }

    @Override
    public void onSpacePressed() {
        // Pops back to the previous keyboard and reapplies the window mode for the keyboard that
        // is now current.
        if (keyboardContainer != null) {
            keyboardContainer.popKeyboard();
            updateInputMode(InputMethodStateManager.getInstance().getCurrentSkb());
        }
    }

    @Override
    public void onBackspacePressed() {
        Logger.logInfo("PinyinIME", "showSwitchKeyboard");
        // Shows the keyboard-switching view.
        keyboardContainer.showSwitchView();
    }

    @Override
    public void onCandidateScroll() {
        Logger.logInfo(TAG, "startSettings");
        // Hides the keyboard before opening the settings activity in a new task.
        requestHideSelf(0);

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mContext, SettingsMain.class);
        startActivity(intent);
    }

    @Override
    public void onCandidateClear() {
        Logger.logInfo(TAG, "startVoice");
        // In super power save the request is refused with a toast; without audio permission the
        // permission dialog is shown instead.
        if (SystemProperties.getBoolean(SUPER_POWER_SAVE_PROP, false)) {
            ToastUtils.showResToast(mContext, R.string.super_power_save_not_allowed, 1);
        } else {
            if (!PermissionsUtil.hasAllPermissions(mContext, "android.permission.RECORD_AUDIO")) {
                showPermissionDialog(new String[]{"android.permission.RECORD_AUDIO"});
                return;
            }
            // The voice keyboard opens directly when the network setting is enabled or mobile data
            // is not in use; otherwise the security dialog is queued with arg1 1.
            if (NetworkUtil.isSettingsEnabled()
                    || !NetworkUtil.isUseMobile(mContext)) {
                keyboardContainer.switchSkb(R.id.voice_keyboard, R.id.voice_keyboard);
            } else {
                mHandler.removeMessages(ImeMessageHandler.MSG_KEYBOARD_SECURITY);
                Message msg = Message.obtain();
                msg.what = ImeMessageHandler.MSG_KEYBOARD_SECURITY;
                msg.arg1 = 1;
                mHandler.sendMessageDelayed(msg, 50L);
            }
        }
    }

    private String getEditorKey(EditorInfo info) {
        // Builds "/fieldId/inputType", e.g. field 5 with input type 1 gives "/5/1"; null info
        // gives "".
        if (info == null) {
            return "";
        }
        return "/" + info.fieldId + "/" + info.inputType;
    }

    final void postClearTask() {
        // Runs ImeRefreshTask on the engine thread rather than the caller's thread.
        EngineThread.getHandler().post(new ImeRefreshTask(this));
    }

    final void showPermissionDialogWindow() {
        // Requires permissionDialog built by showPermissionDialog; shows it on the keyboard's
        // window token, or retries every 50 ms until the token exists.
        Window window = permissionDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.token = keyboardContainer.getWindowToken();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        if (params.token != null) {
            permissionDialog.show();
            if (isDialogAlive(permissionDialog)) {
                permissionDialog.getWindow().getDecorView().getViewTreeObserver()
                        .addOnWindowFocusChangeListener(windowFocusListenerPermission);
                return;
            }
            return;
        }
        mHandler.removeMessages(ImeMessageHandler.MSG_PERMISSION_DIALOG_WINDOW);
        mHandler.sendEmptyMessageDelayed(ImeMessageHandler.MSG_PERMISSION_DIALOG_WINDOW, 50L);
    }

    final void dismissDialogs() {
        // Pending show messages are removed before dismissing, so a queued retry cannot reopen a
        // dialog just closed; the auto-install dialog is not touched here.
        mHandler.removeMessages(ImeMessageHandler.MSG_KEYBOARD_SECURITY);
        if (securityDialog != null && securityDialog.isShowing()) {
            securityDialog.dismiss();
        }
        mHandler.removeMessages(ImeMessageHandler.MSG_PERMISSION_DIALOG_WINDOW);
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        if (symbolDialog != null && symbolDialog.isShowing()) {
            symbolDialog.dismiss();
        }
    }

    final void importContacts() {
        // Skipped until the dictionary engine has initialized; the imported flags are set before
        // querying, so a failure is not retried on later hides.
        if (!SkbEngine.initialized) {
            return;
        }
        IMESettings.setBoolFlag(FlagName.PREF_UP_CONTACTS_HASIMPORTED, true);
        IMESettings.setBoolFlag(FlagName.PREF_UP_CONTACTS_CAN_CLEAR, true);
        int count = 0;
        Cursor cur = null;
        try {
            cur = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
            if (cur != null) {
                int total = cur.getCount();
                Logger.logInfo(TAG, "add all contacts : 0==" + total);
                int idx = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                // Each non-null display name is added to the dictionary; the count of added names
                // is stored in finally, even after an exception, and the cursor closed.
                for (int i = 0; i < total; i++) {
                    cur.moveToPosition(i);
                    String name = cur.getString(idx);
                    if (name != null) {
                        appDictionary.updateWordLists(name, null, null);
                        count++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Logger.logInfo(TAG, "add all contacts end");
            IMESettings.setContactsCount(count);
            if (cur != null) {
                cur.close();
            }
        }
    }

    private void saveFloatPosition() {
        float[] location = new float[2];
        // Saves the current position for focusWindow only in floating mode.
        if (KeyboardUtils.isFloatActive()) {
            location[0] = keyboardContainer.getX();
            location[1] = keyboardContainer.getY();

            KeyboardUtils.saveKeyboardLocation(mContext, location, focusWindow);
        }
    }

    final void updateAppPhrase() {
        boolean isShow = isKeyboardShown();
        Logger.logInfo(TAG, "update App Phrase whether keyboard is show: " + isShow);
        // Changes wait until the keyboard is hidden; a full app-list change clears the queued
        // additions and notifies the dictionary, otherwise queued additions are copied, the queue
        // cleared and the copy handed to addWords.
        if (!isShow) {
            if (appListChanged) {
                appListChanged = false;
                appAdded = false;
                pendingApps.clear();
                if (appDictionary != null) {
                    appDictionary.notifyChanged();
                }
            } else if (appAdded) {
                appAdded = false;
                ArrayList clearList = new ArrayList();
                clearList.addAll(pendingApps);
                pendingApps.clear();
                if (appDictionary != null) {
                    appDictionary.addWords(clearList);
                }
            }
        }
    }

    final boolean isKeyboardShown() {
        boolean shown = false;
        // Visible only when the input view is shown and the keyguard is not locked; without a
        // keyguard manager a shown view counts as visible.
        if (isInputViewShown()) {
            if (mKeyguardManager == null) {
                shown = true;
            } else if (!mKeyguardManager.isKeyguardLocked()) {
                shown = true;
            } else {
                shown = false;
            }
        }
        return shown;
    }

    private void setWindowAnimation(boolean isQwerty) {
        // Freeform windows always get the game animation; otherwise the full-handwriting or
        // default animation by isQwerty.
        if (KeyboardUtils.isMultiWindowFreeform()) {
            getWindow().getWindow().setWindowAnimations(R.style.Animation_InputMethod_Game);
        } else if (isQwerty) {
            getWindow().getWindow().setWindowAnimations(R.style.Animation_InputMethod_Full_Hw);
        } else {
            getWindow().getWindow().setWindowAnimations(R.style.Animation_InputMethod);
        }
    }

    public void recycleToolBitmaps() {
        // Each tool icon is detached from its ImageView before its bitmap is recycled, so the view
        // does not draw a recycled bitmap; non-bitmap drawables are left alone.
        Drawable writeDrawable = writeButton.getDrawable();
        if (writeDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) writeDrawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                writeButton.setImageBitmap(null);
                bitmap.recycle();
            }
        }
        Drawable dragDrawable = dragButton.getDrawable();
        if (dragDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) dragDrawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                dragButton.setImageBitmap(null);
                bitmap.recycle();
            }
        }
    }

    /**
     * Builds but does not show the prompt; showAutoInstallWindow shows it. Ready-to-install offers
     * install, system installs offer the app store, and other installs offer retry and uninstall;
     * every case also has a cancel button and cannot be cancelled by touch or back.
     */
    public void showAutoInstallDialog() {
        String title = getString(R.string.autoinstall_title);
        String installButton = getString(R.string.autoinstall_install);
        String uninstallButton = getString(R.string.autoinstall_uninstall);
        String appstoreButton = getString(R.string.autoinstall_appstore);
        String cancelButton = getString(R.string.autoinstall_cancle);
        String downloadText = getString(R.string.autoinstall_download_text1);
        String updateText = getString(R.string.autoinstall_update_text1);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.InputMethodDialogTheme);
        builder.setCancelable(false);
        builder.setTitle(title);
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.autoinstall_message, null);
        LinearLayout installLine = (LinearLayout) layout.findViewById(R.id.autoinstall_install_line);
        LinearLayout uninstallLine = (LinearLayout) layout.findViewById(R.id.autoinstall_uninstall_line);
        LinearLayout downloadLine = (LinearLayout) layout.findViewById(R.id.autoinstall_download_line);
        LinearLayout updateLine = (LinearLayout) layout.findViewById(R.id.autoinstall_update_line);
        if (KeyboardUtils.isInstallReady()) {
            installLine.setVisibility(View.VISIBLE);
            ((TextView) downloadLine.findViewById(R.id.autoinstall_download)).setText(downloadText);
            downloadLine.setVisibility(View.VISIBLE);
            builder.setPositiveButton(installButton, new AutoInstallDialogOkListener(this));
        } else if (isSystemApp()) {
            downloadLine.setVisibility(View.VISIBLE);
            updateLine.setVisibility(View.VISIBLE);
            builder.setNeutralButton(appstoreButton, new AutoInstallDialogCancelListener(this));
        } else {
            installLine.setVisibility(View.VISIBLE);
            uninstallLine.setVisibility(View.VISIBLE);
            ((TextView) downloadLine.findViewById(R.id.autoinstall_download)).setText(downloadText);
            downloadLine.setVisibility(View.VISIBLE);
            ((TextView) updateLine.findViewById(R.id.autoinstall_update)).setText(updateText);
            updateLine.setVisibility(View.VISIBLE);
            builder.setPositiveButton(installButton, new AutoInstallDialogRetryListener(this));
            builder.setNeutralButton(uninstallButton, new SecurityDialogOkListener(this));
        }
        builder.setView(layout);
        builder.setNegativeButton(cancelButton, new SecurityDialogCancelListener(this));
        autoInstallDialog = builder.create();
        autoInstallDialog.setCanceledOnTouchOutside(false);
        autoInstallDialog.setOnDismissListener(new AutoInstallDialogDismissListener(this));
    }

    public void showAutoInstallWindow() {
        // Requires autoInstallDialog built beforehand; shows it only once the token exists and the
        // container is shown, otherwise replaces any pending retry with one 50 ms later.
        Window window = autoInstallDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.token = keyboardContainer.getWindowToken();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        if (params.token != null && keyboardContainer.isShown()) {
            if (!autoInstallDialog.isShowing()) {
                autoInstallDialog.show();
            }
            if (isDialogAlive(autoInstallDialog)) {
                autoInstallDialog.getWindow().getDecorView().getViewTreeObserver()
                        .addOnWindowFocusChangeListener(windowFocusListenerAutoInstall);
            }
        } else {
            mHandler.removeMessages(ImeMessageHandler.MSG_SHOW_AUTO_INSTALL_DIALOG);
            Message msg = Message.obtain();
            msg.what = ImeMessageHandler.MSG_SHOW_AUTO_INSTALL_DIALOG;
            mHandler.sendMessageDelayed(msg, 50L);
        }
    }
}
