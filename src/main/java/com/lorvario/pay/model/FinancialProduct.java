/*
 * Public-field data holder with no logic; most values stay as strings, while bankRate, status and
 * type are numeric and read as 0 until set.
 */
package com.lorvario.pay.model;

import com.lorvario.http.model2.JsonEntity;

/**
 * 理财产品，由 FinancialProductParser 填充。
 */
public class FinancialProduct implements JsonEntity {
    public double bankRate;
    public String buyMoney;
    public String logo;
    public String code;
    public String curTs;
    public String endTs;
    public String htmlTag;
    public String proName;
    public String proUrl;
    public String profit;
    public String profitDesc;
    public String startTime;
    public int status;
    public String term;
    public String explain;
    public int type;
    public String webUrl;
}
