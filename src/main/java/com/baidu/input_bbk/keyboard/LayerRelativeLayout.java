/*
 * RelativeLayout that turns on its own draw pass in the constructor and offers a switch that
 * builds a SRC_OVER Xfermode paint.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public final class LayerRelativeLayout extends RelativeLayout {
    public LayerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default. Clearing willNotDraw lets this layout's draw pass
        // run.
        setWillNotDraw(false);
    }

    public void setXfermodeEnabled(boolean enabled) {
        if (enabled) {
            new Paint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        }
    }

}
