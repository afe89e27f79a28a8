/*
 * Represents one parsed tag occurrence: its text, an optional map of attribute names to values,
 * and a copied array of strings. ResultParser passes its open-tag stack as effect, so values holds
 * the path to this tag, outermost first; in <result><word>a</word></result> the word item gets
 * ["result","word"].
 */
package com.vivo.result;

import java.util.HashMap;
import java.util.List;

public class ResultItem {
	private String value = null;
	private HashMap attributes = null;
	private String[] values = null;

	public ResultItem(String value, String[] attribute, String[] attributeValue, List effect) {
		this.attributes = null;
		this.values = null;
		this.value = value;
		// Attributes are stored only when both arrays are present and equal in length.
		this.putAttributes(attribute, attributeValue);
		if(effect != null && effect.size() > 0) {
			this.values = new String[effect.size()];

			for(int i = 0; i < effect.size(); ++i) {
				// The list is copied because the parser keeps pushing to and popping its stack
				// afterwards; a non-String element throws ClassCastException.
				this.values[i] = (String)effect.get(i);
			}
		}

	}

	public ResultItem(String value, List effect) {
		this.attributes = null;
		this.values = null;
		this.value = value;
		if(effect != null && effect.size() > 0) {
			this.values = new String[effect.size()];

			for(int i = 0; i < effect.size(); ++i) {
				this.values[i] = (String)effect.get(i);
			}
		}

	}

	/**
	 * A null name or value is ignored; the map is created lazily, so getAttributes stays null
	 * until something is stored.
	 */
	public void putAttribute(String attribute, String value) {
		if(attribute != null && value != null) {
			if(this.attributes == null) {
				this.attributes = new HashMap();
			}

			this.attributes.put(attribute, value);
		}

	}

	public void putAttributes(String[] attribute, String[] value) {
		// Arrays of unequal length are dropped entirely rather than paired up to the shorter one;
		// a repeated name keeps its last value.
		if(attribute != null && value != null && attribute.length == value.length) {
			if(this.attributes == null) {
				this.attributes = new HashMap();
			}

			for(int i = 0; i < attribute.length && i < value.length; ++i) {
				this.attributes.put(attribute[i], value[i]);
			}

		}
	}

	public String getValue() {
		return this.value;
	}

	public HashMap getAttributes() {
		return this.attributes;
	}

	public String[] getValues() {
		return this.values;
	}
}
