/*
 * Shows one cloud candidate in a popup placed relative to a keyboard view. update() drives the
 * popup. It hides the popup when the network should not be used. Otherwise it computes x and y
 * offsets from the current keyboard mode and returns early when neither position nor text has
 * changed. If something changed, it dismisses the popup and shows it again with the responder's
 * current text. showCloudCandidate caps the popup at half the anchor width and slides it in from
 * the right when the x offset is zero. Tapping the text commits the candidate through the
 * responder.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

import com.baidu.input_bbk.callback.Updatable;
import com.baidu.input_bbk.download.NetworkUtil;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;

/**
 * 云候选词弹出视图
 */
public class KeyboardPanel implements Updatable {
    private final String TAG = "CloudCandidateView";
    private KeyboardPreviewPopup previewPopup;
    private HorizontalScrollView cloudLayout;
    private CornerTextView cloudText;
    KeyEventResponser keyEventResponser;
    private Context mContext;
    /**
     * Offsets computed by each update() call and passed to showPreview.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Offsets used by the last shown popup; update() compares them with the new offsets to skip
     * redundant redraws.
     */
    private int lastX;
    private int mLastY;
    private View anchorView;
    /**
     * Extra vertical shift used in portrait when the state manager's extra flag is 1 or 2.
     */
    private int smallKeyboardPosY;
    /**
     * Subtracted from the bottom-measured y offset in floating keyboard modes.
     */
    private int toolsHeight;

    public KeyboardPanel(View anchor, Context cxt) {
        this.previewPopup = new KeyboardPreviewPopup(anchor, cxt);
        this.anchorView = anchor;
        this.mContext = cxt;
        smallKeyboardPosY = (int) mContext.getResources().getDimension(R.dimen.small_keyboard_posy);
        toolsHeight = (int) mContext.getResources().getDimension(R.dimen.float_tools_layout_height);
        initViews();
    }

    /**
     * The width is capped at half the anchor width. With an anchor of 1080, pivotX is 540, so 700
     * px of content gets a 540 px scrolling popup. With 300 px of content, pivotX becomes 300 and
     * the popup wraps its content. The slide animation starts pivotX pixels to the right and runs
     * only when offsetX is 0.
     */
    private void showCloudCandidate(boolean animation) {
        int pivotX = anchorView.getWidth() / 2;
        cloudLayout.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int contentWidth = cloudLayout.getMeasuredWidth();
        int popWidth;
        if (contentWidth > pivotX) {
            popWidth = pivotX;
        } else {
            pivotX = contentWidth;
            popWidth = LayoutParams.WRAP_CONTENT;
        }
        if (previewPopup != null) {
            if (animation && offsetX == 0) {
                TranslateAnimation animation1 = new TranslateAnimation(pivotX, 0, 0, 0);
                animation1.setInterpolator(new DecelerateInterpolator(0.8f));
                animation1.setDuration(250);
                animation1.setFillAfter(true);
                previewPopup.setShowAnimation(animation1);
                previewPopup.showPreview(cloudLayout, offsetX, offsetY,
                        popWidth, LayoutParams.WRAP_CONTENT,
                        true, true, true);

            } else {
                previewPopup.showPreview(cloudLayout, offsetX, offsetY,
                        popWidth, LayoutParams.WRAP_CONTENT,
                        true, true, false);
            }
            // Recorded only after a show call, so update() compares against the position that is
            // actually on screen.
            lastX = offsetX;
            mLastY = offsetY;
        }
    }

    /**
     * Does nothing when the popup is not showing; otherwise removes it without a dismiss
     * animation.
     */
    private void dismiss() {
        if (isShowing()) {
            previewPopup.dismissImmediately();
        }
    }

    private void initViews() {
        // Inflated without a parent; the popup hosts this view when showPreview is called.
        cloudLayout = (HorizontalScrollView) ((LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cloud_candidate_layout,
                        null);
        cloudText = (CornerTextView) cloudLayout.findViewById(R.id.cloud_text);
        cloudText.setOnClickListener(new CloudCandidateClickListener(this));
        keyEventResponser = KeyEventResponser.getInstance();
    }

    public void selectCloudCandidate() {
        // Commits only while the popup is visible and the responder reports a result, so taps
        // during a pending query do nothing.
        if (isShowing() && keyEventResponser.isReady()) {
            Logger.logInfo(TAG, "select cloud candidate");
            keyEventResponser.commitSkbCandidate(-1);
        }
    }

    public int getViewHeight() {
        // Returns 0 unless the layout exists and is VISIBLE, so an INVISIBLE view also counts as
        // having no height.
        if (cloudLayout != null && cloudLayout.getVisibility() == View.VISIBLE) {
            return cloudLayout.getHeight();
        }
        return 0;
    }

    public int getViewWidth() {
        // Same rule as getViewHeight: 0 whenever the layout is not VISIBLE.
        if (cloudLayout != null && cloudLayout.getVisibility() == View.VISIBLE) {
            return cloudLayout.getWidth();
        }
        return 0;
    }

    public int getLastX() {
        // Reads the popup's current x rather than the lastX field.
        return (int) previewPopup.getX();
    }

    public int getPopupY() {
        return (int) previewPopup.getY();
    }

    @Override
    public boolean isShowing() {
        return previewPopup != null && previewPopup.isShowing();
    }

    
    
    @Override
    public void update() {
        // With networking disallowed or no anchor, the popup is closed and the text cleared. The
        // next successful update then sees changed text and shows the popup with the slide
        // animation.
        if (!NetworkUtil.shouldUseNetwork(mContext) || anchorView == null) {
            if (isShowing()) {
                dismiss();
                cloudText.setText("");
            }
            return;
        }

        int offsetY2 = 0;
        // offsetY2 is non-zero only in portrait with extra flag 1 or 2, and it is used only in the
        // docked, non-OTG case below.
        if (!KeyboardUtils.isLandscapeScreen()) {
            switch (InputMethodStateManager.getInstance().getExtraFlag()) {
                case 1:
                case 2:
                    offsetY2 = smallKeyboardPosY;
                    break;
                default:
                    break;
            }
        }
        
        /* Setup position of preview popup */
        offsetX = 0;
        offsetY = 0;
        // In floating modes y is measured up from the screen bottom. For example, screen 2400,
        // anchor y 1500 and toolsHeight 100 give 800, plus the keyboard base in edit mode.
        if (KeyboardUtils.isFloatMode2() || KeyboardUtils.isMultiWindowFreeform() || KeyboardUtils.isOldFloatRom()) {
            if (ComposingView.editMode) {
                offsetY = KeyboardUtils.getTotalScreenHeight() - (int)anchorView.getY() - toolsHeight
                        + KeyboardUtils.getKeyboardBase();
            } else {
                offsetY = KeyboardUtils.getTotalScreenHeight() - (int)anchorView.getY() - toolsHeight;
            }
        } else {
            // In docked modes the offset depends on whether the OTG keyboard is the current soft
            // keyboard, the main container, or neither.
            if (InputMethodStateManager.getInstance().getCurrentSkb() == R.id.otg_keyboard) {
                offsetY = KeyboardUtils.getExtraHeight();
            } else if (InputMethodStateManager.getInstance().getMainContainerId() == R.id.otg_keyboard) {
                offsetY = KeyboardUtils.getExtraHeight() + KeyboardUtils.getBaseHeight();
            } else {
                offsetY = offsetY2 + KeyboardUtils.getKeyboardTop();
            }
            if (ComposingView.editMode) {
                offsetY += KeyboardUtils.getKeyboardBase();
            }
        }
        
        // Only floating modes three or one set a horizontal offset. For example, max width 1080,
        // anchor width 600 and anchor x 200 give 280; otherwise it is the gap between the max and
        // current keyboard widths, or 0.
        if (KeyboardUtils.isFloatModeThreeOrOne()) {
            if (KeyboardUtils.isMultiWindowFreeform() || KeyboardUtils.isOldFloatRom()) {
                offsetX = (int) (KeyboardUtils.getKeyboardMaxWidth() - anchorView.getMeasuredWidth() - anchorView.getX());
            } else {
                if (KeyboardUtils.getStackPositionValue() == KeyboardUtils.POS_LEFT) {
                    offsetX = KeyboardUtils.getKeyboardMaxWidth() - KeyboardUtils.getKeyboardWidthValue();
                } else {
                    offsetX = 0;
                }
            }
        }
 
        // Skips the dismiss-and-show cycle when a result is shown at the same place with the same
        // text, so the popup does not flicker or replay its animation.
        if (keyEventResponser.isReady() &&
                lastX == offsetX &&
                mLastY == offsetY &&
                cloudText.getText() != null &&
                cloudText.getText().equals(keyEventResponser.getCurrentText())) {
            Logger.logInfo(TAG, "cloud update has nothing changed return");
            return;
        }
       
        Logger.logInfo(TAG, "cloud update RequestingCloud=" +
                keyEventResponser.isBusy() + "  hasCloudResult=" + keyEventResponser.isReady());
        // The popup is always closed before being shown again, so a new position or text takes
        // effect.
        dismiss();
        if (InputMethodStateManager.getInstance().getMainContainerId() == R.id.otg_keyboard) {
            cloudText.setCloudFlag(true);
        } else {
            cloudText.setCloudFlag(false);
        }

        // Same text at a new position is shown without animation, and new text slides in. With no
        // result yet, the text is cleared and the popup stays closed.
        if (keyEventResponser.isReady()) { // 收到云查询返回
            if (cloudText.getText() != null && cloudText.getText().equals(keyEventResponser.getCurrentText())) {
                showCloudCandidate(false);
            } else {
                cloudText.setText(keyEventResponser.getCurrentText());
                showCloudCandidate(true);
            }
        } else {
            cloudText.setText("");
        }
    }    
}
