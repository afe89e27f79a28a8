/*
 * A TextView that paints a small marker over its own text. When the English flag is set and the
 * text is single-byte, it draws the character 英 near the top left; when the cloud flag is set, it
 * draws the string 0 at the left edge. Both markers share one Paint, and each setter switches its
 * size and color.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.input_bbk.service.R;

public class CornerTextView extends TextView {
    private boolean englishFlag = false;
    //是否云词库
    private boolean cloudFlag = false;
    private Paint paint;

    public CornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setTextSize(getResources().getDimension(R.dimen.english_flag_text_size));
        paint.setColor(getResources().getColor(R.color.corner_text_color));
        paint.setAntiAlias(true);
    }

    /**
     * Compares the char count with the byte count in the default charset (UTF-8 on Android), so it
     * is true only when every character encodes to one byte; null gives false.
     */
    public static boolean isAsciiText(String text) {
        return text != null && (text.length() == text.getBytes().length);
    }

    /**
     * Reapplies the corner paint style on every call, whatever the cloud flag is.
     */
    public void setEnglishFlag(boolean englishFlag) {
        this.englishFlag = englishFlag;
        paint.setTextSize(getResources().getDimension(R.dimen.english_flag_text_size));
        paint.setColor(getResources().getColor(R.color.corner_text_color));
    }

    /**
     * Acts only on a change. The cloud style uses the cloud text size and normal text color with
     * start padding only; turning it off restores the corner style with equal start and end
     * padding.
     */
    public void setCloudFlag(boolean cloudFlag) {
        if (cloudFlag != this.cloudFlag) {
            this.cloudFlag = cloudFlag;

            if (this.cloudFlag) {
                paint.setTextSize(getResources().getDimension(R.dimen.cloud_flag_text_size));
                paint.setColor(getResources().getColor(R.color.text_color));

                setPaddingRelative((int) getResources().getDimension(R.dimen.cloud_corner_padding), 0, 0, 0);
            } else {
                paint.setTextSize(getResources().getDimension(R.dimen.english_flag_text_size));
                paint.setColor(getResources().getColor(R.color.corner_text_color));

                setPaddingRelative((int) getResources().getDimension(R.dimen.corner_textview_padding), 0,
                        (int) getResources().getDimension(R.dimen.corner_textview_padding), 0);
            }
        }
    }

    public boolean isEnglishFlag() {
        return englishFlag;
    }

    public boolean isCloudFlag() {
        return cloudFlag;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (englishFlag && !TextUtils.isEmpty(getText()) && isAsciiText(getText().toString())) {
            // Translating by scrollX keeps the marker fixed in the view while the text scrolls
            // horizontally.
            canvas.translate(getScrollX(), 0);
            canvas.drawText("英", getWidth() * 1 / 7, getHeight() / 4, paint);
        }
        if (cloudFlag && !TextUtils.isEmpty(getText())) {
            canvas.translate(getScrollX(), 0);
            canvas.drawText("0", 0, getHeight() / 3, paint);
        }
    }
}
