/*
 * Shows the input method's composing text in a popup near the keyboard, either as a read-only
 * strip or, in edit mode, as an editable field with a cancel button. update() picks the layout
 * from the static editMode flag. showComposing() then fills the text, highlights the selected
 * prefix, works out x, y and width from screen and float state, and shows the popup again only
 * when it is hidden or has moved. editMode and editCursor are static and shared with the click,
 * close and touch listeners, which change them and call back into this class.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.input_bbk.callback.Updatable;
import com.baidu.input_bbk.compatible.engine.SkbEngine;
import com.baidu.input_bbk.download.NetworkUtil;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;

public class ComposingView implements Updatable {

    /**
     * Cursor index restored when edit mode is closed: the start of the text.
     */
    static final int DEFAULT_CURSOR_POS = 0;
    private final String TAG = "ComposingView";
    /**
     * Read-only strip; showComposing reads its child 0 as the TextView that holds the text.
     */
    LinearLayout composingView;
    /**
     * Edit layout; its child 0 is cast to EditText in edit mode so that the selection can be set.
     */
    private FrameLayout editLayout;
    FloatingEditText editor;
    private ImageButton cancelButton;
    private Context mContext;
    /**
     * Built once and reused on every render to colour the selected prefix.
     */
    ForegroundColorSpan highlightSpan;
    /**
     * Starting y in portrait when the extra flag is 1 or 2.
     */
    private int smallKeyboardPosY = 0;


    public static boolean editMode = false;
    /**
     * Shared cursor index into the composing text, kept within 0 to the text length while
     * rendering.
     */
    public static int editCursor;
    /**
     * lastX and mLastY hold the last popup position; while the popup is showing, it is shown again
     * only if one of them differs.
     */
    private int lastX = 0;
    private KeyboardPreviewPopup popup;
    private int mLastY = 0;

    private View parentView;
    /**
     * Height of the float tools bar, taken off the y used in float modes.
     */
    private int toolsHeight;

    public ComposingView(View view, Context context) {
        this.popup = new KeyboardPreviewPopup(view, context);
        this.parentView = view;
        this.mContext = context;

        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // composingView
        composingView = (LinearLayout) inflate.inflate(R.layout.composing_layout, null);

        // composingEditView
        editLayout = (FrameLayout) inflate.inflate(R.layout.composing_edit_layout, null);
        editor = (FloatingEditText) editLayout.findViewById(R.id.composing_editor);
        cancelButton = (ImageButton) editLayout.findViewById(R.id.button_cancel);

        this.smallKeyboardPosY = (int) this.mContext.getResources().getDimension(R.dimen.small_keyboard_posy);
        toolsHeight = (int) context.getResources().getDimension(R.dimen.float_tools_layout_height);
        
        //初始化候选词单独高亮显示的颜色
        int color = this.mContext.getResources().getColor(R.color.composing_text_hight_light_color);
        highlightSpan = new ForegroundColorSpan(color);

        initViews();
    }

    /**
     * Renders one of the two layouts and places the popup; null or empty composing text dismisses
     * the popup and leaves edit mode instead.
     */
    private void showComposing(View view) {

        String preComposingText = KeyEventResponser.getInstance().getComposingText();
        if (preComposingText == null || preComposingText.isEmpty()) {
            dismissPopup();
            editMode = false;
            return;
        }
        TextView composing = (TextView) ((ViewGroup) view).getChildAt(0);
        int totalLength = preComposingText.length();
        // The engine's selected index is the count of leading characters to highlight, e.g. for 5
        // characters, 7 becomes 5 and -1 becomes 0.
        int index = SkbEngine.getInstance().getSelectedIndex();
        // clamp the highlighted length to the text
        if (index > totalLength) {
            index = totalLength;

        }
        index = (index < 0 ? 0 : index);

        // A span is only built when the prefix is non-empty; index 0 sets the plain string.
        if (index != 0) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(preComposingText);
            ssb.setSpan(highlightSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            composing.setText(ssb);
        } else {
            composing.setText(preComposingText);
        }
        if (!editMode) {
            // With candidates the end is cut off, otherwise the start, so the latest characters
            // stay visible.
            if (KeyEventResponser.getInstance().getCandidateTotal() > 0) {

                composing.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                composing.setEllipsize(TextUtils.TruncateAt.START);
            }
        }
        //边界检查，越界使用全长
        if (editMode) {
            if (editCursor < 0 || editCursor > preComposingText.length()) {
                editCursor = preComposingText.length();
            }
            ((EditText) composing).setSelection(editCursor);
        } else {

            // When the network may be used, the width is capped at two fifths of the parent, e.g.
            // 1000 gives 400, and at the smaller of the keyboard x and the room right of the
            // parent.
            if (NetworkUtil.shouldUseNetwork(mContext) && parentView != null) {
                composing.setMaxWidth(Math.min(parentView.getWidth() * 2 / 5, Math.min(KeyboardUtils.getKeyboardX(), KeyboardUtils.getKeyboardMaxWidth() - (int) parentView.getX())));
            }
        }

        int x = 0;
        int y = 0;

        // Only portrait takes the small-keyboard offset; landscape starts at y 0.
        if (!KeyboardUtils.isLandscapeScreen()) {
            switch (InputMethodStateManager.getInstance().getExtraFlag()) {
                case 1:
				case 2:
                    y = smallKeyboardPosY;
                    break;

                default:
                    y = 0;
                    break;
            }
        }

        // Edit mode spans the full width; the strip wraps its content.
        int composingWidth = editMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;

        // In float or freeform modes y counts from the screen bottom, e.g. 2000 - 1200 - 100 =
        // 800. Otherwise y is the OTG extra height, that plus the base height, or the keyboard top
        // plus the portrait offset.
        if ((KeyboardUtils.isFloatMode2() || KeyboardUtils.isMultiWindowFreeform() || KeyboardUtils.isOldFloatRom()) && parentView != null) {
            y = KeyboardUtils.getTotalScreenHeight() - (int) parentView.getY() - toolsHeight;
        } else {
            if (InputMethodStateManager.getInstance().getCurrentSkb() == R.id.otg_keyboard) {
                y = KeyboardUtils.getExtraHeight();
            } else if (InputMethodStateManager.getInstance().getMainContainerId() == R.id.otg_keyboard) {
                y = KeyboardUtils.getExtraHeight() + KeyboardUtils.getBaseHeight();
            } else {
                y += KeyboardUtils.getKeyboardTop();
            }
        }

        // In an active float the popup starts at the parent's x, and the width is limited by the
        // room left after that x.
        if (KeyboardUtils.isFloatActive() && parentView != null) {
            x = (int) parentView.getX();
            int remainX = KeyboardUtils.getKeyboardMaxWidth() - (int) parentView.getX();
            if (editMode) {
                composingWidth = Math.min(KeyboardUtils.getKeyboardX(), remainX);
            } else if (NetworkUtil.shouldUseNetwork(mContext) && parentView != null) {
                // The content is measured, and WRAP_CONTENT is kept when it fits the cap, e.g.
                // content 300 against a cap of 400.
                int expectWidth = parentView.getWidth() * 2 / 5;
                view.measure(composingWidth, LayoutParams.WRAP_CONTENT);
                int contentWidth = view.getMeasuredWidth();
                composingWidth = Math.min(expectWidth, Math.min(KeyboardUtils.getKeyboardX(), remainX));
                if (contentWidth <= composingWidth) {
                    composingWidth = LayoutParams.WRAP_CONTENT;
                }
            }

        }

        if (popup != null) {
            // Skips showing again when the popup is already up at the same position.
            if (!popup.isShowing() || lastX != x || mLastY != y) {
                Logger.logInfo(TAG, "show composing : " + editMode + " y = " + y + "  mLastY=" + mLastY);
                popup.showPreview(view, x, y, composingWidth, LayoutParams.WRAP_CONTENT, false, true, false);
            }
        }

        if (parentView != null) {
            // Checks the measured height again 20 ms later, through ComposingMeasureTask.
            parentView.postDelayed(new ComposingMeasureTask(this, view), 20);
        }

        lastX = x;
        mLastY = y;
    }

    /**
     * The keyboard base is reset to 0 even when nothing is showing, so a later measure task stores
     * a fresh height.
     */
    public final void dismissPopup() {
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismissImmediately();
            }
        }
        KeyboardUtils.setKeyboardBase(0);
    }

    private void initViews() {
        composingView.setOnClickListener(new ComposingClickListener(this));
        cancelButton.setOnClickListener(new ComposingCloseListener(this));
        editor.setOnTouchListener(new ComposingTouchListener(this));
    }

    /**
     * Passes true when the cursor is at or before the start of the text.
     */
    protected void syncCursorState() {
        KeyEventResponser.getInstance().updateAfterCap(editCursor <= 0);
    }

    /**
     * Height of the layout that matches editMode, or 0 when that layout is null or hidden.
     */
    public int getViewHeight() {
        if (!editMode && composingView != null && composingView.getVisibility() == View.VISIBLE)
            return composingView.getHeight();
        else if (editMode && editLayout != null && editLayout.getVisibility() == View.VISIBLE)
            return editLayout.getHeight();
        else
            return 0;
    }

    /**
     * Width, chosen by the same rule as getViewHeight.
     */
    public int getViewWidth() {
        if (!editMode && composingView != null && composingView.getVisibility() == View.VISIBLE)
            return composingView.getWidth();
        else if (editMode && editLayout != null && editLayout.getVisibility() == View.VISIBLE)
            return editLayout.getWidth();
        else
            return 0;
    }

    public int getLastX() {
        return this.lastX;
    }

    public int getPopupY() {
        return (int) popup.getY();
    }

    /**
     * Detaches the three listeners set in initViews and resets the editor's screen state.
     */
    public void release() {
        composingView.setOnClickListener(null);
        cancelButton.setOnClickListener(null);
        editor.setOnTouchListener(null);
        editor.resetScreenState();
    }

    @Override
    public boolean isShowing() {
        if (popup != null && popup.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * In edit mode the cursor is first reloaded from the responder's pending count, so that count
     * decides where the cursor is drawn.
     */
    @Override
    public void update() {
        if (editMode) {
            editCursor = KeyEventResponser.getInstance().getPendingCount();
            showComposing(editLayout);
        } else {
            showComposing(composingView);
        }
    }
}
