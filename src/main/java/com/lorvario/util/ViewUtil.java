/*
 * Inflates a layout resource into a detached view, so the caller decides where to attach it.
 */
package com.lorvario.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ViewUtil {
	/** Inflates a layout with no parent. */
	public static View inflate(Context context, int layoutId) {
		return LayoutInflater.from(context).inflate(layoutId, null);
	}
}
