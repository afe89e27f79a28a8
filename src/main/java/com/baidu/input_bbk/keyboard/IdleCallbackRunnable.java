/*
 * Calls the list's select listener onRefresh; selectListener must be non-null when this runs,
 * since run does not check it.
 */
package com.baidu.input_bbk.keyboard;

class IdleCallbackRunnable implements Runnable {
    final CandidateListView listView;
    
    IdleCallbackRunnable(CandidateListView list) {
        listView = list;
    }

	@Override
	public void run() {
		listView.selectListener.onRefresh();
	}

}
