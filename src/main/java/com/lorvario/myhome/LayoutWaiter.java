/*
 * Registers a LayoutListener on the top view, so crop setup waits until layout has measured the
 * views.
 */
package com.lorvario.myhome;

class LayoutWaiter implements Runnable {

	final MyHomeCropActivity owner;

	LayoutWaiter(MyHomeCropActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.helper.topView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
	}
}
