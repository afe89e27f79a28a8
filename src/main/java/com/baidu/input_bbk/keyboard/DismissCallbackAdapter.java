/*
 * Adapts the container to the Dismissible callback by forwarding dismiss to its full handwriting
 * view; when that view is null the call does nothing.
 */
package com.baidu.input_bbk.keyboard;

import com.baidu.input_bbk.callback.Dismissible;

/**
 * 提供关闭弹窗方法
 */
class DismissCallbackAdapter implements Dismissible {
    final KeyboardLayoutContainer container;

    DismissCallbackAdapter(KeyboardLayoutContainer container) {
        this.container = container;
    }

    @Override
    public void dismiss() {
        // Null-safe, so dismiss may be called before fullHandWriteView exists.
        if (this.container.fullHandWriteView != null) {
            this.container.fullHandWriteView.dismiss();
        }
    }
}
