package com.lorvario.chat;

import com.lorvario.js.JsDispatcher;
import com.lorvario.quotation.entity.StockInfo;

class QuotationCallback implements JsDispatcher.QuotationListener {
    final ChatRoomActivity activity;

    QuotationCallback(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQuote(StockInfo stockInfo) {
        activity.sendStockQuote(
                stockInfo.name,
                String.valueOf(stockInfo.code),
                String.valueOf(stockInfo.low),
                String.valueOf(stockInfo.price));
    }
}
