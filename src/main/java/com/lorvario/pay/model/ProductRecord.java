/*
 * Holds one product record as filled by ProductRecordParser; rate is kept as text and userId as a
 * long.
 */
package com.lorvario.pay.model;

import com.lorvario.http.model2.JsonEntity;

public class ProductRecord implements JsonEntity {
    public String brief;
    public String createTime;
    public String productName;
    public String rate;
    public String tradeUrl;
    public long userId;
}
