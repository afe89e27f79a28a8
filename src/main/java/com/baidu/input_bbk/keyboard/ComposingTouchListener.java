/*
 * Touch handler on the floating editor that copies the editor's cursor offset into the shared
 * cursor and the responder's pending count, then syncs state; returning false lets the editor
 * still handle the touch.
 */
package com.baidu.input_bbk.keyboard;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.input_bbk.keyevent.KeyEventResponser;

class ComposingTouchListener implements View.OnTouchListener {
	
	final ComposingView composer;
	
	ComposingTouchListener(ComposingView aComposer) {
		composer = aComposer;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		ComposingView.editCursor = composer.editor.getCursorOffset();
		KeyEventResponser.getInstance().setPendingCount(ComposingView.editCursor);

		composer.syncCursorState();
		return false;
	}

}
