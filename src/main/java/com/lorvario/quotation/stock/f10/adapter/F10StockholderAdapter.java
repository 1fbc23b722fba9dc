/*
 * Lists top shareholders as name and stake pairs in rows inflated from f10_stockholder_item.
 * getView creates a StockholderViewHolder for a new row and stores it as the row tag. When the
 * list hands the row back, it reuses that holder, then binds the item at the position.
 */
package com.lorvario.quotation.stock.f10.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.quotation.stock.f10.company.TopShareholder;
import com.lorvario.util.ViewUtil;

public class F10StockholderAdapter extends BaseListAdapter<TopShareholder> {

	private Context context;

	public F10StockholderAdapter(Context context) {
		this.context = context;
		items = new ResultList<TopShareholder>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A local holder, so the adapter keeps no per-row state between calls.
		StockholderViewHolder holder;
		if (convertView == null) {
			convertView = ViewUtil.inflate(context, R.layout.f10_stockholder_item);
			holder = new StockholderViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (StockholderViewHolder) convertView.getTag();
		}
		holder.bind(getItemAt(position));

		return convertView;
	}

	private class StockholderViewHolder {
		private TextView nameView, stakeView;

		public StockholderViewHolder(View view) {
			nameView = (TextView) view.findViewById(R.id.tvStockholderName);
			stakeView = (TextView) view.findViewById(R.id.tvStake);
		}

		public void bind(TopShareholder stockholder) {
			if (stockholder != null) {
				nameView.setText(stockholder.getStockholderName());
				stakeView.setText(stockholder.getStake());
			} else {
				nameView.setText(null);
				stakeView.setText(null);
			}
		}
	}

}
