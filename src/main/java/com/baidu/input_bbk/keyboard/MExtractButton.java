package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.baidu.input_bbk.service.R;

public class MExtractButton extends Button {

    /**
     * Reports window focus whenever the button is enabled and visible, whatever the window's
     * actual focus.
     */
    public boolean hasWindowFocus() {
        return isEnabled() && getVisibility() == View.VISIBLE;
    }

    public MExtractButton(Context context) {
        super(context, null);

    }

    public MExtractButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.style.ButtonTheme);
    }
}
