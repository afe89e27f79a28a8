/*
 * Runnable that smoothly scrolls a SymbolListView back to row 0.
 */
package com.baidu.input_bbk.keyboard;

class ScrollToTopTask implements Runnable {
	final SymbolListView listView;

	ScrollToTopTask(SymbolListView view) {
		this.listView = view;
	}

	@Override
	public void run() {
		listView.smoothScrollToPosition(0);
	}
}
