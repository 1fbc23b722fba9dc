/*
 * Both fields are final with no setters, so a row's kind and user are fixed once built.
 */
package com.lorvario.friend.entity;

import com.lorvario.http.model.User;
import com.lorvario.http.model2.JsonEntity;

/**
 * A row of the friend list: type 0 is a friend, type 1 a section title (the user's name is the
 * title).
 */
public class PinnedSectionUser implements JsonEntity {
	private final int type;
	private final User user;

	/**
	 * The user may be null; FriendActivity checks it before a delete.
	 */
	public PinnedSectionUser(int type, User user) {
		this.type = type;
		this.user = user;
	}

	public int getType() {
		return type;
	}

	public User getUser() {
		return user;
	}
}
