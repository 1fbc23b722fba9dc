/*
 * Wheel data source over a list of bank names that a page assigns to items. A null items counts as
 * empty, getItem returns null for any index outside 0 to size minus one, and getCount always
 * equals getSize.
 */
package com.lorvario.pay.adapter;

import com.lorvario.stockschedule.util.DataSource;

import java.util.ArrayList;

/**
 * 银行名称滚轮的数据源；items 由页面在银行列表加载后设置。
 */
public class BankListAdapter implements DataSource {

	public ArrayList<String> items;

	@Override
	public int getSize() {
		return items == null ? 0 : items.size();
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < getSize() ? items.get(index) : null;
	}

	@Override
	public int getCount() {
		return getSize();
	}
}
