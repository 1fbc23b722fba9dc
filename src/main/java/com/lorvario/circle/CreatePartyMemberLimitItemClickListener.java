/*
 * Turns a tapped row in the member-limit list into a label on memberNumView and closes
 * memberDialog.
 */
package com.lorvario.circle;

import android.view.View;
import android.widget.AdapterView;

class CreatePartyMemberLimitItemClickListener implements AdapterView.OnItemClickListener {

	final CreatePartyActivity activity;

	CreatePartyMemberLimitItemClickListener(CreatePartyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows 0 to 3 give limits of 5, 10 and 20 people, and no limit. Any other position leaves
		// both the label and the open dialog unchanged.
		if (position == 0) {
			activity.memberNumView.setText("5人以内");
			activity.memberDialog.dismiss();
		} else if (position == 1) {
			activity.memberNumView.setText("10人以内");
			activity.memberDialog.dismiss();
		} else if (position == 2) {
			activity.memberNumView.setText("20人以内");
			activity.memberDialog.dismiss();
		} else if (position == 3) {
			activity.memberNumView.setText("人数不限");
			activity.memberDialog.dismiss();
		}
	}

}
