/*
 * Single-method contract for something that can be dismissed.
 */
package com.baidu.input_bbk.callback;

public interface Dismissible
{
	void dismiss();
}
