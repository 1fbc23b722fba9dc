/*
 * Public fields with no logic; the replied-to user id and createTime are Strings while reviewId,
 * msgId and userId are longs, so compare reply ids as text.
 */
package com.lorvario.friendscircle.model;

import com.lorvario.http.model2.JsonEntity;

/**
 * 评论的entity.
 */
public class FriendsCircleReview implements JsonEntity {

    /** 评论id. */
    public long reviewId;

    /** 互动消息id. */
    public long msgId;

    /** 评论人id. */
    public long userId;

    public String name;

    public String content;

    /** 被回复人id. */
    public String replyUserId;

    /** 被回复人名称. */
    public String replyName;

    public int isDel;

    public String createTime;

    public String voiceUrl;

    /** 语音秒数. */
    public int voiceLength;
}
