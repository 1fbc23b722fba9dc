/*
 * Plain badge-count holder; unlike the other entities it does not implement JsonEntity, and every
 * count starts at 0.
 */
package com.lorvario.circle.entity;

/**
 * Unread counts of one circle for one user, as the circle home page shows them on its badges.
 */
public class CircleUnreadDao {
	/** New events of the circle (applications, system, party and game news). */
	public int newsCount;
	public int privateMsgCount;
	public int infoCount;
	public int infoCommentCount;
}
