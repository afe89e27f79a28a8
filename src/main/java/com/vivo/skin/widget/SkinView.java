package com.vivo.skin.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The skinnable view base under the name the keyboard views extend.
 */
public class SkinView extends SkinnableView {

    public SkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
