/*
 * Holds one dividend or rights-issue event for a security: bonus shares, rights shares with their
 * price, cash dividend and an int date. DividendRecordParser fills it field by field from JSON, so
 * any key missing there leaves its field at 0, or null for the code, which has a setter but no
 * getter.
 */
package com.lorvario.market.model;

import com.lorvario.http.model2.JsonEntity;

/** 派发记录 */
public class DividendRecord implements JsonEntity {

	/** 代码 */
	private String code;
	/** 送股 */
	private double bonusShares;
	/** 配股 */
	private double rightsShares;
	/** 配股价格 */
	private double rightsPrice;
	/** 分红 */
	private double cashDividend;
	/**
	 * Copied unchanged from the JSON key "stockDate"; it stays 0 when that key fails the parser's
	 * integer check.
	 */
	private int stockDate;

	public void setCode(String code) {
		this.code = code;
	}

	/** 送股 */
	public double getBonusShares() {
		return bonusShares;
	}

	public void setBonusShares(double bonusShares) {
		this.bonusShares = bonusShares;
	}

	/** 配股 */
	public double getRightsShares() {
		return rightsShares;
	}

	public void setRightsShares(double rightsShares) {
		this.rightsShares = rightsShares;
	}

	/** 配股价格 */
	public double getRightsPrice() {
		return rightsPrice;
	}

	public void setRightsPrice(double rightsPrice) {
		this.rightsPrice = rightsPrice;
	}

	/** 分红 */
	public double getCashDividend() {
		return cashDividend;
	}

	public void setCashDividend(double cashDividend) {
		this.cashDividend = cashDividend;
	}

	public int getStockDate() {
		return stockDate;
	}

	public void setStockDate(int stockDate) {
		this.stockDate = stockDate;
	}

}
