/*
 * Shows finished deals with EntrustRecordAdapter's order row layout and field mapping unchanged.
 */
package com.lorvario.virualtrade.adapter;

import android.content.Context;

/** Done simulated deals; a deal row is an order row. */
public class HistoryAdapter extends EntrustRecordAdapter {
	public HistoryAdapter(Context context) {
		super(context);
	}
}
