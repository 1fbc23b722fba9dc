/*
 * Binds LuckyGift prizes into the cells of the gift box dialog's prize grid: each cell shows the
 * prize's tip text and its logo, which is loaded through the inherited deferred image loader.
 * Inflated cells are recycled by keeping a ViewHolder in the view's tag.
 */
package com.lorvario.pay.mall.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.pay.lucky.model.LuckyGift;

public class GiftBoxAdapter extends BaseImageListAdapter<LuckyGift> {
	private Activity activity;

	public GiftBoxAdapter(Activity ctx) {
		activity = ctx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.pay_dialog_giftbox_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LuckyGift gift = getItemAt(position);
		// A null item leaves a recycled cell showing whatever it displayed last.
		if (gift != null) {
			holder.bind(gift, position);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView titleView;
		private ImageView iconView;

		/**
		 * Child views are looked up once per inflated cell, so recycled cells skip findViewById.
		 */
		public ViewHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.tvTitle);
			iconView = (ImageView) view.findViewById(R.id.ivSrc);
		}

		public void bind(LuckyGift data, int position) {
			if (data != null) {
				titleView.setText(data.tip);
				loadImageDeferred(data.logo, iconView);
			}
		}
	}
}
