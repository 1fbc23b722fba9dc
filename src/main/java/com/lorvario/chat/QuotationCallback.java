/*
 * Turns a received stock quote into a chat message: the stock's name plus its code, low and price,
 * each converted with String.valueOf, go to the activity's sendStockQuote.
 */
package com.lorvario.chat;

import com.lorvario.quotation.entity.StockInfo;
import com.lorvario.stockselect.StockSelector;

class QuotationCallback implements StockSelector.QuotationListener {
    final ChatRoomActivity activity;

    QuotationCallback(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQuotationReceived(StockInfo stockInfo) {
        activity.sendStockQuote(
                stockInfo.name,
                String.valueOf(stockInfo.code),
                String.valueOf(stockInfo.low),
                String.valueOf(stockInfo.price));
    }
}
