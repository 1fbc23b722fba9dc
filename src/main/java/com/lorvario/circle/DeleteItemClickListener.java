/*
 * On a tap, records the position and shows a confirm dialog whose buttons are
 * DeleteConfirmListener and DeleteCancelListener.
 */
package com.lorvario.circle;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.R;

class DeleteItemClickListener implements AdapterView.OnItemClickListener {

	final PublicInfoFlowActivity activity;

	DeleteItemClickListener(PublicInfoFlowActivity a) {
		this.activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Stored before showing because the confirm listener reads deletePosition when pressed,
		// not the position passed here.
		activity.deletePosition = position;
		// Builder and dialog are created once and reused for later taps; only deletePosition
		// changes between them.
		if (activity.dialogBuilder == null) {
			activity.dialogBuilder = new AlertDialog.Builder(activity);
			activity.dialogBuilder.setTitle(activity
					.getString(R.string.sureDelete));
			activity.dialogBuilder.setPositiveButton(
					activity.getString(R.string.sure),
					new DeleteConfirmListener(this));
			activity.dialogBuilder.setNegativeButton(
					activity.getString(R.string.cancleNoSpace),
					new DeleteCancelListener(this));
		}
		if (activity.dialog == null) {
			activity.dialog = activity.dialogBuilder.create();
		}
		activity.dialog.show();
	}
}
