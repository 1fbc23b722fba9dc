/*
 * Fills reused rows of a circle's prize-exchange history with each record's logo and four text
 * fields. setList replaces the rows and addList appends pages, both through the base adapter.
 */
package com.lorvario.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleGiftInfo;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.model2.ResultList;

/**
 * A circle's prize-exchange history: prize logo, what was taken, the points and when.
 */
public class CircleGiftHistoryAdapter extends BaseImageListAdapter<CircleGiftInfo> {
	/**
	 * Used only to inflate new rows.
	 */
	private final Context context;

	public CircleGiftHistoryAdapter(Context context) {
		this.context = context;
	}

	public void setList(ResultList<CircleGiftInfo> list) {
		setItems(list);
	}

	/** Appends a further page; a missing page adds nothing. */
	public void addList(ResultList<CircleGiftInfo> list) {
		addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.circle_gift_his_item, null);
		}
		// Every view is set on each bind, so a reused row shows only the current record.
		CircleGiftInfo info = getItemAt(position);
		// The logo is loaded through the base adapter's loadImage.
		loadImage(info.logo, (ImageView) convertView.findViewById(R.id.ivGiftLogo));
		((TextView) convertView.findViewById(R.id.tvGiftDescr)).setText(info.giftDescr);
		((TextView) convertView.findViewById(R.id.tvDescr)).setText(info.descr);
		((TextView) convertView.findViewById(R.id.tvGiftJf)).setText(info.jf);
		((TextView) convertView.findViewById(R.id.tvTime)).setText(info.createTime);
		return convertView;
	}
}
