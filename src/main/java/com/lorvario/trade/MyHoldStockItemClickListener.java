/*
 * Turns a tapped holding into a result for whoever started MyHoldStockListActivity for a result,
 * such as the 1110 request from the buy screen's listener. The extras carry the prefixed full
 * code, the plain code, the name and the prefix alone; then result code 1929 is set and the list
 * finishes.
 */
package com.lorvario.trade;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.trade.entity.Hold;
import com.lorvario.util.AppUtils;

class MyHoldStockItemClickListener implements AdapterView.OnItemClickListener {

    final MyHoldStockListActivity activity;

    MyHoldStockItemClickListener(MyHoldStockListActivity myHoldStockListActivity) {
        activity = myHoldStockListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        Hold item = (Hold) parent.getItemAtPosition(position);

        // A null item leaves the list open with no result set.
        if (item != null) {
            Intent intent = new Intent();
            intent.putExtra("stock_fdm", AppUtils.marketCodeToPrefix(item.exchangeType) + item.stockCode);
            intent.putExtra("stock_dm", item.stockCode);
            intent.putExtra("stock_jc", item.stockName);

            intent.putExtra("exchange_type", AppUtils.marketCodeToPrefix(item.exchangeType));
            activity.setResult(1929, intent);
            activity.finish();
        }

    }

}
