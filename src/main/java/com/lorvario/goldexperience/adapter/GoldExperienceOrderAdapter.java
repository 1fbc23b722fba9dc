/*
 * Draws one row per open position with name, direction, open price, lots and a colored profit, and
 * passes close taps to the OnPlaceOrderListener. setOrders swaps in a fresh backing list and
 * notifies the view.
 */
package com.lorvario.goldexperience.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.goldexperience.entity.OrderItem;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.http.model2.ResultList;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;

/**
 * The open experience positions on the home; each row's close button hands its order to the
 * listener.
 */
public class GoldExperienceOrderAdapter extends BaseListAdapter<OrderItem> {

	public interface OnPlaceOrderListener {
		/**
		 * Gets the tapped row's index and the OrderItem bound to that row.
		 */
		void placeOrder(int position, OrderItem orderItem);
	}

	private final Context context;
	private final OnPlaceOrderListener listener;

	public GoldExperienceOrderAdapter(Context context, OnPlaceOrderListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Keeps a copy: the home clears its own list on the loading thread before parsing a new one,
	 * and the list on screen must not change under it.
	 */
	public void setOrders(ResultList<OrderItem> orders) {
		// A new list each time, so the list passed in is only read and its later changes never
		// reach the screen; null gives an empty list.
		items = new ResultList<OrderItem>();
		if (orders != null) {
			items.addAll(orders);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows get every text, color and listener set again below, so nothing from an
		// earlier item remains.
		if (convertView == null) {
			convertView = ViewUtil.inflate(context, R.layout.gold_exp_item_order);
		}
		// Direction 1 shows the buy-up label; any other value, including a missing 0, shows
		// buy-down.
		final OrderItem item = getItemAt(position);
		((TextView) convertView.findViewById(R.id.tvOrderName)).setText(item.name);
		((TextView) convertView.findViewById(R.id.tvOrderDirection)).setText(item.direction == 1 ? "买涨" : "买跌");
		((TextView) convertView.findViewById(R.id.tvOrderPrice)).setText(QuoteUtils.formatSignedDecimal(2, item.price, false));
		((TextView) convertView.findViewById(R.id.tvOrderAmount)).setText(item.amount + "手");
		TextView profit = (TextView) convertView.findViewById(R.id.tvOrderProfit);
		// Profit passes true to formatSignedDecimal where price passes false, and its color comes
		// from getChangeTextColor for the same value.
		profit.setText(QuoteUtils.formatSignedDecimal(2, item.profit, true));
		profit.setTextColor(AppUtils.getChangeTextColor(context, item.profit));
		// A new listener per bind captures this row's position and item.
		convertView.findViewById(R.id.tvOrderClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.placeOrder(position, item);
			}
		});
		return convertView;
	}
}
