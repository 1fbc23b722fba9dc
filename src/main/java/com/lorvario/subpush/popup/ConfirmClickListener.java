/*
 * Handles the popup's confirm button: it hides the popup, then either broadcasts the notification
 * extras or opens HomeActivity with the original intent.
 */
package com.lorvario.subpush.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvario.MainApplication;
import com.lorvario.home.HomeActivity;
import com.lorvario.subpush.notify.NotifyHelper;

class ConfirmClickListener implements View.OnClickListener
{
	final PopupWindowManager popup;
	final Bundle extras;
	final Context context;
	final Intent intent;
	ConfirmClickListener(PopupWindowManager popup, Bundle extras,
			Context context, Intent intent)
	{
		this.popup = popup;
		this.extras = extras;
		this.context = context;
		this.intent = intent;
	}
	
	@Override
	public void onClick(View v)
	{
		popup.hide();
		// The broadcast path runs only when extras exist and NotifyHelper returns true for the
		// "cls" value; it copies every extra of the original intent.
		if(extras != null && NotifyHelper.getInstance().handleNotifyClick(context, extras.getString("cls"))) {
			Intent followInfoIntent = new Intent("weipan_action_notification_show_follow_info");
			followInfoIntent.putExtras(intent.getExtras());
			context.sendBroadcast(followInfoIntent);
		} else {
			if(context.getApplicationContext() instanceof MainApplication) {
				MainApplication app = (MainApplication) context.getApplicationContext();
				// A missing user or a user id of 0 ends the click here, with the popup already
				// hidden and no screen opened.
				if(app.getCurrentUser() == null || app.getCurrentUser().getUserId().longValue() == 0L) {
					return;
				}
			}
			// Reuses and changes the intent the popup was built from; NEW_TASK lets startActivity
			// work when the context is not an Activity.
			intent.setClass(context, HomeActivity.class);
			intent.putExtra("type", "sub_trade");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(intent);
		}
	}
}
