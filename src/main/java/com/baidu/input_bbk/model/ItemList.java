/*
 * Collects CandidateItem objects in insertion order; getItems hands out the live list itself.
 */
package com.baidu.input_bbk.model;

import java.util.ArrayList;
import java.util.List;

public class ItemList {

	private List items = new ArrayList();

	public boolean addItem(CandidateItem item) {
		items.add(item);
		return true;
	}

	public List getItems() {
		return items;
	}
}
