/*
 * Records a touch on a key: the key code, a short position left at -1 when not given, and an id
 * defaulting to 0.
 */
package com.baidu.input_bbk.model;

public class KeyTouch {
	public int keycode = -1;
	public short x = -1;
	public short y = -1;
	public int id = 0;
	public KeyTouch(int keycode) {
		this.keycode = keycode;
	}
	public KeyTouch(int keycode, short x, short y) {
		this.keycode = keycode;
		this.x = x;
		this.y = y;
	}
	public KeyTouch(int keycode, short x, short y, int id) {
		this.keycode = keycode;
		this.x = x;
		this.y = y;
		this.id = id;
	}
	public boolean isPositionValid() {
	    return x >= 0 && y >= 0;
	}

	/**
	 * Known codes print as characters and others as numbers: 7 to 16 map to '0' to '9', 29 to 54
	 * map to 'a' to 'z', and 17, 18 and -15 map to '*', '#' and an apostrophe. For example, code 9
	 * at (3,4) gives "2(3,4)".
	 */
	public String toString() {
		int kc = keycode;
		boolean isASCII = false;
		if (keycode == 17) {
			kc = '*';
			isASCII = true;
		} else if (keycode == 18) {
			kc = '#';
			isASCII = true;
		} else if (keycode == -15) {
			kc = '\'';
			isASCII = true;
		} else if (keycode >= 7 && keycode <= 16) {
			kc = kc - 7 + '0';
			isASCII = true;
		} else if (keycode >= 29 && keycode <= 54) {
			kc = kc - 29 + 'a';
			isASCII = true;
		}
		return (isASCII ? (char) kc + "(" + x + "," + y + ")" : keycode + "(" + x
				+ "," + y + ")");
	}
}
