/*
 * Shows the whole ticket list at once: setData replaces all rows, and each row shows name, lots
 * with the lot suffix and an expiry line.
 */
package com.lorvario.goldexperience.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.goldexperience.entity.TicketItem;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.http.model2.ResultList;
import com.lorvario.util.ViewUtil;

/**
 * The user's experience tickets: name, lots and expiry.
 */
public class TicketsAdapter extends BaseListAdapter<TicketItem> {
	private final Context context;

	public TicketsAdapter(Context context) {
		this.context = context;
	}

	/** Called on the UI thread with the loaded list, so it shows at once. */
	@Override
	public void setData(ResultList<TicketItem> itemsList) {
		setItems(itemsList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows have all three texts set again below.
		if (convertView == null) {
			convertView = ViewUtil.inflate(context, R.layout.gold_exp_item_ticket);
		}
		// A null endTime leaves the expiry text blank rather than showing the prefix followed by
		// null.
		TicketItem item = getItemAt(position);
		((TextView) convertView.findViewById(R.id.tvTicketName)).setText(item.name);
		((TextView) convertView.findViewById(R.id.tvTicketLots)).setText(item.lots + "手");
		((TextView) convertView.findViewById(R.id.tvTicketEndTime)).setText(item.endTime == null ? "" : "有效期至" + item.endTime);
		return convertView;
	}
}
