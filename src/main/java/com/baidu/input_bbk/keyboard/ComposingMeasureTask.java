/*
 * Posted with a delay by ComposingView after each render. It stores the view's measured height as
 * the keyboard base whenever that height has changed. In edit mode it also refreshes the candidate
 * views, and any exception is ignored.
 */
package com.baidu.input_bbk.keyboard;

import android.view.View;

import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.util.KeyboardUtils;

class ComposingMeasureTask implements Runnable {
	
	final ComposingView composer;
	
	final View view;
	
	ComposingMeasureTask(ComposingView aComposer,View aView) {
		this.composer = aComposer;
		this.view = aView;
	}

	@Override
	public void run() {
		try {
			int currentKeyboardBase = view.getMeasuredHeight();
			// Stores and refreshes only on a change, e.g. 0 after dismissPopup and then 120
			// measured.
			if (KeyboardUtils.getKeyboardBase() != currentKeyboardBase) {
				KeyboardUtils.setKeyboardBase(currentKeyboardBase);

				if (ComposingView.editMode) {
					KeyEventResponser.getInstance().refreshCandidateViews();
				}
			}
		} catch (Exception e) {
		}
	}

}
