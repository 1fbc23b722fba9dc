/*
 * Delete-button click handler: records the tapped picture on the adapter, then shows a
 * confirmation dialog that the adapter builds once and reuses.
 */
package com.lorvario.circle.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleMemberSnapshot;

class DeleteImageListener implements View.OnClickListener {
	final PartyImageAdapter adapter;
	final CircleMemberSnapshot item;
	final int position;
	
	DeleteImageListener(PartyImageAdapter adapter, CircleMemberSnapshot item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// This must happen before the dialog shows, because the button listeners read the
		// selection from the adapter, not from this listener.
		adapter.selectedPosition = position;
		adapter.selectedPicId = item.userId;
		// The button listeners are bound to whichever listener clicks first; later clicks still
		// work because they only use its adapter field.
		if(adapter.dialogBuilder == null) {
			adapter.dialogBuilder = new AlertDialog.Builder(adapter.activity);
			adapter.dialogBuilder.setPositiveButton(adapter.activity.getString(R.string.sure), new ConfirmDeleteListener(this));
			adapter.dialogBuilder.setNegativeButton(adapter.activity.getString(R.string.cancleNoSpace), new CancelDeleteListener(this));
			adapter.dialogBuilder.setTitle(adapter.activity.getString(R.string.sureDeletePartyImage));
			adapter.dialogBuilder.setMessage(R.string.sureDeletePartyImage);
		}
		if(adapter.dialog == null) {
			adapter.dialog = adapter.dialogBuilder.create();
		}
		adapter.dialog.show();
	}
}
