/*
 * Copies each date the picker reports into its DatePickerLayout and refreshes that layout's label.
 */
package com.lorvario.myhome.ui;

import android.widget.DatePicker;

class DatePickerListener implements DatePicker.OnDateChangedListener {
    final DatePickerLayout owner;

    DatePickerListener(DatePickerLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onDateChanged(DatePicker picker, int y, int m, int d) {
        // The month arrives zero-based and is stored as is.
        owner.year = y;
        owner.month = m;
        owner.day = d;
        owner.updateDateText();
    }
}
