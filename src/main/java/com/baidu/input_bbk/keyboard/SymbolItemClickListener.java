package com.baidu.input_bbk.keyboard;

import android.view.View;
import android.widget.AdapterView;

class SymbolItemClickListener implements AdapterView.OnItemClickListener {
	final SymbolListView listView;

	SymbolItemClickListener(SymbolListView view) {
		this.listView = view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch(listView.adapter.getState()) {
		
		// State 0 moves the space flag to the tapped row and redraws.
		case SymbolListAdapter.STATE_HISTORY:
			listView.imeController.setSpaceFlag(position);
			listView.adapter.notifyDataSetChanged();
			break;
			
		case SymbolListAdapter.STATE_SYMBOLS:
			// In state 1 the last row ("add") opens the symbol editor, and either way the list
			// scrolls back to the top.
			if(position == listView.adapter.getCount() - 1) {
				listView.imeController.onEnterPressed();
			} else {
				listView.imeController.commitSymbol((String) listView.adapter.getItem(position));//将此符号项在输入框中提交
			}
			listView.postScrollToTop();
			
			break;
		}
		
	}
}
