/*
 * Shows a small popup naming the current handwriting mode, which is read from an option value of
 * 0, 1 or 2. show() closes any open popup, loads the mode string into the text view and calls
 * updatePosition(). updatePosition() works out x and y from the float mode and the parent view,
 * then shows the popup. refreshPosition() repeats the placement only while the popup is showing,
 * for when the keyboard moves.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;

public class FullHandWriteModeView {

    private final String TAG = "FullHandWriteModeView";
    private Context mContext;
    private RelativeLayout modeView;
    private TextView infoText;
    private int lastX = 0;
    private int mLastY = 0;
    private KeyboardPreviewPopup popup;
    private View parentView;
    private int toolsHeight;
    /**
     * Last loaded mode label; an option other than 0, 1 or 2 leaves it unchanged.
     */
    private String modeText = "";
    private int modeIndex = 0;
    private int smallPadding = 0;
    private int padding = 0;

    public FullHandWriteModeView(View view, Context context) {
        this.popup = new KeyboardPreviewPopup(view, context);
        this.parentView = view;
        this.mContext = context;

        toolsHeight = (int) context.getResources().getDimension(R.dimen.float_tools_layout_height);
        smallPadding = (int) mContext.getResources().getDimension(R.dimen.full_handwrite_modeinfo_text_padding_small);
        padding = (int) mContext.getResources().getDimension(R.dimen.full_handwrite_modeinfo_text_padding);

        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        modeView =  (RelativeLayout) inflate.inflate(R.layout.full_handwrite_modeview, null);
        infoText = (TextView)modeView.findViewById(R.id.handwrite_modeview_info);
    }
    
    /**
     * In float mode 2 or the old float ROM, y is the screen height minus the parent's top minus
     * the tools bar, e.g. 2000 - 1300 - 100 = 600; otherwise it is the parent's height.
     */
    private void updatePosition() {
        int x = 0;
        int y = 0;
        Logger.logInfo(TAG, "updatePosition position - mParentView.getx():" + parentView.getX() + " mParentView.getY():" + parentView.getY());
        // update the position of HW window.
        if (KeyboardUtils.isFloatMode2() || KeyboardUtils.isOldFloatRom()) {
            y = KeyboardUtils.getTotalScreenHeight() - (int)parentView.getY() - toolsHeight;
        } else {
            y = parentView.getHeight();
        }

        if(KeyboardUtils.isFloatActive()){
            // update the space between screen and HW_windows to make HW_windows in right position
            if(KeyboardUtils.isFloatModeThreeOrOne()) {
                // Freeform or old ROM uses max width minus parent width minus parent x, e.g. 1080
                // - 600 - 200 = 280; otherwise x is set only when the stack position is left.
                if (KeyboardUtils.isMultiWindowFreeform() || KeyboardUtils.isOldFloatRom()) {
                    x = (int) (KeyboardUtils.getKeyboardMaxWidth() - parentView.getMeasuredWidth() - parentView.getX());
                } else {
                    if (KeyboardUtils.getStackPositionValue() == KeyboardUtils.POS_LEFT) {
                        x = KeyboardUtils.getKeyboardMaxWidth() - KeyboardUtils.getKeyboardWidthValue();
                    }
                }
            }
            else if(KeyboardUtils.isFloatMode2()){
                x = 0;
            }
	        // The float path passes true as the first flag and the docked path passes false; the
	        // other flags are the same.
	        popup.showPreview(modeView, x, y, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true, true, false);
        }
        else{
        	x = 0;
            popup.showPreview(modeView, 0, y, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false, true, false);
        }

        Logger.logInfo(TAG, "updatePosition position - x:" + x + " y:" + y);

        lastX = x;
        mLastY = y;
    }

    public void dismiss() {
        if(isShowing()){
            popup.dismissImmediately();
        }
    }

    /**
     * Maps option 0, 1 and 2 to the set_hw_single, set_hw_over and set_hw_continuity strings.
     */
    public void updateModeText(){

        int option = IMESettings.getHwModeOption();
        if (option == 0) {
            modeText = mContext.getResources().getString(R.string.set_hw_single);
        } else if (option == 1) {
            modeText = mContext.getResources().getString(R.string.set_hw_over);
        } else if (option == 2) {
            modeText = mContext.getResources().getString(R.string.set_hw_continuity);
        }
    }

    /**
     *  when keyboard is moved and showing HW_windows, update the position of HW_windows
     */
    public void refreshPosition(){
        // Does nothing while hidden; otherwise it dismisses the popup and shows it again at the
        // new coordinates.
        if(isShowing()){
            dismiss();
            updatePosition();
        }
    }

    public boolean isShowing() {
        if (popup != null && popup.isShowing()) {
            return true;
        }
        return false;
    }
    
    /**
     * Does nothing when popup is null; an open popup is closed before the label is reloaded and
     * the popup is placed again.
     */
    public void show() {
        if(popup != null){
            if(popup.isShowing()){
                dismiss();
            }
            Logger.logInfo(TAG, "show FullHandWriteModeView");

            //update the hw mode input string.
            updateModeText();
            infoText.setText(modeText);

            updatePosition();
        }
    }
}
