/*
 * When the dialog is cancelled, hands null to the activity's pending uploadMessage callback and
 * then clears the field. A later cancel then skips the callback, since the null check fails.
 */
package com.lorvario.app;

import android.content.DialogInterface;
import android.util.Log;

class FileChooserCancelListener implements DialogInterface.OnCancelListener {
	ComponentWebViewV1Activity activity;

	@Override
	public void onCancel(DialogInterface dialog) {
		Log.d("showAlertDialog", "onCancel///////////");
		if (activity.uploadMessage != null) {
			activity.uploadMessage.onReceiveValue(null);
			activity.uploadMessage = null;
		}
	}
}
