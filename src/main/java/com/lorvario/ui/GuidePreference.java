/*
 * Stores one boolean per guide type in the private "guide" preferences file.
 */
package com.lorvario.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which guide overlays (by guide type) the user has already seen.
 */
public class GuidePreference {

	private final SharedPreferences prefs;

	GuidePreference(Context context) {
		prefs = context.getSharedPreferences("guide", Context.MODE_PRIVATE);
	}

	public boolean shouldShowGuide(int guideType) {
		// The key for type 3 is "guide_3"; an unseen type defaults to false, so its guide shows.
		return !prefs.getBoolean("guide_" + guideType, false);
	}

	public void markGuideShown(int guideType) {
		prefs.edit().putBoolean("guide_" + guideType, true).commit();
	}
}
