/*
 * Clears the owner's animating flag one second after advanceWithHoles posts it.
 */
package com.lorvario.guide;

class ResetAnimatingRunnable implements Runnable {
	final GuideWindow owner;

	ResetAnimatingRunnable(GuideWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.animating = false;
	}
}
