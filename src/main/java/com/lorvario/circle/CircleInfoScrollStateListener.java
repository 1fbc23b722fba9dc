/*
 * Title-bar callbacks for the circle info page. They switch four action bar properties together
 * between an opaque look and a transparent one.
 */
package com.lorvario.circle;

import android.graphics.Color;

import com.lorvario.R;
import com.lorvario.circle.util.ui.PullScrollView;

/**
 * Shows the action bar opaque with dark title and back icon once the cover has scrolled away, and
 * transparent with white ones while the cover is in view.
 */
class CircleInfoScrollStateListener implements PullScrollView.TitleBarListener {
	final CircleInfomationActivity activity;

	CircleInfoScrollStateListener(CircleInfomationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void resetTitleBar() {
		// The activity's one background drawable is reused, and only its alpha changes: 255 here,
		// 0 below. It is set back on the bar after each change.
		activity.actionBarBackground.setAlpha(255);
		activity.actionBar.setBackgroundDrawable(activity.actionBarBackground);
		// The icon and title colour change along with the background, dark on the opaque bar and
		// white on the transparent one.
		activity.actionBar.setHomeAsUpIndicator(R.drawable.ic_back_gray);
		activity.actionBarTitle.setTextColor(Color.BLACK);
	}

	@Override
	public void tintTitleBar() {
		activity.actionBarBackground.setAlpha(0);
		activity.actionBar.setBackgroundDrawable(activity.actionBarBackground);
		activity.actionBar.setHomeAsUpIndicator(R.drawable.ic_back_white);
		activity.actionBarTitle.setTextColor(Color.WHITE);
	}
}
