package com.lorvario.chat.stock;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	final DoodlePopup owner;

	PopupTouchListener(DoodlePopup doodlepopup) {
		owner = doodlepopup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// On a touch down the popup is dismissed, but the event is not consumed, so it is still
		// delivered.
		if ((v.getId() == owner.anchorView.getId())
				&& (event.getAction() == MotionEvent.ACTION_DOWN) && owner.popup.isShowing())
			owner.popup.dismiss();
		return false;
	}
}
