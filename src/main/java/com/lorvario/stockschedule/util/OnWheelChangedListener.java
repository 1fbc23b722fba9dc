/*
 * Callback that WheelView fires with the previous and the new item index.
 */
package com.lorvario.stockschedule.util;

/**
 * Told when the current item of a {@link WheelView} changes.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
