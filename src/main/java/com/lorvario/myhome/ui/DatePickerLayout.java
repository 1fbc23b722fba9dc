/*
 * Builds a date picker view with a label that shows the chosen date as year-month-day. initView
 * inflates the view once, seeds year, month and day from today, and registers a
 * DatePickerListener. The listener writes back those same package-private fields and calls
 * updateDateText. The inflated view is never added to this layout; callers take it through
 * getView().
 */
package com.lorvario.myhome.ui;

import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DatePickerLayout extends RelativeLayout {
    private TJRBaseActionBarActivity activity;

    public DatePickerLayout(TJRBaseActionBarActivity activity) {
        super(activity);
        this.activity = activity;
        // initView runs from the constructor, after the field initializers, so it can use the
        // fields.
        this.initView();
    }

    View containerView;
    DatePicker datePicker;
    private TextView dateText;
    int year;
    int month;
    int day;
    Date date = null;
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    Calendar calendar = new GregorianCalendar();


    public TextView getTv() {
        return dateText;
    }

    public View getView() {
        return containerView;
    }

    public String getDateStr() {
        // The result comes from the label text rather than the fields, so it matches what the user
        // sees.
        return dateText.getText().toString().trim();
    }

    public void initView() {

        // This guard means later calls only refresh the label and never re-inflate or reset the
        // picker.
        if (containerView == null) {

            containerView = View.inflate(activity,
                    R.layout.myhomepage_date, null);

            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            // Calendar months are zero-based, so January is stored as 0, and updateDateText adds
            // one.
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            dateText = (TextView) containerView
                    .findViewById(R.id.myhomepage_date_TextView_datetext);
            datePicker = (DatePicker) containerView
                    .findViewById(R.id.myhomepage_date_DatePicker_date);
            datePicker.init(year, month, day,
                    new DatePickerListener(this));


        }

        updateDateText();

    }

    final void updateDateText() {
        // The year is appended unpadded, and month 0 with day 7 becomes "-01-07".
        dateText.setText(new StringBuilder().append(year).append("-").append(
                formatTwoDigits(month + 1)).append("-")
                .append(formatTwoDigits(day)));

    }

    private String formatTwoDigits(int v) {
        String value = "" + v;
        // The value is padded only when it has one digit, so 7 becomes "07" and 12 stays "12".
        return value.length() == 1 ? ("0" + value) : value;
    }

}
