/*
 * Fills a news-style row with an announcement's title and date, and turns the held announcements
 * into a list of F10PageJump entries for a detail screen. getView inflates a new row or reuses
 * one, keeps the row's holder in its tag and binds the item at that position.
 */
package com.lorvario.quotation.stock.f10.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.quotation.entity.F10PageJump;
import com.lorvario.quotation.stock.f10.company.Announcement;
import com.lorvario.util.ViewUtil;

import java.util.ArrayList;

public class F10AnnouncementAdapter extends BaseListAdapter<Announcement> {

	private Context context;
	private AnnouncementViewHolder holder;

	public F10AnnouncementAdapter(Context context) {
		this.context = context;
		items = new ResultList<Announcement>();
	}
	
	/**
	 * Returns null, not an empty list, when items is null or the adapter holds nothing; null
	 * entries are skipped, so the result can be shorter than getCount.
	 */
	public ArrayList<F10PageJump> getJumpList() {
		ArrayList<F10PageJump> list = new ArrayList<F10PageJump>();

		if (items != null && getCount() > 0) {
			for (Announcement item : items) {
				if (item != null) {
					F10PageJump temp = new F10PageJump();
					// Each entry carries the title in code, the URL in name and the brief in url.
					temp.code = item.getPlacardTitle();
					temp.name = item.getPlacardUrl();
					temp.url = item.getBrief();
					list.add(temp);
				}
			}
		} else {
			list = null;
		}

		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewUtil.inflate(context,
					R.layout.stock_stock_f10_news_item);
			holder = new AnnouncementViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AnnouncementViewHolder) convertView.getTag();
		}
		holder.bind(getItemAt(position));
		return convertView;
	}

	private class AnnouncementViewHolder {
		TextView titleView, dateView;

		public AnnouncementViewHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.tvTitle);
			dateView = (TextView) view.findViewById(R.id.tvDate);
		}

		/**
		 * A null announcement leaves the reused row showing its previous text.
		 */
		public void bind(Announcement announcement) {
			if (announcement != null) {
				titleView.setText(announcement.getPlacardTitle());
				dateView.setText(announcement.getPlacardDate());
			}
		}
	}

}
