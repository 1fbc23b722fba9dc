/*
 * Holds thirteen money fields as strings, exactly as AccountMoneyParser copies them. A key missing
 * from the answer leaves its field null, and no field is computed from the others.
 */
package com.lorvario.trade.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * The money of a broker account (the "money" object of the assets answer), as AccountMoneyParser
 * reads it.
 */
public class AccountInfo implements JsonEntity {
	public String assetBalance;//总资产
	public String beginBalance;
	public String currentBalance;
	public String enableBalance;//可用余额
	public String entrustBuyBalance;
	public String fetchBalance;
	public String fetchCash;
	public String frozenBalance;
	public String fundBalance;
	public String marketValue;//市值
	public String moneyType;
	public String moneyTypeName;
	public String unfrozenBalance;
}
