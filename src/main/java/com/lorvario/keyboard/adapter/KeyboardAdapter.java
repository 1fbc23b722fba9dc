/*
 * Renders StockInfo result rows from BaseListAdapter items, filling three text views from the
 * stock's market code, getFdm and getCodeE. Each row view is inflated once from keyboard_item and
 * keeps its holder in the tag, so recycled rows skip the view lookups.
 */
package com.lorvario.keyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.keyboard.R;
import com.lorvario.keyboard.model.StockInfo;

/**
 * 键盘adapter
 */
public class KeyboardAdapter extends BaseListAdapter<StockInfo> {
	private Context context;

	public KeyboardAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		KeyboardViewHolder holder;
		// A recycled view must have been created by this method, or the cast of its tag to
		// KeyboardViewHolder fails.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.keyboard_item, null);
			holder = new KeyboardViewHolder(v);
			v.setTag(holder);
		} else {

			holder = (KeyboardViewHolder) v.getTag();
		}
		StockInfo entry = getItemAt(position);
		holder.bind(entry);
		return v;
	}

	private class KeyboardViewHolder {
		private TextView codeView;
		private TextView nameView;
		private TextView pinyinView;

		public KeyboardViewHolder(View v) {
			codeView = (TextView) v.findViewById(R.id.tvDm);
			nameView = (TextView) v.findViewById(R.id.tvJc);
			pinyinView = (TextView) v.findViewById(R.id.tvPy);

		}

		public void bind(StockInfo entry) {
			// A null entry clears all three fields, so a recycled row never keeps the previous
			// stock's text.
			if (entry != null) {
				codeView.setText(entry.getMarketCode());
				nameView.setText(entry.getFdm());
				pinyinView.setText(entry.getCodeE());
			} else {
				codeView.setText(null);
				nameView.setText(null);
				pinyinView.setText(null);
			}
		}

	}

}
