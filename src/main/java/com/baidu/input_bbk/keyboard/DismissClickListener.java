package com.baidu.input_bbk.keyboard;

import android.view.View;

/**
 * 点击时关闭手势提示弹窗
 */
class DismissClickListener implements View.OnClickListener {
    final KeyboardLayoutContainer container;

    DismissClickListener(KeyboardLayoutContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        // No null check: guidePopup must exist whenever this listener can fire.
        this.container.guidePopup.dismiss();
    }
}
