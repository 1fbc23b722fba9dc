/*
 * Click handler for the start-time label of the transaction list. A click on tvStartTime sets
 * selectedIndex to 0, which the date confirm listener reads as picking the start date, and then
 * opens the picker; other views do nothing.
 */
package com.lorvario.weipan;

import android.view.View;

import com.lorvario.R;
import com.lorvario.social.util.BaseClickListener;

class WeipanTransactionStartTimeClickListener extends BaseClickListener {
    final WeipanTransactionListActivity activity;

    WeipanTransactionStartTimeClickListener(WeipanTransactionListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view) {
        switch(view.getId()) {
            case R.id.tvStartTime:
                this.activity.selectedIndex = 0;
                this.activity.showDatePicker();
            default:

        }
    }
}
