/*
 * The stock comes along with its position, so receivers need no list lookup.
 */
package com.lorvario.ui.listener;

import com.lorvario.quotation.entity.StockItem;

/** Told by VsHsTableView which row of the table was tapped, with its stock. */
public interface BottomReachListener {
	void onTableItemClick(boolean isRightSide, int position, StockItem stock);
}
