/*
 * Draws one home card row from a HomeCardEntity held by BaseImageListAdapter. Each field has a
 * fallback: mlg before lg for the logo, and mtl before tn for the name. The time is blank when
 * time is 0 or less, and the count badge is hidden when homeNewsCount is 0 or less.
 */
package com.lorvario.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.database.DatabaseManager;
import com.lorvario.home.entity.model.HomeCardEntity;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;

/**
 * The cards of the home page, one row a card type: its logo and name, the latest title and time,
 * and the count of new messages not yet opened.
 */
public class HomeCardAdapter extends BaseImageListAdapter<HomeCardEntity> {
	private final Context context;

	public HomeCardAdapter(Context context, long userId, DatabaseManager dao) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewUtil.inflate(context, R.layout.home_card_item);
		}
		HomeCardEntity card = getItemAt(position);
		loadImageDeferred(TextUtils.isEmpty(card.mlg) ? card.lg : card.mlg,
				(ImageView) convertView.findViewById(R.id.ivCardLogo));
		((TextView) convertView.findViewById(R.id.tvCardName)).setText(TextUtils.isEmpty(card.mtl) ? card.tn : card.mtl);
		((TextView) convertView.findViewById(R.id.tvCardTitle)).setText(card.tl);
		((TextView) convertView.findViewById(R.id.tvCardTime)).setText(card.time > 0
				? TimeUtil.formatTime(String.valueOf(card.time)) : "");
		// Visibility and text are both set on every call, because convertView may be a recycled
		// row that showed another card.
		TextView countView = (TextView) convertView.findViewById(R.id.tvCardCount);
		countView.setVisibility(card.homeNewsCount > 0 ? View.VISIBLE : View.GONE);
		countView.setText(String.valueOf(card.homeNewsCount));
		return convertView;
	}
}
