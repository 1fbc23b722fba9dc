package com.lorvario.square.entity;

/***
 * 我的-广场-回复项(别人的评论我或者别人回复我的)
 */
public class SquareMyComment extends AttentionListItem {
	/*** 回复Id */
	public long replyId;

	/*** 回复谁 */
	public String replyTo;

	/*** 回复内容 */
	public String say;

	/*** 广场Id */
	public long squareId;
}
