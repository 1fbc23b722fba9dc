/*
 * Callback with a single no-argument finish notification.
 */
package com.lorvario.task;

/**
 * Told when a piece of work has finished.
 */
public interface ANTaskCallback {

	void finish();
}
