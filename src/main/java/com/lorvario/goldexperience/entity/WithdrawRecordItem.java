/*
 * Filled by WithdrawRecordParser; id is the load-more cursor, and state is shown as the row title.
 */
package com.lorvario.goldexperience.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * A withdrawal of experience cash to the wallet.
 */
public class WithdrawRecordItem implements JsonEntity {
	public long id;
	public double amount;
	public String time;
	public String state;
}
