/*
 * Bill row data: BillRecordParser fills it for record rows, and header rows are built with the
 * two-argument constructor.
 */
package com.lorvario.pay.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * 账单记录：收入、支出或其他的一条记录；itemType 为 1 时是插在一个月记录之前的月份标题行。
 */
public class BillRecord implements JsonEntity {

	/** 0 a record row, 1 the month header row. */
	public int itemType;
	/** 1 income, 2 expense, 3 other: the list the record was loaded for. */
	public int recordType;
	public long recordId;
	public String title;
	/**
	 * Kept as the server's text; BillRecordAdapter only puts a sign in front of it.
	 */
	public String amount;
	/** yyyyMMddHHmmss */
	public String time;

	public BillRecord() {
	}

	public BillRecord(int itemType, String time) {
		this.itemType = itemType;
		this.time = time;
	}
}
