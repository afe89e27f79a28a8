/*
 * Runnable that smoothly scrolls a SymbolListView to the stored position and then notifies its
 * adapter, so the rows redraw.
 */
package com.baidu.input_bbk.keyboard;

class ScrollToPositionTask implements Runnable {
	final SymbolListView listView;
	final int position;

	ScrollToPositionTask(SymbolListView view, int position) {
		this.listView = view;
		this.position = position;
	}

	@Override
	public void run() {
		listView.smoothScrollToPosition(position);
		listView.adapter.notifyDataSetChanged();
	}
}
