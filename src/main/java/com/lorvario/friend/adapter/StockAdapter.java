/*
 * Renders StockInfo quotes as rows of name, code, latest price and change percentage, with a
 * StockHolder cached in each row's tag. bind derives the change rate from the entity's low and
 * open fields. It colors the price text and the change background by the rate's sign through
 * colorFor, and formats both values with QuoteUtils.
 */
package com.lorvario.friend.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.entity.StockInfo;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.ViewUtil;

public class StockAdapter extends BaseListAdapter<StockInfo> {
	public final static int UP_COLOR = Color.rgb(206, 68, 39);// 红色
	private TJRBaseActionBarSwipeBackActivity activity;
	public final static int DOWN_COLOR = Color.rgb(29, 194, 78);// 绿色
	public final static int FLAT_COLOR = Color.rgb(177, 177, 177);// 灰色
	/**
	 * Shown in both the price and change fields when open is 0 and no rate can be computed.
	 */
	private final String emptyValue = "----";

	public StockAdapter(TJRBaseActionBarSwipeBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		StockHolder holder;
		if (view == null) {
			view = ViewUtil.inflate(activity, R.layout.friend_home_stock_item);
			holder = new StockHolder(view);
			view.setTag(holder);
		} else {
			holder = (StockHolder) view.getTag();
		}
		holder.bind(getItemAt(position));
		return view;
	}

	private class StockHolder {

		TextView nameView;
		TextView codeView;
		TextView priceView;
		TextView changeView;

		public StockHolder(View row) {
			nameView = (TextView) row.findViewById(R.id.tvJc);
			codeView = (TextView) row.findViewById(R.id.tvFdm);
			priceView = (TextView) row.findViewById(R.id.tvZjcj);// 最新成交
			changeView = (TextView) row.findViewById(R.id.tvVal); // 涨跌幅
		}

		public void bind(StockInfo entity) {

			codeView.setText(entity.code);

			nameView.setText(entity.name);
			// The quote holds the latest price in low and the previous close in open.
			double changeRate = entity.open == 0 ? 0 : (entity.low - entity.open) * 100.0 / entity.open;

			// The rate is forced to 0 when open is 0, which avoids dividing by zero and yields
			// FLAT_COLOR. For example, open 10 and low 10.5 give (10.5 - 10) * 100 / 10 = 5.0 and
			// UP_COLOR.
			priceView.setTextColor(colorFor(changeRate));
			changeView.setBackgroundColor(colorFor(changeRate));

			// Text is decided apart from color: with open 0 both fields show emptyValue, after the
			// flat color has already been applied.
			if (entity.open == 0) {
				changeView.setText(emptyValue);
				priceView.setText(emptyValue);
			} else {
				// Two decimals and a percent sign are used, for example 1.234 becomes "+1.23%", and
				// the trailing true adds the sign.
				String changeText = QuoteUtils.formatSignedDecimal(2, changeRate, true) + "%"; // 涨跌幅
				changeView.setText(changeText);
				priceView.setText(QuoteUtils.formatPriceByCode(entity.code, entity.low));
			}
		}

		/**
		 * Maps the sign of the rate to a color; exactly zero, including the case where open is 0,
		 * gives FLAT_COLOR.
		 */
		private int colorFor(double value) {
			if (value > 0)
				return UP_COLOR;
			else if (value < 0)
				return DOWN_COLOR;
			else
				return FLAT_COLOR;
		}
	}
}
