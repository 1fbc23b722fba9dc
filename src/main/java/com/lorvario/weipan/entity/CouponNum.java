/*
 * Plain holder for a coupon's count, id and amount, filled from JSON by CouponNumParser.
 */
package com.lorvario.weipan.entity;

import com.lorvario.http.model2.JsonEntity;

public class CouponNum implements JsonEntity {
	
	/**
	 * 优惠券的数量
	 */
	public int num;

	/**
	 * id
	 */
	public long couponId;
	
	/**
	 * 优惠券金额
	 */
	public int price;
	
}
