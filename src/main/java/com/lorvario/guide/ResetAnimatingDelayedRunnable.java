/*
 * Clears the owner's animating flag; advanceWithSteps posts it one second after each advance.
 */
package com.lorvario.guide;

class ResetAnimatingDelayedRunnable implements Runnable {
	final GuideWindow owner;

	ResetAnimatingDelayedRunnable(GuideWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.animating = false;
	}
}
