/*
 * Switches the friend home title bar between two looks as the pull scroll view reports scrolling:
 * black text on an opaque bar, or white text on a nearly transparent bar. The activity's hasHeader
 * flag records which look is active, so each callback changes anything only on a real transition,
 * and repeated calls do nothing. The action bar is changed only when both the bar and its
 * background drawable exist. labelView and reportView are always recolored, so both must be set
 * before scrolling starts.
 */
package com.lorvario.friend;

import android.graphics.Color;
import android.util.Log;

import com.lorvario.R;
import com.lorvario.circle.util.ui.PullScrollView;

class FriendHomeScrollListener implements PullScrollView.TitleBarListener {
    final FriendHomeActivity activity;

    FriendHomeScrollListener(FriendHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resetTitleBar() {
        // Acts only while the tinted look is on; it clears the flag and restores the gray back
        // arrow, black text and a fully opaque background.
        if (activity.hasHeader) {
            activity.hasHeader = false;
            if (activity.actionBarBackground != null && activity.actionBar != null) {
                activity.actionBar.setHomeAsUpIndicator(R.drawable.ic_back_gray);
                if (activity.getActionBarTitle() != null) {
                    activity.getActionBarTitle().setTextColor(Color.BLACK);
                }
                // Alpha 255 makes the shared background drawable fully opaque before it is
                // reassigned to the bar.
                activity.actionBarBackground.setAlpha(255);
                activity.actionBar.setBackgroundDrawable(activity.actionBarBackground);
            }
            activity.labelView.setTextColor(Color.BLACK);
            activity.reportView.setTextColor(Color.BLACK);

        }
    }

    @Override
    public void tintTitleBar() {
        // Mirror of resetTitleBar: runs only while the flag is off, sets it, and switches to the
        // white back arrow and white text.
        if (!activity.hasHeader) {
            activity.hasHeader = true;
            if (activity.actionBarBackground != null && activity.actionBar != null) {
                activity.actionBar.setHomeAsUpIndicator(R.drawable.ic_back_white);
                Log.d("getActionBarTitleView", "getActionBarTitleView==" + activity.getActionBarTitle());
                if (activity.getActionBarTitle() != null) {
                    activity.getActionBarTitle().setTextColor(Color.WHITE);
                }
                // Alpha 30 out of 255 leaves the background about 12% opaque, so the content
                // behind the bar shows through.
                activity.actionBarBackground.setAlpha(30);
                activity.actionBar.setBackgroundDrawable(activity.actionBarBackground);
            }

            activity.labelView.setTextColor(Color.WHITE);
            activity.reportView.setTextColor(Color.WHITE);
        }
    }
}
