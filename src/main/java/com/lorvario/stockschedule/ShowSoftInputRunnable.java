package com.lorvario.stockschedule;

class ShowSoftInputRunnable implements Runnable {
	final CommentActivity activity;

	ShowSoftInputRunnable(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Focus is forced on before showing the keyboard; an input view that cannot hold focus
		// would not receive the soft input.
		activity.inputBar.getInputView().setFocusable(true);
		activity.inputBar.getInputView().setFocusableInTouchMode(true);
		activity.inputBar.getInputView().requestFocus();
		activity.inputMethodManager.showSoftInput(activity.inputBar.getInputView(), 0);
	}
}
