/*
 * Closes the budget detail activity's date picker dialog on click without touching the chosen
 * start or end dates.
 */
package com.lorvario.weipan;

import android.view.View;

class DatePickerCancelListener implements View.OnClickListener {

	final WeipanBudgetDetailActivity activity;
	
	DatePickerCancelListener(WeipanBudgetDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.datePickerDialog.dismiss();
	}

}
