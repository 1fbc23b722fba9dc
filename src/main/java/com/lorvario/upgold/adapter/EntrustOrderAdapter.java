/*
 * Shows the user's entrust orders, one row per order, with product, direction badge, quantities,
 * price, status, time and a cancel control for some statuses. setData replaces the list and
 * appendData extends it. Tapping cancel passes that row's orderNo to the listener set through
 * setOnCancelOrderListener; if no listener is set, nothing happens. Each getView rebinds a holder,
 * kept in the view tag, to the order at that position.
 */
package com.lorvario.upgold.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.config.UpGoldPrefs;
import com.velrodor.tradesdk.moudle.UPGoldEntrustOrder;

import java.util.ArrayList;
import java.util.List;

public class EntrustOrderAdapter extends BaseAdapter {
	
	private OnCancelOrderListener cancelListener;
	private Context context;
	private List<UPGoldEntrustOrder> orders;

	public EntrustOrderAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The list is held by reference; a null list empties the view because getCount then returns 0.
	 */
	public void setData(List<UPGoldEntrustOrder> orders) {
		this.orders = orders;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		UPGoldEntrustOrder item = null;
		try {
			item = position < getCount() ? orders.get(position) : null;
		} catch (Exception e) {
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		EntrustOrderHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.upgold_lvitem_gold_entrust, null);
			holder = new EntrustOrderHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (EntrustOrderHolder) convertView.getTag();
		}

		UPGoldEntrustOrder item = (UPGoldEntrustOrder) getItem(position);

		holder.bind(item);

		return convertView;
	}

	/**
	 * Only one listener is kept: a later call replaces the earlier one, and null turns cancelling
	 * off.
	 */
	public void setOnCancelOrderListener(OnCancelOrderListener listener) {
		this.cancelListener = listener;
	}

	/**
	 * Receives the orderNo of the row whose cancel view was tapped.
	 */
	public interface OnCancelOrderListener {
		
		void onCancel(String orderNo);
	}

	class EntrustOrderHolder  implements View.OnClickListener {

		TextView proNameView;
		TextView proCodeView;
		TextView exchTypeView;
		TextView orderAmtView;
		TextView orderPriceView;
		TextView matchAmtView;
		TextView orderStatView;
		TextView orderDateView;
		TextView cancelView;
		
		/**
		 * The order last bound to this row. onClick reads it, so a recycled row cancels whichever
		 * order it shows now.
		 */
		UPGoldEntrustOrder order;

		public EntrustOrderHolder(View convertView) {
			proNameView = (TextView) convertView.findViewById(R.id.tvProName);
			proCodeView = (TextView) convertView.findViewById(R.id.tvProCode);
			exchTypeView = (TextView) convertView
					.findViewById(R.id.tvExchType);
			orderAmtView = (TextView) convertView
					.findViewById(R.id.tvOrderAmt);
			orderPriceView = (TextView) convertView
					.findViewById(R.id.tvOrderPrice);
			matchAmtView = (TextView) convertView
					.findViewById(R.id.tvMatchAmt);
			orderStatView = (TextView) convertView
					.findViewById(R.id.tvOrderStat);
			orderDateView = (TextView) convertView
					.findViewById(R.id.tvExchDate);
			cancelView = (TextView) convertView
					.findViewById(R.id.tvCancelOrder);

		}

		public void bind(UPGoldEntrustOrder order) {

			this.order = order;
			
			// proCode is used both to look up the market name in preferences and, below, to choose
			// the price precision.
			proNameView.setText(UpGoldPrefs.getMarketName(context, order.proCode));
			
			proCodeView.setText(order.proCode);
			
			exchTypeView
					.setText(GoldTradeUtils.getEntrustDirectionText(order.exchType));
			
			// The direction code picks the badge colour: 4041 red, 4042 green, all others grey.
			// 4043 and 4044 get the same drawable as the default.
			switch (order.exchType) {
			case "4041":
				exchTypeView.setBackgroundResource(R.drawable.xml_bg_circle_rect_red);
				break;
			case "4042":
				exchTypeView.setBackgroundResource(R.drawable.xml_bg_circle_rect_green);
				break;
			case "4043":
			case "4044":
				exchTypeView.setBackgroundResource(R.drawable.xml_bg_circle_rect_grey);
				break;
			default:
				exchTypeView.setBackgroundResource(R.drawable.xml_bg_circle_rect_grey);
				break;
			}
			
			// The variety type sets the decimals: type 1 shows whole numbers, and types 2 and 3
			// show two decimals. Any other value sets no price text.
			switch (GoldTradeUtils.getVarietyType(order.proCode)) {
			case 1:
				orderPriceView.setText(QuoteUtils.formatSignedDecimal(0,
						order.orderPrice, false));
				break;
			case 2:
				orderPriceView.setText(QuoteUtils.formatSignedDecimal(2,
						order.orderPrice, false));
				break;
			case 3:
				orderPriceView.setText(QuoteUtils.formatSignedDecimal(2,
						order.orderPrice, false));
				break;
			}
			
			orderAmtView.setText(String.valueOf(order.orderAmt));
			
			// The filled quantity is the ordered amount minus the unmatched amount; 10 ordered
			// with 3 unmatched shows 7.
			matchAmtView.setText(String.valueOf(order.orderAmt
					- order.unmatchAmt));
			
			orderStatView
					.setText(GoldTradeUtils.getOrderStatusText(order.orderStat));
			
			orderDateView.setText(TimeUtil.formatTime(TimeUtil
					.parse(order.orderDate + order.orderTime)));
			
			// Cancel is offered only for status codes o and p. Other statuses use GONE, so the
			// cancel view takes no space.
			if (order.orderStat.equals("o") || order.orderStat.equals("p")) {
				cancelView.setVisibility(View.VISIBLE);
			} else {
				cancelView.setVisibility(View.GONE);
			}
			// The holder is its own click listener, so binding again just points it at the new
			// order.
			cancelView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (cancelListener != null) {
				cancelListener.onCancel(order.orderNo);
			}
		}
	}

	/**
	 * A missing list is created first, so appending works without setData. A null argument adds
	 * nothing but still notifies the list.
	 */
	public void appendData(List<UPGoldEntrustOrder> orders) {
		if (this.orders == null) {
			this.orders = new ArrayList<UPGoldEntrustOrder>();
		}
		if (this.orders != null && orders != null) {
			for (UPGoldEntrustOrder o : orders) {
				this.orders.add(o);
			}
		}
		notifyDataSetChanged();
	}
}
