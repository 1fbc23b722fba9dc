/*
 * Holds one deposit record as public fields and renders them in toString for logging.
 */
package com.lorvario.weipan.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 *         入金详情
 */
public class WeipanBudgetDetail implements JsonEntity {

    @Override
    public String toString() {
        // The label reads BudgetDetailBean, not the class name. String fields are quoted, while
        // money, payType and reType print bare.
        return "BudgetDetailBean{" +
                "addTime='" + addTime + '\'' +
                ", balance='" + balance + '\'' +
                ", money=" + money +
                ", payType=" + payType +
                ", reType=" + reType +
                ", remark='" + remark + '\'' +
                '}';
    }

    public String addTime;        //时间
    public String balance;        //余额
    public double money;          //金额
    public int payType;       //支付方式
    public int reType;        //支付类型
    public String remark;         //备注
}
