/*
 * Clears the sending flag on the DoodleLayout reached through the given click listener.
 */
package com.lorvario.chat.stock;

class ResetFlagRunnable implements Runnable {
	final DoodleLayout.ButtonClickListener owner;
	
	ResetFlagRunnable(DoodleLayout.ButtonClickListener owner) {
		this.owner = owner;
	}
	
	public void run() {
		this.owner.doodleLayout.sending = false;
	}
}
