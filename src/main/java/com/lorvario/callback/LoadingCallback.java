/*
 * Start and finish listener for a load; the result is an untyped Object that the receiver casts.
 */
package com.lorvario.callback;

/**
 * Told when a load starts and when it finishes, with its result.
 */
public interface LoadingCallback {

	void onLoadStart();

	void onLoadFinish(Object result);
}
