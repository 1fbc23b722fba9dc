/*
 * Hands clones of the fragment's rate, speed and plate data to their adapters, in that order. An
 * exception silently skips the updates that remain.
 */
package com.lorvario.quotation.index;

import com.lorvario.http.model2.ResultList;
import com.lorvario.quotation.entity.StockItem;

class IndexHotUpdateRunnable implements Runnable{
	final IndexHotRefreshRunnable task;
	IndexHotUpdateRunnable(IndexHotRefreshRunnable task)
	{
		this.task=task;
	}
	/**
	 * The unchecked suppression covers the casts of each clone() result back to
	 * ResultList<StockItem>.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		try {
			task.fragment.rateAdapter
					.setData((ResultList<StockItem>) task.fragment.rateData
							.clone());
			task.fragment.speedAdapter
					.setData((ResultList<StockItem>) task.fragment.speedData
							.clone());
			task.fragment.plateAdapter
					.setData((ResultList<StockItem>) task.fragment.plateData
							.clone());
		} catch (Exception e) {

		}
	}
	
}
