package com.lorvario.weipan.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 *         订单信息
 */
public class WeipanInfo implements JsonEntity {
    public String id;// ID
    public String name;// 名称
    public String code;// 代码
    public String value;// 值
}
