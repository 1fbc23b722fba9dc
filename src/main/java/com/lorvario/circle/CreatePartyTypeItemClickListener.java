/*
 * Turns a tapped cost type row into a label on costView, shows or hides the per-person cost input,
 * and closes costDialog.
 */
package com.lorvario.circle;

import android.view.View;
import android.widget.AdapterView;

class CreatePartyTypeItemClickListener implements AdapterView.OnItemClickListener {

	final CreatePartyActivity activity;

	CreatePartyTypeItemClickListener(CreatePartyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 hides costLayout because the host pays. Rows 1 and 2 show it, with a per-person or
		// a men-only per-person label. Other positions change nothing.
		if (position == 0) {
			activity.costView.setText("由金主请客");
			activity.costLayout.setVisibility(View.GONE);
			activity.costDialog.dismiss();
		} else if (position == 1) {
			activity.costView.setText("AA制");
			activity.costDialog.dismiss();
			activity.costLayout.setVisibility(View.VISIBLE);
			activity.costTypeView.setText("人均:");
		} else if (position == 2) {
			activity.costView.setText("男A女免");
			activity.costDialog.dismiss();
			activity.costLayout.setVisibility(View.VISIBLE);
			activity.costTypeView.setText("男士人均:");
		}
	}
}
