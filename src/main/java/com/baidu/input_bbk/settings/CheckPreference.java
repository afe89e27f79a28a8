/*
 * Preference row with a check box and a left and a right text label, inflated from a custom mark
 * layout. Text and checked state live in fields so they can be set before the row's view exists.
 * onCreateView inflates the row and copies them into the child views, and later setter calls push
 * straight into those views. onBindView then wraps the check box in an animation helper, hands it
 * to the row view and registers the row with the shared effect helper of the user-defined settings
 * screen.
 */
package com.baidu.input_bbk.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.input_bbk.service.R;

public class CheckPreference extends Preference {
    private String leftText;
    private String rightText;
    private TextView leftTextView = null;
    private TextView rightTextView = null;

    private int mId = 0;
    /**
     * Kept even while no check box exists; bindViews applies it once the row is created.
     */
    private boolean selected = false;

    private CheckBox mCheckBox;
    private View itemView;

    private AnimHelper checkBoxHelper;

    public CheckPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckPreference(Context context) {
        super(context);
    }

    public CheckPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public void setLeftText(String text) {
        leftText = text;
        if (leftTextView != null) {
            leftTextView.setText(leftText);
        }
    }

    public void setRightText(String text) {
        rightText = text;
        if (rightTextView != null) {
            rightTextView.setText(rightText);
        }
    }

    private void bindViews() {
        mCheckBox = (CheckBox) itemView.findViewById(R.id.mark);
        mCheckBox.setChecked(selected);

        leftTextView = (TextView) itemView.findViewById(R.id.text_left);
        leftTextView.setText(leftText);

        rightTextView = (TextView) itemView.findViewById(R.id.text_right);
        rightTextView.setText(rightText);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // Relies on onCreateView having run first, since mCheckBox and itemView are only set
        // there; the cast needs the layout's root view to be a UserdefinedItem.
        checkBoxHelper = new AnimHelper(getContext(), mCheckBox);
        ((UserdefinedItem) itemView).setOwner(checkBoxHelper);
        SettingsUserdefined.effectHelper.updateControlList(itemView);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        setLayoutResource(R.layout.set_preference_mark);
        itemView = super.onCreateView(parent);
        itemView.setWillNotDraw(false);
        bindViews();
        return itemView;
    }

    public int getId() {
        return mId;
    }

    public View getItemView() {
        return itemView;
    }

    public void setId(int id) {
        mId = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean b) {
        selected = b;
        if (mCheckBox != null) {
            mCheckBox.setChecked(b);
            // Notifies only once the view exists; before that the stored value is applied by
            // bindViews at creation.
            notifyChanged();
        }
    }
}
