package com.lorvario.weipan.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * @ClassName: Notice
 * @Description: 公告实体
 */
public class Notice implements JsonEntity {

    //公告id
    public long noticeId;

    //公告标题
    public String title;

    //公告内容
    public String content;

    //公告添加时间
    public String addTime;

    //状态
    public int status;

    //修改时间
    public long updateTime;

}
