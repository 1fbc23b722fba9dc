/*
 * Binds news items into rows showing title and time, and converts the loaded items into a jump
 * list for a detail screen. getView reuses rows through a NewsViewHolder kept in each row's tag.
 */
package com.lorvario.quotation.stock.f10.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.quotation.entity.F10PageJump;
import com.lorvario.quotation.stock.f10.company.NewsItem;
import com.lorvario.util.ViewUtil;

import java.util.ArrayList;

public class F10NewsAdapter extends BaseListAdapter<NewsItem> {

	private Context context;
	private NewsViewHolder holder;

	/**
	 * Unlike the other adapters here, the constructor does not create items; getJumpList checks
	 * items for null before iterating.
	 */
	public F10NewsAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns null when there are no items; otherwise it returns one entry per non-null item, with
	 * the title in code, the content in name and the brief in url.
	 */
	public ArrayList<F10PageJump> getJumpList() {
		ArrayList<F10PageJump> list = new ArrayList<F10PageJump>();

		if (items != null && getCount() > 0) {
			for (NewsItem item : items) {
				if (item != null) {
					F10PageJump temp = new F10PageJump();
					temp.code = item.getNewsTitle();
					temp.name = item.getNewsContent();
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
			convertView = ViewUtil.inflate(context, R.layout.stock_stock_f10_news_item);
			holder = new NewsViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (NewsViewHolder) convertView.getTag();
		}
		holder.bind(getItemAt(position));
		return convertView;
	}

	private class NewsViewHolder {
		private TextView titleView, dateView;

		public NewsViewHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.tvTitle);
			dateView = (TextView) view.findViewById(R.id.tvDate);
		}

		/**
		 * A null item leaves the reused row's earlier text in place.
		 */
		public void bind(NewsItem newsItem) {
			if (newsItem != null) {
				titleView.setText(newsItem.getNewsTitle());
				dateView.setText(newsItem.getNewsTime());
			}
		}
	}

}
