/*
 * A list click handler that stores the tapped circle's number and name on the share screen, then
 * opens the confirmation.
 */
package com.lorvario.circle;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.circle.entity.CircleBriefInfo;

/**
 * Remembers the tapped circle and asks for confirmation.
 */
class CircleShareItemClickListener implements AdapterView.OnItemClickListener {
	final CircleShareActivity activity;

	CircleShareItemClickListener(CircleShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CircleBriefInfo info = activity.circleAdapter.getItemAt(position);
		if (info != null) {
			// Both fields must be set before showConfirmDialog, because the share dialogs read
			// them. A null row does nothing.
			activity.circleId = info.circleNum;
			activity.circleName = info.circleName;
			activity.showConfirmDialog();
		}
	}
}
