/*
 * Shows a full-screen popup that lists shortcut codes in a ListView and has a back button that
 * closes it. The constructor inflates the layout, builds the PopupWindow, and fills the private
 * adapter with fixed entries once. It also wires the caller's item-click listener to the list.
 * show must come after construction and centres the popup in the anchor's window. dismiss does
 * nothing when the popup is not showing, so listeners can call it at any time.
 */
package com.lorvario.keyboard;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvario.keyboard.model.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

public class ExplainPopup {
	
	private PopupWindow popup;
	private ExplainAdapter adapter;
	/**
	 * The caller's listener receives list item clicks; the popup itself only wires the back button
	 * to close it.
	 */
	public ExplainPopup(Context context,AdapterView.OnItemClickListener listener) {
		if (popup == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.explain, null);
			// MATCH_PARENT in both dimensions covers the whole window, and the final true makes
			// the popup focusable so it takes touch and key input.
			popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
					 ViewGroup.LayoutParams.MATCH_PARENT, true);
			popup.setOutsideTouchable(false);
			popup.setBackgroundDrawable(new BitmapDrawable());
			adapter = new ExplainAdapter(context);
			ListView listView = (ListView) layout.findViewById(R.id.lvExplain);

			// set our adapter
			listView.setAdapter(adapter);
			Button btnBack = (Button) layout.findViewById(R.id.btnBack);
			// BackClickListener keeps this instance and calls dismiss when clicked.
			btnBack.setOnClickListener(new BackClickListener(this));
			listView.setOnItemClickListener(listener);
		}
	}
	
	public void dismiss(){
		// The isShowing guard makes repeated calls harmless, for example from the back button and
		// a list click in the same interaction.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		
	}
	
	public void show(View anchor){
		// Gravity.CENTER with zero offsets places the popup in the middle of the window that the
		// anchor belongs to.
		popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		
	}
	/**
	 * Backs the list with a fixed set of entries built once: a heading with an empty key and text
	 * only, then code entries with a key and an empty value.
	 */
	private class ExplainAdapter extends BaseAdapter {
		Context context;
		List<KeyValuePair> entries;

		public ExplainAdapter(Context context) {

			this.context = context;
			entries = new ArrayList<KeyValuePair>();
			// The empty key marks the heading row, and SuggestionClickListener ignores clicks on
			// rows whose key is empty.
			entries.add(new KeyValuePair("", "键盘可以采用传统快捷代码哦："));
			entries.add(new KeyValuePair("03",""));
			entries.add(new KeyValuePair("04",""));
			entries.add(new KeyValuePair("06",""));
			entries.add(new KeyValuePair("61",""));
			entries.add(new KeyValuePair("62",""));
			entries.add(new KeyValuePair("63",""));
			entries.add(new KeyValuePair("64",""));
			entries.add(new KeyValuePair("81",""));
			entries.add(new KeyValuePair("83",""));
			entries.add(new KeyValuePair("88",""));
	

		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver arg0) {
			// Null observers are ignored instead of being passed on to the base class.
			if (arg0 != null) {
				super.unregisterDataSetObserver(arg0);
			}
		}

		@Override
		public int getCount() {
			return entries.size();
		}

		public KeyValuePair getEntry(int position) {
			return entries.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getEntry(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so item clicks have to rely on position or the item, not on
			// the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ExplainViewHolder holder;
			// A fresh row is inflated and given a holder; a recycled row reuses the holder stored
			// in its tag, so findViewById runs once per row view.
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.explain_item, null);
				holder = new ExplainViewHolder(v);
				v.setTag(holder);
			} else {

				holder = (ExplainViewHolder) v.getTag();
			}
			KeyValuePair entry = getEntry(position);
			holder.bind(entry);
			return v;
		}

		private class ExplainViewHolder {
			TextView text;

			public ExplainViewHolder(View v) {
				text = (TextView) v.findViewById(R.id.tvExplain);

			}

			public void bind(KeyValuePair entry) {
				// Only the value is shown, so the code entries, whose values are empty, render
				// blank text while their key is what a click handler reads.
				text.setText(entry.getValue());
			}
		}
	}
}
