package com.lorvario.weipan.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 *         产品item信息
 */
public class WeipanItem implements JsonEntity {
    public long id; //id
    public String name;// 名称
    public String code;// 代码
    public String remark;// 备注
    public int type;// 类型
}
