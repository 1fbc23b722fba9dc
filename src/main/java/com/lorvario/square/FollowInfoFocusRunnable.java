/*
 * Focuses the activity's comment input, sets its hint to either a new-comment prompt or a reply
 * prompt naming replyToName, and then opens the soft keyboard on it.
 */
package com.lorvario.square;

class FollowInfoFocusRunnable implements Runnable {
	final FollowInfoActivity activity;

	FollowInfoFocusRunnable(FollowInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Focusability is turned on before requestFocus, since a view that is not focusable will
		// not take focus.
		activity.inputBar.getInputEditText().setFocusable(true);
		activity.inputBar.getInputEditText().setFocusableInTouchMode(true);
		activity.inputBar.getInputEditText().requestFocus();
		// Only an exactly empty replyToName gives the plain comment hint; any other value is built
		// into the reply hint.
		activity.inputBar.getInputEditText().setHint("".equals(activity.replyToName) ? "发表评论" : "回复@" + activity.replyToName + ":");
		activity.inputMethodManager.showSoftInput(activity.inputBar.getInputEditText(), 0);
	}

}
