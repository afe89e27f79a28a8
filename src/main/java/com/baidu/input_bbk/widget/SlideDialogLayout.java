/*
 * LinearLayout that caps its own height at the slide_dialog_maxheight dimension when the bottom
 * edge it is laid out with goes past that value.
 */
package com.baidu.input_bbk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.input_bbk.service.R;

public class SlideDialogLayout extends LinearLayout {

    public SlideDialogLayout(Context context) {
        this(context, null);
    }

    public SlideDialogLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideDialogLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int maxHeight = mContext.getResources().getDimensionPixelSize(R.dimen.slide_dialog_maxheight);
        if (b > maxHeight) {
            // Edits the existing params in place without requesting layout, so this pass still
            // uses b and the cap applies to later passes; with a 400px maximum and b of 520,
            // height becomes 400.
            getLayoutParams().height = maxHeight;
        }

        super.onLayout(changed, l, t, r, b);
    }

}
