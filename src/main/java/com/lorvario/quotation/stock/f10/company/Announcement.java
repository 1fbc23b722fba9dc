/*
 * Holds one company announcement as plain strings: security code, security name, title, date, link
 * and summary. AnnouncementParser fills it from a JSON object and calls each setter only when that
 * key is present and not null, so any field whose key is missing stays null. Every setter stores
 * its argument unchanged and every getter returns the stored value. The date is kept as text and
 * never parsed.
 */
package com.lorvario.quotation.stock.f10.company;

import com.lorvario.http.model2.JsonEntity;

/**
 * 公告
 */
public class Announcement implements JsonEntity {
    /**
     * fullcode 证券代码
     */
    private String fullcode;
    /**
     * stockName 证券名称
     */
    private String stockName;
    /**
     * placardTitle 公告标题
     */
    private String placardTitle;
    /**
     * placardDate 公告日期
     */
    private String placardDate;
    /**
     * placardUrl 公告网址
     */
    private String placardUrl;
    /**
     * brief	摘要
     */
    private String brief;

    public String getFullcode() {
        return fullcode;
    }

    public void setFullcode(String fullcode) {
        this.fullcode = fullcode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getPlacardTitle() {
        return placardTitle;
    }

    public void setPlacardTitle(String placardTitle) {
        this.placardTitle = placardTitle;
    }

    public String getPlacardDate() {
        return placardDate;
    }

    public void setPlacardDate(String placardDate) {
        this.placardDate = placardDate;
    }

    public String getPlacardUrl() {
        return placardUrl;
    }

    public void setPlacardUrl(String placardUrl) {
        this.placardUrl = placardUrl;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }
}
