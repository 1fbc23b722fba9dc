package com.lorvario.weipan.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * 资金流水
 */

public class WeipanRecord implements JsonEntity {

    public long id;//ID
    public long time;//时间
    public int status;//流水状态
    public String remark;//备注
    public String type;//类型
    public String name;//名称
    public String code;//代码
}
