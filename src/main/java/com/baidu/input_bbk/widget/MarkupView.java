/*
 * Centred bottom bar that starts empty and gains one full-width button from initDeleteLayout.
 * Callers get that button through getLeftButton to set its text and handler.
 */
package com.baidu.input_bbk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Bottom bar shown in the phrase list's select mode. initDeleteLayout puts in its delete button.
 */
public class MarkupView extends LinearLayout {
    private Button leftButton;

    public MarkupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Safe to call repeatedly: the button is created and added only the first time.
     */
    public void initDeleteLayout() {
        if (leftButton == null) {
            leftButton = new Button(getContext());
            addView(leftButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Returns null until initDeleteLayout has run.
     */
    public Button getLeftButton() {
        return leftButton;
    }
}
