/*
 * Singleton that holds a stack of activities; finishAll pops every entry and finishes each one
 * that is not already finishing, so the stack is always empty afterwards.
 */
package com.lorvario.paper.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The paper screens kept open behind the current one; finishAll closes them all.
 */
public class ActivityStack {

	private static ActivityStack instance;

	private final Stack<Activity> activities = new Stack<Activity>();

	/**
	 * Synchronized so that two threads calling at the same time cannot each create an instance.
	 */
	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void finishAll() {
		while (!activities.isEmpty()) {
			Activity activity = activities.pop();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
