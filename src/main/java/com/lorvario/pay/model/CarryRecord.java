/*
 * Plain data holder with public fields and no methods; each field keeps its Java default, 0 or
 * null, until something assigns it.
 */
package com.lorvario.pay.model;

import com.lorvario.http.model2.JsonEntity;

/**
 * 提现记录，由 CarryRecordParser 填充。
 */
public class CarryRecord implements JsonEntity {
    public long carryId;
    public String cash;
    public String createDate;
    public String createTime;
    public String doneDesc;
    public int isDone;
    public long userId;
    public String tip;
}
