/*
 * Carries one transfer as strings; businessType gives the direction and occurBalance the amount,
 * both kept as the server's text.
 */
package com.lorvario.trade.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * One bank-securities transfer, as BankTransactionParser reads it.
 */
public class BankTransaction implements JsonEntity {
	public String initDate;
	public String entrustTime;
	public String occurBalance;//转账金额
	public String businessType;//1转入 2转出
	public String status;
	public String transName;
	public String bankName;
	public String entrustNo;
}
