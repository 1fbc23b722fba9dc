/*
 * Data holder for one box in the bean mall, filled by MallItemParser.
 */
package com.lorvario.pay.mall.model;

import com.lorvario.http.model2.JsonEntity;

import java.util.ArrayList;

/**
 * 淘金豆商城里的一个宝箱：价格（淘金豆）、剩余数量、logo 和最多三张奖品预览图。
 */
public class MallItem implements JsonEntity {
	/** mallId: sent when the box is opened. */
	public long goodsId;
	public String name;
	public String logoUrl;
	public int remaining;
	/**
	 * Null when the response had no imgList.
	 */
	public ArrayList<String> imageUrls;
	public String buttonText;
	/** Beans one opening costs. */
	public long beanPrice;
	/** Beans below which the open button is shown grey. */
	public long requiredAmount;
}
