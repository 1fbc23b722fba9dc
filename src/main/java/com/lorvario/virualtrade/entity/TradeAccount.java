package com.lorvario.virualtrade.entity;

import com.lorvario.http.model2.JsonEntity;

/** The simulated trade account's money, as TradeAccountParser reads it. */
public class TradeAccount implements JsonEntity {
	/** 资金余额 */
	public String currentBalance;
	/** 可用资金 */
	public String mAbleBalance;
}
