/*
 * Draws overlay keys on a keyboard: the pressed key and up to three marked keys (primary,
 * secondary, tertiary), inside a clip built from their rectangles. Callers set the keys and flags,
 * and setActiveKey triggers the redraw. onDraw consumes the active key, so it must be set again
 * for each later pressed draw. Each key gets its background drawable. It then gets either an icon
 * scaled by keyScale and centered in the key, or text labels sized to fit the key width.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.SymbolManager;
import com.baidu.input_bbk.util.TextMetrics;

/**
 * 按键视图，用于显示键盘中的按键，包括按键的背景和图标。
 */
public class KeyboardKeyView extends View {
    /**
     * Key drawn in its pressed style; onDraw sets it back to null after every draw.
     */
    private com.baidu.input_bbk.model.SoftKey activeKey;
    private Context mContext;
    /**
     * Multiplier applied to icon widths and to every text size, 1.0 by default.
     */
    private float keyScale = 1.0f;

    private final int modeNone = 0;
    /**
     * Marked keys are drawn only when their mode equals this value, and in getKeyIcon it also
     * selects the popup icon.
     */
    private final int modeSingle = 1;
    /**
     * Only when this is true and activeKey is the key being drawn does a key get its pressed
     * drawable.
     */
    private boolean hasActiveKey = false;
    private boolean pendingRedraw = false;

    /**
     * Marked keys set by the caller and cleared together by clearSecondaryKeys.
     */
    private com.baidu.input_bbk.model.SoftKey primaryKey;
    private com.baidu.input_bbk.model.SoftKey secondaryKey;
    private com.baidu.input_bbk.model.SoftKey tertiaryKey;
    private Paint mPaint;
    /**
     * Pixels subtracted from the label baseline, read from integer resources: textOffset for
     * normal labels, lowerCaseTextOffset for single lowercase letters drawn at their own size.
     */
    private int textOffset = 0;
    private int lowerCaseTextOffset = 0;
    /**
     * When true, drawLabels switches the key's case to follow the caps state before reading its
     * labels.
     */
    private boolean lowerCaseMode = false;
    /**
     * Pixels removed from the intrinsic icon width, before scaling, for key code -12 in float
     * mode.
     */
    private int iconSwitchSize = 0;

    public KeyboardKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPaint = new Paint();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
        // Typeface 1 from SymbolManager is used for every label this view draws.
        mPaint.setTypeface(SymbolManager.getInstance().getTypeface(1));
        textOffset = getResources().getInteger(R.integer.text_offset);
        lowerCaseTextOffset = getResources().getInteger(R.integer.text_offset_lower_case);
        iconSwitchSize = getResources().getInteger(R.integer.icon_switch_size_change);
    }

    // 获取按键的Drawable对象，如果当前按键是激活状态，则返回按下时的样式
    private Drawable getKeyDrawable(com.baidu.input_bbk.model.SoftKey key) {
        Drawable pressedDrawable = key.getIconPressedStyle();
        // Every key except the active one, and the active key once hasActiveKey is cleared, uses
        // the normal style.
        if (!hasActiveKey || activeKey != key) {
            return key.getIconNormalStyle();
        }
        return pressedDrawable;
    }

    // 绘制按键，包括按键背景和图标/文本
    private void drawKey(com.baidu.input_bbk.model.SoftKey key, Canvas canvas) {
        if (key != null) {
            Drawable keyDrawable = getKeyDrawable(key);
            if (keyDrawable != null) {
                // With the callback cleared, invalidateSelf on this drawable reaches no view while
                // it is drawn here.
                keyDrawable.setCallback((Drawable.Callback) null);
                keyDrawable.setBounds(key.mLeft, key.mTop, key.mRight, key.mBottom);
                keyDrawable.draw(canvas);
            }
            // A key with an icon shows the icon, except a mode-0 primary key that also has a
            // label, which shows the label; keys with no icon always show labels.
            if (getKeyIcon(key) != null) {
                if (key.getMode() == 0) {
                    if (key == primaryKey) {
                        if (key.getLabel() != null) {
                            drawLabels(key, canvas);
                        } else {
                            drawIcon(key, canvas);
                        }
                    } else {
                        drawIcon(key, canvas);
                    }
                } else {
                    drawIcon(key, canvas);
                }
            } else {
                drawLabels(key, canvas);
            }
        }
    }

    // 获取按键图标的Drawable对象
    private Drawable getKeyIcon(com.baidu.input_bbk.model.SoftKey key) {
        if (key == null) {
            return null;
        }

        Drawable iconDrawable = key.getIcon();
        // A mode-1 primary key takes its popup icon when paging is off and the current keyboard is
        // pinyin T9, or is the number keyboard entered from pinyin T9. E.g. previous T9 and
        // current num with paging off gives the popup icon, while paging on keeps the normal icon.
        if (key.getMode() == modeSingle && key == primaryKey
                && (com.baidu.input_bbk.state.InputMethodStateManager.getInstance().getCurrentSkb() == R.xml.skb_pinyin_t9
                    || com.baidu.input_bbk.state.InputMethodStateManager.getInstance().getPreviousSkb() == R.xml.skb_pinyin_t9
                        && com.baidu.input_bbk.state.InputMethodStateManager.getInstance().getCurrentSkb() == R.xml.skb_num)
                && !com.baidu.input_bbk.keyevent.KeyEventResponser.getInstance().isPagingEnabled()) {
            iconDrawable = key.getIconPopup();
        }
        // Mode-1 secondary and tertiary keys always use the popup icon, with no keyboard check.
        if (key.getMode() == modeSingle && (key == secondaryKey || key == tertiaryKey)) {
            iconDrawable = key.getIconPopup();
        }
        return iconDrawable;
    }

    // 绘制按键图标
    private void drawIcon(com.baidu.input_bbk.model.SoftKey key, Canvas canvas) {
        Drawable iconDrawable = getKeyIcon(key);
        if (iconDrawable != null) {
            // E.g. a 60 px wide icon at keyScale 1.5 gets width 90; on the float-mode key with
            // code -12 and iconSwitchSize 10 it becomes (60-10)*1.5 = 75.
            int width = (int) (iconDrawable.getIntrinsicWidth() * keyScale);
            if (key.getKeyCode() == -12 && KeyboardUtils.isFloatMode3()) {
                int skbType = com.baidu.input_bbk.state.InputMethodStateManager.getInstance().getCurrentSkb();
                if (skbType == R.xml.skb_pinyin_qwerty
                        || skbType == R.xml.skb_en_qwerty
                        || skbType == R.xml.skb_text_password) {
                    // 浮动模式下的切换键，图标宽度减去配置的缩小量
                    width = (int) ((iconDrawable.getIntrinsicWidth() - iconSwitchSize) * keyScale);
                }
            }
            // Height keeps the icon's aspect ratio at the new width, truncated by integer
            // division: a 60x40 icon at width 90 gets height 60.
            int height = iconDrawable.getIntrinsicHeight() * width / iconDrawable.getIntrinsicWidth();
            // Any odd leftover pixel goes to the right or bottom padding, so the bounds span
            // exactly width by height centered in the key; e.g. key width 101 and icon 90 give
            // left 5, right 6.
            int paddingLeft = (key.getKeyWidth() - width) / 2;
            int paddingRight = key.getKeyWidth() - width - paddingLeft;
            int paddingTop = (key.getKeyHeight() - height) / 2;
            int paddingBottom = key.getKeyHeight() - height - paddingTop;
            iconDrawable.setBounds(paddingLeft + key.mLeft, paddingTop + key.mTop, key.mRight - paddingRight, key.mBottom - paddingBottom);
            iconDrawable.draw(canvas);
        }
    }

    // 绘制按键标签（文本）
    private void drawLabels(com.baidu.input_bbk.model.SoftKey key, Canvas canvas) {
        // changeCase runs before the labels are read, so the drawn text follows the current caps
        // state.
        if (lowerCaseMode) {
            if (com.baidu.input_bbk.keyevent.KeyEventResponser.getInstance().isCapsOn()) {
                key.changeCase(true);
            } else {
                key.changeCase(false);
            }
        }
        String label = key.getLabel();
        String subLabel = key.getSubLabel();
        String subLabelUpper = key.getSubLabelUpper();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(key.getColor());
        mPaint.setFakeBoldText(key.isSticky());
        mPaint.setAlpha(255);
        // The single-label path is used unless both sub labels are present; with no label there it
        // draws nothing.
        if (subLabelUpper == null || subLabel == null) {
            if (label != null) {
                // With CENTER alignment the text is centered on the key's midpoint, whose half
                // width uses integer division.
                float x = key.mLeft + (key.getKeyWidth() / 2);
                float y;
                // A single lowercase letter uses labelOffsetX as its text size when that value is
                // nonzero, and lowerCaseTextOffset for its baseline.
                if (lowerCaseMode && label.matches("[a-z]") && key.getLabelOffsetX() != 0) {
                    mPaint.setTextSize(key.getLabelOffsetX() * keyScale);
                    y = key.mTop + (key.getKeyHeight() / 2) + (TextMetrics.getCharHeight(label.toCharArray(), mPaint) / 2.0f) - lowerCaseTextOffset;
                } else {
                    mPaint.setTextSize(key.getTextSize() * keyScale);
                    // Labels reaching 85% of the key width are shrunk to that width. E.g. key 100
                    // wide and label measuring 120 at size 40 give scale 85/120, about 0.708, so
                    // size about 28.3 times keyScale.
                    if (TextMetrics.getStringWidth(label, mPaint) >= key.getKeyWidth() * 0.85) {
                        float scale = (float) (key.getKeyWidth() * 0.85) / TextMetrics.getStringWidth(label, mPaint);
                        mPaint.setTextSize(scale * key.getTextSize() * keyScale);
                    }
                    // The baseline sits half the glyph height below the key's vertical center,
                    // which centers the glyph, then moves up by textOffset.
                    y = key.mTop + (key.getKeyHeight() / 2) + (TextMetrics.getCharHeight(label.toCharArray(), mPaint) / 2.0f) - textOffset;
                }
                canvas.drawText(label, 0, label.length(), x, y, mPaint);
                return;
            }
            return;
        }
        // Two-line layout: subLabelUpper is drawn at the sub text height with the normal alpha,
        // and subLabel at the text height in the small size with the pressed alpha.
        int subLabelY = key.mTop + key.getSubTextHeight();
        int labelY = key.mTop + key.getTextHeight();
        int normalTextSize = key.getNormalTextSize();
        int labelOffsetY = key.getLabelOffsetY();
        int smallTextSize = key.getSmallTextSize();
        mPaint.setAlpha(key.getNormalAlpha());
        // The upper line uses labelOffsetY as its size only in lowercase mode with caps off and a
        // nonzero labelOffsetX; otherwise it uses the normal text size.
        if (!lowerCaseMode || com.baidu.input_bbk.keyevent.KeyEventResponser.getInstance().isCapsOn() || key.getLabelOffsetX() == 0) {
            mPaint.setTextSize(normalTextSize * keyScale);
        } else {
            mPaint.setTextSize(labelOffsetY * keyScale);
        }
        canvas.drawText(subLabelUpper, key.mLeft + (key.getKeyWidth() / 2), (float) subLabelY, mPaint);
        mPaint.setAlpha(key.getPressedAlpha());
        mPaint.setTextSize(smallTextSize * keyScale);
        canvas.drawText(subLabel, key.mLeft + (key.getKeyWidth() / 2), (float) labelY, mPaint);
    }

    public void setKeyScale(float scale) {
        keyScale = scale;
    }

    public void setLowerCaseMode(boolean mode) {
        lowerCaseMode = mode;
    }

    // 设置是否显示激活key，并执行重绘(用于显示key点击或滑过时的效果)
    public void setActiveKey(com.baidu.input_bbk.model.SoftKey key, boolean active) {
        hasActiveKey = active;
        activeKey = key;
        // invalidate schedules onDraw, which draws this key once and then drops it.
        pendingRedraw = false;
        invalidate();
    }

    public void setPrimaryKey(com.baidu.input_bbk.model.SoftKey key) {
        primaryKey = key;
    }

    public void setSecondaryKey(com.baidu.input_bbk.model.SoftKey key) {
        secondaryKey = key;
    }

    public void setTertiaryKey(com.baidu.input_bbk.model.SoftKey key) {
        tertiaryKey = key;
    }

    public void clearKeys() {
        clearSecondaryKeys();
        // hasActiveKey stays as it is, but with activeKey null onDraw draws no pressed key until
        // setActiveKey runs again.
        activeKey = null;
    }

    public void clearSecondaryKeys() {
        primaryKey = null;
        secondaryKey = null;
        tertiaryKey = null;
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first clipRect intersects the clip with the active key, and the UNION calls below
        // add each marked key's rectangle. With no active key, the first union with the full view
        // clip leaves the whole view drawable.
        if (hasActiveKey && activeKey != null) {
            canvas.clipRect(activeKey.mLeft, activeKey.mTop, activeKey.mRight, activeKey.mBottom);
            drawKey(activeKey, canvas);
        }
        // 在多窗口自由模式下，不绘制主、次、辅键
        if (!KeyboardUtils.isMultiWindowFreeform()) {
            if (primaryKey != null && primaryKey.getMode() == modeSingle) {
                canvas.clipRect(primaryKey.mLeft, primaryKey.mTop, primaryKey.mRight, primaryKey.mBottom, Region.Op.UNION);
                drawKey(primaryKey, canvas);
            }
            if (secondaryKey != null && secondaryKey.getMode() == modeSingle) {
                canvas.clipRect(secondaryKey.mLeft, secondaryKey.mTop, secondaryKey.mRight, secondaryKey.mBottom, Region.Op.UNION);
                drawKey(secondaryKey, canvas);
            }
            if (tertiaryKey != null && tertiaryKey.getMode() == modeSingle) {
                canvas.clipRect(tertiaryKey.mLeft, tertiaryKey.mTop, tertiaryKey.mRight, tertiaryKey.mBottom, Region.Op.UNION);
                drawKey(tertiaryKey, canvas);
            }
        }
        // A redraw from any other cause then shows only the marked keys.
        activeKey = null;
    }
}
