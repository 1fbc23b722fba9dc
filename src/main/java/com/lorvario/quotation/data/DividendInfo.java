/*
 * A plain data holder for one dividend or rights-issue record of a security, filled key by key
 * through its setters by DividendInfoParser and ordered by date through DateDescComparator.
 */
package com.lorvario.quotation.data;

import com.lorvario.http.model2.JsonEntity;

public class DividendInfo implements JsonEntity {
	private String code;
	private double bonusShares;
	private double rightsShares;
	private double rightsPrice;
	private double dividend;

	/**
	 * Kept as an int so DateDescComparator can order records by subtracting two dates; it stays 0
	 * when the parsed JSON has no stockDate.
	 */
	private int date;

	public void setCode(String code) {
		this.code = code;
	}

	public double getBonusShares() {
		return bonusShares;
	}

	public void setBonusShares(double bonusShares) {
		this.bonusShares = bonusShares;
	}

	public double getRightsShares() {
		return rightsShares;
	}

	public void setRightsShares(double rightsShares) {
		this.rightsShares = rightsShares;
	}

	public double getRightsPrice() {
		return rightsPrice;
	}

	public void setRightsPrice(double rightsPrice) {
		this.rightsPrice = rightsPrice;
	}

	public double getDividend() {
		return dividend;
	}

	public void setDividend(double dividend) {
		this.dividend = dividend;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

}
