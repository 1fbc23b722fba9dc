/*
 * A plain holder of a chat menu entry's title, icon resource and type, all public and mutable.
 */
package com.lorvario.circle.entity;

/**
 * One entry of a chat's "more" menu: its title, icon and the type the click handler switches on.
 */
public class ChatMenuItem {
	public String title;
	public int iconRes;
	public int type;

	public ChatMenuItem(String title, int iconRes, int type) {
		this.title = title;
		this.iconRes = iconRes;
		this.type = type;
	}
}
