/*
 * Draws a bar with three labels from the emoji, yanwenzi and back strings, plus a divider before
 * the back area. Taps on the labels are reported to an OnValueChangedListener as EMOJI_INDEX,
 * TEXT_INDEX or BACK_INDEX. drawContent works out the label rectangles on each draw and
 * findIndexAt hit-tests against them, so taps depend on a prior draw. A tapped index also becomes
 * selectedIndex, which colors the emoji or text label until a later tap or setSelectedIndex
 * changes it.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.util.Logger;
import com.vivo.skin.SkinManager;
import com.vivo.skin.widget.SkinView;

public class QuickEmojiView extends SkinView {
    public static final int EMOJI_INDEX = 0;
    public static final int TEXT_INDEX = 1;
    public static final int BACK_INDEX = 2;

    private Rect emojiRect;
    private Rect textRect;
    private Rect backRect;
    private String emojiLabel;
    private String textLabel;
    private String backLabel;
    private Context mContext;
    private OnValueChangedListener listener;
    private Paint mPaint; // 画笔
    private Paint.FontMetricsInt mFontMetricsInt;

    /**
     * Extra touch margin on each side of the emoji and text labels; the constructor sets it equal
     * to the left padding.
     */
    private int hitSlop = 0;
    /**
     * Label drawn in clickColor. It changes on a completed tap or through setSelectedIndex, not on
     * a press alone.
     */
    private int selectedIndex = -1;
    private int normalColor;
    private int clickColor;
    private int mPaddingLeft;
    private int backButtonWidth;

    private final int verticalPadding = 12;

    private Drawable mDividerDrawable;

    private final int dividerWidth = 2;

    /**
     * Index under the last DOWN, compared with releasedIndex on UP.
     */
    private int pressedIndex = -1;

    private int releasedIndex = -1;

    private int unusedState;

    public QuickEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        emojiRect = new Rect();
        textRect = new Rect();
        backRect = new Rect();
        mContext = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        emojiLabel = mContext.getResources().getString(R.string.emoji);
        textLabel = mContext.getResources().getString(R.string.yanwenzi);
        backLabel = mContext.getResources().getString(R.string.back);
        mPaint = new Paint();
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(context.getResources().getDimension(
                R.dimen.quick_bar_text_size));
        mPaint.setAntiAlias(true);
        mFontMetricsInt = mPaint.getFontMetricsInt();
        normalColor = SkinManager.getInstance().getColor(
                R.color.text_quickemoji_color);
        clickColor = SkinManager.getInstance().getColor(
                R.color.text_quickemoji_color_click);
        mPaddingLeft = (int) context.getResources().getDimension(
                R.dimen.quick_emoji_padding_left);
        hitSlop = mPaddingLeft;
        backButtonWidth = (int) context.getResources().getDimension(
                R.dimen.quick_emoji_back_btn_width);
        mDividerDrawable = context.getResources().getDrawable(
                R.drawable.candidates_vertical_divider_emoji);
    }

    public void setListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    private void drawContent(Canvas canvas) {
        // The emoji label starts at the left padding. The text label is centered: a width of 1080
        // and a 100 px label give 490..590.
        emojiRect.left = mPaddingLeft;
        emojiRect.right = emojiRect.left + (int) mPaint.measureText(emojiLabel);
        textRect.left = getMeasuredWidth() / 2 - (int) mPaint.measureText(textLabel) / 2;
        textRect.right = getMeasuredWidth() / 2 + (int) mPaint.measureText(textLabel) / 2;
        // The back label is centered in the right-hand strip. Width 1080, strip 200 and a 60 px
        // label give left 880 + 70 = 950 and right 1010.
        backRect.left = getMeasuredWidth() - backButtonWidth + (backButtonWidth - (int) mPaint.measureText(backLabel)) / 2;
        backRect.right = backRect.left + (int) mPaint.measureText(backLabel);
        float baseline = (getMeasuredHeight() - (mFontMetricsInt.bottom - mFontMetricsInt.top))
                / 2 - mFontMetricsInt.top;
        if (selectedIndex == EMOJI_INDEX) {
            mPaint.setColor(clickColor);
            canvas.drawText(emojiLabel, emojiRect.left, baseline, mPaint);
        } else {
            mPaint.setColor(normalColor);
            canvas.drawText(emojiLabel, emojiRect.left, baseline, mPaint);
        }
        if (selectedIndex == TEXT_INDEX) {
            mPaint.setColor(clickColor);
            canvas.drawText(textLabel, textRect.left, baseline, mPaint);
        } else {
            mPaint.setColor(normalColor);
            canvas.drawText(textLabel, textRect.left, baseline, mPaint);
        }
        // The back label always uses this fixed skin color and is never highlighted.
        mPaint.setColor(SkinManager.getInstance().getColor(R.color.symbol_text_white));
        canvas.drawText(backLabel, backRect.left, baseline, mPaint);
        // 2 px divider just left of the back strip, inset 12 px top and bottom.
        mDividerDrawable.setBounds(getMeasuredWidth() - backButtonWidth - dividerWidth,
                verticalPadding, getMeasuredWidth() - backButtonWidth, getHeight()
                        - verticalPadding);
        mDividerDrawable.draw(canvas);
    }

    private int findIndexAt(float x, float y) {
        int result = -1;
        // Rows 0 and getHeight() count as inside. Emoji is tested first, so where the emoji and
        // text slop areas overlap, emoji wins. The back strip has no slop and covers its full
        // width.
        if (y < 0 || y > getHeight()) {
            result = -1;
        } else {
            if (x > emojiRect.left - hitSlop && x < emojiRect.right + hitSlop) {
                result = EMOJI_INDEX;
            } else if (x > textRect.left - hitSlop && x < textRect.right + hitSlop) {
                result = TEXT_INDEX;
            } else if (x > getMeasuredWidth() - backButtonWidth && x < getMeasuredWidth()) {
                result = BACK_INDEX;
            } else {
                result = -1;
            }
        }
        return result;
    }
    
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        invalidate();
    }

    /**
     * Refreshes only the label colors. The divider comes from plain resources and is not fetched
     * again.
     */
    @Override
    public void onThemeUpdated() {
        Logger.logInfo("SkinManager", "QuickEmojiView:onThemeUpdated");
        normalColor = SkinManager.getInstance().getColor(
                R.color.text_quickemoji_color);
        clickColor = SkinManager.getInstance().getColor(
                R.color.text_quickemoji_color_click);
        super.onThemeUpdated();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Only DOWN and UP matter, so a finger that slides off a label and back onto it still
            // counts as a tap; CANCEL is ignored.
            pressedIndex = findIndexAt(x, y);
            break;
        case MotionEvent.ACTION_UP:
            releasedIndex = findIndexAt(x, y);
            if (releasedIndex != -1 && pressedIndex == releasedIndex) {
                selectedIndex = releasedIndex;
                invalidate();
                // setListener must have been called by now, because the listener is called
                // directly.
                listener.onValueChanged(selectedIndex);
            }
            break;
        default:
            break;
        }
        return true;
    }
}
