/*
 * Tracks which keyboard the input method shows and remembers the user's layout choices.
 * applyEditorInfo maps an editor's input type to a {container, keyboard} pair. switchKeyboard then
 * either pushes that pair as an overlay onto the KeyboardStack or replaces the whole stack with it
 * as a new base. applySkbState then updates the layout fields (inputMethodType, layoutToggle, last
 * Chinese and English keyboards) and saves base layouts through IMESettings, where
 * restoreKeyboardSettings reads them back. In freeform multi-window mode, a full handwriting base
 * stays on the stack and in the saved settings but is reported as half handwriting. One shared
 * instance plus several static flags hold the state.
 */
package com.baidu.input_bbk.state;

import android.content.Context;
import android.hardware.input.InputManager;
import android.text.InputType;
import android.util.Log;
import android.view.InputDevice;
import android.view.inputmethod.EditorInfo;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.settings.IMESettings.FlagName;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;
import com.baidu.input_bbk.util.SymbolManager;

public class InputMethodStateManager {

    /**
     * Created eagerly and public but not final, so getInstance builds a new one only if this field
     * has been set to null.
     */
    public static InputMethodStateManager INSTANCE = new InputMethodStateManager();

    public static final int INPUT_MODE_SOFT = 0;
    public static final int INPUT_MODE_HAND_WRITE = 1;

    /**
     * Keyboard mode codes saved under PREF_KEYBOARD_MODE; elsewhere the code uses literals 0 for
     * pinyin T9, 1 for pinyin qwerty, 2 for half handwriting and 3 for full handwriting.
     */
    public static final int KEYBOARD_MODE_STROKE = 4;
    public static final int KEYBOARD_MODE_EN_T9 = 5;
    public static final int KEYBOARD_MODE_EN_QWERTY = 6;

    /**
     * Compared in applyEditorInfo against the class bits of inputType (inputType &
     * TYPE_MASK_CLASS), not against a variation.
     */
    public static final int INPUT_TYPE_MMS = 0x08;

    public static final int KEY_CODE_SPECIAL = 1000;

    public static final int SOFT_KEYBOARD_PARENT_ID = R.id.soft_keyboard_parent;
    public static final int VOICE_KEYBOARD_ID = R.id.voice_keyboard;
    public static final int HAND_WRITE_CONTAINER_ID = R.id.hand_write_container;

    public static final int OTG_KEYBOARD_ID = R.id.otg_keyboard;

    // Keyboard XMLs
    public static final int SKB_MMS_PHONE_XML = R.xml.skb_mms_phone;
    public static final int SKB_NUM_XML = R.xml.skb_num;
    public static final int SKB_EMAIL_XML = R.xml.skb_email;
    public static final int SKB_URI_XML = R.xml.skb_uri;
    public static final int SKB_STROKE_XML = R.xml.skb_stroke;
    public static final int SKB_PINYIN_T9_XML = R.xml.skb_pinyin_t9;
    public static final int SKB_PINYIN_QWERTY_XML = R.xml.skb_pinyin_qwerty;
    public static final int SKB_EN_T9_XML = R.xml.skb_en_t9;
    public static final int SKB_EN_QWERTY_XML = R.xml.skb_en_qwerty;
    public static final int SKB_TEXT_PASSWORD_XML = R.xml.skb_text_password;

    public static final int FULL_HAND_WRITE_CONTAINER_ID = R.id.full_hand_write_container;

    public static final int SWITCH_STATE_PRIMARY = 1;
    public static final int SWITCH_STATE_SECONDARY = 2;

    public static final int LAYOUT_FLAG_ON = 1;
    public static final int LAYOUT_FLAG_OFF = 2;

    private static final String TAG = "InputMethodStateManager";

    public static final int HALF_HAND_WRITE_CONTAINER_ID = R.id.half_hand_write_container;
    public static final int VOICE_KEYBOARD_VIEW_ID = R.id.voice_keyboard;
    public static final int SOFT_CANDIDATE_KEYBOARD_ID = R.id.soft_candidate_keyboard;

    public static final int OTG_KEYBOARD_VIEW_ID = R.id.otg_keyboard;

    public static final int SWITCH_VIEW_ID = R.id.switch_view;

    /**
     * Indexed by inputMethodType in getNextSkb: index 0 is the 9-key layout and index 1 the qwerty
     * layout, and getNextSkb returns the other one.
     */
    public static final int[] PINYIN_KEYBOARDS = {
            R.xml.skb_pinyin_t9,
            R.xml.skb_pinyin_qwerty
    };

    public static final int[] EN_KEYBOARDS = {
            R.xml.skb_en_t9,
            R.xml.skb_en_qwerty
    };

    /**
     * Set by updateSpecialFlags to 2048 or 0.
     */
    public static int specialKeyFlags = 0;

    public static final int KEYBOARD_INDEX_ZERO_A = 0, KEYBOARD_INDEX_ONE_A = 1;

    /**
     * Indices into a stack entry: ZERO_B selects the container id and ONE_B the keyboard id; the
     * _A pair indexes the array built by getSwitchTarget.
     */
    public static final int KEYBOARD_INDEX_ZERO_B = 0, KEYBOARD_INDEX_ONE_B = 1,
            KEYBOARD_INDEX_TWO = 2, KEYBOARD_INDEX_THREE = 3, KEYBOARD_INDEX_FOUR = 4,
            KEYBOARD_INDEX_FIVE = 5, KEYBOARD_INDEX_SIX = 6;

    public static final int STATE_ZERO_A = 0, STATE_ONE_A = 1;

    public static final int STATE_ZERO_B = 0, STATE_ONE_B = 1, STATE_TWO = 2;
    public static final int STATE_ZERO_C = 0;

    private int mInputType = 0; // 0=none, 1=number, 2=phone, 3=URI, 4=email, 5=password, 8=MMS
    private boolean softKeyboardNeeded = false;

    private int mainContainerId = HAND_WRITE_CONTAINER_ID;
    private int keyboardId = HALF_HAND_WRITE_CONTAINER_ID;
    /**
     * Can hold a view id as well as an XML id, as its initial value shows; applyEditorInfo
     * overwrites it with the keyboard chosen for each field.
     */
    private int currentSkbXml = HALF_HAND_WRITE_CONTAINER_ID;
    private int inputMethodType = 0; // 0=9-key, 1=qwerty
    private int layoutToggle = 0; // 0=Chinese, 1=English, 2=number
    /**
     * lastChineseSkb and lastEnglishSkb are what getSwitchTarget returns to when the user toggles
     * between the Chinese and English layouts.
     */
    private int lastChineseSkb = SKB_PINYIN_T9_XML;
    private int lastEnglishSkb = SKB_EN_QWERTY_XML;
    private int extraFlag = 0;
    private static boolean keyboardStateFlag = false;
    /**
     * Read only through setKeyboardAttached and getKeyboardAttachedState.
     */
    private static int keyboardAttachedState = 1;
    private static int keyboardAttachedValue = 1;
    /**
     * Set by setOtgPending and cleared by the next applyEditorInfo, so it affects one editor only.
     */
    private static boolean pendingOtgSwitch;
    private static int imeActionOptions = 0;

    public static boolean isKeyboardStateFlag() {
        return keyboardStateFlag;
    }

    public static void setKeyboardStateFlag(boolean keyboardStateFlag) {
        InputMethodStateManager.keyboardStateFlag = keyboardStateFlag;
    }

    /**
     * Java has already assigned mainContainerId and keyboardId because they are declared above, so
     * the stack starts with the base {HAND_WRITE_CONTAINER_ID, HALF_HAND_WRITE_CONTAINER_ID}.
     */
    private KeyboardStack keyboardStack = new KeyboardStack(this, mainContainerId, keyboardId);

    /**
     * Stay -1 until setSavedSwitchArgs is called; getSkbCodeForType reads savedSwitchArg1.
     */
    private int savedSwitchArg1 = -1;
    private int savedSwitchArg2 = -1;

    private void saveKeyboardSettings(int inputMode, int keyboardMode) {

        // In freeform mode, a half handwriting save (mode 2) over a full handwriting base is
        // stored as mode 3, so restoreKeyboardSettings later rebuilds the full handwriting base.
        if (KeyboardUtils.isMultiWindowFreeform()) {
            if (keyboardMode == 2
                    && getBaseContainerId() == HAND_WRITE_CONTAINER_ID
                    && keyboardStack.getBase()[KEYBOARD_INDEX_ONE_B] ==
                    FULL_HAND_WRITE_CONTAINER_ID) {

                Logger.logInfo(TAG, " saveKeyboardSettings SKB_FULL_HW TO SKB_HALF_HW ;");
                keyboardMode = 3;
            }
        }

        IMESettings.setIntFlag(FlagName.PREF_INPUT_MODE, inputMode);
        IMESettings.setIntFlag(FlagName.PREF_KEYBOARD_MODE, keyboardMode);
    }

    /**
     * Replaces every level with a single base entry, which drops any overlays such as number or
     * email keyboards.
     */
    private void switchMainKeyboard(int container, int skb) {

        // In freeform mode, a request for half handwriting keeps full handwriting when the base is
        // already full. The base is read here, before the clear below.
        if (KeyboardUtils.isMultiWindowFreeform()) {
            if (skb == HALF_HAND_WRITE_CONTAINER_ID
                    && getBaseContainerId() == HAND_WRITE_CONTAINER_ID
                    && keyboardStack.getBase()[KEYBOARD_INDEX_ONE_B] ==
                    FULL_HAND_WRITE_CONTAINER_ID) {

                Logger.logInfo(TAG, "switchMainKeyboard SKB_FULL_HW TO SKB_HALF_HW ; ");

                skb = FULL_HAND_WRITE_CONTAINER_ID;
            }
        }

        int[] newLevel = {
                container, skb
        };
        // The stack is cleared first because KeyboardStack.push skips an entry equal to the top;
        // clearing makes the new entry always the sole base.
        keyboardStack.clear();
        keyboardStack.push(newLevel);
    }

    /**
     * Adds an overlay above the current levels; an entry equal to the current top is ignored by
     * KeyboardStack.push.
     */
    private void pushKeyboard(int container, int skb) {
        int[] newLevel = {
                container, skb
        };
        keyboardStack.push(newLevel);
    }

    public static void setOtgPending() {
        pendingOtgSwitch = true;
    }

    /**
     * Reads the main container from the stack top, so it must run after the stack has changed. It
     * saves a mode only for base layouts (pinyin, stroke, English T9 and qwerty, handwriting) and
     * never for the password, number or MMS keyboards.
     */
    private void applySkbState(int skb) {
        if (isSoftKeyboardType(skb)) {
            softKeyboardNeeded = true;
        } else {
            softKeyboardNeeded = false;
        }
        int mainContainer = getMainContainerId();

        if (mainContainer == SOFT_KEYBOARD_PARENT_ID) {
            switch (skb) {
                case SKB_PINYIN_T9_XML:
                    Logger.logInfo(TAG, "SKB_PINYIN_T9");
                    inputMethodType = 0;
                    layoutToggle = 0;
                    lastChineseSkb = skb;
                    saveKeyboardSettings(INPUT_MODE_SOFT, 0);
                    break;
                case SKB_PINYIN_QWERTY_XML:
                    Logger.logInfo(TAG, "SKB_PINYIN_QWERTY");
                    inputMethodType = 1;
                    layoutToggle = 0;
                    lastChineseSkb = skb;
                    saveKeyboardSettings(INPUT_MODE_SOFT, 1);
                    break;
                case SKB_EN_T9_XML:
                    Logger.logInfo(TAG, "SKB_ENGLISH_T9");
                    inputMethodType = 0;
                    layoutToggle = 1;
                    lastEnglishSkb = skb;
                    saveKeyboardSettings(INPUT_MODE_SOFT, KEYBOARD_MODE_EN_T9);
                    break;

                // In a phone-like field (for example an email field showing SKB_EMAIL_XML), the
                // special keyboard is remembered but not saved. Otherwise the choice is
                // normalised: a plain text field reaching SKB_URI_XML ends with lastEnglishSkb and
                // currentSkbXml both set to SKB_EN_QWERTY_XML and mode 6 saved.
                case SKB_EN_QWERTY_XML:
                case SKB_EMAIL_XML:
                case SKB_URI_XML:
                    inputMethodType = 1;
                    layoutToggle = 1;
                    if (isPhoneLikeInput()) {
                        Logger.logInfo(TAG, "SKB_EMAIL/" +
                                "SKB_URI");
                        lastEnglishSkb = skb;
                    } else {
                        Logger.logInfo(TAG, "SKB_ENGLISH_QWERTY");
                        lastEnglishSkb = SKB_EN_QWERTY_XML;
                        currentSkbXml = SKB_EN_QWERTY_XML;
                        saveKeyboardSettings(INPUT_MODE_SOFT, KEYBOARD_MODE_EN_QWERTY);
                    }
                    break;
                // The number keyboard sets only layoutToggle 2; inputMethodType and the saved mode
                // stay as they were.
                case SKB_NUM_XML:
                    layoutToggle = 2;
                    break;
                case SKB_STROKE_XML:
                    Logger.logInfo(TAG, "SKB_STROKE");
                    inputMethodType = 0;
                    layoutToggle = 0;
                    lastChineseSkb = skb;
                    saveKeyboardSettings(INPUT_MODE_SOFT, KEYBOARD_MODE_STROKE);
                    break;
                case SKB_TEXT_PASSWORD_XML:
                    inputMethodType = 1;
                    layoutToggle = 1;
                    lastEnglishSkb = skb;
                    break;
                case SKB_MMS_PHONE_XML:
                    Logger.logInfo(TAG, "SKB_PHONE/" +
                            "SKB_MMS_PHONE");
                    break;
                default:
                    break;
            }
        } else if (mainContainer == HAND_WRITE_CONTAINER_ID) {
            layoutToggle = 0;
            lastChineseSkb = skb;
            switch (skb) {
                case HALF_HAND_WRITE_CONTAINER_ID:
                    Logger.logInfo(TAG, "SKB_HALF_HW");
                    saveKeyboardSettings(INPUT_MODE_HAND_WRITE, 2);
                    break;
                case FULL_HAND_WRITE_CONTAINER_ID:
                    Logger.logInfo(TAG, "SKB_FULL_HW");
                    saveKeyboardSettings(INPUT_MODE_HAND_WRITE, 3);
                    break;
                default:
                    break;
            }
        }
        // A soft keyboard type left in lastEnglishSkb is reset outside phone-like fields. For
        // example, lastEnglishSkb = SKB_TEXT_PASSWORD_XML with mInputType TYPE_NONE becomes
        // SKB_EN_QWERTY_XML.
        if (isSoftKeyboardType(lastEnglishSkb) && !isPhoneLikeInput()
        ) {
            lastEnglishSkb = SKB_EN_QWERTY_XML;
        }

    }

    /**
     * Stores skbType and returns the new state: 2 when isSpecial is true, otherwise 1.
     */
    public static int setKeyboardAttached(int skbType, boolean isSpecial) {
        keyboardAttachedValue = skbType;
        if (isSpecial) {
            keyboardAttachedState = 2;
        } else {
            keyboardAttachedState = 1;
        }
        return keyboardAttachedState;
    }

    public static InputMethodStateManager getInstance() {
        if (INSTANCE == null) {
            synchronized (InputMethodStateManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InputMethodStateManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns 2 whenever the stored value is not 1, whatever the state. For example,
     * setKeyboardAttached(3, false) stores state 1, yet this still returns 2.
     */
    public static int getKeyboardAttachedState() {
        if (keyboardAttachedValue != 1) {
            return 2;
        }
        return keyboardAttachedState;
    }

    /**
     * Returns true at the first device that is not virtual, is a full keyboard and has alphabetic
     * type. Returns false when there are no devices or none matches; ids whose device lookup
     * returns null are skipped.
     */
    public static boolean hasFullKeyboardDevice() {

        boolean hasFullKeyboard = false;
        final InputManager im = InputManager.getInstance();
        final int count = im.getInputDeviceIds().length;
        if (count > 0) {
            final int[] inputDevices = new int[count];
            int[] inputDeviceIds = im.getInputDeviceIds();
            for (int i = 0; i < inputDeviceIds.length; i++) {
                int id = inputDeviceIds[i];
                final InputDevice inputDevice = im.getInputDevice(id);
                if (inputDevice != null) {
                    String name = inputDevice.getName();
                    final boolean fullKeyboard = inputDevice.isFullKeyboard();
                    if (!inputDevice.isVirtual() && fullKeyboard) {
                        if (inputDevice.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
                            hasFullKeyboard = true;
                            Log.v(TAG, "input Device : " + name);
                            return hasFullKeyboard;
                        }
                    }
                }
            }
        }
        return hasFullKeyboard;
    }

    // action bits of the current editor's imeOptions
    public static int getImeActionOptions() {
        return imeActionOptions;
    }

    /**
     * Uses String.contains, so a package name matching any substring of the resource string sets
     * 2048; packageName must not be null or contains throws NullPointerException.
     */
    public static void updateSpecialFlags(Context context, String packageName) {
        if (context.getString(R.string.king_glory_package_name).contains(packageName)) {
            specialKeyFlags = 2048;
        } else {
            specialKeyFlags = 0;
        }
    }

    public void setSavedSwitchArgs(int arg1, int arg2) {
        savedSwitchArg1 = arg1;
        savedSwitchArg2 = arg2;
    }

    public void saveEmojiSettings(int type, int tab) {
        IMESettings.setIntFlag(FlagName.PREF_EMOJI_TYPE, type);
        IMESettings.setIntFlag(FlagName.PREF_EMOJI_TAB, tab);
    }

    /**
     * Picks mInputType, currentSkbXml and mainContainerId from the input class and text variation,
     * then switches the keyboard and returns the top keyboard. For example, TYPE_CLASS_TEXT |
     * TYPE_TEXT_VARIATION_EMAIL_ADDRESS picks SKB_EMAIL_XML. Because that is a soft type, the
     * stack is cut to the base, the base state is reapplied, and {SOFT_KEYBOARD_PARENT_ID,
     * SKB_EMAIL_XML} is pushed, so the method returns SKB_EMAIL_XML.
     */
    public int applyEditorInfo(EditorInfo editorInfo) {
        int inputClass = editorInfo.inputType & InputType.TYPE_MASK_CLASS;
        imeActionOptions = editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION;

        // The no-enter flag overrides whatever action the editor asked for.
        if ((editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            imeActionOptions = EditorInfo.IME_ACTION_NONE;
        }
        switch (inputClass) {
            case InputType.TYPE_CLASS_TEXT: {
                int variation = editorInfo.inputType & InputType.TYPE_MASK_VARIATION;
                if (variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                    this.mInputType = TYPE_EMAIL;
                    this.softKeyboardNeeded = true;
                    this.currentSkbXml = SKB_EMAIL_XML;
                    this.mainContainerId = SOFT_KEYBOARD_PARENT_ID;
                } else if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                        || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
                    this.mInputType = TYPE_PASSWORD;
                    this.softKeyboardNeeded = true;
                    this.currentSkbXml = SKB_TEXT_PASSWORD_XML;
                    this.mainContainerId = SOFT_KEYBOARD_PARENT_ID;
                } else if (variation == InputType.TYPE_TEXT_VARIATION_URI &&
                        !("com.kingsoft".equals(editorInfo.packageName))) {
                    this.mInputType = TYPE_URI;
                    this.softKeyboardNeeded = true;
                    this.currentSkbXml = SKB_URI_XML;
                    this.mainContainerId = SOFT_KEYBOARD_PARENT_ID;
                } else {
                    this.mInputType = TYPE_NONE;
                    this.softKeyboardNeeded = false;
                    // In freeform mode, getBaseSkb reports full handwriting as half, and
                    // switchMainKeyboard turns that request back into full handwriting, so the
                    // base survives the round trip.
                    this.currentSkbXml = getBaseSkb();
                    this.mainContainerId = getBaseContainerId();
                }
                break;
            }
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
                this.mInputType = TYPE_NUMBER;
                this.softKeyboardNeeded = true;
                this.currentSkbXml = SKB_NUM_XML;
                this.mainContainerId = SOFT_KEYBOARD_PARENT_ID;
                break;
            case InputType.TYPE_CLASS_PHONE:
                this.mInputType = TYPE_PHONE;
                this.softKeyboardNeeded = true;
                this.currentSkbXml = SKB_NUM_XML;
                this.mainContainerId = SOFT_KEYBOARD_PARENT_ID;
                break;
            // An input class value of 6 is handled like a password text field.
            case 6:
                this.mInputType = TYPE_PASSWORD;
                this.softKeyboardNeeded = true;
                this.currentSkbXml = SKB_TEXT_PASSWORD_XML;
                this.mainContainerId = SOFT_KEYBOARD_PARENT_ID;
                break;
            case INPUT_TYPE_MMS:
                this.mInputType = TYPE_MMS;
                this.softKeyboardNeeded = true;
                this.currentSkbXml = SKB_MMS_PHONE_XML;
                this.mainContainerId = SOFT_KEYBOARD_PARENT_ID;
                break;
            default:
                this.mInputType = TYPE_NONE;
                this.softKeyboardNeeded = false;
                this.currentSkbXml = getBaseSkb();
                this.mainContainerId = getBaseContainerId();
                break;
        }

        // A pending OTG switch replaces the choice made above for this one editor and pushes the
        // OTG keyboard over the existing levels without clearing them.
        if (pendingOtgSwitch) {
            pendingOtgSwitch = false;
            switchKeyboard(OTG_KEYBOARD_ID, OTG_KEYBOARD_ID);

        } else {
            // Overlays from the previous field are removed and the base state is reapplied before
            // the new overlay is pushed. Otherwise layoutToggle and the last-keyboard fields would
            // still describe the old overlay.
            if (isSoftKeyboardType(currentSkbXml)) {
                keyboardStack.clearToBase();
                applySkbState(getCurrentSkb());
            }
            switchKeyboard(mainContainerId, currentSkbXml);
        }

        return getCurrentSkb();
    }

    public void setExtraFlag(int flag) {
        extraFlag = flag;
    }

    /**
     * These keyboards are pushed as overlays; anything else becomes a new base. English qwerty
     * counts only in email and URI fields, so there it sits above the base instead of replacing
     * it.
     */
    public boolean isSoftKeyboardType(int xml) {
        return xml == SKB_EMAIL_XML
                || xml == SKB_NUM_XML
                || xml == SKB_URI_XML
                || xml == SKB_MMS_PHONE_XML
                || xml == VOICE_KEYBOARD_ID
                || xml == SOFT_CANDIDATE_KEYBOARD_ID
                || xml == SWITCH_VIEW_ID
                || xml == SKB_TEXT_PASSWORD_XML
                || xml == OTG_KEYBOARD_ID
                || (((mInputType == TYPE_EMAIL) || (mInputType == TYPE_URI))
                && (xml == SKB_EN_QWERTY_XML));
    }

    /**
     * Password fields: their extract field takes no long press, so the text cannot be copied.
     */
    public boolean isRestrictedInputType(int inputType) {
        // Only the class and variation bits are compared, so extra flags do not matter:
        // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD | TYPE_TEXT_FLAG_NO_SUGGESTIONS still
        // matches.
        int type = inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return type == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || type == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                || type == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || type == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public boolean isSpecialKeyCode(int keyCode) {
        return keyCode == KEY_CODE_SPECIAL;
    }

    /**
     * True only for the ten keyboard XML layouts; container and view ids such as handwriting or
     * voice give false.
     */
    public boolean isKnownSkb(int skb) {
        return skb == SKB_MMS_PHONE_XML ||
                skb == SKB_NUM_XML ||
                skb == SKB_EMAIL_XML ||
                skb == SKB_URI_XML ||
                skb == SKB_STROKE_XML ||
                skb == SKB_PINYIN_T9_XML ||
                skb == SKB_PINYIN_QWERTY_XML ||
                skb == SKB_EN_T9_XML ||
                skb == SKB_EN_QWERTY_XML ||
                skb == SKB_TEXT_PASSWORD_XML;
    }

    /**
     * Never removes the base entry; after a pop, the state is recomputed for the new top.
     */
    public void popKeyboard() {
        if (keyboardStack.size() > 1) {
            keyboardStack.pop();
            applySkbState(getCurrentSkb());
        }
    }

    public int getInputType() {
        return mInputType;
    }

    /**
     * An overlay in the soft keyboard container over a pinyin qwerty base also counts as shown.
     */
    public boolean isPinyinQwertyShown() {

        return
                getMainContainerId() == SOFT_KEYBOARD_PARENT_ID &&
                        (getCurrentSkb() == SKB_PINYIN_QWERTY_XML
                                || getBaseSkb() == SKB_PINYIN_QWERTY_XML);
    }

    public boolean isTypingKeyboard() {
        int skb = getCurrentSkb();
        return skb == SKB_PINYIN_T9_XML
                || skb == SKB_PINYIN_QWERTY_XML
                || skb == SKB_EN_QWERTY_XML
                || skb == SKB_EN_T9_XML;
    }

    /**
     * Container of the top entry; KeyboardStack returns 0 for an empty stack.
     */
    public int getMainContainerId() {
        return keyboardStack.getCurrent()[KEYBOARD_INDEX_ZERO_B];
    }

    /**
     * Maps the saved modes back to a base pair; unknown keyboard modes fall back to pinyin T9 or
     * half handwriting. For example, input mode 1 with keyboard mode 3 gives
     * {HAND_WRITE_CONTAINER_ID, FULL_HAND_WRITE_CONTAINER_ID}.
     */
    public void restoreKeyboardSettings() {
        int inputMode = IMESettings.getIntFlag(FlagName.PREF_INPUT_MODE);
        int keyboardMode = IMESettings.getIntFlag(FlagName.PREF_KEYBOARD_MODE);
        if (inputMode == INPUT_MODE_SOFT) {
            mainContainerId = SOFT_KEYBOARD_PARENT_ID;
            switch (keyboardMode) {
                case 0:
                    keyboardId = SKB_PINYIN_T9_XML;
                    break;
                case 1:
                    keyboardId = SKB_PINYIN_QWERTY_XML;
                    break;
                case KEYBOARD_MODE_STROKE:
                    keyboardId = SKB_STROKE_XML;
                    break;
                case KEYBOARD_MODE_EN_T9:
                    keyboardId = SKB_EN_T9_XML;
                    break;
                case KEYBOARD_MODE_EN_QWERTY:
                    keyboardId = SKB_EN_QWERTY_XML;
                    break;
                default:
                    keyboardId = SKB_PINYIN_T9_XML;
                    break;
            }
        } else if (inputMode == INPUT_MODE_HAND_WRITE) {
            mainContainerId = HAND_WRITE_CONTAINER_ID;
            switch (keyboardMode) {
                case 2:
                    keyboardId = HALF_HAND_WRITE_CONTAINER_ID;
                    break;
                case 3:
                    keyboardId = FULL_HAND_WRITE_CONTAINER_ID;
                    break;
                default:
                    keyboardId = HALF_HAND_WRITE_CONTAINER_ID;
                    break;
            }
        } else {
            mainContainerId = SOFT_KEYBOARD_PARENT_ID;
            keyboardId = SKB_PINYIN_T9_XML;
        }
        this.switchMainKeyboard(mainContainerId, keyboardId);
    }

    /**
     * In freeform mode, a full handwriting top is reported as half handwriting; the stack entry
     * itself is left unchanged.
     */
    public int getCurrentSkb() {

        if (KeyboardUtils.isMultiWindowFreeform()) {
            if (keyboardStack.getCurrent()[KEYBOARD_INDEX_ONE_B] == FULL_HAND_WRITE_CONTAINER_ID) {
                return HALF_HAND_WRITE_CONTAINER_ID;
            }
        }
        return keyboardStack.getCurrent()[KEYBOARD_INDEX_ONE_B];

    }

    public int getBaseContainerId() {
        return keyboardStack.getBase()[KEYBOARD_INDEX_ZERO_B];
    }

    public int getBaseSkb() {

        if (KeyboardUtils.isMultiWindowFreeform()) {
            if (keyboardStack.getBase()[KEYBOARD_INDEX_ONE_B] == FULL_HAND_WRITE_CONTAINER_ID) {
                return HALF_HAND_WRITE_CONTAINER_ID;
            }
        }
        return keyboardStack.getBase()[KEYBOARD_INDEX_ONE_B];
    }

    /**
     * Keyboard of the entry just below the top when the stack has three or more levels, otherwise
     * of the base.
     */
    public int getPreviousSkb() {

        if (KeyboardUtils.isMultiWindowFreeform()) {
            if (keyboardStack.getPrevious()[KEYBOARD_INDEX_ONE_B] == FULL_HAND_WRITE_CONTAINER_ID) {
                return HALF_HAND_WRITE_CONTAINER_ID;
            }
        }
        return keyboardStack.getPrevious()[KEYBOARD_INDEX_ONE_B];
    }

    /**
     * Codes 0 to 6 match the saved keyboard modes. 8 is the number keyboard and 9 the MMS phone
     * keyboard. The soft candidate keyboard gives 7 only when savedSwitchArg1 is 0; otherwise it
     * falls through to -1, like any unlisted keyboard.
     */
    public int getSkbCodeForType() {
        switch (getCurrentSkb()) {
            case SKB_PINYIN_T9_XML:
                return 0;
            case SKB_PINYIN_QWERTY_XML:
                return 1;
            case SKB_EN_QWERTY_XML:
            case SKB_TEXT_PASSWORD_XML:
            case SKB_EMAIL_XML:
            case SKB_URI_XML:
                return 6;
            case SKB_EN_T9_XML:
                return 5;
            case SKB_NUM_XML:
                return 8;
            case SKB_MMS_PHONE_XML:
                return 9;
            case SKB_STROKE_XML:
                return 4;
            case HALF_HAND_WRITE_CONTAINER_ID:
                return 2;
            case FULL_HAND_WRITE_CONTAINER_ID:
                return 3;
            case SOFT_CANDIDATE_KEYBOARD_ID:
                if (savedSwitchArg1 == 0) {
                    return 7;
                }
            default:
                break;
        }
        return -1;
    }

    /**
     * Container of the level below the top, or of the base when there are two levels or fewer.
     */
    public int getSecondaryContainerId() {
        return keyboardStack.getPrevious()[KEYBOARD_INDEX_ZERO_B];
    }

    public int getInputMethodType() {
        return inputMethodType;
    }

    public int getLayoutToggle() {
        return layoutToggle;
    }

    /**
     * Layout 0 becomes 1, and both 1 and 2 become 0.
     */
    public void toggleLayout() {
        layoutToggle = (layoutToggle == 0) ? 1 : 0;
    }

    public int getLastChineseSkb() {
        return lastChineseSkb;
    }

    public int getLastEnglishSkb() {
        return lastEnglishSkb;
    }

    public boolean isPinyinT9Shown() {

        return getMainContainerId() == SOFT_KEYBOARD_PARENT_ID &&
                (getCurrentSkb() == SKB_PINYIN_T9_XML
                        || getBaseSkb() == SKB_PINYIN_T9_XML);
    }

    /**
     * True when a number or soft candidate keyboard lies directly above a handwriting container
     * level. It is also true when the stack, from the top, holds a soft candidate keyboard, then a
     * number keyboard, then a handwriting container entry.
     */
    public boolean isHandWriteSpecial() {
        // case 1
        boolean layerOne = (getSecondaryContainerId() == HAND_WRITE_CONTAINER_ID)
                && getCurrentSkb() == SKB_NUM_XML;
        // case 2
        boolean layerOneAlt = (getSecondaryContainerId() == HAND_WRITE_CONTAINER_ID)
                && getCurrentSkb() == SOFT_CANDIDATE_KEYBOARD_ID;
        // case 3
        boolean layerTwo = false;
        boolean layerThree = false;
        if (!(keyboardStack.size() < 3)) {
            // num SKB opened over the hand write container
            layerTwo = ((keyboardStack.get(2)[KEYBOARD_INDEX_ZERO_B] == HAND_WRITE_CONTAINER_ID)
                    && keyboardStack.get(1)[KEYBOARD_INDEX_ONE_B] == SKB_NUM_XML)
                    && (getCurrentSkb() == SOFT_CANDIDATE_KEYBOARD_ID);
        }

        if (layerTwo && !layerOneAlt) {
            layerThree = true;
        }
        return layerOneAlt || layerThree || layerOne;
    }

    /**
     * True for every type applyEditorInfo sets except TYPE_NONE.
     */
    public boolean isPhoneLikeInput() {
        return mInputType == TYPE_PHONE ||
                mInputType == TYPE_EMAIL ||
                mInputType == TYPE_MMS ||
                mInputType == TYPE_PASSWORD ||
                mInputType == TYPE_URI ||
                mInputType == TYPE_NUMBER;
    }

    public boolean isSoftKeyboardNeeded() {
        return softKeyboardNeeded;
    }

    /**
     * English T9 counts only in password fields.
     */
    public boolean isNumericLike() {
        int skb = getCurrentSkb();
        return skb == SKB_MMS_PHONE_XML
                || skb == SKB_NUM_XML
                || skb == SKB_TEXT_PASSWORD_XML
                || (skb == SKB_EN_T9_XML && mInputType == TYPE_PASSWORD);
    }

    public int getDefaultEnglishSkb() {
        return
                mInputType == TYPE_EMAIL ? SKB_EMAIL_XML :
                        mInputType == TYPE_URI ? SKB_URI_XML :
                                mInputType == TYPE_PASSWORD ? SKB_TEXT_PASSWORD_XML :
                                        SKB_EN_QWERTY_XML;
    }

    /**
     * In the Chinese layout, toggles pinyin T9 and qwerty. In the English layout, T9 goes to the
     * field's default English keyboard and any qwerty-type keyboard (including email or URI) goes
     * to English T9. Layout 2 or an unknown type gives -1.
     */
    public int getNextSkb() {
        if (layoutToggle == 0) {
            switch (inputMethodType) {
                case 0:
                    return PINYIN_KEYBOARDS[1];
                case 1:
                    return PINYIN_KEYBOARDS[0];
            }
        } else if (layoutToggle == 1) {
            switch (inputMethodType) {
                case 0:
                    return getDefaultEnglishSkb();
                case 1:
                    return EN_KEYBOARDS[0];
            }
        }
        return -1;
    }

    /**
     * Returns {container, keyboard} for the other language. It is {-1, -1} in the number layout,
     * which switchKeyboard then ignores because it returns early on negative input.
     */
    public int[] getSwitchTarget() {

        int[] out = {
                -1, -1
        };
        if (layoutToggle == 0) {
            out[0] = SOFT_KEYBOARD_PARENT_ID;
            out[1] = lastEnglishSkb;
        } else if (layoutToggle == 1) {

            // Any Chinese keyboard other than pinyin or stroke is taken as handwriting. In
            // freeform mode, full handwriting is requested as half, and switchMainKeyboard keeps
            // full handwriting if the base already is full.
            if (lastChineseSkb != InputMethodStateManager.SKB_PINYIN_QWERTY_XML
                    && lastChineseSkb != InputMethodStateManager.SKB_PINYIN_T9_XML
                    && lastChineseSkb != InputMethodStateManager.SKB_STROKE_XML) {
                out[KEYBOARD_INDEX_ZERO_A] = HAND_WRITE_CONTAINER_ID;
                out[KEYBOARD_INDEX_ONE_A] = lastChineseSkb;

                if (lastChineseSkb ==
                        InputMethodStateManager.FULL_HAND_WRITE_CONTAINER_ID
                        ) {

                    if (KeyboardUtils.isMultiWindowFreeform()) {
                        out[KEYBOARD_INDEX_ONE_A] = HALF_HAND_WRITE_CONTAINER_ID;
                    }
                }
            } else {
                out[KEYBOARD_INDEX_ZERO_A] = SOFT_KEYBOARD_PARENT_ID;
                out[KEYBOARD_INDEX_ONE_A] = lastChineseSkb;
            }
        }
        return out;
    }

    /**
     * Checks only the top keyboard, unlike isPinyinT9Shown, which also accepts a pinyin T9 base.
     */
    public boolean isT9Layout() {

        return getMainContainerId() == SOFT_KEYBOARD_PARENT_ID &&
                (getCurrentSkb() == SKB_EN_T9_XML
                        || getCurrentSkb() == SKB_PINYIN_T9_XML);
    }

    public int getExtraFlag() {
        return extraFlag;
    }

    public CharSequence[] getCandidateLabels() {

        switch (mInputType) {
            case TYPE_MMS:
                // MMS fields get their own option list; all other types share the general one.
                return SymbolManager.getInstance().getSwitchOptionsForMms();
            default:
                return SymbolManager.getInstance().getSwitchOptions();
        }
    }

    /**
     * Like getSkbCodeForType, but a number keyboard reports the base below it, and pinyin T9 or
     * any unlisted keyboard gives 0. For example, a number overlay on a pinyin qwerty base returns
     * 1.
     */
    public int getSkbCodeAlt() {

        // a num keyboard reports the mode of the keyboard below it
        int skbIn = getCurrentSkb() == SKB_NUM_XML ?
                getBaseSkb() : getCurrentSkb();

        switch (skbIn) {
            case SKB_PINYIN_QWERTY_XML:
                return 1;
            case SKB_EN_QWERTY_XML:
            case SKB_TEXT_PASSWORD_XML:
            case SKB_EMAIL_XML:
            case SKB_URI_XML:
                return 6;
            case SKB_EN_T9_XML:
                return 5;
            case SKB_MMS_PHONE_XML:
                return 7;
            case SKB_STROKE_XML:
                return 4;
            case HALF_HAND_WRITE_CONTAINER_ID:
                return 2;
            case FULL_HAND_WRITE_CONTAINER_ID:
                return 3;
        }
        return 0;
    }

    public int getSavedSwitchArg1() {
        return savedSwitchArg1;
    }

    public int getSavedSwitchArg2() {
        return savedSwitchArg2;
    }

    /**
     * Negative ids are ignored. applySkbState runs after the push or replace, because it reads the
     * container of the new top.
     */
    public void switchKeyboard(int container, int skb) {
        Logger.logInfo(TAG, "switchKeyboard");
        if (skb < 0 || container < 0) {
            return;
        }
        if (isSoftKeyboardType(skb)) {
            softKeyboardNeeded = true;
            pushKeyboard(container, skb);
        } else {
            softKeyboardNeeded = false;
            switchMainKeyboard(container, skb);
        }
        applySkbState(skb);

    }

    /**
     * Values stored in mInputType by applyEditorInfo.
     */
    private static final int TYPE_EMAIL = 4;
    private static final int TYPE_MMS = 8;
    private static final int TYPE_NONE = 0;
    private static final int TYPE_NUMBER = 1;

    private static final int TYPE_PASSWORD = 5;
    public static final int TYPE_PHONE = 2;
    public static final int TYPE_URI = 3;

    /**
     * These getters return the values saved by saveEmojiSettings.
     */
    public int getEmojiType() {
        return IMESettings.getIntFlag(FlagName.PREF_EMOJI_TYPE);
    }

    public int getEmojiTab() {
        return IMESettings.getIntFlag(FlagName.PREF_EMOJI_TAB);
    }
}
