/*
 * Holds one invite search result; InviteUserParser fills it and SearchTagAdapter reads it. isVip
 * is an int flag passed straight to the avatar display. tagDes stays null unless the JSON supplies
 * it, and a null value hides the tag line.
 */
package com.lorvario.invite.entity;

import com.lorvario.http.model2.JsonEntity;

public class InviteUser implements JsonEntity {
	private long userId;
	private String headurl;
	private String name;
	private String selfDescription;
	private int isVip;
	private String tagDes;

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public int getIsVip() {
		return isVip;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelfDescription(String selfDescription) {
		this.selfDescription = selfDescription;
	}

	public String getTagDes() {
		return tagDes;
	}

	public void setTagDes(String tagDes) {
		this.tagDes = tagDes;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
