/*
 * Holds one bean record as filled by BeanRecordParser; ioType and isVip stay as the raw integers
 * from the response.
 */
package com.lorvario.pay.model;

import com.lorvario.http.model2.JsonEntity;

public class BeanRecord implements JsonEntity {
    public String description;
    public String time;
    public int ioType;
    public long amount;
    public String headUrl;
    public int isVip;
    public String userId;
    public long tjrCoin;
    public long tjrBean;
    public long recordId;
}
