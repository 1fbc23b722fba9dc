/*
 * Positive button of the delete dialog: removes the adapter item at the activity's saved
 * deletePosition and refreshes the list.
 */
package com.lorvario.circle;

import android.content.DialogInterface;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
	final DeleteItemClickListener holder;

	DeleteConfirmListener(DeleteItemClickListener d) {
		holder = d;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		holder.activity.imageAdapter.getItems().remove(
				holder.activity.deletePosition);
		holder.activity.imageAdapter.notifyDataSetChanged();
	}
}
