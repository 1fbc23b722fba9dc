/*
 * Holds pay-info values that BeanPayInfoParser fills from JSON.
 */
package com.lorvario.pay.model;

import com.lorvario.http.model2.JsonEntity;

public class BeanPayInfo implements JsonEntity {
    public String description;
    public double pay;
    public String payType;
    public long tjrCoin;
    public long tjrBean;
    public boolean flag;
}
