package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.inputmethodservice.ExtractEditText;
import android.inputmethodservice.InputMethodService;
import android.util.AttributeSet;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputMethodManager;

import com.baidu.input_bbk.service.R;

public class MExtractEditText extends ExtractEditText {

    /**
     * Nesting count of internal text changes. While it is above 0, selection changes are not
     * forwarded to the input method.
     */
    private int changeDepth;

    private InputMethodService inputService;

    /**
     * These three overrides report the view as focused whenever it is enabled.
     */
    public boolean hasFocus() {
        return isEnabled();
    }

    public boolean hasWindowFocus() {
        return isEnabled();
    }

    public boolean isFocused() {
        return isEnabled();
    }

    public boolean isInputMethodTarget() {
        return true;
    }

    public MExtractEditText(Context context) {
        super(context);

    }

    public MExtractEditText(Context context, AttributeSet attrs) {
        super(context, attrs, R.style.EditTextTheme);
    }

    public boolean hasVerticalScrollBar() {
        return computeVerticalScrollRange() > computeVerticalScrollExtent();
    }

    /**
     * This and the other *_internal methods use inputService without a null check, so setIME must
     * be called before text is edited.
     */
    protected void deleteText_internal(int start, int end) {
        this.inputService.onExtractedDeleteText(start, end);
    }

    /**
     * Must be paired with startInternalChanges, or later selection changes stay suppressed.
     */
    public void finishInternalChanges() {
        this.changeDepth = (-1 + this.changeDepth);
    }

    protected void onSelectionChanged(int selStart, int selEnd) {
        // Negative selection positions are never forwarded.
        if ((this.changeDepth == 0) && (this.inputService != null) && (selStart >= 0)
                && (selEnd >= 0)) {
            this.inputService.onExtractedSelectionChanged(selStart, selEnd);
        }
    }

    public boolean onTextContextMenuItem(int id) {
        if ((this.inputService != null)
                && this.inputService.onExtractTextContextMenuItem(id)) {
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    public boolean performClick() {
        boolean handled;
        if (!super.performClick() && this.inputService != null) {
            this.inputService.onExtractedTextClicked();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    protected void replaceText_internal(int start, int end, CharSequence text) {
        this.inputService.onExtractedReplaceText(start, end, text);
    }

    protected void setCursorPosition_internal(int start, int end) {
        this.inputService.onExtractedSelectionChanged(start, end);
    }

    public void setExtractedText(ExtractedText text) {
        try {
            // Counting up in the try and down in the finally keeps changeDepth balanced even when
            // super throws.
            this.changeDepth = (1 + this.changeDepth);
            super.setExtractedText(text);
            return;
        } finally {
            this.changeDepth = (-1 + this.changeDepth);
        }

    }

    public void setIME(InputMethodService service) {
        this.inputService = service;
    }

    protected void setSpan_internal(Object span, int start, int end, int flags) {
        this.inputService.onExtractedSetSpan(span, start, end, flags);
    }

    public void startInternalChanges() {
        this.changeDepth = (1 + this.changeDepth);
    }

    protected void viewClicked(InputMethodManager imm) {
        if (this.inputService != null) {
            this.inputService.onViewClicked(false);
        }
    }

}
