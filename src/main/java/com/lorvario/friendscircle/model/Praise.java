package com.lorvario.friendscircle.model;

import com.lorvario.http.model2.JsonEntity;

/**
 * 赞的entity.
 *
 */
public class Praise implements JsonEntity {

    /** 点赞id. */
    public long goodId;

    /** 互动消息id. */
    public long msgId;

    /** 点赞发起人id. */
    public long userId;

    /** 点赞人员名称. */
    public String name;

    /** 是否已删除. */
    public int isDel;

    /** 点赞时间. */
    public String createTime;

}
