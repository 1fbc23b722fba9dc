/*
 * Handles requests from the BGManager web screen to show a stock, by opening the matching index or
 * stock quote page in the app. The incoming code has a two-character head, a two-character market
 * part and then the stock number. The number is looked up in StockDatabase. The market part,
 * together with a fixed list of numbers, decides between QuoteLauncher.openIndex and
 * QuoteLauncher.openStock.
 */
package com.lorvario.util;

import android.text.TextUtils;

import com.jaldelin.stock.component.web.WebCallback;
import com.lorvario.keyboard.database.StockDatabase;
import com.lorvario.keyboard.model.StockInfo;
import com.lorvario.social.QuoteLauncher;
import com.lorvario.ui.TJRBaseActionBarActivity;

/**
 * 标哥回调处理
 */
final class StockDetailCallback implements WebCallback {
    final TJRBaseActionBarActivity activity;

    StockDetailCallback(TJRBaseActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void openStockDetail(String market, String stockCode) {
        if (activity == null) {
            return;
        }

        if (TextUtils.isEmpty(stockCode) || !(stockCode.startsWith("00") || stockCode.startsWith("01"))) {
            return;
        }
        // Codes of four characters or fewer carry no stock number and are ignored. For 0100600000
        // the market part is 00 and the number is 600000, which opens a stock page.
        if (stockCode.length() > 4) {
            String marketCode = stockCode.substring(2, 4);
            stockCode = stockCode.substring(4, stockCode.length());
            // When the number is not in the local database, nothing opens on either branch.
            StockInfo stockInfo = StockDatabase.getInstance(activity.getApp()).findStockByCode(stockCode);
            if ("05".equals(marketCode) &&
                    ("000001".equals(stockCode) || "399001".equals(stockCode) || "399005".equals(stockCode) || "399006".equals(stockCode))) {
                //指数
                if (stockInfo != null) QuoteLauncher.openIndex(activity, stockInfo.getFdm(), stockInfo.getMarketCode());
            } else {
                if (stockInfo != null) QuoteLauncher.openStock(activity, stockInfo.getFdm(), stockInfo.getMarketCode());
            }
        }
    }

}
