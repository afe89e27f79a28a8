/*
 * Turns keys from the soft, otg and hardware keyboards, plus touch-model callbacks, into editor
 * actions. Each key either feeds the keyboard engine (skbEngine) or the handwriting engine, or its
 * text or key code goes straight to the InputEventListener. add() is the central path:
 * handleSpecialKey dispatches function keys, and the remaining digits and letters go to multi-tap,
 * number-pad or engine handling depending on the InputMethodStateManager layout. After engine
 * changes, updateSkbEngine copies candidates, composing text, cursor and counts into fields that
 * the getters serve, and always ends suggest mode. Text placed while composing is diffed against
 * lastText, and commits reset it through resetComposing; every editor call is skipped until
 * setListener supplies a listener.
 */
package com.baidu.input_bbk.keyevent;

import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.baidu.input_bbk.callback.CandidateSource;
import com.baidu.input_bbk.callback.Dismissible;
import com.baidu.input_bbk.callback.InputEventListener;
import com.baidu.input_bbk.callback.ModelListener;
import com.baidu.input_bbk.callback.UpdatableRegistry;
import com.baidu.input_bbk.compatible.EngineFactory;
import com.baidu.input_bbk.compatible.engine.SkbApi;
import com.baidu.input_bbk.compatible.handwriting.HandwritingApi;
import com.baidu.input_bbk.keyboard.ComposingView;
import com.baidu.input_bbk.model.KeyTouch;
import com.baidu.input_bbk.model.Keyboard;
import com.baidu.input_bbk.service.PinyinIME;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.util.ClipboardHelper;
import com.baidu.input_bbk.util.CollectionsFactory;
import com.baidu.input_bbk.util.Logger;
import com.baidu.input_bbk.util.SymbolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles key events from the keyboards and forwards the results to the input engines and the editor.
 */
public class KeyEventResponser extends UpdatableRegistry implements CandidateSource, ModelListener {
    private final String TAG = "KeyEventResponser";
    private static volatile KeyEventResponser instance;
    /**
     * Set true by isModelEnabled when a delete leaves no engine input and the cap-delay timer is
     * started; resetCapDelay clears it, so further deletes don't restart the timer while one is
     * pending.
     */
    public static boolean capPending = false;
    /**
     * Static value that resetCapDelay sets back to 1; nothing else in this class writes it.
     */
    public static int state = 1;

    /**
     * Current composing word copied from skbEngine by updateSkbEngine; it becomes null when the
     * handwriting container is refreshed, which handleEnter and updateThinking check for.
     */
    private String composingText;
    /**
     * Mirrors the engine page index after each updateSkbEngine and is also set through
     * setPendingCount; handleDelete shows hint 200 only when it is zero, and setCapLockType
     * changes caps only when it is zero or below unless forced.
     */
    private int pendingCount = 0;
    /**
     * True between setHandWriteMode(true) and the next finishComposingText or handwriting delete;
     * while set, setSortOrder commits through commitHandWrite instead of a raw commit.
     */
    private boolean handWritePending = false;
    /**
     * True while handwriting text sits in the editor as composing; set by setHandWriteMode(false)
     * and cleared by finishComposingText, so space, delete, enter and layout switches end it
     * first.
     */
    private boolean composing = false;

    /**
     * Alternation flags for the apostrophe key in onKeyWithEvent: each press flips the flag, so
     * shifted presses alternate between symbols[13] and symbols[14] and plain presses between
     * symbols[4] and symbols[5].
     */
    private boolean shiftToggle  = true;
    private boolean altToggle  = true;

    /**
     * Set by setSpaceFlag and reported by isJustSpaced; the next key passed to handleSpecialKey
     * clears it, whether or not that key is special.
     */
    private boolean justSpaced = false;
    /**
     * Number of taps on the current multi-tap key; nextLetter takes it modulo the key's letter
     * count, and add resets it to 0 when a different key arrives.
     */
    int keyCounter = 0;
    private final int noDelay = 0;
    // Delay before a multi-tap letter is committed.
    private final int longPressDelay = 700;
    /**
     * Code of the previous non-special key, compared by the T9 English branches of add to tell a
     * repeated tap from a new key; starting at -1 makes the first key count as new.
     */
    private int lastKeycode = -1;

    /**
     * Caps state read by nextLetter, the upper-case letter branches of add and the caps flag list;
     * flipped by toggleCaps and set by setCapLockType and resetCaps.
     */
    private boolean capsOn = false;
    /**
     * While true, the candidate getters and hasCandidates use the suggestions list instead of
     * engine candidates; enterSuggestMode sets it and every updateSkbEngine call clears it.
     */
    private boolean suggestMode = false;

    /**
     * candidates of the current engine
     */
    private ArrayList candidates =
            CollectionsFactory.newArrayList();
    /**
     * Per-candidate Boolean flags from the engine's pending list or the handwriting emoji list;
     * commitSkbCandidate casts entries to Boolean, so the list must hold only Booleans.
     */
    private ArrayList candidateHighlights =
            CollectionsFactory.newArrayList();

    /**
     * Extra candidate data from the engine's suggestions; emptied when the handwriting container
     * is refreshed.
     */
    private ArrayList candidateExtras =
            CollectionsFactory.newArrayList();

    /**
     * Symbols that commitSymbol treats as pairs, after which the cursor may be stepped back by
     * one.
     */
    private List symmetricSymbols = CollectionsFactory.newArrayList();
    /**
     * Caps mode sent to the engine together with capStates; the caps-lock key sets 2 or 0 from
     * capsOn, setCapLockType moves between 0 and 1, and updateThinking and updateAfterCap act only
     * when it is 1.
     */
    private int  capState = 0;
    /**
     * One Boolean per engine input position, recording capsOn at the moment the key went in;
     * updateCapList keeps it in step with inserts and deletes, and resetComposing empties it.
     */
    private ArrayList capStates = new ArrayList();

    private SkbApi skbEngine;
    private HandwritingApi handWriteEngine;

    /**
     * Items offered in suggest mode, loaded from SymbolManager at construction and reordered by
     * promoteEmail after a choice.
     */
    private ArrayList suggestions = new ArrayList();

    /**
     * Timer started by isModelEnabled after a delete empties the input; it is built with a
     * ModeResetListener on this instance and cancelled by resetCapDelay.
     */
    private LongPressTimer capDelayTask;

    /**
     * Engine selected index copied by updateSkbEngine; mapCursor never returns a position below
     * it.
     */
    private int cursorPos = 0;

    /**
     * Dismissed by handleClose, onEmojiKey and closePopup when set.
     */
    private Dismissible popup = null;

    private InputEventListener listener;

    private InputMethodStateManager keyboardInfo;

    /**
     * Engine match count copied by updateSkbEngine; the handwriting refresh leaves it unchanged.
     */
    private int candidateTotal;

    /**
     * Symbol strings committed by special keys and by shifted or plain hardware keys
     */
    String[] symbols;

    /**
     * Text currently placed in the editor by setComposingAt; replaceComposing diffs new text
     * against it, and resetComposing sets it back to empty after a commit.
     */
    private String lastText = "";

    /**
     * Receives message 0 scheduled by commitLater; each commitLater removes the pending message
     * first, so only the latest tap's message arrives after the delay.
     */
    private Handler handler = new ComposeHandler(this);

    /**
     * Creates both engines up front, so later calls use skbEngine and handWriteEngine without null
     * checks, and loads the symbol tables used by handleSpecialKey, onKeyWithEvent and
     * commitSymbol.
     */
    public KeyEventResponser() {
        keyboardInfo = InputMethodStateManager.getInstance();

        skbEngine = (SkbApi)EngineFactory.createEngine(EngineFactory.ENGINE_SKB, null);
        handWriteEngine = (HandwritingApi)EngineFactory.createEngine(EngineFactory.ENGINE_HANDWRITING, null);

        symbols = SymbolManager.getInstance().getChOtgOptions();

        symmetricSymbols = SymbolManager.getInstance().getSymmetricList();

        // If SymbolManager returns no items, suggestions keeps its initial empty list and suggest
        // mode then offers nothing.
        ArrayList SYMBOL_EMAILS = (ArrayList)SymbolManager.getInstance().getItems(5, 0);
        if(SYMBOL_EMAILS != null)
            suggestions = SYMBOL_EMAILS;

        initCapDelayTask();
    }

    /**
     * Forwards a direction and type pair to the listener's setSelection; onEmojiKey,
     * sendCandidatePosition and closePopup each pass their own pair.
     */
    private void sendPosition(int direction, int type) {
        if(listener != null)
            listener.setSelection(direction, type);
    }
    /**
     * commit input text into client
     * @param text : the text will be committed
     */
    private void commitText(String text) {
        // The true needSpace flag reaches sendText only when the new text neither extends nor
        // shortens lastText; resetComposing then empties lastText so the text stays as committed.
        replaceComposing(text, true);
        resetComposing();
    }

    /**
     * Shows the letter as composing text and restarts the 700 ms message on the handler, so
     * another tap within that time replaces the letter and restarts the wait.
     */
    private void commitLater(String text) {
        sendComposing(text);
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, longPressDelay);
    }

    private boolean isSymmetricSymbol(String code) {
        return symmetricSymbols.contains(code);
    }

    private void commitRaw(String text) {
        if(listener != null)
            listener.commitText(text);
    }

    /**
     * Cycles through the letters of a T9 key, ending with its digit; upper case if caps is on
     */
    private char nextLetter(int symbol, char base, int max) {
        // Cycles through max positions: positions 0 to max-2 give letters counted from base, and
        // the last gives the key's digit. For KEYCODE_2 with max 4, keyCounter 0, 1, 2, 3, 4 gives
        // a, b, c, '2' (48 + 2), then a again.
        final int alteration = keyCounter % max;
        char letter;
        if (alteration == max - 1) {
            letter = (char)(48 + symbol);
        } else {
            letter = (char)(alteration + base);
            if (capsOn) {
                // Subtracting 0x20 turns an ASCII lower-case letter into its upper-case form, e.g.
                // 'b' (98) becomes 'B' (66); the digit position is never shifted.
                letter -= 0x20;
            }
        }
        return letter;
    }

    /**
     * Update composing area if there any difference between currents
     */
    private void replaceComposing(String newText, boolean needSpace) {
        // Three cases, shown with lastText "ni": new text "nih" commits only "h"; new text "n"
        // deletes one character; new text "wo" deletes both characters and sends "wo" whole. Equal
        // text does nothing, and lastText is not changed here, so callers update or reset it.
        if(!lastText.equals(newText)) {
            if(lastText.length() < newText.length() && newText.startsWith(lastText)) {
                commitRaw(newText.substring(lastText.length()));
            } else if(lastText.length() > newText.length() && lastText.startsWith(newText)) {
                deleteChars(lastText.length() - newText.length());
            } else {
                deleteChars(lastText.length());
                sendText(newText, needSpace);
            }
        }
    }

    /**
     * Keeps capStates aligned with the engine input: an insert adds the current capsOn at the
     * index, a delete removes the entry there, and the whole list is then sent to the engine with
     * capState. Outside thinking mode the list is left untouched.
     */
    private void updateCapList(boolean isInsert, int index) {
		if(!isThinkingMode()) {
			return;
		}
		
        Logger.logInfo(TAG, "updateCapStateList  isInsert=" + isInsert + "  index="+ index);
        try{
            if(isInsert) {
    	        // A negative index, e.g. a delete while the current index is 0, leaves the list as
    	        // it is but still resends it.
    	        if (index >= 0) {
    	            capStates.add(index, Boolean.valueOf(capsOn));
    	        }
    	    } else {
    	        if(index >= 0) {
    	            capStates.remove(index);
    	        }
    	    }
    	    skbEngine.addWordsAt(capStates, capState);
	    }catch (IndexOutOfBoundsException e){
	        e.printStackTrace();
	        capStates.clear();
    	    skbEngine.addWordsAt(capStates, capState);
	    }
    }

    /**
     * Places the candidate at index in the editor through replaceComposing and records it as
     * lastText, so the next call sends only the difference.
     */
    private void setComposingAt(int index) {
        String candText = getCandidateAt(index);
        replaceComposing(candText, true);
        lastText = candText;
    }

    private boolean isDigitKey(int key) {
        // Key codes 7 to 16 are KEYCODE_0 to KEYCODE_9, the range add converts with keyCode - 7 +
        // 0x30; this check also requires input method type 1.
        return (isT9Mode() && 7 <= key && key <= 16);
    }

    private boolean isDigitRange(int key) {
        return 7 <= key && key <= 16;
    }

    /**
     * 29 to 54 is KEYCODE_A to KEYCODE_Z, the same range onKeyWithEvent routes to add.
     */
    private boolean isLetterKey(int key) {
        return 29 <= key && key <= 54;
    }

    /**
     * Returns the result at index, either from suggestion or candidate
     * @param index - the index to the result, could be out of bounds
     * @return the result string
     */
    private String getCandidateAt(int index) {
        // Lookup order: in suggest mode only suggestions are used, and an index past their end
        // gives an empty string; otherwise the cached candidates, then the visible list, and an
        // empty string when the index is past both.
        String cand = "";
        if(suggestMode && index < suggestions.size()) {
            cand = (String) suggestions.get(index);
        } else if (suggestMode) {
        	cand = "";
        } else if(index < candidates.size()){
            cand = (String) candidates.get(index);
        } else if(index < getVisibleCandidates().size()) {
            cand = (String) getVisibleCandidates().get(index);
        }
        return cand;
    }

    private boolean isFunctionKey(int keyCode) {
        // A key counts as a function key when it is neither a digit, a letter nor delete (67,
        // KEYCODE_DEL); e.g. 62 (space) and 66 (enter) count, 29 does not.
        return !(7 <= keyCode && keyCode <= 16) && !(29 <= keyCode && keyCode <= 54) &&
               keyCode != 67;
    }

    private boolean isSpecialKey(int key) {
        // Only add uses this, to decide which keys DataCollector counts. The answer depends on the
        // current layout: stroke also counts key 13, the number layout counts only 81, the two
        // handwriting containers count nothing, and pinyin T9 also counts key 7.
        int container = InputMethodStateManager.getInstance().getCurrentSkb();
        if (container == R.xml.skb_stroke) {
            return key == 13 ||  isFunctionKey(key);

        } else if(container == R.xml.skb_num) {
            return key == 81;
        } else if (container == R.id.full_hand_write_container ||
                container == R.id.half_hand_write_container) {
            return false;
        } else if(container == R.xml.skb_pinyin_t9) {
            return isFunctionKey(key) || key == 7;
        }else {
            return isFunctionKey(key);
        }
    }

	/**
	 * Passes the hint type to listener.onSymbolSelected; 200 is the value used after deletes and
	 * in resetCaps.
	 */
	private void showKeyHint(int hintType) {
		if (listener != null) {
			listener.onSymbolSelected(hintType);
		}
	}

	/**
	 * Forwards the value to listener.onDeleteChars; handleClose calls it with 0.
	 */
	private void notifyCandidate(int hintType) {
		if (listener != null) {
			listener.onDeleteChars(hintType);
		}
	}

	private void sendKeycode(int key) {
        if(listener != null) listener.onKeyCode(key);
    }

	/**
	 * Asks the listener for num characters before the cursor; returns an empty string when there
	 * is no listener.
	 */
	private CharSequence getCandidateText(int num) {
		if (listener != null) {
			return listener.getTextBeforeCursor(num);
		}
		return "";
	}

	/**
	 * Passes the count to listener.onCursorMove; replaceComposing uses it to remove that many
	 * characters of the old composing text.
	 */
	private void deleteChars(int num) {
		if (listener != null) {
			listener.onCursorMove(num);
		}
	}

    /**
     * Returns false for keys outside the switch, so add routes them as input instead; justSpaced
     * is cleared on every call, handled or not.
     */
    private boolean handleSpecialKey(int key)  {
        boolean handled = true;
        if(justSpaced)
            justSpaced = false;
        switch(key) {
            case -11:
                onFuncKey();
                break;
            // Clears engine input first. On the otg keyboard the layout toggles instead of
            // switching; elsewhere handwriting composing is ended and the listener gets the
            // container and layout pair from getSwitchTarget.
            case -12:
                clearSkbInput();
                if(InputMethodStateManager.getInstance().getCurrentSkb() == R.id.otg_keyboard) {
                    InputMethodStateManager.getInstance().toggleLayout();
                    break;
                }
                if(composing)
                    finishComposingText();
                int[] skb = keyboardInfo.getSwitchTarget();
                sendSkbSwitch(skb[0],skb[1]);
                break;
            case 67:
                handleDelete(key);
                break;
            case 62:
                handleSpace(key);
                break;
            case 66:
                handleEnter(key);
                break;
            case -13:
                switchToNumSkb();
                break;
            // Caps lock (115): onKeyWithEvent flips capsOn with toggleCaps before this runs, so
            // capState follows the new value, 2 when on and 0 when off. The flags are resent and
            // candidates rebuilt so they show the new case.
            case 115:
                if(capsOn){
                    capState = 2;
                }else{
                    capState = 0;
                }
                skbEngine.addWordsAt(capStates, capState);
                skbEngine.refreshCandidates();
                skbEngine.setItemEnabled(0, true);
                updateSkbEngine();
                break;
            case -14:
                handleClose();
                break;
            // Each commitSymbol case ends engine input or predictions first and may add an auto
            // space after the text.
            case -19:
                commitSymbol(".com");
                break;
            case 56:
                commitSymbol(".");
                break;
            case 55:
                commitSymbol(",");
                break;
            case 77:
                commitSymbol("@");
                break;
            case 76:
                commitSymbol("/");
                break;
            case 81:
                commitSymbol("+");
                break;
            case 69:
                commitSymbol("-");
                break;
            case 18:
                commitSymbol("#");
                break;
            // These keys commit entries of the SymbolManager table; this switch reads indexes up
            // to 12, and onKeyWithEvent reads up to 20.
            case -16:
                commitSymbol(symbols[0]);
                break;
            case -17:
                commitSymbol(symbols[1]);
                break;
            case -22:
                commitSymbol(symbols[2]);
                break;
            case -21:
                commitSymbol(symbols[3]);
                break;
            case -20:
                commitSymbol(symbols[12]);
                break;
            case -18:
                commitSymbol(symbols[11]);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Delete outside the soft and otg keyboards: handwriting text being composed is replaced by an
     * empty commit, or, with no candidates, the key goes to the editor; the handwriting input is
     * cleared in every case.
     */
    private void handleDelete(int key){
        boolean ret;
        final int container = keyboardInfo.getMainContainerId();
        if (container != R.id.soft_keyboard_parent &&
                container != R.id.otg_keyboard) {
            if(composing) {
                commitRaw("");
                handWritePending = false;
                composing = false;
            } else if(candidates.isEmpty()) {
                sendKeycode(key);
            }
            clearSkbInput();
            return;
        }
        // With engine input, the caps flag of the character before the cursor is removed first,
        // then the engine deletes that character at the edit cursor or at the current index. In
        // edit mode the new cursor is read back from the engine's page index.
        if (isSkbActive()) {
            if(ComposingView.editMode){
                updateCapList(false, ComposingView.editCursor - 1);
                ret = skbEngine.processKeyAtCursor(new KeyTouch(key), ComposingView.editCursor, isT9Mode(), true);
                ComposingView.editCursor = skbEngine.getPageIndex();
            }else {
                updateCapList(false, skbEngine.getCurrentIndex() - 1);
                ret = skbEngine.processKey(new KeyTouch(key), isT9Mode());
            }
            // Only a successful engine delete refreshes the cached candidates; in thinking mode
            // the editor then shows the new first candidate.
            if(ret) {
                updateSkbEngine();
                if (isThinkingMode())setComposingAt(0);
            }
            if (pendingCount == 0) {
                showKeyHint(200);
            }
        } else if(hasCandidates()){
            clearSkbInput();
        } else {
            sendKeycode(key);
        }
    }

    /**
     * Enter outside the soft and otg keyboards ends handwriting composing, sends enter to the
     * editor and resets the handwriting engine before refreshing.
     */
    private void handleEnter(int key)  {
        final int container = keyboardInfo.getMainContainerId();
        if (container != R.id.soft_keyboard_parent &&
                container != R.id.otg_keyboard) {
            if(composing) {
                finishComposingText();
            }
            sendKeycode(key);
            handWriteEngine.reset();
            updateSkbEngine();
            return;
        }
        if(isSkbActive()){
            // With paging off, no candidate selected, a base layout other than stroke and thinking
            // mode off, the engine's raw input text is committed as typed instead of a candidate.
            if (!isPagingEnabled() &&
                    getCandidateIndex() < 0 &&
                    keyboardInfo.getBaseSkb() != R.xml.skb_stroke
                    && !isThinkingMode()) {
            	DataCollector.getInstance().addData("1022", "10229", DataCollector.KEY_CN_T9_ENTER_TO_NUM);
                commitRaw(skbEngine.getInputText());
            } else if (composingText != null) {
            	// Thinking mode commits the first candidate and still sends enter; otherwise the
            	// composing text is committed without its apostrophes, e.g. "ni'hao" becomes
            	// "nihao".
            	if(isThinkingMode()) {
                    commitCandidate(0);
                    sendKeycode(key);
            	} else {
            		commitRawText(composingText.replace("'",""));
            	}
            }
            // Input is cleared in every soft-keyboard case, so enter leaves no half-composed word
            // behind.
            clearSkbInput();
        } else {
            sendKeycode(key);
            clearSkbInput();
        }
    }

    /**
     * On the soft keyboard space picks one of four actions: commit the first candidate of live
     * input, commit the first prediction under the space-thinking setting, commit the raw
     * composing text when input has no candidates, or send a plain space.
     */
    private void handleSpace(int key) {
        final int container = keyboardInfo.getMainContainerId();
        if (container == R.id.soft_keyboard_parent) {
            if(isSkbActive() && hasCandidates()) {
                commitSkbCandidate(0);
                if(isThinkingMode()) {
                    // commitSkbCandidate already adds a space when auto space applies, and this
                    // adds one only when it doesn't, so in thinking mode exactly one space follows
                    // the word.
                    final String spaceText =  IMESettings.isFlagSet(IMESettings.FlagName.PREF_EN_AUTOSPACE) && shouldAutoSpace() ? "" : " ";
                    if(" ".equals(spaceText)) {
                        commitRawText(spaceText);
                    }
                }
            } else if (hasCandidates()) {
                if(IMESettings.isFlagSet(IMESettings.FlagName.PREF_CH_SPACETHINKING)) {
                    commitAtIndex(0);
                } else {
                    sendKeycode(key);
                    clearSkbInput();
                }
            } else if (isSkbActive()&& !hasCandidates()) {
                commitRawText(getComposingText());
                clearSkbInput();
            } else {
                sendKeycode(key);
            }

            return;
        }

        // The otg keyboard always sends space to the editor; for handwriting, composing text is
        // settled with the first candidate, and a candidate list is committed through
        // setSortOrder(0) only under the space-thinking setting.
        if (container == R.id.otg_keyboard) {
            sendKeycode(key);
        } else if(composing) {
            handWriteEngine.queryCandidates(0);
            updateSkbEngine();
            finishComposingText();
        } else if (!hasCandidates()) {
            sendKeycode(key);
        } else if(hasCandidates()) {
            if(IMESettings.isFlagSet(IMESettings.FlagName.PREF_CH_SPACETHINKING)) {
        		setSortOrder(0);
            } else {
                sendKeycode(key);
                clearSkbInput();
                updateSkbEngine();
            }
        }
    }

    /**
     * Converts t9 key index to char
     * @return the char representation
     */
    private String keyToLetter(int key) {
        // letter starts as char 0, so a key outside the switch yields a one-character string of
        // that value. Every call advances keyCounter, which moves the next tap of the same key to
        // its next letter.
        char letter = 0;
        switch (key){
            // 0 and 1 have no letters and map straight to '0' (48) and '1' (49); keys 7 and 9
            // cycle through four letters plus the digit (max 5), the others through three letters
            // plus the digit.
            case KeyEvent.KEYCODE_0:
                letter = (char)48;
                break;
            case KeyEvent.KEYCODE_1:
                letter = (char)49;
                break;
            case KeyEvent.KEYCODE_2:
                letter = nextLetter(2,'a', 4);
                break;
            case KeyEvent.KEYCODE_3:
                letter = nextLetter(3,'d', 4);
                break;
            case KeyEvent.KEYCODE_4:
                letter = nextLetter(4,'g', 4);
                break;
            case KeyEvent.KEYCODE_5:
                letter = nextLetter(5,'j', 4);
                break;
            case KeyEvent.KEYCODE_6:
                letter = nextLetter(6,'m', 4);
                break;
            case KeyEvent.KEYCODE_7:
                letter = nextLetter(7,'p', 5);
                break;
            case KeyEvent.KEYCODE_8:
                letter = nextLetter(8,'t', 4);
                break;
            case KeyEvent.KEYCODE_9:
                letter = nextLetter(9,'w', 5);
                break;
            default:
                break;
        }
        keyCounter++;
        return letter + "";
    }
	/**
	 * Replaces the composing text with the candidate at the index and resets composing
	 */
    private void commitCandidate(int compIndex) {
        // Unlike commitText, the false flag means a full replacement sends the candidate without
        // asking for a space.
        replaceComposing(getCandidateAt(compIndex), false);
        resetComposing();
    }

	/**
	 * Sends text to the listener
	 */
    private void sendText(String text, boolean addSpace) {
        if(listener != null) listener.setInputText(text, addSpace);
    }
    /**
     * Sends a key flag to the listener
     */
    private boolean dispatchKey(int key, boolean pressed ) {
        // Returns false when there is no listener, which makes updateAfterCap do nothing.
        return listener != null && listener.handleKeyFlag(key, pressed);
    }

    private boolean isLatinMode() {
        // Layout toggle values 0 and 1 select the two input paths named here; isInputKey and
        // isThinkingMode read the same toggle.
        return keyboardInfo.getLayoutToggle() == 0;
    }

    private boolean isPinyinMode() {
        return keyboardInfo.getLayoutToggle() == 1;
    }

    private boolean isT9English() {
        return keyboardInfo.getCurrentSkb() == R.xml.skb_en_t9;
    }

    private boolean isT9Mode() {
        // Input method type 1 turns on the T9 handling that isDigitKey and isInputKey depend on.
        return keyboardInfo.getInputMethodType() == 1;
    }

    private boolean shouldAutoSpace() {
        // Auto space applies to the English qwerty and English T9 base layouts and to the email
        // and URI layouts, unless the input type is 5, which isThinkingMode also excludes.
        return (keyboardInfo.getBaseSkb() == R.xml.skb_en_qwerty ||
                keyboardInfo.getBaseSkb() == R.xml.skb_en_t9 ||
                keyboardInfo.getCurrentSkb() == R.xml.skb_email ||
                keyboardInfo.getCurrentSkb() == R.xml.skb_uri)
                && (keyboardInfo.getInputType() != 5);
    }

    /**
     * With engine input the first candidate is committed before closing; then the popup, composing
     * text and engine input are all cleared.
     */
    private void handleClose() {
        if(isSkbActive())
            setSortOrder(0);
        if(popup != null) popup.dismiss();
        finishComposingText();
        notifyCandidate(0);
        clearSkbInput();
    }

    /**
     * Double-checked locking: the volatile instance field lets other threads see the fully built
     * object, and the lock ensures the constructor runs once.
     */
    public static KeyEventResponser getInstance() {
    	if (instance == null) {
    		synchronized(KeyEventResponser.class) {
    			if(instance == null) {
    				instance = new KeyEventResponser();
    			}
    		}
    	}
    	return instance;
    }

    /**
     * isModelEnabled calls this again if the timer field is null.
     */
    private void initCapDelayTask(){
        capDelayTask = new LongPressTimer(
                LongPressTimer.LONG_DELAY,
                new ModeResetListener(this));
    }

    /**
     * Run after each commit, so the next replaceComposing starts from nothing and the engine drops
     * the committed word's caps state.
     */
    private void resetComposing() {
    	lastText = "";
        capStates.clear();
        skbEngine.clearState();
    }

    private void updateThinking() {
        // Outside edit mode the input counts as empty when composingText is null or empty; in edit
        // mode a pendingCount of zero or less counts as empty. Only caps mode 1 reports this to
        // the listener.
        boolean noInput = !ComposingView.editMode ? composingText == null || composingText.length() <= 0 : pendingCount <= 0;
        if(capState == 1)
            dispatchKey(200, noInput);
    }

    /**
     * Asks the listener to rebuild after a mode switch; notifyModeSwitch is the public entry.
     */
    private void refreshCandidates() {
    	if (listener != null) {
    		listener.onModeSwitch();
    	}
    }

    private boolean isCandidateHighlighted() {
    	// Reports the listener's input-active state, or false without a listener, in which case
    	// commitSkbCandidate commits instead of copying.
    	return listener != null ? listener.isInputActive() : false;
    }

    /**
     * Send motion event to host
     */
    private void sendMotion(MotionEvent me) {
        if (listener != null) {
        	listener.onTouchEvent(me);
        }
    }

    /**
     * commit symbols
     */
	public void commitSymbol(String symbol) {
		// Locked engine input with nothing placed yet is turned into its last word, which then
		// prefixes the symbol. Other engine input or predictions are discarded, and with neither
		// the engine session is ended.
		String button = "";
		if (isSkbActive() && skbEngine.isLocked(0)) {
			if (TextUtils.equals(lastText, "")) {
				button = skbEngine.getLastWord();
			}
			clearSkbInput();
		} else if (hasCandidates()) {
			clearSkbInput();
		} else {
			skbEngine.endSession();
		}
		// In thinking mode with auto space a space follows the symbol, e.g. "." is committed as ".
		// ".
		if (isThinkingMode()) {
			final String text = IMESettings.isFlagSet(IMESettings.FlagName.PREF_EN_AUTOSPACE)
					&& shouldAutoSpace() ? " " : "";
			commitRawText(button + symbol + text);
		} else {
			commitRawText(button + symbol);
		}
		if (symbol != null && !"@".equalsIgnoreCase(symbol) && suggestMode) {
			clearSkbInput();
		}
		// For a paired symbol, if the symbol ends with the character now before the cursor, a left
		// DPAD key steps the cursor back one place.
		if (isSymmetricSymbol(symbol)) {
			CharSequence sequence = getCandidateText(1);
			if (sequence != null && symbol != null && symbol.endsWith(sequence.toString())) {
				sendKeycode(KeyEvent.KEYCODE_DPAD_LEFT);
			}
		}
	}

    /**
     * commit symbols, always commit current candidate at index 0 no matter what type keyboard is
     */
    public void commitPrefixed(String code) {
        // With engine input the first candidate and the code go through commitText, so only the
        // part differing from lastText is sent; without input the code is committed on its own.
        if(isSkbActive()) {
            commitText(getCandidateAt(0) + code);
            clearSkbInput();
        } else if(hasCandidates()) {
            commitRawText("" + code);
            clearSkbInput();
        } else {
            commitRawText("" + code);
            skbEngine.endSession();
        }
    }
    public void commitRawText(String text) {
        // Finishing composing first keeps the raw text from being merged into a composing span.
        finishComposingText();
        commitRaw(text);
    }

    public void setHandWriteMode(boolean isPending) {
        // A pending call only sets the flag; the second call shows the first handwriting candidate
        // as composing text and marks composing, so space, enter and delete settle it.
        if (isPending) {
            handWritePending = true;
        } else {
            composing = true;
            updateSkbEngine();
            sendComposing(getCandidateAt(0));
        }
    }

    public void sendComposing(String text) {
        if (listener != null) {
        	listener.setComposingText(text);
        }
    }

    public void setCandidateMode(boolean composing) {
        if(listener != null) listener.setComposingEnabled(composing);
    }

    public void commitHandWrite(String text) {
    	// Shows the text as composing and at once finishes it, so it stays in the editor as
    	// committed text and both handwriting flags are cleared.
    	if (listener != null) {
    		listener.onInputFinish();
    	}
        sendComposing(text);
        finishComposingText();
    }

    public void updateAfterCap(boolean open){
        // Only in caps mode 1, and only when the listener accepts key flag 200, are all registered
        // views updated.
        if(capState == 1 && dispatchKey(200, open)){
            updateAll();
        }
    }

    public void setPopup(Dismissible popup) {
        this.popup = popup;
    }
    public void setListener(InputEventListener listener) {
        this.listener = listener;
    }

    /**
     * Every non-special key is routed only when a soft or otg keyboard is shown or needed: numeric
     * layouts first, then engine input keys, then the T9 English, digit, caps and apostrophe
     * fallbacks. Special keys are counted and then handled by handleSpecialKey.
     */
    @Override
    public void add(KeyTouch  key) {
        int keyCode = key.keycode;
        if(isSpecialKey(keyCode)) {
            // Only keys that isSpecialKey accepts for the current layout are counted, and only
            // when the layout has a non-negative code.
            final int skb = InputMethodStateManager.getInstance().getSkbCodeForType();
            if(skb >= 0)
                DataCollector.getInstance().countInputKey(skb + "_" + keyCode);
        }
        if(isDigitKey(keyCode)) {
            if(isPinyinMode()) {
                DataCollector.getInstance().addData("1022", "10229",
                        DataCollector.KEY_EN_FULL_NUM_KEY);
            } else if(isLatinMode()) {
                DataCollector.getInstance().addData("1022", "10229",
                        DataCollector.KEY_CN_FULL_NUM_KEY);
            }
        }
        if (!handleSpecialKey(keyCode)) {
            //handleSpecialKey() handle special keys only, and return true/false when key pressed or not

            final int type = keyboardInfo.getMainContainerId();
            final int layout = keyboardInfo.getCurrentSkb();
            // Outside those keyboards a key does nothing here apart from being recorded in
            // lastKeycode.
            if(type == R.id.soft_keyboard_parent || type == R.id.otg_keyboard || keyboardInfo.isSoftKeyboardNeeded()) {
                //skb number pad mode
                if(keyboardInfo.isNumericLike()) {
                    // T9 English multi-tap on a number pad: a key other than the last one restarts
                    // the letter cycle and finishes the previous letter; 0 commits '0' at once,
                    // and other keys compose their next letter and wait for the delay.
                    if(isT9English()) {
                        if(lastKeycode != keyCode) {
                            keyCounter = 0;
                            finishComposingText();
                        }
                        if (keyCode == KeyEvent.KEYCODE_0) {
                            keyCode = keyCode - 7 + 0x30;
                            commitRawText("" + (char) keyCode);
                        } else {
                            commitLater(keyToLetter(keyCode));
                        }
                    } else if(isLetterKey(keyCode) && isCapsOn()) {
                        // caps directly on number pad
                        commitRawText("" + (char) (keyCode + 0x41 - 29));

                    } else if(layout == R.xml.skb_num) {
						// keyCode - 7 + 0x30 maps KEYCODE_0 to KEYCODE_9 (7 to 16) onto '0' to
						// '9', e.g. 12 gives 53, which is '5'.
						keyCode = keyCode - 7 + 0x30;
						// With engine input the first candidate plus the digit goes through
						// commitText; with only predictions, they are dropped after the digit is
						// committed.
						if (isSkbActive()) {
							commitText(getCandidateAt(0) + (char) keyCode);
							clearSkbInput();
						} else if (hasCandidates()) {
							commitRawText("" + (char) keyCode);
							clearSkbInput();
                        } else {
                            commitRawText("" + (char) keyCode);
                        }
                    } else {
                        sendKeycode(keyCode);
                    }
                } else if(isInputKey(keyCode)){
                    // Edit mode inserts at ComposingView.editCursor and reads the new cursor back
                    // from the engine; normal mode adds at the engine's current index. Either way
                    // the caps flag goes in before the engine sees the key, so both stay at the
                    // same index.
                    if(ComposingView.editMode){
                        updateCapList(true, ComposingView.editCursor);
                        skbEngine.processKeyAtCursor(key, ComposingView.editCursor, isT9Mode(), true);
                        ComposingView.editCursor = skbEngine.getPageIndex();
                    }else {
	                    // Key -15 with no engine input commits an apostrophe instead of starting
	                    // input.
	                    if(!isSkbActive() && keyCode == -15) {
	                        commitSymbol("'");
	                    } else {
	                        updateCapList(true, skbEngine.getCurrentIndex());
	                        // The cached candidates stay as they are until updateSkbEngine runs,
	                        // as onKeyWithEvent does after input keys.
	                        skbEngine.processKey(key, isT9Mode());
	                    }
					}
                } else {
                    // Keys that isInputKey rejects on other layouts, e.g. digits on a T9 pad, land
                    // here and follow the same multi-tap, digit and caps rules as the numeric
                    // branch.
                    if(isT9English()) {
                        if(lastKeycode != keyCode) {
                            keyCounter = 0;
                            finishComposingText();
                        }
                        if (keyCode == KeyEvent.KEYCODE_0) {
                            keyCode = keyCode - 7 + 0x30;
                            commitRawText("" + (char) keyCode);
                        } else {
                            commitLater(keyToLetter(keyCode));
                        }
                    } else if (isDigitKey(keyCode)) {
                        keyCode = keyCode - 7 + 0x30;
                        if (isSkbActive()) {
                            commitText(getCandidateAt(0) + (char) keyCode);
                            clearSkbInput();
                        } else if (hasCandidates()) {
                            commitRawText("" + (char) keyCode);
                            clearSkbInput();
                        } else {
                            commitRawText("" + (char) keyCode);
                        }
                    } else if(isLetterKey(keyCode) && isCapsOn()) {
                        // keyCode + 0x41 - 29 turns KEYCODE_A to KEYCODE_Z into 'A' to 'Z', e.g.
                        // 31 gives 67, which is 'C'.
                        commitRawText("" + (char) (keyCode + 0x41 - 29));
                    } else if(keyCode == -15) {
                        commitSymbol("'");
                    } else {
                        sendKeycode(keyCode);
                    }
                }
                // Any routed non-special key ends suggest mode; the list is cleared only when
                // there is no engine input that clearing would discard.
                if(suggestMode) {
                    if(!isSkbActive())
                        clearSkbInput();
                    suggestMode = false;
                }
            }

            // Stores the code after any conversion above, e.g. 48 after KEYCODE_0 in T9 English,
            // and the next tap is compared with that stored value.
            lastKeycode = keyCode;
        }
    }

    public void onCandidateData(Keyboard data) {
        // Model data is skipped when no engine exists.
        if(skbEngine != null) skbEngine.applyModel(data);
    }

    public void onHandWriteStrokes(short[] stroke) {
        handWriteEngine.feedStrokes(stroke);
    }

    public void setPendingCount(int pending) {
        // Also passes the value to the engine as its highlight offset.
        pendingCount = pending;
        skbEngine.setHighlightOffset(pending);
    }

    public void setCapLockType(boolean isLock, boolean isForceOff) {
    	Logger.logInfo(TAG, "updateCapLockType isCap=" + isLock + "  isForce=" + isForceOff);
        // Caps changes apply only when forced or when pendingCount is zero or below. Only 0 to 1
        // on lock and 1 to 0 on unlock happen, so capState 2 is left as it is.
        if ((isForceOff || pendingCount <= 0)) {
            if (isLock && capState == 0) {
                capState = 1;
                skbEngine.addWordsAt(capStates, capState);
                capsOn = true;
                updateAll();
            } else if(!isLock && capState == 1) {
                capState = 0;
                skbEngine.addWordsAt(capStates, capState);
                capsOn = false;
                updateAll();
            }
		}
    }

    public void commitAtIndex(int compIndex) {
        // Outside suggest mode the engine is told the chosen index, and its result is not used.
        commitRawText(getCandidateAt(compIndex));
        if(!suggestMode) {
            skbEngine.hasEntry(compIndex);
        }
        updateSkbEngine();
    }

    public void setSpaceFlag(int index) {
        // Selects the candidate in the engine and marks justSpaced; in thinking mode the chosen
        // candidate is then shown in the editor via setComposingAt.
        skbEngine.selectCandidate(index);
        justSpaced = true;
        updateSkbEngine();
        if(isThinkingMode())
            setComposingAt(index);
    }

    public boolean isInputKey(int key) {
        // Example: on a T9 pad (type 1), key 12 is not an input key and falls to the digit
        // branches of add; on a non-numeric layout with toggle 0 and another type, both 12 and 33
        // are.
        boolean inputKey = false;
        // Numeric layouts never produce input keys, and T9 excludes digits.
        if(!InputMethodStateManager.getInstance().isNumericLike()
                && (keyboardInfo.getInputMethodType() != 1 || 7 > key || key > 16)) {
            if (keyboardInfo.getLayoutToggle() == 0) {
                if (((7 <= key) && (key <= 16)) ||
                        ((29 <= key) && (key <= 54)) ||
                        (isSkbActive() && key == -15)) {
                    inputKey = true;
                }
            } else if (keyboardInfo.getLayoutToggle() == 1
                    && IMESettings.isFlagSet(IMESettings.FlagName.PREF_EN_THINKING)
                    && !keyboardInfo.isNumericLike()
                    && ((7 <= key && key <= 16) || (29 <= key && key <= 54))) {
                inputKey = true;
            }
        }
        return inputKey;
    }

    /**
     * Cursors at or before cursorPos snap to cursorPos. Otherwise the offset past the engine's
     * candidate count is matched against running totals of the segment table. Example: count 2,
     * cursorPos 0, segments {2, 3, 0}, cursor 6: offset 4 is outside [0,2) but inside [2,5), so 2
     * + 2 = 4 is returned.
     */
    public int mapCursor(int cursor) {
        // moves a cursor inside the composing text to the start of the segment that holds it
        final int pendingDistance = skbEngine.getCandidateCount();
        if (cursor <= cursorPos)
            return cursorPos;
        final int abatedCursor = cursor - pendingDistance;
        final byte[] segment = getSegmentTable();
        int i = 0, prev = 0, next;
        if (segment != null) {
            for (next = 0; i < segment.length; i++) {
                // A zero entry ends the table, and a cursor past the last segment is then returned
                // unchanged.
                if (segment[i] != 0)
                   next += segment[i];
                else
                   return abatedCursor + pendingDistance;
                if (abatedCursor >= prev && abatedCursor < next)
                    return prev + pendingDistance;
                prev = next;
            }
        } else {
            // Without a segment table only the candidate count is subtracted.
            return abatedCursor;
        }
        // A table with no zero entry and no segment holding the cursor yields the candidate count
        // itself.
        return pendingDistance;
    }

    /**
     * Commits the candidate at compIndex for the active container; indexes at or past the end of
     * the visible list are ignored.
     */
    @Override
	public void setSortOrder(int compIndex) {
		if (compIndex >= getVisibleCandidates().size())
			return;
        // In suggest mode the chosen item is committed, SymbolManager reorders the list around it,
        // and the refresh ends suggest mode.
        if(suggestMode) {
            suggestMode = false;
            commitRawText((String)suggestions.get(compIndex));
            suggestions = (ArrayList) SymbolManager.getInstance().promoteEmail(compIndex);
            updateSkbEngine();
            return;
        }
		switch (keyboardInfo.getMainContainerId()) {
		case R.id.soft_keyboard_parent:
		case R.id.otg_keyboard:
			commitSkbCandidate(compIndex);
			break;
		// Handwriting: a pending result goes through commitHandWrite, otherwise it is committed
		// raw, and the handwriting engine is then queried with the chosen index.
		case R.id.hand_write_container:
			composing = false;
            if (isHandWritePending()) {
                commitHandWrite(getCandidateAt(compIndex));
            } else {
                commitRaw(getCandidateAt(compIndex));
            }
			handWriteEngine.queryCandidates(compIndex);
			if (suggestMode) {
				updateAll();
				return;
			}
			updateSkbEngine();
			break;
		default:
			break;
		}
	}

	public void notifyKeyHint(int hintType) {
		if (listener != null) {
			listener.onCandidateChosen(hintType);
		}
	}

    /**
     * Model keys take the same path as keyboard keys.
     */
    @Override
    public void onModelKey(int keycode) {
        add(new KeyTouch(keycode));
    }

    /**
     * Delete clears all composing text and input at once; any other code goes straight to the
     * editor, and digit codes are also counted by layout.
     */
    @Override
    public void onModelIndex(int keycode) {
        switch (keycode) {
            case 67:
                clearComposing();
                DataCollector.getInstance().addData("1022", "10229",
                        DataCollector.KEY_SLIP_DELETE);
                break;
            default:
                sendKeycode(keycode);
                if (isDigitRange(keycode)) {
                    if (isLatinMode()) {
                        DataCollector.getInstance().addData("1022",
                                "10229", DataCollector.KEY_CN_T9_SLIP_NUM);
                    } else if (isPinyinMode()) {
                        DataCollector.getInstance().addData("1022",
                                "10229", DataCollector.KEY_EN_T9_SLIP_NUM);
                    }
                }
                break;

        }
    }

    /**
     * Returns true when the key was used up here. For delete it compares engine input before and
     * after handleDelete: true when input appeared or vanished, or when candidates existed and no
     * input remains.
     */
    @Override
    public boolean isModelEnabled(int keycode) {
        boolean consumed = false;
        switch(keycode) {
            case 67:
                boolean filteredChars = isSkbActive();
                boolean hadCandidates = hasCandidates();
                isSkbActive();
                handleDelete(keycode);
                boolean updatedCandidates = isSkbActive();
                // A change in whether input exists turns off the long-press flag in PinyinIME.
                if (filteredChars != updatedCandidates) {
                    PinyinIME.longPressActive = false;
                }
                // Once no input remains, a single delay timer is started; capPending blocks
                // restarts until resetCapDelay.
                if (!capPending && !updatedCandidates) {
                   capPending = true;
                   if (capDelayTask == null) {
                       initCapDelayTask();
                   }
                   capDelayTask.setDelay(LongPressTimer.LONG_DELAY);
                   capDelayTask.startDefault(true);
                }
                // Example: deleting the only typed letter gives true then false, so the delete is
                // consumed; deleting editor text with no input or candidates gives false, false,
                // so it isn't, although handleDelete has already sent the key.
                if(filteredChars != updatedCandidates || (!updatedCandidates && hadCandidates))
                    consumed = true;
                break;
            case -18:
                commitSymbol(symbols[11]);
                consumed = true;
                break;
            default:
                // Any other key first commits and clears live input, or drops predictions, before
                // the key reaches the editor, and it is always reported as consumed.
                if(isSkbActive()) {
                    commitSkbCandidate(0);
                    clearSkbInput();
                    sendKeycode(keycode);
                } else if(hasCandidates()) {
                    clearSkbInput();
                    sendKeycode(keycode);
                } else {
                    sendKeycode(keycode);
                }
                consumed = true;
                break;
        }
        return consumed;
    }

    /**
     * In thinking mode the candidate replaces the composing text and a space follows when auto
     * space applies. Otherwise only a locked candidate yields text: the engine's last word is
     * copied to the clipboard when its highlight flag is set and the listener reports active
     * input, and committed in every other case.
     */
    public void commitSkbCandidate(int compIndex) {
        if(isThinkingMode()) {
            commitCandidate(compIndex);
            final String spaceText =  IMESettings.isFlagSet(IMESettings.FlagName.PREF_EN_AUTOSPACE) && shouldAutoSpace() ? " " : "";
            if(" ".equals(spaceText)) {
                commitRawText(spaceText);
            }
        } else {
        	if (skbEngine.isLocked(compIndex)) {
        		boolean isCopy = false;
        		// An index outside the flag list skips the lookup, so the word is committed.
        		if (compIndex >= 0 && compIndex < candidateHighlights.size()) {
	        		boolean isHighlight = (Boolean) candidateHighlights.get(compIndex);
	        		isCopy = isHighlight && isCandidateHighlighted();
        		}
        		if (isCopy) {
        			ClipboardHelper.getInstance().copyText(skbEngine.getLastWord());
        		} else {
        			commitRawText(skbEngine.getLastWord());
        		}
        	}
        }
        // In both modes the engine is told the choice and the caches are refreshed.
        skbEngine.hasEntry(compIndex);
        updateSkbEngine();
    }
    /**
     * Checks if the hardware key map to an action
     */
    public boolean onKeyWithEvent(int keyCode, KeyEvent event) {
        String text = "";
        if (isLatinMode()) {
            if(event.isShiftPressed()) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_0:
                        text = symbols[19];
                        break;
                    case KeyEvent.KEYCODE_1:
                        text = symbols[15];
                        break;
                    case KeyEvent.KEYCODE_4:
                        text = symbols[16];
                        break;
                    case KeyEvent.KEYCODE_6:
                        text = symbols[17];
                        break;
                    case KeyEvent.KEYCODE_9:
                        text = symbols[18];
                        break;
                    case KeyEvent.KEYCODE_COMMA:
                        text = symbols[9];
                        break;
                    case KeyEvent.KEYCODE_PERIOD:
                        text = symbols[10];
                        break;
                    case KeyEvent.KEYCODE_MINUS:
                        text = symbols[20];
                        break;
                    case KeyEvent.KEYCODE_SEMICOLON:
                        text = symbols[12];
                        break;
                    case KeyEvent.KEYCODE_APOSTROPHE:
                        if (shiftToggle) {
                            text = symbols[13];
                            shiftToggle = false;
                        } else {
                            text = symbols[14];
                            shiftToggle = true;
                        }
                        break;
                    case KeyEvent.KEYCODE_SLASH:
                        text = symbols[11];
                        break;
                    default:
                        break;
                }
            } else {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_COMMA:
                        text = symbols[0];
                        break;
                    case KeyEvent.KEYCODE_PERIOD:
                        text = symbols[1];
                        break;
                    case KeyEvent.KEYCODE_GRAVE:
                        text = symbols[8];
                        break;
                    case KeyEvent.KEYCODE_LEFT_BRACKET:
                        text = symbols[6];
                        break;
                    case KeyEvent.KEYCODE_RIGHT_BRACKET:
                        text = symbols[7];
                        break;
                    case KeyEvent.KEYCODE_BACKSLASH:
                    case KeyEvent.KEYCODE_SLASH:
                        text = symbols[2];
                        break;
                    case KeyEvent.KEYCODE_SEMICOLON:
                        text = symbols[3];
                        break;
                    case KeyEvent.KEYCODE_APOSTROPHE:
                        if (altToggle) {
                            text = symbols[4];
                            altToggle = false;
                        } else {
                            text = symbols[5];
                            altToggle = true;
                        }
                        break;
                    default:
                        break;
                }
            }
            if (text != "") {
                commitRawText(text);
                return true;
            }
        }

        // Key codes below KEYCODE_A (29), such as digits not mapped above, are left to the caller.
        if (keyCode < KeyEvent.KEYCODE_A) {
            return false;
        }
        // Handle A-Z keystrokes
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            onModelKey(keyCode);
            // The cached candidates are refreshed only for keys that entered engine input.
            if(isInputKey(keyCode)) {
                updateSkbEngine();
            }

            return true;
        } else if (keyCode > KeyEvent.KEYCODE_Z) {
            if(keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_ENTER) {
                onModelKey(keyCode);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_CAPS_LOCK) {
                // capsOn flips before add runs the caps-lock case, which reads the new value.
                toggleCaps();
                onModelKey(keyCode);
                return true;
            }

            // Shift is reported as handled so the caller takes no action on it.
            return keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT;

        }

        return false;
    }

    public void clearHandWritingInfo() {
        handWriteEngine.clearHandWritingInfo();
    }

    /**
     * Returns the suggestions in suggest mode, else the cached engine or handwriting candidates.
     */
    public ArrayList getCandidateList() {
        if(suggestMode)
            return suggestions;
        return candidates;
    }

    /**
     * Differs from getCandidateList on the soft keyboard, where the engine's own suggestion list
     * is returned instead of the cached history list; setSortOrder bounds its index by this list.
     */
    public ArrayList getVisibleCandidates() {
        if(suggestMode)
            return suggestions;
        if(keyboardInfo.getMainContainerId() == R.id.soft_keyboard_parent) {
            return skbEngine.getSuggestionList();
        }
        return candidates;
    }

    public void loadState() {
        if(skbEngine != null && isSkbActive())
            skbEngine.loadState();
    }

    public boolean isReady() {
        return skbEngine.isCloudResultReady();
    }

    public boolean isBusy() {
        return skbEngine.isCloudRequesting();
    }

    public String getComposingText() {
        return composingText;
    }

    public ArrayList getCandidateExtras() {
        return candidateExtras;
    }

    public int getCursorPos() {
        return cursorPos;
    }

    public int getPendingCount() {
       return pendingCount;
    }

    public int getCandidateIndex() {
        return skbEngine.getSelectedIndex();
    }

    public int getCandidateTotal() {
        return candidateTotal;
    }

    public boolean isSkbActive() {
        return skbEngine.hasInput();
    }

    /**
     * Suggest mode always counts as having candidates; otherwise only the soft, otg and
     * handwriting containers can have any.
     */
    public boolean hasCandidates() {
        if(suggestMode)
            return true;
        switch (keyboardInfo.getMainContainerId()) {
            case R.id.soft_keyboard_parent:
            case R.id.otg_keyboard:
                return skbEngine.hasCandidates();
            case R.id.hand_write_container:
                if (handWriteEngine.getCandidates() == null || handWriteEngine.getCandidates().size() <= 0)
                    return false;
                else
                    return true;
            default:
                break;
        }
        return false;
    }

    public boolean isPagingEnabled() {
        return skbEngine.hasPendingChoice();
    }

    public boolean isEnabled() {
        return skbEngine.isEnabled();
    }

    public byte[] getSegmentTable() {
        return skbEngine.getBytes();
    }

    /**
     * Resets the static state, the static long-press interval and the pending flag, and cancels
     * the timer, so isModelEnabled may start it again.
     */
    public void resetCapDelay() {
        state = 1;
        LongPressTimer.SHORT_INTERVAL = LongPressTimer.TINY_INTERVAL;
        capPending =false;
        if(capDelayTask != null) {
            capDelayTask.remove();
        }
    }

    public void onShiftToggle() {
        if (listener != null) {
            listener.onShiftToggle();
        }
    }

    public boolean isCapsOn() {
        return capsOn;
    }

    /**
     * Only flips the flag; capState and the engine follow when the caps-lock key reaches
     * handleSpecialKey.
     */
    public void toggleCaps() {
        capsOn = !capsOn;
    }

    /**
     * Removes the whole of lastText from the editor before clearing the input.
     */
    public void clearComposing() {
        replaceComposing("", false);
        clearSkbInput();
    }

    /**
     * The container decides which engine is cleared; the refresh then reloads the cached lists and
     * ends suggest mode, and resetComposing forgets lastText and the caps flags.
     */
    public void clearSkbInput() {
        final int type = keyboardInfo.getMainContainerId();
        switch (type) {
            case R.id.soft_keyboard_parent:
            case R.id.otg_keyboard:
                skbEngine.clearAll();
                break;
            case R.id.hand_write_container:
                handWriteEngine.reset();
                break;
            default:
                break;
        }
        updateSkbEngine();
        resetComposing();
    }

    /**
     * Copies engine state into the fields the getters serve. For handwriting, composingText
     * becomes null and extras are emptied; other containers leave the fields unchanged. Every call
     * ends suggest mode and then calls updateOthers.
     */
    public void updateSkbEngine() {
        Logger.logInfo(TAG, "updateSkbEngine");
        final int type = keyboardInfo.getMainContainerId();
        switch (type) {
            case R.id.soft_keyboard_parent:
            case R.id.otg_keyboard:
                candidates = skbEngine.getHistoryList();
                candidateHighlights = skbEngine.getPendingList();
                composingText = skbEngine.getCurrentWord();
                candidateExtras = skbEngine.getSuggestions();
                pendingCount = skbEngine.getPageIndex();
                cursorPos = skbEngine.getSelectedIndex();
                candidateTotal = skbEngine.getMatchCount();
                // Runs after composingText and pendingCount are updated, since updateThinking
                // reads both.
                updateThinking();
                break;
            case R.id.hand_write_container:
                candidates = handWriteEngine.getCandidates();
                candidateHighlights = handWriteEngine.getCandidateIsEmoji();
                candidateExtras.clear();
                composingText = null;
                break;
            default:
                break;
        }
        suggestMode = false;
        updateOthers();
    }

    public void refreshCandidateViews() {
        Logger.logInfo(TAG, "update candiates view");
        updateKeyboardPanels();

    }

    public CharSequence getCurrentText() {
        return skbEngine.getCurrentText();
    }

    @Override
    public List getCandidateHighlights() {
        return candidateHighlights;
    }

    public void onEnterPressed() {
        if (listener != null) {
            listener.onEnterPressed();
        }
    }

    public boolean isHandWritePending() {
        return handWritePending;
    }

    /**
     * Reloads the stored engine state, refreshes the caches and, in thinking mode, shows the first
     * candidate.
     */
    public void reloadState() {
    	loadState();
        updateSkbEngine();
        if (isThinkingMode()) {
        	setComposingAt(0);
        }
    }

    /**
     * Ends handwriting composing and input before asking the listener to switch to skb_num on the
     * soft keyboard.
     */
    public void switchToNumSkb() {
        if(composing)
            finishComposingText();
        if (keyboardInfo.getMainContainerId() == R.id.hand_write_container)
            clearSkbInput();
        sendSkbSwitch(R.id.soft_keyboard_parent, R.xml.skb_num);
    }

    public void onFuncKey() {
        if (listener != null) {
            listener.onSpacePressed();
        }
    }

    public void onBackspacePressed() {
        if (listener != null) {
            listener.onBackspacePressed();
        }
    }

    public void onCandidateScroll() {
        if (listener != null) {
            listener.onCandidateScroll();
        }
    }

    public void onCandidateClear() {
        if (listener != null) {
            listener.onCandidateClear();
        }
    }

    /**
     * Emoji type 1 or 2 sends direction 2 when the listener reports active input, else 1, together
     * with the current tab; any other type sends 7 with 0. The popup is dismissed afterwards.
     */
    public void onEmojiKey() {
        int type = InputMethodStateManager.getInstance().getEmojiType();
        int tab = InputMethodStateManager.getInstance().getEmojiTab();

        if (type == 1 || type == 2) {
            if (isCandidateHighlighted()) {
                sendPosition(2, tab);
            } else {
                sendPosition(1, tab);
            }
        } else {
            sendPosition(7, 0);
        }
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Sends direction 3 with the engine's selected index.
     */
    public void sendCandidatePosition() {
        sendPosition(3, skbEngine.getSelectedIndex());
    }

    /**
     * Same gates as the toggle-1 case of isThinkingMode, plus T9 input; the number-layout case of
     * isThinkingMode is not included.
     */
    public boolean isT9ThinkingMode() {
        return keyboardInfo.getInputType() != 5 &&
               IMESettings.isFlagSet(IMESettings.FlagName.PREF_EN_THINKING) &&
               keyboardInfo.getLayoutToggle() == 1 &&
               isT9Mode();
    }

    /**
     * Ends the composing span in the editor and clears both handwriting flags; commitRawText and
     * commitHandWrite rely on this.
     */
    public void finishComposingText() {
    	if(listener != null)
    		listener.finishComposingText();
        handWritePending = false;
        composing = false;
    }

    /**
     * True when the input type isn't 5 and PREF_EN_THINKING is set, and either toggle is 1 or
     * skb_num was reached from the English qwerty or T9 layout. Example: switching from skb_en_t9
     * to skb_num keeps thinking mode on even with toggle 0.
     */
    public boolean isThinkingMode() {
        return keyboardInfo.getInputType() != 5 &&
               (IMESettings.isFlagSet(IMESettings.FlagName.PREF_EN_THINKING)) &&
               (keyboardInfo.getLayoutToggle() == 1 ||
                (InputMethodStateManager.getInstance().getPreviousSkb() == R.xml.skb_en_qwerty ||
                        InputMethodStateManager.getInstance().getPreviousSkb() == R.xml.skb_en_t9) &&
                         InputMethodStateManager.getInstance().getCurrentSkb() == R.xml.skb_num);


    }

    /**
     * Sends direction 6 with 0 after dismissing any popup.
     */
    public void closePopup() {
        if (popup != null) {
            popup.dismiss();
        }
        sendPosition(6, 0);
    }

    public void notifyModeSwitch() {
        refreshCandidates();
    }


    /**
     * Clears the engine state and both caps fields; showKeyHint(200) runs only when there is a
     * listener.
     */
    public void resetCaps() {
        skbEngine.clearState();
        capState = 0;
        capsOn = false;
        if(listener != null)
            showKeyHint(200);
    }

    @Override
    public boolean isJustSpaced() {
        return justSpaced;
    }
    /**
     * Clears the handwriting flags, then caps, then input.
     */
    public void resetAll() {
        handWritePending = false;
        composing = false;
        resetCaps();
        clearSkbInput();
    }


    /**
     * Turns on suggest mode and updates all registered views; the next updateSkbEngine turns it
     * off again.
     */
    public void enterSuggestMode() {
        suggestMode = true;
        updateAll();
    }

    public boolean isComposing() {
        return this.composing;
    }

    /**
     * Same engine choice as clearSkbInput, but the caches, lastText and caps flags are left as
     * they are.
     */
    public void clearEngines() {
        final int type = keyboardInfo.getMainContainerId();
        switch (type) {
            case R.id.soft_keyboard_parent:
            case R.id.otg_keyboard:
                skbEngine.clearAll();
                break;
            case R.id.hand_write_container:
                handWriteEngine.reset();
                break;
            default:
                break;
        }

    }

	public String getLastText() {
		return lastText;
	}

	@Override
	public List getCandidateItems() {
		return getCandidateList();
	}

    public void onMotionEvent(MotionEvent me) {
        sendMotion(me);
    }

    /**
     * Passes the container and layout pair to listener.onCursorRange; key -12 and switchToNumSkb
     * use it to change keyboards.
     */
    public void sendSkbSwitch(int start, int end) {
        if (listener != null) {
            listener.onCursorRange(start, end);
        }
    }
}
