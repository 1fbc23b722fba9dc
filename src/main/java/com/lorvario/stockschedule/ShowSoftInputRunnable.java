/*
 * Focuses the input bar's edit text and opens the soft keyboard on it. Focusability is set first
 * because requestFocus does nothing on a view that cannot take focus.
 */
package com.lorvario.stockschedule;

class ShowSoftInputRunnable implements Runnable {
	final ArticleInfoActivity activity;

	ShowSoftInputRunnable(ArticleInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.inputBar.getInputEditText().setFocusable(true);
		activity.inputBar.getInputEditText().setFocusableInTouchMode(true);
		activity.inputBar.getInputEditText().requestFocus();
		activity.inputMethodManager.showSoftInput(activity.inputBar.getInputEditText(), 0);
	}
}
