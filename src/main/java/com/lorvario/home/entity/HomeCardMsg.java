/*
 * Holds one home card message as public fields for JSON mapping. The int and long fields default
 * to 0 when the answer leaves them out.
 */
package com.lorvario.home.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * 首页卡片消息信息
 */
public class HomeCardMsg implements JsonEntity {

    public String cls;
    public String content;
    public String logo;
    public String msgTime;
    public String msgType;
    public String params;
    public String pkg;
    public String pview;
    public String small;
    public String title;
    public int count;
    public int isList;
    public int msgLevel;
    public long userId;
    public int isOpp;
    public int subType;
    public long modelId;
}
