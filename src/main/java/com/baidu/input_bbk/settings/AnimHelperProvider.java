package com.baidu.input_bbk.settings;

/**
 * To provide a accessment for a {@code AnimHelper}.
 *
 */
public interface AnimHelperProvider {
	/**
	 * Gives access to the AnimHelper this object animates with.
	 */
	public AnimHelper getAnimHelper();
}
