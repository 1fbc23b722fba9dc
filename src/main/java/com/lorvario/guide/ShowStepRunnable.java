/*
 * Shows the given step's tooltip at holes[0]; showStep posts it 100 ms after adding the overlay.
 */
package com.lorvario.guide;

class ShowStepRunnable implements Runnable {
	final GuideWindow owner;
	final GuideStep step;

	ShowStepRunnable(GuideWindow owner, GuideStep step) {
		this.owner = owner;
		this.step = step;
	}

	@Override
	public void run() {
		if (owner.holes != null)
			owner.showTooltip(step, owner.holes[0]);
	}
}
