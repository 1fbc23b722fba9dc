/*
 * Stores the picked party date as year-month-day text, closes the date dialog and then starts the
 * payment security query.
 */
package com.lorvario.circle;

import android.content.DialogInterface;

class CreatePartyDateConfirmListener implements DialogInterface.OnClickListener {

    final CreatePartyActivity.CreatePartyClickListener owner;

    CreatePartyDateConfirmListener(CreatePartyActivity.CreatePartyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // DatePicker months run from 0 to 11, so 1 is added to get months 1 to 12.
        owner.activity.startDate = owner.activity.datePicker.getYear() + "-" + owner.activity.padTwoDigits(owner.activity.datePicker.getMonth() + 1) + "-" +
                owner.activity.padTwoDigits(owner.activity.datePicker.getDayOfMonth());
        owner.activity.dateDialog.dismiss();
        // The query runs after startDate is stored, so the following step sees the new date.
        owner.activity.queryPaymentSecurity();
    }
}
