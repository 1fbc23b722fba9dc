/*
 * Holds one comment on an article, filled by HotNewsCommentParser and read by
 * HotNewsCommentAdapter. voice is set only when the parser finds a well-formed voice marker, and a
 * non-null voice makes the adapter show a player instead of text. articleId has a setter but no
 * getter here.
 */
package com.lorvario.hotnews.entity;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.square.entity.VoiceInfo;

public class HotNewsComment implements JsonEntity{
	private long articleId;//文章编号
	private long commentId;//评论编号
	private String content;//评论内容
	private long userId;//发帖人ID
	private String userName;//发帖人昵称
	private String replyName;//被回复人昵称
	private String headUrl;//图像地址
	/**
	 * Passed to displayAvatar along with the head URL and the user id.
	 */
	private int isVip;//是否名人
	/**
	 * Stays 0 when absent, and 0 hides the reply label in the adapter.
	 */
	private long replyUserId;//被回复人ID
	/**
	 * Raw time string; the adapter parses and formats it only when it displays the row.
	 */
	private String updateTime;//时间
	
	/**
	 * Null unless fUrl held a valid voice marker.
	 */
	private VoiceInfo voice;
	
	public VoiceInfo getVoice() {
		return voice;
	}
	public void setVoice(VoiceInfo voice) {
		this.voice = voice;
	}
	public void setArticleId(long articleId) {
		this.articleId = articleId;
	}
	public long getCommentId() {
		return commentId;
	}
	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public int getIsVip() {
		return isVip;
	}
	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}
	public String getReplyName() {
		return replyName;
	}
	public void setReplyName(String replyName) {
		this.replyName = replyName;
	}
	public long getReplyUserId() {
		return replyUserId;
	}
	public void setReplyUserId(long replyUserId) {
		this.replyUserId = replyUserId;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
