/*
 * A frame that holds the keyboard-view container, the candidate keyboard and the quick bar, looked
 * up by id from its inflated children. findViews must run after inflation. It first lets the
 * keyboard-view container find its own views and only then installs a SoftKeyboardTouchListener on
 * it, because that container forwards the listener only once its keyboard view is found.
 * switchKeyboardType finds the views lazily and passes the type on.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.input_bbk.service.R;

public class SoftKeyboardContainer extends FrameLayout {

    private QuickBarContainer quickBar;

    private CandidateKeyboardContainer candidateKeyboard;

    private SoftKeyboardViewContainer keyboardViewContainer;

    public SoftKeyboardContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void switchKeyboardType(int type) {
        // A missing reference, for example before the first call, triggers the lookup, so callers
        // need not call findViews themselves.
        if (keyboardViewContainer == null || candidateKeyboard == null) {
            findViews();
        }

        keyboardViewContainer.setKeyboardType(type);
    }

    public void findViews() {
        keyboardViewContainer = (SoftKeyboardViewContainer) findViewById(R.id.soft_keyboard);
        // This has to run before setKeyListener below, or the container would still have no
        // keyboard view and would drop the listener.
        keyboardViewContainer.findViews();
        candidateKeyboard = (CandidateKeyboardContainer) findViewById(R.id.soft_candidate_keyboard);
        quickBar = (QuickBarContainer) findViewById(R.id.candidate_area_hz);

        keyboardViewContainer.setKeyListener(new SoftKeyboardTouchListener(this));
    }

    public void dispatchQuickBarTouch(MotionEvent ev) {
        // Until findViews has run, touches forwarded here are dropped.
        if (quickBar != null) {
            quickBar.dispatchTouchEvent(ev);
        }
    }
}
