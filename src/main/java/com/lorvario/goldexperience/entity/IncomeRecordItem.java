/*
 * Filled by IncomeRecordParser; id serves as the load-more cursor, and direction 1 means buy-up.
 */
package com.lorvario.goldexperience.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * A closed experience position and what it earned.
 */
public class IncomeRecordItem implements JsonEntity {
	public long id;
	public String name;
	public int direction;
	public double profit;
	public String time;
}
