/*
 * A comment read from JSON: its author, text, counters and flags, plus a list of child replies
 * that lets comments nest into a tree.
 */
package com.lorvario.microinterviews.entity;

import com.lorvario.http.model2.JsonEntity;

import java.util.ArrayList;
import java.util.List;

public class CommentNode implements JsonEntity {
	public long commentId;
    public long speakId;
    public int replyCount;
    public String updateTime;
    public String headUrl;
    public String content;
    public String userName;
    public String nickname;
    public String avatarUrl;
    public String badge;
    public int second;
    public int floor;
    public long userId;
    public int state;
    public boolean anonymous;
    public int likeCount;
    public boolean deleted;
    public boolean liked;
    // the parser's fields that no other name here carries
    public long issueId;
    public int tjrBean;
    public String replyId, replyName;

	/**
	 * This list is final and created empty for each node, so replies are added to it rather than
	 * assigned; a comment with no replies keeps an empty list, never null.
	 */
	public final List<CommentNode> replies = new ArrayList<CommentNode>();
}
