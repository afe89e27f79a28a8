/*
 * Callback contract through which input views pass key presses, candidate scrolling and choice,
 * symbol picks, cursor moves and selections, and composing or committed text edits to whatever
 * handles the input. It also lets callers query whether input is active and read text before the
 * cursor.
 */
package com.baidu.input_bbk.callback;

import android.view.MotionEvent;

public interface InputEventListener {
	public boolean isInputActive();
    public void onEnterPressed();
    public void onBackspacePressed();

    public void onCandidateScroll();
    public void onCandidateClear();
    public void onCandidateChosen(int index);

    public void onSymbolSelected(int code);

    public void onKeyCode(int code);
    public void onCursorMove(int distance);
    public void onCursorRange(int dir, int distance);
    public void setInputText(String text, boolean append);
    public void finishComposingText();
    public void setComposingText(String text);
    public void setComposingEnabled(boolean enabled);
    public void onModeSwitch();
    public void onDeleteChars(int numOfChars);
    public void setSelection(int start, int end);
    public void commitText(String str);
    /**
     * Takes a character count and returns a CharSequence, the same shape as
     * InputConnection.getTextBeforeCursor.
     */
    public CharSequence getTextBeforeCursor(int numOfChars);
    public void sendKeyChar(char code);
    public boolean handleKeyFlag(int flag, boolean activeFlag);

    public void onSpacePressed();
    public void onShiftToggle();

    public void onInputFinish();

    public boolean onTouchEvent(MotionEvent event);
}
