/*
 * Draws a row of quick-bar items (icons, dividers and text labels) whose positions come from an
 * XML layout picked by show, and turns taps on them into calls on the owning QuickBarContainer.
 * Every onDraw parses the layout again at the current width and keeps the result in items, which
 * findItemAt hit-tests, so touches are resolved against the last drawn layout. A tap counts only
 * when down and up land on the same item without the finger leaving it. It is reported only after
 * setContainer has been called.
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

import com.baidu.input_bbk.model.CandidateItem;
import com.baidu.input_bbk.model.ItemList;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.util.KeyboardLayoutParser;
import com.baidu.input_bbk.util.Logger;
import com.vivo.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷栏View。
 */
public class QuickBarView extends View {
    private final String TAG = "CandidateQuickView"; // 调试用
    /**
     * Values for quickBarMode. show maps each one to an XML layout, and any other value falls back
     * to the common layout.
     */
    public static final int MODE_COMMON = 1;
    public static final int MODE_GAME = MODE_COMMON + 1;
    public static final int MODE_COMMON_SWITCH = MODE_GAME + 1;
    public static final int MODE_GAME_SWITCH = MODE_COMMON_SWITCH + 1;
    private String mText;
    private Drawable mDrawable;
    /**
     * Holds a getOrder() value from findItemAt, or -1.
     */
    private int selectedItem = -1; // 默认未被选中
    /**
     * Items from the last successful draw. The list is empty before the first draw, so earlier
     * touches find nothing.
     */
    private List items = new ArrayList();
    private KeyboardLayoutParser layoutHelper = new KeyboardLayoutParser(
            getContext()); // xml解析器
    private int layoutResId = R.xml.quickbar_common; // xml文件id
    private Drawable clickBackground;
    /**
     * Stays 0 until show is called, a value none of the MODE_ constants use; onTouchEvent treats
     * any such value as the text-commit case.
     */
    private int quickBarMode;
    private Context mContext;
    /**
     * Vertical inset in px applied to divider items at the top and bottom.
     */
    private final int itemPadding = 12;
    private Paint mPaint; // 画笔
    /**
     * Base label size. drawItems resets the paint to it before each label, because a scaled label
     * leaves the paint at the smaller size.
     */
    private float textSize = 10;
    /**
     * Taken once at the base text size and reused for every baseline, scaled labels included.
     */
    private Paint.FontMetricsInt mFontMetricsInt;
    private QuickBarContainer container;

    /**
     * 构造。
     * 
     * @param context
     *            跟此view绑定的Context。
     * @param attrs
     *            view的参数。
     */
    public QuickBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        textSize = context.getResources().getDimension(
                R.dimen.quick_bar_text_size);
        clickBackground = SkinManager.getInstance().getDrawable(
                R.drawable.quick_candidate_button_bg_click);
        mPaint = new Paint();
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(context.getResources().getDimension(
                R.dimen.quick_bar_text_size));
        mPaint.setAntiAlias(true);
        mFontMetricsInt = mPaint.getFontMetricsInt();
    }

    /**
     * 画出子项内容。
     * 
     * @param canvas
     *            绘图控件。
     */
    private void drawItems(Canvas canvas) {
        // Parsing on every draw keeps item bounds in step with the current width. If parsing
        // fails, nothing is drawn and items keeps its previous contents.
        int quickbarWidth = getWidth();
        ItemList itemList = layoutHelper.parseKeyboardItems(layoutResId,
                quickbarWidth);
        if (itemList == null) {
            Logger.logError(TAG, "error drawing QuickBarView");
            return;
        }
        mPaint.setTextSize(textSize);
        items.clear();
        items = itemList.getItems();
        CandidateItem q;
        for (int i = 0; i < items.size(); i++) {
            q = (CandidateItem) items.get(i);
            // Icons are highlighted by getOrder(), which matches what findItemAt stores in
            // selectedItem.
            if (q.getType() == 1) {
                // 画出图标
                if (selectedItem == q.getOrder()) {
                    mDrawable = SkinManager.getInstance().getDrawable(
                            q.getPressedIcon());
                    clickBackground = SkinManager.getInstance().getDrawable(
                            R.drawable.quick_candidate_button_bg_click);
                    clickBackground.setBounds((int) q.getLeft(),
                            0, (int) q.getRight(), getHeight());
                    clickBackground.draw(canvas);
                } else {
                    mDrawable = SkinManager.getInstance().getDrawable(
                            q.getIcon());
                }
                if (mDrawable != null) {
                    // Centers the icon at its intrinsic size. A 100 px item with a 48 px icon
                    // gives pad 26, so the bounds run from left+26 to right-26; off centers it the
                    // same way vertically.
                    int pad = ((int) (q.getRight() - q
                            .getLeft() - mDrawable
                            .getIntrinsicWidth())) / 2;
                    int off = (getHeight() - mDrawable
                            .getIntrinsicHeight()) / 2;
                    mDrawable.setBounds(
                            (int) q.getLeft() + pad, off,
                            (int) q.getRight() - pad, getHeight() - off);
                    mDrawable.draw(canvas);
                }
            } else if (q.getType() == 2) {
                // 画出分割线
                mDrawable = SkinManager.getInstance()
                        .getDrawable(q.getIcon());
                if (mDrawable != null) {
                    int pad = ((int) ((q.getRight() - q.getLeft()) - mDrawable
                            .getIntrinsicWidth())) / 2;
                    int left = (int) q.getLeft() + pad;
                    int right = (int) q.getRight() - pad;
                    // Widens a divider thinner than 2 px by one pixel. A 9 px item with a 1 px
                    // divider gives pad 4 and width 1, which becomes 2 here.
                    if (right - left < 2) {
                        right++;
                    }
                    mDrawable.setBounds(left, itemPadding, right, getHeight()
                            - itemPadding);
                    mDrawable.draw(canvas);
                }
            } else if (q.getType() == 0) {
                mText = q.getText();
                Rect range = new Rect();
                mPaint.setTextSize(textSize);
                mPaint.getTextBounds(mText, 0, mText.length(), range);
                // Text items are matched by list position i, not by getOrder().
                if (selectedItem == i) {
                    clickBackground = SkinManager.getInstance().getDrawable(
                            R.drawable.quick_candidate_button_bg_click);
                    clickBackground.setBounds((int) q.getLeft(), 0,
                            (int) q.getRight(), getHeight());
                    clickBackground.draw(canvas);
                    mPaint.setColor(SkinManager.getInstance().getColor(
                            R.color.text_click_color));
                } else {
                    mPaint.setColor(SkinManager.getInstance().getColor(
                            R.color.text_color));
                }
                // 处理绘制的文字过长的问题
                float offset = 1;
                // Scales a label wider than its item: 80 px of text in a 60 px item gives offset
                // 0.75 and size textSize * 0.75. The paint keeps that size until the next
                // text label is measured.
                if (q.getRight() - q.getLeft() - range.width() < 0
                        && range.width() > 0) {
                    offset = (q.getRight() - q.getLeft())
                            / ((float) (range.width()));
                    mPaint.setTextSize(textSize * offset);
                }
                // Centers the label horizontally. When the label was scaled, offset times its
                // width is about the item width, so textLeft comes out near 0.
                float textLeft = (q.getRight() - q.getLeft()
                        - offset * (range.width())) / 2;
                // Centers the font box vertically. With height 100, top -30 and bottom 8, the
                // baseline is (100 - 38) / 2 + 30 = 61.
                float baseline = (getMeasuredHeight() - (mFontMetricsInt.bottom - mFontMetricsInt.top))
                        / 2 - mFontMetricsInt.top;
                canvas.drawText(mText, q.getLeft()
                        + textLeft,
                        baseline, mPaint);
            } else {
                // Item types other than 0, 1 and 2 are only logged and not drawn.
                Logger.logInfo(TAG, "draw null");
            }
        }
    }

    /**
     * 找出某个坐标点对应的子项索引。
     * 
     * @param xPosition
     *            x坐标。
     * @param yPosition
     *            y坐标。
     * @return
     */
    private int findItemAt(float xPosition, float yPosition) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // Bounds are exclusive, so a touch exactly on an edge hits nothing. The return
                // value is getOrder(), not a list position.
                if (((CandidateItem) items.get(i)).getLeft() < xPosition
                    && ((CandidateItem) items.get(i)).getRight() > xPosition
                    && yPosition > 0 && yPosition < getHeight()) {
                    return ((CandidateItem) items.get(i)).getOrder();
                }
            }
        }
        return -1;
    }

    /**
     * The container that receives taps; until it is set, completed taps are dropped.
     */
    public void setContainer(QuickBarContainer container) {
        this.container = container;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw items.
        drawItems(canvas);
        // Draw the wrapper view.
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // DOWN records the touched item's order value, or -1 if no item is under the finger.
            selectedItem = findItemAt(x, y);
            Logger.logInfo(TAG, "mSelectedItem==" + selectedItem);
            break;
        case MotionEvent.ACTION_MOVE:
            // MOVE clears the selection as soon as the finger is over a different item or over
            // none. Moving back does not restore it.
            if (findItemAt(x, y) != selectedItem) {
                selectedItem = -1;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            selectedItem = -1;
            break;
        case MotionEvent.ACTION_UP:
            // Fires only when UP lands on the same item DOWN found and MOVE never cleared it.
            if (findItemAt(x, y) == selectedItem && findItemAt(x, y) != -1) {
                selectedItem = findItemAt(x, y);
                if (container != null) {
                    // In all four show modes the order value goes to onQuickBarClick, which acts
                    // only on 0, 2, 4, 6 and 8.
                    if (quickBarMode == MODE_COMMON || quickBarMode == MODE_COMMON_SWITCH
                            || quickBarMode == MODE_GAME || quickBarMode == MODE_GAME_SWITCH) {
                        // 仅做点击事件回调，不做文字commit
                        container.onQuickBarClick(selectedItem);
                    } else {
                        // 向上层报告点击事件。
                        if (selectedItem == 8) {
                            container.onQuickBarClick(8);
                        } else {
                            // 做文字commit
                            if (selectedItem < items.size()) {
                                // Here the order value is used as a list position into items. The
                                // size check skips orders past the end of the list.
                                container.onCommitText(((CandidateItem) items
                                        .get(selectedItem)).getText().toString());
                            }
                        }
                    }
                }
                // Cleared after firing so the redraw below shows the item unpressed.
                selectedItem = -1;
            } else {
                selectedItem = -1;
            }
            break;
        default:
            break;
        }
        // Redraws after every event so the pressed highlight follows selectedItem. Returning true
        // keeps the rest of the gesture coming to this view.
        invalidate();
        return true;
    }

    /**
     * 显示。
     * 
     * @param mode
     *            显示模式。
     */
    public void show(int mode) {
        // An unknown mode is still stored in quickBarMode but draws the common layout. The new
        // layout is parsed during the redraw requested below.
        quickBarMode = mode;
        switch (mode) {
        case MODE_COMMON:
            layoutResId = R.xml.quickbar_common;
            break;
        case MODE_GAME:
            layoutResId = R.xml.quickbar_game;
            break;
        case MODE_COMMON_SWITCH:
            layoutResId = R.xml.quickbar_common_switch;
            break;
        case MODE_GAME_SWITCH:
            layoutResId = R.xml.quickbar_game_switch;
            break;
        default:
            layoutResId = R.xml.quickbar_common;
            break;
        }
        invalidate();
    }
}
