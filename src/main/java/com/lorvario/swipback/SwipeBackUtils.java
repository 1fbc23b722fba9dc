/*
 * Switches an activity's window to translucent through a hidden Activity method found by name,
 * doing nothing when it is absent.
 */
package com.lorvario.swipback;

import android.app.Activity;

import java.lang.reflect.Method;

public class SwipeBackUtils {

	/**
	 * Makes the window translucent before it slides out, so the screen below shows through; the
	 * platform call is hidden, so it is reached by reflection and skipped where it is missing.
	 */
	public static void prepareFinish(Activity activity) {
		try {
			for (Method method : Activity.class.getDeclaredMethods()) {
				if ("convertToTranslucent".equals(method.getName())) {
					method.setAccessible(true);
					// Every argument is null; any failure in lookup or invoke is caught and
					// printed.
					Object[] args = new Object[method.getParameterTypes().length];
					method.invoke(activity, args);
					return;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
