/*
 * Key listener for the popup view that hides the popup on Back and consumes that key; other keys
 * pass through.
 */
package com.lorvario.subpush.popup;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener
{
	final PopupWindowManager popup;

	BackKeyListener(PopupWindowManager popup)
	{
		this.popup = popup;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			popup.hide();
			return true;
		}
		return false;
	}
}
