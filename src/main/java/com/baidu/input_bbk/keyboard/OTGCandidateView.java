/*
 * Shows a strip of numbered text candidates, split into pages that fit the view width, and reports
 * the chosen one to a CandidateSource. show() pulls the candidate list from the callback and
 * forces a relayout on the next draw. onDraw then splits the list into pages, restores the cursor
 * and loads the current page into pageItems for drawing and hit-testing. Keys, touches and paging
 * calls move the selection within that state. commitSelection turns the page and offset into an
 * absolute index for callback.setSortOrder.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.input_bbk.callback.CandidateSource;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class OTGCandidateView extends View {
    private final String TAG = "OTGCandidateView";

    private int mWidth;
    private int minItemWidth;
    private Drawable pressedBackground;

    private int selectedIndex = -1;
    private int pageIndex;
    private int pressedIndex = -1;

    /**
     * Absolute candidate index of the last committed or paged-to item, used to restore the cursor
     * after the pages are rebuilt.
     */
    private int cursorPos;
    private int mTextColor;
    private int clickTextColor;
    /**
     * Holds the density dpi, not a pixel width; the font size and baseline offsets are chosen from
     * it.
     */
    private int screenWidth;
    private int itemPadding;

    private float dividerHeight = 0F;

    private Paint textPaint = new Paint();
    private Paint indexPaint = new Paint();

    private List candidates = new ArrayList();
    private List pageItems = new ArrayList();
    private List pages = new ArrayList();

    private CandidateSource callback;

    public OTGCandidateView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);

        minItemWidth = 200;
        mTextColor = mContext.getResources().getColor(R.color.text_color);
        clickTextColor = mContext.getResources().getColor(R.color.text_click_color);
        // 20 dp in pixels; e.g. 480 dpi gives 480 * 20 / 160 = 60, replacing the 200 set above.
        minItemWidth = (KeyboardUtils.getDensityDpi(mContext) * 20 / 160);

        textPaint.setAntiAlias(true);
        indexPaint.setAntiAlias(true);

        screenWidth = KeyboardUtils.getDensityDpi(mContext);
        itemPadding = (screenWidth * 20 / 160);

        if (screenWidth == 640) {
            textPaint.setTextSize(70);
        } else if (screenWidth == 480) {
            textPaint.setTextSize(55);
        } else if (screenWidth == 320) {
            textPaint.setTextSize(40);
        } else {
            textPaint.setTextSize(31);
        }
        // Index digits are drawn at half the candidate text size.
        indexPaint.setTextSize(textPaint.getTextSize() / 2f);
        textPaint.setShadowLayer(1f, 0f, 0f, 0xffc8c8c8);
        indexPaint.setShadowLayer(1f, 0f, 0f, 0xffc8c8c8);
        pressedBackground = mContext.getResources().getDrawable(R.drawable.quick_candidate_button_bg_click);

        dividerHeight = mContext.getResources().getDimension(R.dimen.vertical_divider_height);
    }

    private void drawItems(Canvas canvas) {
        int height = getHeight();
        if (pageItems.size() == 0) {
            return;
        }

        int itemsWidth = 0;
        for (String string : (List<String>)pageItems) {
            itemsWidth += textPaint.measureText(string);
        }

        // Integer division spreads the free width evenly on both sides of every item, never below
        // the density-based padding; e.g. width 1000, texts totalling 400 and 3 items give 600 / 6
        // = 100 per side.
        float itemPadding = Math.max((getWidth() - itemsWidth) / (pageItems.size() * 2), this.itemPadding);
        float baseLine;
        // Vertically centres the text with a small per-density nudge; e.g. height 100 and text
        // size 40 at the default give 100 - 30 - 4 = 66.
        if (screenWidth == 270) {
            baseLine = getHeight() - (height - textPaint.getTextSize()) / 2f - 4f;
        } else if (screenWidth == 240) {
            baseLine = getHeight() - (height - textPaint.getTextSize()) / 2f - 3f;
        } else if (screenWidth == 320) {
            baseLine = getHeight() - (height - textPaint.getTextSize()) / 2f - 7f;
        } else {
            baseLine = getHeight() - (height - textPaint.getTextSize()) / 2f - 4f;
        }

        float left = 0f, right = 0f;
        for (int i = 0; i < pageItems.size(); ++i) {
            float dividerTop = (getHeight() - dividerHeight) / 2f;
            float dividerBottom = getHeight() - dividerTop;

            float itemWidth = textPaint.measureText((String)(pageItems.get(i)));
            // The last item stretches to the right edge so the pressed background fills the rest
            // of the strip.
            if (i == pageItems.size() - 1) {
                right = getWidth();
            } else {
                right = left + itemWidth + 2 * itemPadding;
            }

            // A single candidate wider than the view loses leading characters behind "..."
            String fitterWord = (String) pageItems.get(i);
            if (pageItems.size() == 1 && itemWidth > getWidth() - 2 * itemPadding) {
                while (textPaint.measureText(fitterWord) > (getWidth() - 2 * itemPadding) && fitterWord.length() >= 3) {
                    if (fitterWord.startsWith("...") && fitterWord.length() > 4) {
                        fitterWord = "..." + fitterWord.substring(4);
                    } else if (fitterWord.length() > 2) {
                        fitterWord = "..." + fitterWord.substring(2);
                    }
                }
            }

            if (selectedIndex != i) {
                textPaint.setColor(mTextColor);
            } else {
                textPaint.setColor(clickTextColor);
            }

            if (pressedIndex == i) {
                pressedBackground.setBounds((int)left, 0, (int)right, getHeight());
                pressedBackground.draw(canvas);
            }

            // The number is drawn just left of the text start, inside the padding, at half the
            // baseline height.
            left += itemPadding;
            canvas.drawText("" + (i+1), left - indexPaint.getTextSize() * 2.0f / 3.0f, baseLine / 2.0f,indexPaint);
            canvas.drawText(fitterWord, left, baseLine, textPaint);

            left = right;
        }

    }

    // Splits the candidates into pages that fit the view width, at most nine per page
    private void layoutPages() {
        pages.clear();
        pageIndex = 0;

        if (candidates.size() == 0) {
            return;
        }

        int wightSize = getWidth();
        float totalWidth = 0f;
        int count = 0;
        int startIndex = 0;
        int endIndex = 0;
        int i;
        // Each item costs max(minItemWidth, text width) plus padding on both sides; e.g. with
        // width 1000 and items costing 300, the fourth brings the total to 1200, so the page ends
        // at the third and the loop restarts on the fourth.
        for (i = 0; i < candidates.size(); i++) {
            float w = textPaint.measureText((String)candidates.get(i));
            w = Math.max(minItemWidth, w);
            totalWidth += w + 2 * itemPadding;
            count++;
            // The tenth item is never kept; the page ends at the ninth and, since i is reset to
            // endIndex, the loop re-measures the tenth as the first item of a new page.
            if (count == 10) {
                endIndex = i - 1;
                pages.add(new CandidateRange(this, startIndex, endIndex));

                startIndex = endIndex+1;
                i = endIndex;

                totalWidth = 0f;
                count = 0;

            } else {
                if (totalWidth > wightSize) {
                    // A lone item wider than the view still gets a page of its own, so the loop
                    // always advances.
                    if(count < 2) {
                        pages.add(new CandidateRange(this, startIndex, i));
                        startIndex = i+1;
                        endIndex = i;
                        count = 0;
                        totalWidth = 0f;
                    } else {
                        endIndex = i-1;
                        pages.add(new CandidateRange(this, startIndex, endIndex));
                        startIndex = endIndex+1;
                        i = endIndex;

                        totalWidth = 0f;
                        count = 0;
                    }
                }
            }
        }
        
        // After the loop i equals the candidate count, so this closes the trailing page through
        // the last candidate.
        if (startIndex <= i-1) {
            pages.add(new CandidateRange(this, startIndex, i-1));
        }
    }

    public void setCallback(CandidateSource callback) {
        this.callback = callback;
    }
    
    // Digit keys 1-9 pick an item of the current page, space commits the selection
    public void onKeyPress(int keyCode) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // KEYCODE_1 maps to 0; KEYCODE_0 maps to -1 and is dropped by the range check below.
            int i = keyCode - KeyEvent.KEYCODE_1;
            if (i >= 0 && i < pageItems.size()) {
                selectedIndex = i;
                commitSelection();
            }
        } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
            commitSelection();
        }
    }
    
    public void setCursor(int pos) {
        // A negative position resets to the first page and stores the value as the selection, e.g.
        // -1 clears it; no page matches it below.
        if (pos < 0) {
            pageIndex = 0;
            selectedIndex = pos;
        }

        // Finds the page containing the absolute position and converts it to an offset within that
        // page.
        for (int i = 0; i < pages.size(); ++i) {
            if ((pos) >= ((CandidateRange) pages.get(i)).start &&
                    (pos) <= ((CandidateRange) pages.get(i)).end) {
                pageIndex = i;
                selectedIndex = pos - ((CandidateRange) pages.get(i)).start;
                break;
            }
        }
        loadPage();
    }

    public void commitSelection() {
        // Nothing is sent while nothing is selected (-1), e.g. after a touch outside every item.
        if (callback != null && selectedIndex != -1) {
            if (pages.size() == 0) {
                callback.setSortOrder(selectedIndex);
            } else {
                // Stored so a later relayout in onDraw keeps the cursor on this candidate.
                cursorPos = ((CandidateRange) pages.get(pageIndex)).start + selectedIndex;
                callback.setSortOrder(cursorPos);
            }
        }
    }

    /**
     * Moving to another page always selects its first item.
     */
    public void nextPage() {
        if (pageIndex+1 < pages.size()) {
            pageIndex++;
            int startIndex = ((CandidateRange) pages.get(pageIndex)).start;
            int endIndex = ((CandidateRange) pages.get(pageIndex)).end;

            selectedIndex = 0;
            cursorPos = startIndex + selectedIndex;

            loadPage();
        }
    }

    public void prevPage() {
        if (pageIndex - 1 >= 0) {
            pageIndex--;
            int startIndex = ((CandidateRange) pages.get(pageIndex)).start;
            int endIndex = ((CandidateRange) pages.get(pageIndex)).end;

            selectedIndex = 0;
            cursorPos = startIndex + selectedIndex;

            loadPage();
        }
    }
    
    /**
     * Copies the current page's slice of candidates into pageItems, which drawItems and indexAt
     * both read; must follow layoutPages because it trusts pageIndex to be in range.
     */
    public void loadPage() {
        pageItems.clear();
        if (pages.size() == 0) {
            return;
        }
        int startIndex = ((CandidateRange) pages.get(pageIndex)).start;
        int endIndex = ((CandidateRange) pages.get(pageIndex)).end;

        for (int i = startIndex; i <= endIndex; i++) {
            pageItems.add(candidates.get(i));
        }
        invalidate();

    }

    /**
     * At the first item this moves to the previous page, where the first item, not the last,
     * becomes selected.
     */
    public void movePrev() {
        if ((selectedIndex - 1) >= 0) {
            selectedIndex--;
            invalidate();
        } else {
            prevPage();
        }
    }

    public void moveNext() { 
        if ((selectedIndex + 1) < pageItems.size()) {
            selectedIndex++;
            invalidate();
        } else {
            nextPage();
        }
    }

    /**
     * Hit-tests x against the same left-to-right spans drawItems uses: text width plus padding on
     * both sides, with the last item reaching the right edge; returns -1 outside the view height
     * or with an empty page.
     */
    public int indexAt(final float x, final float y) {
        if (pageItems.size() == 0 || y > getHeight() || y < 0) {
            return -1;
        }

        int itemsWidth = 0;
        for (String string : (List<String>)pageItems) {
            itemsWidth += textPaint.measureText(string);
        }

        float itemPadding = (getWidth() - itemsWidth) / (pageItems.size() * 2);

        float itemWidth = 0f;
        for (int i = 0; i < pageItems.size(); i++) {
            float left = itemWidth;
            float right = 0;
            if (i == pageItems.size() - 1) {
                right = getWidth() - 1;
            } else {
                right =  itemWidth + textPaint.measureText((String) pageItems.get(i)) + 2 * itemPadding;
            }

            if (x >= left && x < right) {
                return i;
            }
            itemWidth = right;
        }
        return -1;
    
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Pages depend on the width, so they are rebuilt only when it changes; show() zeroes
        // mWidth to force this after new candidates arrive.
        if (mWidth != getWidth()) {
            mWidth = getWidth();
            layoutPages();
            setCursor(cursorPos);
        }
        
        drawItems(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float xPosition = event.getX();
        float yPosition = event.getY();

        // Down and move only highlight the item under the finger; up selects it and commits, so
        // releasing outside every item commits nothing.
        switch (event.getAction()) {
            case android.view.MotionEvent.ACTION_DOWN:
            case android.view.MotionEvent.ACTION_MOVE:
                selectedIndex = indexAt(xPosition, yPosition);
                pressedIndex = selectedIndex;
                break;
            case android.view.MotionEvent.ACTION_UP:
                selectedIndex = indexAt(xPosition, yPosition);
                pressedIndex = -1;
                commitSelection();
                break;
        }

        invalidate();
        // The event is always consumed so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Requires setCallback first; the candidates are laid out on the next draw, which restores the
     * cursor to 0.
     */
    public void show() {
        mWidth = 0;
        cursorPos = 0;
        selectedIndex = 0;

        candidates = callback.getCandidateItems();
        invalidate();
    }
}
