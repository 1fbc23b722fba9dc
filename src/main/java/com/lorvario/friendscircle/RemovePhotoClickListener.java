/*
 * Positive-button handler that removes the stored path from the attachment adapter's picture list
 * and refreshes the adapter's views.
 */
package com.lorvario.friendscircle;

import android.content.DialogInterface;

class RemovePhotoClickListener implements DialogInterface.OnClickListener {

	final RemovePhotoListener parent;

	final String path;

	RemovePhotoClickListener(RemovePhotoListener parent, String path) {
		this.parent = parent;
		this.path = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.attachAdapter.getPictures().remove(path);
		parent.activity.attachAdapter.notifyDataSetChanged();
	}
}
