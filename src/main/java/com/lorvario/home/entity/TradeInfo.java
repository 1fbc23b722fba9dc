/*
 * Plain fields of one trade entry. The is* flags are ints rather than booleans, and like the ids
 * they default to 0.
 */
package com.lorvario.home.entity;

import com.lorvario.http.model2.JsonEntity;

/** A trade entry of the home answer (stock, weipan or gold): its account state and its pages. */
public class TradeInfo implements JsonEntity {
	public int isAdd;
	public int isReg;
	public int isTrade;
	public long tradeId;
	public long userId;
	public String tradeLabel;
	public String tradeName;
	public String tradeNo;
	public String tradeUrl;
	public long circleNum;
	public String buyUrl;
	public String sellUrl;
}
