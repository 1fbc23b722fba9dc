/*
 * Host-registered callback for opening a stock's detail view by stock code and name.
 */
package com.jaldelin.stock.component.web;

/**
 * 向业务注册的可回调对象
 *
 */
public interface WebCallback {
    void openStockDetail(String stockCode, String stockName);
}
