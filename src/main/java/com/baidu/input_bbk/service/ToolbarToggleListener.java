/*
 * Toggles the extract layout from the toolbar. Each click flips the layout between GONE and
 * VISIBLE, mirrors that in isExtracted, swaps the write button icon and persists the state for
 * focusWindow. It then shifts the keyboard container up or down by the extra margin within the
 * screen bounds. Afterwards it restarts text extraction, saves the container's new position and
 * refreshes the layout.
 */
package com.baidu.input_bbk.service;

import android.view.View;

import com.baidu.input_bbk.util.KeyboardUtils;
import com.vivo.skin.SkinManager;

class ToolbarToggleListener implements android.view.View.OnClickListener {
    /** 关联的PinyinIME实例 */
    final PinyinIME pinyinIme;
    
    /**
     * 切换拓展键盘监听器
     * @param pinyinIMEInst {@link PinyinIME}
     */
    ToolbarToggleListener(PinyinIME pinyinIMEInst) {
        this.pinyinIme = pinyinIMEInst;
    }
    
    @Override
    public void onClick(View view) {
        if (pinyinIme.extractLayout.getVisibility() == View.GONE) {
            pinyinIme.extractLayout.setVisibility(View.VISIBLE);
            pinyinIme.isExtracted = true;

            pinyinIme.writeButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.tools_write_down));
            KeyboardUtils.saveExtract(pinyinIme.mContext, true, pinyinIme.focusWindow);

            // Showing the layout moves the keyboard up by the extra margin but never above the
            // status bar. With y 100, margin 80 and status bar 60, 20 is below 60, so translationY
            // becomes 60; with y 300 it becomes 220.
            if (pinyinIme.keyboardContainer.getY() - KeyboardUtils.getExtraMargin() < KeyboardUtils.getStatusBarHeight()) {
                pinyinIme.keyboardContainer.setTranslationY(KeyboardUtils.getStatusBarHeight());
            } else {
                pinyinIme.keyboardContainer.setTranslationY(pinyinIme.keyboardContainer.getY() - KeyboardUtils.getExtraMargin());
            }
        } else {
            pinyinIme.extractLayout.setVisibility(View.GONE);
            pinyinIme.isExtracted = false;

            pinyinIme.writeButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.tools_write_up));
            KeyboardUtils.saveExtract(pinyinIme.mContext, false, pinyinIme.focusWindow);

            // If the keyboard's bottom would pass the screen height after moving down by the extra
            // margin, it is pinned to screen height minus marginX minus the bottom gap. Otherwise
            // it moves down by the extra margin.
            if (pinyinIme.keyboardContainer.getY() + KeyboardUtils.getExtraMargin() + KeyboardUtils.getKeyboardBottomGap() + KeyboardUtils.getMarginX() > KeyboardUtils.getTotalScreenHeight()) {
                // Worked case: with screen 2000, marginX 20, gap 30, margin 80 and y 1900, the sum
                // is 2030, which is above 2000, so translationY becomes 2000 - 20 - 30 = 1950.
                pinyinIme.keyboardContainer.setTranslationY(KeyboardUtils.getTotalScreenHeight() - KeyboardUtils.getMarginX() - KeyboardUtils.getKeyboardBottomGap());
            } else {
                pinyinIme.keyboardContainer.setTranslationY(pinyinIme.keyboardContainer.getY() + KeyboardUtils.getExtraMargin());
            }
        }

        pinyinIme.startExtractingText();
        // The position is read after the move, so the saved location is the one just applied.
        float[] position = { pinyinIme.keyboardContainer.getX(), pinyinIme.keyboardContainer.getY() };
        KeyboardUtils.saveKeyboardLocation(pinyinIme.mContext, position, pinyinIme.focusWindow);

        pinyinIme.keyboardContainer.updateLayout();
        if (pinyinIme.candidatePopup.isShowing()) {
            pinyinIme.keyboardContainer.dismissPopup();
        }
    }
}
