/*
 * Plain data holder for one company's financial figures: per-share values, totals, margin and
 * return rates, valuation ratios, a report end time and the stock code. All are public fields,
 * with no logic of their own.
 */
package com.lorvario.quotation.stock.f10.company;

import com.lorvario.http.model2.JsonEntity;

/**
 * 公司财务指标
 */
public class FinanceInfo implements JsonEntity {
    public double incomePerStock;
    public double assetsPerStock;
    public double flowPerStock;
    public double reservePerStock;
    public double mainRevenue;
    public double netProfit;
    public double totalAssets;
    public double unprofitPerStock;
    public double netProfitRate;
    public double salesMarginRate;
    public double netAssetsRate;
    public int endTime;
    public String fullcode;
    public double peRatio;
    public double pbRatio;
}
