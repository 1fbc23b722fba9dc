package com.lorvario.circle;

import com.lorvario.quotation.entity.StockInfo;
import com.lorvario.stockselect.StockSelector.QuotationListener;

class CircleChatRoomQuotationListener
    implements QuotationListener {

    final CircleChatRoomActivity activity;

    CircleChatRoomQuotationListener(CircleChatRoomActivity paramCircleChatRoomActivity) {
        activity = paramCircleChatRoomActivity;
    }

    @Override
    public void onQuotationReceived(StockInfo paramStockInfo) {
        // The quote's name, code, low and price are all passed to the chat room as strings.
        this.activity.sendFdmMessage(paramStockInfo.name, String.valueOf(paramStockInfo.code),
                        String.valueOf(paramStockInfo.low), String.valueOf(paramStockInfo.price));
    }
}
