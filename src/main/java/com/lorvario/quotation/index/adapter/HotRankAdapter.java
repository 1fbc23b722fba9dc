/*
 * Shows a fixed number of rank rows whatever the size of the data. Each position inflates its own
 * row view once and keeps it, so setData can rewrite those views in place, while getView binds
 * them when the list asks. Positions without data show blank rows that ignore taps; subclasses
 * change the binding and the tap action.
 */
package com.lorvario.quotation.index.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.entity.StockItem;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;

/**
 * 热点排行的固定5行：type 0 为涨幅榜，1 为5分钟涨速榜；行的视图建好后，新数据直接写入这些视图。
 */
public class HotRankAdapter extends BaseAdapter {
	/** 每个榜单的行数，与请求的条数一致 */
	private static final int ROWS = 5;
	protected final Context context;
	private final int type;
	/**
	 * One cached view per position; getView ignores convertView so a position always gets the same
	 * view back.
	 */
	private final View[] rows = new View[ROWS];
	private ResultList<StockItem> data;

	public HotRankAdapter(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	/**
	 * Rebinds only rows getView has already built; the others are bound when getView first creates
	 * them.
	 */
	public void setData(ResultList<StockItem> data) {
		this.data = data;
		for (int i = 0; i < ROWS; i++) {
			if (rows[i] != null) {
				bind(rows[i], getItem(i));
			}
		}
	}

	@Override
	public int getCount() {
		return ROWS;
	}

	@Override
	public StockItem getItem(int position) {
		// null when no data is set or the position is past the data's end; bind then blanks the
		// row.
		return data != null && position < data.size() ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (rows[position] == null) {
			rows[position] = ViewUtil.inflate(context, R.layout.stock_index_hot_item);
			rows[position].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item is looked up when the row is tapped, so a tap after setData acts on
					// the current data.
					StockItem item = getItem(position);
					if (item != null) {
						onItemClick(item);
					}
				}
			});
		}
		bind(rows[position], getItem(position));
		return rows[position];
	}

	protected void bind(View row, StockItem item) {
		TextView name = (TextView) row.findViewById(R.id.tvName);
		TextView price = (TextView) row.findViewById(R.id.tvPrice);
		TextView rate = (TextView) row.findViewById(R.id.tvRate);
		if (item == null) {
			name.setText("");
			price.setText("");
			rate.setText("");
			return;
		}
		// Type 0 shows the change rate and any other type the speed; that value also picks the
		// colour for price and rate.
		double value = type == 0 ? item.rate : item.speed;
		int color = QuoteUtils.colorForChange(value);
		name.setText(item.name);
		price.setText(QuoteUtils.formatPriceByCode(item.fullCode, item.price));
		rate.setText(QuoteUtils.formatDecimal(2, value) + "%");
		price.setTextColor(color);
		rate.setTextColor(color);
	}

	/**
	 * Opens the stock's detail page; HotPlateAdapter overrides it to open a plate instead.
	 */
	protected void onItemClick(StockItem item) {
		AppUtils.openStockDetail(context, item.fullCode, item.name);
	}
}
