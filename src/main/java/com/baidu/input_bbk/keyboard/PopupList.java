/*
 * Draws a popup of short text items in one row, or in two rows when dual-row mode is set, and maps
 * touch points to an item index. setItems stores the items and sizes and runs layoutItems, which
 * gives every item the same width, wide enough for the widest text, and records each item's
 * rectangle in itemBounds. onDraw centres each item's text in its rectangle and draws the selected
 * one in its own color with a shadow. selectAt and findItem hit-test against the same rectangles,
 * so setDualRow must come before setItems for both to match.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;
import com.baidu.input_bbk.util.TextMetrics;
import com.vivo.skin.SkinManager;
import com.vivo.skin.widget.SkinView;

import java.util.ArrayList;
import java.util.List;

public class PopupList extends SkinView {
    private Context mContext;
    private final String TAG = "InputMethod:PopupList";

    private float itemHeight;

    private Paint mPaint = null;
    private int itemWidth = 56;

    private int mTextColor;
    private int selectedColor;
    private int shadowColor;
    private int selectedIndex;

    private float mTextSize = 16f;
    private float totalHeight;
    private float baseTextSize = 16f;

    private List items = null;
    private List itemBounds = new ArrayList();
    private boolean dualRow = false;

    public PopupList(Context context, AttributeSet attributeset) {
        super(context, attributeset);

        mTextColor = SkinManager.getInstance().getColor(R.color.popup_symbol_text_color);
        selectedColor = getResources().getColor(R.color.popup_symbol_text_color_selected);
        shadowColor = getResources().getColor(R.color.popup_symbol_text_color_shawdow);
        selectedIndex = 2;
        mContext = context;
        mPaint = new Paint();
        mPaint.setColor(mTextColor);
        mPaint.setAntiAlias(true);

        // 16 scaled by screen density; e.g. density 3 gives 48 pixels.
        baseTextSize = baseTextSize * mContext.getResources().getDisplayMetrics().density;
        mTextSize = baseTextSize;
        mPaint.setTextSize(mTextSize);
        mPaint.setFakeBoldText(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        itemWidth = (int) mTextSize + 15;

    }

    private int layoutItems() {
        if (items == null) {
            return 0;
        }

        // The text size is rescaled from the density-based size on every layout.
        mTextSize = baseTextSize * KeyboardUtils.getScaleX();
        mPaint.setTextSize(mTextSize);

        KeyboardUtils.getDensityDpi(mContext);

        itemBounds.clear();
        // The shared width only grows: it becomes the widest text plus half the text size when
        // that exceeds the current width; e.g. width 56, text 60 wide and size 32 give 76.
        for (int i = 0; i < items.size(); i++) {
            float w = mPaint.measureText((String)(items.get(i))) + mTextSize / 2.0F;
            if (itemWidth < w) {
                itemWidth = (int)w;
            }
        }

        int x = 0;
        for (int i = 0; i < items.size(); i++) {
            PopupPosition p = new PopupPosition(this);
            // In dual-row mode the first three items fill the top half and the rest start again at
            // x = 0 in the bottom half.
            if (dualRow && i == 3) {
                x = 0;
            }

            p.downX = x;
            x += itemWidth;
            p.lastX = x;

            if (dualRow && i >= 3) {
                p.downY = itemHeight / 2f;
                p.lastY = itemHeight;
            } else if ((dualRow && i < 3)) {
                p.downY = 0f;
                p.lastY = itemHeight / 2f;
            } else {
                p.downY = 0f;
                p.lastY = itemHeight;
            }

            itemBounds.add(p);
        }
        // totalHeight takes the right edge of the widest row. Example: 5 items of width 60 give 300
        // in one row but 180 in dual-row mode.
        totalHeight = dualRow ? Math.max(x, itemWidth * Math.min(items.size(), 3)) : x;

        return itemWidth;

    }

    /**
     * Returns the item whose rectangle holds the point; otherwise -1 for a point above the popup,
     * else the item with the nearest centre by squared distance.
     */
    private int findItem(final float x, final float y) {
        int selectedIndex = -1;
        boolean foundItem = false;
        for (int i = 0; i < itemBounds.size(); i++) {
            float p1x = ((PopupPosition) itemBounds.get(i)).downX;
            float p2x = ((PopupPosition) itemBounds.get(i)).lastX;
            float p1y = ((PopupPosition) itemBounds.get(i)).downY;
            float p2y = ((PopupPosition) itemBounds.get(i)).lastY;
            if ((x >= p1x) && (x < p2x) && (y >= p1y) && (y < p2y)) {
                selectedIndex = i;
                foundItem = true;
                break;
            }
        }

        if (!foundItem) {
            if (y < 0) {
                return -1;
            } else {
                // No item contains the point: take the one whose center is nearest
                selectedIndex = 0;
                for (int i = 0; i < itemBounds.size(); i++) {
                    float p1x = ((PopupPosition) itemBounds.get(selectedIndex)).downX;
                    float p2x = ((PopupPosition) itemBounds.get(selectedIndex)).lastX;
                    float p1y = ((PopupPosition) itemBounds.get(selectedIndex)).downY;
                    float p2y = ((PopupPosition) itemBounds.get(selectedIndex)).lastY;
                    float xx = (p1x + p2x) / 2.0F - x;
                    float yy = (p2y + p1y) / 2.0F - y;
                    float xtemp = (((PopupPosition) itemBounds.get(i)).downX + ((PopupPosition)itemBounds.get(i)).lastX) / 2.0F - x;
                    float ytemp = (((PopupPosition) itemBounds.get(i)).downY + ((PopupPosition)itemBounds.get(i)).lastY) / 2.0F - y;
                    if (xtemp * xtemp + ytemp * ytemp < xx * xx + yy * yy) {
                        selectedIndex = i;
                    }
                }
            }
            return selectedIndex;
        } else {
            return selectedIndex;
        }
    }

    public void setDualRow(boolean dualRow) {
        this.dualRow = dualRow;
    }

    /**
     * Returns the width actually used, which can exceed the one passed in when a text needs more
     * room.
     */
    public int setItems(List items, int selectedIndex, int itemWidth, int itemHeight) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        itemWidth = layoutItems();
        invalidate();
        return itemWidth;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        invalidate();
    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }
    
    @Override
    public void onThemeUpdated() {
        Logger.logDebug("SkinManager", "PopupList:onThemeUpdated");
        // The paint color is reset from mTextColor on each draw, so the new theme color shows on
        // the next redraw.
        mTextColor = SkinManager.getInstance().getColor(R.color.popup_symbol_text_color);
        super.onThemeUpdated();
    }
    
    public float getTextSize() {
        return mTextSize;
    }

    /**
     * Returns the row extent layoutItems computed, truncated to an int.
     */
    public int getTotalHeight() {
        return (int)totalHeight;
    }

    public int getItemHeight() {
        return (int)itemHeight;
    }

    @Override 
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        canvas.clipRect(0, 0, getWidth(), getHeight());

        mPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                String item = (String) items.get(i);
                mPaint.measureText(item);
                // Centre of the item rectangle plus half the glyph height, so the text sits
                // vertically centred; e.g. bounds 0 to 100 with glyphs 30 high give 65.
                float yo = ((PopupPosition) itemBounds.get(i)).downY
                + (((PopupPosition) itemBounds.get(i)).lastY
                        - ((PopupPosition) itemBounds.get(i)).downY) / 2.0F
                        + TextMetrics.getCharHeight(item.toCharArray(), mPaint) / 2.0F;
                float width = (((PopupPosition) itemBounds.get(i)).downX + ((PopupPosition) itemBounds
                        .get(i)).lastX) / 2.0F;
                mPaint.setTextSize(mTextSize);
                mPaint.setColor(mTextColor);
                // Cleared for every item so only the selected one keeps the shadow.
                mPaint.clearShadowLayer();
                if (selectedIndex == i) {
                    mPaint.setColor(selectedColor);
                    mPaint.setShadowLayer(1.0F, 0.0F, 1.0F, shadowColor);
                }
                canvas.drawText((String) items.get(i), width, yo, mPaint);
            }
        }
    }

    /**
     * Redraws only when the index changes and returns the new index, -1 when the point is above
     * the popup.
     */
    public int selectAt(final float x, final float y) {
        int j = findItem(x, y);
        if (selectedIndex != j) {
            selectedIndex = j;
            invalidate();
        }
        return selectedIndex;
    }
}
