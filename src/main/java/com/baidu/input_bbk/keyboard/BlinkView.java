package com.baidu.input_bbk.keyboard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two dots that blink in turn. offsetFirst and offsetSecond are the dots' levels (0 or 10000);
 * mode 1 fades the first dot in, mode 2 the second, and CycleAnimatorListener swaps them at each
 * end while active.
 */
class BlinkView extends View {
    boolean active;
    int mode = 1;
    int offsetFirst = 0;
    int offsetSecond = 10000;
    ValueAnimator animator = ValueAnimator.ofInt(0, 10000);
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    BlinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(400);
        animator.addUpdateListener(new InvalidateUpdateListener(this));
        animator.addListener(new CycleAnimatorListener(this));
    }

    void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int level = (Integer) animator.getAnimatedValue();
        float r = Math.min(getWidth() / 4f, getHeight() / 2f);
        paint.setAlpha(255 * (mode == 1 ? level : offsetFirst) / 10000);
        canvas.drawCircle(getWidth() / 4f, getHeight() / 2f, r, paint);
        paint.setAlpha(255 * (mode == 2 ? level : offsetSecond) / 10000);
        canvas.drawCircle(getWidth() * 3 / 4f, getHeight() / 2f, r, paint);
    }
}
