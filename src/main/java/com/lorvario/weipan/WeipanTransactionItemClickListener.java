/*
 * Opens the transaction detail screen for a tapped list row, passing one long value taken from the
 * row's WeipanOrderInfo in a Bundle.
 */
package com.lorvario.weipan;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.util.IntentUtil;
import com.lorvario.weipan.entity.WeipanOrderInfo;

class WeipanTransactionItemClickListener implements AdapterView.OnItemClickListener {
    final WeipanTransactionListActivity activity;

    WeipanTransactionItemClickListener(WeipanTransactionListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        WeipanOrderInfo orderInfo = (WeipanOrderInfo) adapterView.getItemAtPosition(position);
        // Positions whose item is null open nothing.
        if(orderInfo != null) {
            Bundle b = new Bundle();
            // The value sent under weipan_order_id is the order's endTime field, so the detail
            // screen receives that field as its id.
            b.putLong("weipan_order_id", orderInfo.endTime);
            IntentUtil.startActivity(this.activity, WeipanTransactionInfoActivity.class, b);
        }
    }
}
