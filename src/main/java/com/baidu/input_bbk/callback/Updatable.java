/*
 * Contract for views that can report visibility and refresh themselves on request.
 */
package com.baidu.input_bbk.callback;

public interface Updatable
{
	boolean isShowing();
	void update();
}
