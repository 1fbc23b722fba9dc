/*
 * Implementers must supply all three methods, including any they do not use.
 */
package com.lorvario.ui.listener;

/** Told by VScroll when it reaches its top or bottom and where it has scrolled to. */
public interface OnReachListener {
	void onReachTop();

	void onReachBottom();

	void onScrolled(int scrollY);
}
