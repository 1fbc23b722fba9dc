/*
 * On click, builds an ACTION_SENDTO intent whose data URI is parsed from the activity's
 * mailAddressText, adds fixed subject and body extras, and starts it only when resolveActivity
 * finds a handler. Exceptions are swallowed, so a failure does nothing.
 */
package com.lorvario.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SendEmailListener implements View.OnClickListener {
	final AdvertAndCooperateActivity activity;

	SendEmailListener(AdvertAndCooperateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent data = new Intent(Intent.ACTION_SENDTO);
			data.setData(Uri.parse(activity.mailAddressText.getText().toString()));
			data.putExtra(Intent.EXTRA_SUBJECT, "这是标题");
			data.putExtra(Intent.EXTRA_TEXT, "这是内容");
			if (data.resolveActivity(activity.getPackageManager()) != null) {
				activity.startActivity(data);
			}
		} catch (Exception e) {

		}
	}
}
