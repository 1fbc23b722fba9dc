/*
 * Opens the history trades activity from the current trades screen when clicked, then writes an
 * info log line tagged MainActivity.
 */
package com.lorvario.upgold;

import android.util.Log;
import android.view.View;

import com.lorvario.util.IntentUtil;

class HistoryExchangeClickListener implements View.OnClickListener {
    final UPGoldCurrentExchangeActivity activity;

    HistoryExchangeClickListener(UPGoldCurrentExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        IntentUtil.startActivity(activity, UPGoldHistoryExchangeActivity.class);
        Log.i("MainActivity", "UPGoldCurrentExchangeActivity--->" + "custom.setOnClickListener");
    }
}
