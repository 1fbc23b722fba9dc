package com.lorvario.friendscircle;

/**
 * 选中回复对象监听
 *
 */
public interface ReplyTargetListener {

	/**
	 * 选中回复对象
	 * @param sourceName 被评论人昵称
	 * @param msgId 被评论消息ID
	 * @param replyId 被评论层的ID：0表示直接点击观点平论
	 * @param position 位置，方便刷新
	 * @param replyName 被评论人名字
	 */
	public void onReplyTargetSelected(String sourceName, long msgId, long replyId, int position, String replyName);

}
