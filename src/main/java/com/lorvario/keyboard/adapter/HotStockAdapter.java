/*
 * Renders hot-stock KeywordItem rows, each showing the item's description in one text view. Items
 * come from BaseListAdapter through getItemAt, and recycled rows keep their view holder in the
 * tag.
 */
package com.lorvario.keyboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.keyboard.R;
import com.lorvario.keyboard.model.KeywordItem;

/**
 * 股票适配器
 */
public class HotStockAdapter extends BaseListAdapter<KeywordItem> {
	private Context context;

	public HotStockAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		HotStockViewHolder holder;
		// A row is inflated and given a holder only when no recycled view is passed; a recycled
		// view must come from this adapter, or the cast of its tag fails.
		if (view == null) {
			view = View.inflate(context, R.layout.item_hot_stock, null);
			holder = new HotStockViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (HotStockViewHolder) view.getTag();
		}
		KeywordItem stock = getItemAt(position);
		holder.bind(stock);
		return view;

	}

	/**
	 * 股票名ViewHolder
	 */
	class HotStockViewHolder {
		TextView nameView;

		public HotStockViewHolder(View view) {
			nameView = (TextView) view.findViewById(R.id.tvJc);

		}

		public void bind(KeywordItem stock) {
			// The row shows the description, while the keyword is what HotStockClickListener uses
			// for the lookup.
			nameView.setText(stock.description);

		}
	}
}
