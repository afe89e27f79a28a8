/*
 * Lays out a horizontal title bar in code: a left button, a title that takes all remaining width,
 * and a right button. Both buttons start invisible and only show after showLeftButton or
 * showRightButton. The setters change the text, the enabled state or the click handlers of the
 * three children. A title tap reaches whichever listener was set last by either
 * setOnTitleClickListener overload.
 */
package com.baidu.input_bbk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.input_bbk.service.R;

/**
 * Title bar of the settings screens: a left button, a centre title and a right button. A tap on
 * the title goes to the title click listener (the screens use it to scroll their list to the top).
 */
public class BbkTitleView extends LinearLayout {
    /** Left button icon code for "back". */
    public static final int ICON_BACK = 2;

    /**
     * Callback without arguments, used when the caller does not need the clicked View.
     */
    public interface OnTitleClickListener {
        void onTitleClicked();
    }

    private final Button leftButton;
    private final TextView centerText;
    private final Button rightButton;

    public BbkTitleView(Context context) {
        this(context, null);
    }

    public BbkTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftButton = new Button(context);
        centerText = new TextView(context);
        centerText.setGravity(Gravity.CENTER);
        centerText.setTextSize(18);
        rightButton = new Button(context);
        addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // A zero width with weight 1 gives the title all the space left after the two buttons' own
        // widths.
        addView(centerText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // INVISIBLE rather than GONE, so the hidden buttons still take their width and the title
        // keeps its position.
        leftButton.setVisibility(INVISIBLE);
        rightButton.setVisibility(INVISIBLE);
    }

    public void setCenterText(String text) {
        centerText.setText(text);
    }

    /**
     * Only ICON_BACK is handled; any other code leaves the button's text as it was.
     */
    public void setLeftButtonIcon(int icon) {
        if (icon == ICON_BACK) {
            leftButton.setText(R.string.bbk_title_back);
        }
    }

    public void setLeftButtonText(String text) {
        leftButton.setText(text);
    }

    public void showLeftButton() {
        leftButton.setVisibility(VISIBLE);
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    public void showRightButton() {
        rightButton.setVisibility(VISIBLE);
    }

    /**
     * The button is hidden but keeps its space in the row, matching how it starts out.
     */
    public void hideRightButton() {
        rightButton.setVisibility(INVISIBLE);
    }

    public void setRightButtonEnable(boolean enabled) {
        rightButton.setEnabled(enabled);
    }

    public Button getRightButton() {
        return rightButton;
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    /**
     * Both overloads set the title's single click listener, so each call replaces the listener set
     * by the other.
     */
    public void setOnTitleClickListener(View.OnClickListener listener) {
        centerText.setOnClickListener(listener);
    }

    /**
     * The listener must not be null, because it is called on every title tap.
     */
    public void setOnTitleClickListener(final OnTitleClickListener listener) {
        centerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTitleClicked();
            }
        });
    }
}
