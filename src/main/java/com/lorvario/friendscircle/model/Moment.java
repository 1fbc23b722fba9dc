/*
 * Feed message entity whose scalar fields are public and set directly by a parser, while its likes
 * and comments live in two final lists that start empty and change through the add and remove
 * methods or through the returned lists. Removal looks entries up by id, not by the instance
 * passed in.
 */
package com.lorvario.friendscircle.model;

import com.lorvario.http.model2.JsonEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动消息体.
 *
 */
public class Moment implements JsonEntity {

    /** 互动消息id. */
    public long msgId;

    /** 互动消息发起人 id. */
    public long userId;

    /** 互动消息发起人头像. */
    public String headUrl;

    /** 互动消息发起人名称. */
    public String name;

    /** 互动消息内容. */
    public String say;

    /** 互动消息体类型. */
    public int itemType;

    /** 互动消息类型. */
    public String msgType;

    /** 互动消息级别. */
    public int msgLevel;

    /** 互动消息时间. */
    public String msgTime;

    /** 互动消息定制业务公司logo. */
    public String logo;

    /** 互动消息定制业务标题. */
    public String title;

    /** 互动消息定制业务内容. */
    public String content;

    /** 互动消息定制业务跳转类型 包名. */
    public String packageName;

    /** 互动消息定制业务跳转类型 类名. */
    public String className;

    /** 互动消息定制业务跳转类型 参数. */
    public String params;

    /** 互动消息定制业务跳转类型 类型. */
    public String pageView;

    /** 互动消息是否有权限发言. */
    public int isSend;

    /** 互动消息 发起人 VIP 信息. */
    public int isVip;

    /** 互动消息赞基本信息. */
    private final List<Praise> likes = new ArrayList<Praise>();

    /** 互动消息评论基本信息. */
    private final List<FriendsCircleReview> comments = new ArrayList<FriendsCircleReview>();

    /**
     * 获取点赞人员信息.
     *
     * @return 点赞人员信息
     */
    public List<Praise> getLikes() {
        // Returns the live list, not a copy, so callers that change it change this moment.
        return this.likes;
    }

    /**
     * 添加点赞人员信息.
     *
     * @param praise 点赞人员信息
     */
    public void addLike(final Praise praise) {
        this.likes.add(praise);
    }

    /**
     * 获取评论基本信息.
     *
     * @return 评论基本信息
     */
    public List<FriendsCircleReview> getComments() {
        return this.comments;
    }

    /**
     * 添加评论基本信息.
     *
     * @param review 评论基本信息
     */
    public void addComment(final FriendsCircleReview review) {
        this.comments.add(review);
    }

    /**
     * 删除点赞人员信息.
     *
     * @param praise 点赞人员信息
     */
    public void removeLike(final Praise praise) {
        // A null praise or a goodId of 0, the field's default, leaves the list unchanged.
        if (praise != null && praise.goodId != 0) {
            Praise deletePraise = null;
            // The loop keeps the last match and removes it only after iterating, so the list is
            // not changed mid-loop; with goodIds [5, 7, 5], removing 5 drops only the third entry,
            // leaving [5, 7].
            for (Praise pra : this.likes) {
                if (praise.goodId == pra.goodId) {
                    deletePraise = pra;
                }
            }
            if (deletePraise != null) {
                this.likes.remove(deletePraise);
            }
        }
    }

    /**
     * 移除评论基本信息.
     *
     * @param review 评论基本信息
     */
    public void removeComment(final FriendsCircleReview review) {
        // Same rules as removeLike, keyed on reviewId: a null review or id 0 is ignored, and only
        // the last matching comment is removed per call.
        if (review != null && review.reviewId != 0) {
            FriendsCircleReview deleteReview = null;
            for (FriendsCircleReview rev : this.comments) {
                if (review.reviewId == rev.reviewId) {
                    deleteReview = rev;
                }
            }
            if (deleteReview != null) {
                this.comments.remove(deleteReview);
            }
        }
    }
}
