/*
 * Renders the rows of a friend's stock list, each showing name, price and percentage change. Price
 * and change share the color that QuoteUtils picks for the change rate. Row views are recycled,
 * with a view holder kept in each view's tag.
 */
package com.lorvario.quotation.my.stocklist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.friend.data.FriendStockData;
import com.lorvario.util.ViewUtil;

/**
 * @category 好友自选股
 */
public class FriendStockAdapter extends BaseListAdapter<FriendStockData> {
	private Context context;
	private final String percentSign = "%";

	public FriendStockAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendStockViewHolder holder;

		// A view is inflated only when there is none to recycle. Its holder is stored in the tag
		// so later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = ViewUtil.inflate(context, R.layout.friendstock_list_activity_item);
			holder = new FriendStockViewHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (FriendStockViewHolder) convertView.getTag();

		holder.bind(getItemAt(position));

		return convertView;
	}

	private class FriendStockViewHolder {
		private TextView nameView;
		private TextView priceView;
		private TextView rateView;

		public FriendStockViewHolder(View container) {
			nameView = (TextView) container.findViewById(R.id.tvName);
			priceView = (TextView) container.findViewById(R.id.tvPrice);
			rateView = (TextView) container.findViewById(R.id.tvRate);
		}

		public void bind(FriendStockData item) {
			// A null item leaves a recycled row showing its previous values.
			if (item != null) {
				nameView.setText(item.name);
				int textcolor = QuoteUtils.colorForChange(item.msRate);
				
				priceView.setText(QuoteUtils.formatDecimal(2, item.msIndex));
				
				// The rate gets two decimals and a trailing percent sign; the price also gets two
				// decimals.
				rateView.setText(QuoteUtils.formatDecimal(2, item.msRate) + percentSign);
				priceView.setTextColor(textcolor);
				rateView.setTextColor(textcolor);
			}
		}
	}

}
