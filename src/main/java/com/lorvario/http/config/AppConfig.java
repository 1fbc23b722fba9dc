/*
 * Holds the Context passed to its constructor and has no other members.
 */
package com.lorvario.http.config;

import android.content.Context;

/**
 * The application's settings holder, made once when the application starts.
 */
public class AppConfig {
	private final Context context;

	public AppConfig(Context context) {
		this.context = context;
	}
}
