/*
 * Holds one stock list that two BaseAdapters read: the left one inflates name and code rows, the
 * right one inflates figure rows. setList on either adapter swaps that shared list and refreshes
 * both, so the two columns always have the same length and order, with row i being the same stock
 * on each side.
 */
package com.lorvario.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.entity.StockItem;

/**
 * The rows of a VsHsTableView: the left adapter shows each stock's name and code, the right one
 * its figures in the order of the table's column titles. Both show the same list.
 */
public class PlateAdapter {

	private final LayoutInflater inflater;
	/**
	 * Starts empty, so both adapters report 0 rows before any list is set.
	 */
	private ResultList<StockItem> stocks = new ResultList<StockItem>();
	private final ColumnAdapter leftAdapter = new ColumnAdapter(true);
	private final ColumnAdapter rightAdapter = new ColumnAdapter(false);

	public PlateAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public ColumnAdapter getLeftAdapter() {
		return leftAdapter;
	}

	public ColumnAdapter getRightAdapter() {
		return rightAdapter;
	}

	public StockItem getItem(int position) {
		return stocks.get(position);
	}

	public void notifyDataSetChanged() {
		leftAdapter.notifyDataSetChanged();
		rightAdapter.notifyDataSetChanged();
	}

	/**
	 * Index i here receives figures[i] in getView, so the two orders must change together.
	 */
	private static final int[] FIGURE_IDS = { R.id.tvPrice, R.id.tvRate, R.id.tvSpeed, R.id.tvAmt, R.id.tvSYL,
			R.id.tvReturn, R.id.tvVolume, R.id.tvZSZ, R.id.tvZF };

	public class ColumnAdapter extends BaseAdapter {
		private final boolean left;

		ColumnAdapter(boolean left) {
			this.left = left;
		}

		public void setList(ResultList<StockItem> list) {
			stocks = list;
			PlateAdapter.this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return stocks.size();
		}

		@Override
		public Object getItem(int position) {
			return stocks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			StockItem stock = stocks.get(position);
			if (left) {
				if (view == null) {
					view = inflater.inflate(R.layout.stock_vshs_table_left_item, parent, false);
				}
				((TextView) view.findViewById(R.id.tvName)).setText(stock.name);
				((TextView) view.findViewById(R.id.tvCode)).setText(stock.code);
				return view;
			}
			if (view == null) {
				view = inflater.inflate(R.layout.stock_vshs_table_right_item, parent, false);
			}
			// the same figures and units as the table's user row (VsHsTableView.setStockQuote)
			String volume = stock.volume >= 1E10 ? QuoteUtils.formatDecimal(2, stock.volume / 1E10) + "亿"
					: stock.volume >= 1E06 ? QuoteUtils.formatDecimal(2, stock.volume / 1E06) + "万"
							: QuoteUtils.formatDecimal(0, stock.volume / 100.0);
			// Market value shows in 亿 from 1E08 and in 万 from 10000, otherwise unscaled, always
			// with two decimals; for example 2.5E09 becomes 25 with 亿. Volume above works the same
			// way with limits 1E10 and 1E06, and below those it is divided by 100 and shown with
			// no decimals.
			String marketValue = stock.marketValue >= 1E08 ? QuoteUtils.formatDecimal(2, stock.marketValue / 1E08) + "亿"
					: stock.marketValue >= 10000.0 ? QuoteUtils.formatDecimal(2, stock.marketValue / 10000.0) + "万"
							: QuoteUtils.formatDecimal(2, stock.marketValue);
			String[] figures = { QuoteUtils.formatDecimal(2, stock.price), QuoteUtils.formatDecimal(2, stock.rate),
					QuoteUtils.formatDecimal(2, stock.speed), QuoteUtils.formatDecimal(2, stock.amount),
					QuoteUtils.formatDecimal(0, stock.peRatio), QuoteUtils.formatDecimal(2, stock.turnover), volume,
					marketValue, QuoteUtils.formatDecimal(2, stock.amplitude) };
			// The rate's colour goes to price, rate and amount; speed, at index 2, is coloured by
			// its own value.
			int color = QuoteUtils.colorForChange(stock.rate);
			for (int i = 0; i < FIGURE_IDS.length; i++) {
				TextView text = (TextView) view.findViewById(FIGURE_IDS[i]);
				text.setText(figures[i]);
				// From index 4 on the text colour is never set here, so those columns keep the
				// layout's colour.
				if (i < 4) {
					text.setTextColor(i == 2 ? QuoteUtils.colorForChange(stock.speed) : color);
				}
			}
			return view;
		}
	}
}
