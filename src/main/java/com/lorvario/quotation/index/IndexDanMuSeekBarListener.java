/*
 * Links the seek bar to the playback position. User moves set isDragging, which stops the timer's
 * progress updates. On release, the chosen progress goes into stockPanel or stockDanmuView,
 * depending on isStockMode.
 */
package com.lorvario.quotation.index;

import android.widget.SeekBar;

class IndexDanMuSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final IndexDanMuActivity activity;

	IndexDanMuSeekBarListener(IndexDanMuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (activity.isStockMode) {
			activity.stockPanel.selectedPosition = seekBar.getProgress();
		} else {
			activity.stockDanmuView.highlightIndex = seekBar.getProgress();
		}
		activity.isDragging = false;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Calls to setProgress from code report fromUser false, so they clear the drag flag.
		activity.isDragging = fromUser;
	}
}
