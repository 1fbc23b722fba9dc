/*
 * Receives the quotation for a stock picked in the chat room and forwards its name, code, low and
 * current price, each as a string, to the activity's sendFdmMessage.
 */
package com.lorvario.circle;

import com.lorvario.quotation.entity.StockInfo;
import com.lorvario.stockselect.StockSelector.QuotationListener;

class CircleChatRoomQuotationListener
    implements QuotationListener {

    final CircleChatRoomActivity activity;

    CircleChatRoomQuotationListener(CircleChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQuotationReceived(StockInfo stock) {
        this.activity.sendFdmMessage(stock.name, String.valueOf(stock.code),
                        String.valueOf(stock.low), String.valueOf(stock.price));
    }
}
