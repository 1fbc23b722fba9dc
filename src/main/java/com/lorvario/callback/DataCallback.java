/*
 * Listener for a data load; the result arrives as an Object that the receiver must cast.
 */
package com.lorvario.callback;

/**
 * Told when a data load starts and handed its result when it ends.
 */
public interface DataCallback {

	void onStart();

	void onResult(Object result);
}
