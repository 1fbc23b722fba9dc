/*
 * Lists MyStock entries with each stock's name and the digits of its full code, and answers
 * whether a given code is already in the list.
 */
package com.lorvario.login.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.quotation.entity.MyStock;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.ViewUtil;

public class StockListAdapter extends BaseListAdapter<MyStock> {
	private TJRBaseActionBarActivity activity;

	public StockListAdapter(TJRBaseActionBarActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Reports zero rows while items is still unset.
		return items == null ? 0 : items.size();
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		StockViewHolder holder;
		if (contentView == null) {
			contentView = ViewUtil.inflate(activity, R.layout.login_add_stock_item);
			holder = new StockViewHolder(contentView);
			contentView.setTag(holder);
		} else {
			holder = (StockViewHolder) contentView.getTag();
		}
		holder.bind(position);
		
		return contentView;
	}
	
	/**
	 * Returns true only when some entry's non-null fullCode equals code exactly; a null code or a
	 * null list gives false.
	 */
	public boolean containsCode(String code) {
		if (items != null) {
			for (MyStock stock : items) {
				if(stock.fullCode != null && code != null && code.equals(stock.fullCode)){
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	private class StockViewHolder {
		private TextView nameText, codeText;

		public StockViewHolder(View convertView) {
			nameText = (TextView) convertView.findViewById(R.id.tvStock);
			codeText = (TextView) convertView.findViewById(R.id.tvFullcode);
		}

		public void bind(int position) {
			MyStock item = getItemAt(position);
			// A null item leaves the row's previous text in place.
			if (item != null) {
				nameText.setText(item.stockName);
				// Removes every run of non-digits, so fullCode "sh600000" shows as "600000".
				// fullCode must be non-null here.
				codeText.setText(item.fullCode.replaceAll("\\D+", ""));
			}
		}

	}

}
