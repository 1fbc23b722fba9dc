/*
 * Holds one row of a top-shareholder list: reporting end date, holder name, share count, stake and
 * rank. TopShareholderParser fills it. The count and stake stay as the strings received.
 */
package com.lorvario.quotation.stock.f10.company;

import com.lorvario.http.model2.JsonEntity;

public class TopShareholder implements JsonEntity {
    /**
     * endDate	截止日期
     */
    private String endDate;
    /**
     * stockholderName	股东名称
     */
    private String stockholderName;
    /**
     * holdAmount	持股数
     */
    private String holdAmount;
    /**
     * stake	持股比例
     */
    private String stake;
    /**
     * sort	排名
     */
    private Integer sort;

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStockholderName() {
        return stockholderName;
    }

    public void setStockholderName(String stockholderName) {
        this.stockholderName = stockholderName;
    }

    public void setHoldAmount(String holdAmount) {
        this.holdAmount = holdAmount;
    }

    public String getStake() {
        return stake;
    }

    public void setStake(String stake) {
        this.stake = stake;
    }

    /**
     * Rank is a boxed Integer, so it stays null rather than 0 when the parser finds no sort value.
     */
    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
