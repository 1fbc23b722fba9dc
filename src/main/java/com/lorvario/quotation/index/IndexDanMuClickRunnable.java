/*
 * Taps the owning activity's play button in code, and does nothing while that button is null.
 */
package com.lorvario.quotation.index;

class IndexDanMuClickRunnable implements Runnable {
	final IndexDanMuActivity.DanMuListTask holder;
	IndexDanMuClickRunnable(IndexDanMuActivity.DanMuListTask holder)
	{
		this.holder=holder;
	}
	@Override
	public void run() {
		if (holder.activity.playButton != null) {
			holder.activity.playButton.performClick();
		}
	}
	
}
