/*
 * Reacts to scroll-state changes of a SymbolListView. A touch-driven scroll records an event
 * through DataCollector and shows the scrollbar. When scrolling stops in history state, the row at
 * the controller's candidate index is marked selected again.
 */
package com.baidu.input_bbk.keyboard;

import android.widget.AbsListView;

import com.baidu.input_bbk.keyevent.DataCollector;

class SymbolScrollListener implements AbsListView.OnScrollListener {
	final SymbolListView listView;

	SymbolScrollListener(SymbolListView view) {
		this.listView = view;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState) {
		case SCROLL_STATE_FLING:
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			DataCollector.getInstance().addData(
					"1022",
					"10229",
					DataCollector.KEY_FLING_SYMBOL_LIST);
			listView.setVerticalScrollBarEnabled(true);
			break;
		case SCROLL_STATE_IDLE:
			int index = listView.imeController.getCandidateIndex();
			if(listView.adapter != null && listView.adapter.getState() == SymbolListAdapter.STATE_HISTORY
					&& index >= 0 && listView.getChildAt(index - listView.getFirstVisiblePosition()) != null) {
				listView.getChildAt(index - listView.getFirstVisiblePosition()).setSelected(true);
			}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
