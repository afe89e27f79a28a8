/*
 * An EditText that places the cursor itself instead of using standard touch handling. Each down,
 * move or up maps the touch point to a text offset, passes it through KeyEventResponser.mapCursor,
 * clamps it and sets the selection there. It reports itself as focused whenever its cursor is
 * visible.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.baidu.input_bbk.keyevent.KeyEventResponser;

public class FloatingEditText extends EditText {

    private int viewHeight = 0;
    private int cursorOffset = 0;

    public FloatingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTextIsSelectable(true);
    }

    public int getCursorOffset() {

        return cursorOffset;
    }

    /**
     * Caches and returns the current laid-out height.
     */
    public int updateViewHeight() {
        viewHeight = getHeight();
        return viewHeight;
    }

    public void resetScreenState() {
        this.onScreenStateChanged(SCREEN_STATE_OFF);
    }

    @Override
    public boolean isFocused() {
        return this.isCursorVisible();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Layout layout = getLayout();
        if (layout != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP: {
                    // The touch point is turned into content coordinates by adding the scroll
                    // offsets and removing the top padding before finding the line and the offset
                    // along it.
                    cursorOffset = layout.getOffsetForHorizontal(layout.getLineForVertical((int) event.getY() + getScrollY() - getPaddingTop()), (int) event.getX() + getScrollX());
                    cursorOffset = KeyEventResponser.getInstance().mapCursor(cursorOffset);
                    int len = this.getEditableText().toString().length();
                    // The mapped offset is clamped to 0..length, so -3 becomes 0 and anything past
                    // the end becomes the text length.
                    if (cursorOffset < 0) {
                        cursorOffset = 0;
                    } else if (cursorOffset > len) {
                        cursorOffset = len;
                    }

                    Selection.setSelection(getEditableText(), cursorOffset);
                }
                break;
            }

            // With a layout every event is consumed, other actions included; without one, false is
            // returned.
            return true;
        }

        return false;
    }
}
