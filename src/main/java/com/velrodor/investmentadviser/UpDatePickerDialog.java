/*
 * Passes every argument straight to DatePickerDialog. monthOfYear is zero-based there, so 0 means
 * January.
 */
package com.velrodor.investmentadviser;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 页面选日期的对话框
 */
class UpDatePickerDialog extends DatePickerDialog {

    UpDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
    }
}
