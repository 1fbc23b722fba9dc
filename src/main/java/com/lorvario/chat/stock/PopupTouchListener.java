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

		// Action 0 is a touch down. The popup is dismissed, but the event is not consumed, so it
		// is still delivered.
		if ((v.getId() == owner.anchorView.getId())
				&& (event.getAction() == 0) && owner.popup.isShowing())
			owner.popup.dismiss();
		return false;
	}
}
