/*
 * Plain holder of one pan prize; GiftParser fills id from giftId and imageUrl from logo.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * A prize on the circle lottery pan.
 */
public class GiftItem implements JsonEntity {
	public String id;
	public String name;
	public String imageUrl;
}
