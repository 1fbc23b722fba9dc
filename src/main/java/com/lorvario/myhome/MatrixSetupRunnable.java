/*
 * Runs after layout: pads the crop image by the measured heights of the top and bottom views,
 * attaches the helper as matrix listener, then sets the bitmap.
 */
package com.lorvario.myhome;

/**
 * Setup matrix
 */
class MatrixSetupRunnable implements Runnable {
	final LayoutListener owner;
	MatrixSetupRunnable(LayoutListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.owner.cropImage.setPadding(0, owner.owner.owner.helper.topView.getMeasuredHeight(),
				0, owner.owner.owner.helper.bottomView.getMeasuredHeight());
		owner.owner.owner.cropImage.setOnMatrixChangeListener(owner.owner.owner.helper);
		owner.owner.owner.cropImage.setImageBitmap(owner.owner.owner.helper.bitmap);
	}
}
