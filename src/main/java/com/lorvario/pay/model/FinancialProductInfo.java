/*
 * Adds detail fields to FinancialProduct, filled by FinancialProductInfoParser alongside the
 * inherited ones; totalMoney and remainMoney are whole numbers.
 */
package com.lorvario.pay.model;

public class FinancialProductInfo extends FinancialProduct {
    public long totalMoney;
    public String fundName;
    public String saleCompany;
    public long remainMoney;
    public String productDesc;
    public String tradeUrl;
    public String buyUrl;
    public String buttonText;
    public int status;
    public String profitDesc;
    public String startTime;
    public String term;
}
