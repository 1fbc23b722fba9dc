/*
 * Opens the stock keyboard at the touched view on each press, returning false so the field still
 * handles the touch.
 */
package com.lorvario.paper.category;

import android.view.MotionEvent;
import android.view.View;

 class StockTouchListener implements View.OnTouchListener {
	final StockActivity activity;

	StockTouchListener(StockActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			this.activity.showKeyboard(view);
		return false;
	}

}
