/*
 * Runnable that jumps a SymbolListView straight to row 0, with no smooth scroll.
 */
package com.baidu.input_bbk.keyboard;

class SelectFirstTask implements Runnable {
	final SymbolListView listView;

	SelectFirstTask(SymbolListView view) {
		this.listView = view;
	}

	@Override
	public void run() {
		listView.setSelection(0);
	}
}
