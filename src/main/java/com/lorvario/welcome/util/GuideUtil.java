/*
 * Forwards a guide event to StatHelper, passing the label before the action, the reverse of
 * recordEvent's own order.
 */
package com.lorvario.welcome.util;

import android.content.Context;

import com.lorvario.social.StatHelper;

/**
 * Records what the user does on the guide pages.
 */
public class GuideUtil {
	public static final String categoryKey = "TagGuide";
	public static final String actionKey = "MTATagGuideSkip";

	public static void recordEvent(Context context, String category, String action, String label) {
		StatHelper.trackEventWithProperty(context, category, label, action);
	}
}
