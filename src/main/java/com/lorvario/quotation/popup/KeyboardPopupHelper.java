/*
 * Keeps one StockKeyboard popup for an activity and shows it, in one of three configurations, at
 * the bottom of a parent view. Each show call builds the popup if needed, remembers the activity
 * and its requested orientation, and may also show a guide window. When the popup is dismissed,
 * the saved orientation is restored on the activity.
 */
package com.lorvario.quotation.popup;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.lorvario.guide.GuideWindow;
import com.lorvario.keyboard.StockKeyboard;
import com.lorvario.keyboard.StockKeyboard.KeyboardListener;
import com.lorvario.keyboard.StockKeyboard.PopDismissListener;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;

public class KeyboardPopupHelper implements PopDismissListener {

	private StockKeyboard popup;
	private int requestedOrientation;
	private GuideWindow guide;

	public void showPopup(TJRBaseActionBarActivity activity,
			KeyboardListener keyboardListener, View parentView) {
		// Only the first show call of any variant builds the keyboard and registers the dismiss
		// listener; later calls, whatever their variant, reuse it with its original arguments.
		if (popup == null) {
			popup = new StockKeyboard(activity, false, keyboardListener, true,
					true, true, activity.getRootLayout());
			popup.setLayoutSize(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			popup.setCallPopDismiss(this);
		}
		this.activity = activity;
		// Saved on every show, so onPopDismiss puts back the orientation the activity had when the
		// keyboard last appeared.
		this.requestedOrientation = activity.getRequestedOrientation();
		popup.showKeyboard(parentView, Gravity.BOTTOM, 0, 0);

		// A new GuideWindow is created and shown each time the preference asks for guide 1.
		if (activity.getPreference().shouldShowGuide(1)) {
			guide = new GuideWindow(activity, 1);
			guide.show(parentView);
		}
	}
	
	public void showPopupWithLimit(TJRBaseActionBarActivity activity,
			KeyboardListener keyboardListener, View parentView) {
		if (popup == null) {
			popup = new StockKeyboard(activity, false, keyboardListener, true,
					true, false, 20, true, activity.getRootLayout());
			popup.setLayoutSize(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			popup.setCallPopDismiss(this);
		}
		this.activity = activity;
		this.requestedOrientation = activity.getRequestedOrientation();
		popup.showKeyboard(parentView, Gravity.BOTTOM, 0, 0);

		if (activity.getPreference().shouldShowGuide(1)) {
			guide = new GuideWindow(activity, 1);
			guide.show(parentView);
		}
	}
	
	public void showPopupCompact(TJRBaseActionBarActivity activity, KeyboardListener keyboardListener, View parentView) {
		if (popup == null) {
			popup = new StockKeyboard(activity, false, keyboardListener, true,
					false, false, 20, false, activity.getRootLayout());
			popup.setLayoutSize(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			popup.setCallPopDismiss(this);
		}
		this.activity = activity;
		this.requestedOrientation = activity.getRequestedOrientation();
		popup.showKeyboard(parentView, Gravity.BOTTOM, 0, 0);

		if (activity.getPreference().shouldShowGuide(1)) {
			guide = new GuideWindow(activity, 1);
			guide.show(parentView);
		}
	}

	/**
	 * hidePopup, resumePopup and isPopupShowing do nothing or report false until a show call has
	 * built the popup.
	 */
	public void hidePopup() {
		if (popup != null) {
			popup.hideKeyboard();
		}
	}

	public void resumePopup() {
		if (popup != null) {
			popup.resumeKeyboard();
		}
	}

	@Override
	public void onPopDismiss() {
		AppUtils.logMessage(Log.VERBOSE, "popDismiss");
		AppUtils.logMessage(Log.VERBOSE, "requestedOrientation=" + requestedOrientation);
		// activity is the one set by the most recent show call.
		activity.setRequestedOrientation(requestedOrientation);
	}

	private TJRBaseActionBarActivity activity;

	public boolean isPopupShowing() {
		return popup!=null&&popup.isKeyboardShowing();
	}
	
	
}
