/*
 * Callers define both the action names and the object's type.
 */
package com.lorvario.ui.callback;

/** Receives an action named by a string, with its object. */
public interface ActionCallback {
	void onAction(String action, Object object);
}
