/*
 * Passes a click on to onViewClick only when enough time has gone by since the last click that was
 * passed on.
 */
package com.lorvario.social.util;

import android.view.View;

/**
 * A click listener that lets one click through and drops those that follow it within
 * {@link #MIN_CLICK_INTERVAL} milliseconds, so a double tap opens a screen only once.
 */
public abstract class BaseClickListener implements View.OnClickListener {
	public static final long MIN_CLICK_INTERVAL = 500;

	private long lastClickTime;

	@Override
	public void onClick(View v) {
		long now = System.currentTimeMillis();
		// lastClickTime starts at 0, so the first click passes; after one passed at 1000 ms, a
		// click at 1200 is dropped and one at 1500 passes, because dropped clicks never move
		// lastClickTime.
		if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
			lastClickTime = now;
			onViewClick(v);
		}
	}

	protected abstract void onViewClick(View v);
}
