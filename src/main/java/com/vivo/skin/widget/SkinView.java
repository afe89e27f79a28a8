package com.vivo.skin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.skin.SkinManager;
import com.vivo.skin.callback.SkinListener;

/**
 * A View that follows the active skin: it listens to the SkinManager while attached to a window.
 * Subclasses reload their colours and drawables in onThemeUpdated and call super to redraw.
 */
public class SkinView extends View implements SkinListener {

    public SkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SkinManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SkinManager.getInstance().removeListener(this);
    }

    @Override
    public void onThemeUpdated() {
        invalidate();
    }
}
