/*
 * Click listener that hides the shared popup when the cancel button is pressed.
 */
package com.lorvario.subpush.popup;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
	final PopupWindowManager popup;
	CancelClickListener(PopupWindowManager popup)
	{
		this.popup = popup;
	}
	@Override
	public void onClick(View v)
	{
		popup.hide();
	}
}
