/*
 * Single-method listener that takes the index of a page whose fragment now exists.
 */
package com.lorvario.callback;

/**
 * Told the position of a page once its fragment is created.
 */
public interface PositionCallback {

	void onFragmentCreated(int position);
}
