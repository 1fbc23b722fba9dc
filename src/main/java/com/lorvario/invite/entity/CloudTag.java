package com.lorvario.invite.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * { "tagId": 标签id, "tagName": 标签名称 }
 */
public class CloudTag implements JsonEntity {
	public long tagId;
	public String name;
}
