/*
 * Lists paper summaries as rows with a logo, a name and a brief introduction. getView inflates
 * paper_item_order_sub once per recycled view and caches the children in an OrderItemHolder in the
 * tag. bind fills the holder from the summary at that position.
 */
package com.lorvario.paper.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.paper.entity.PaperSummary;

public class OrderPaperAdapter extends BaseImageListAdapter<PaperSummary> {

	private Context context;

	/**
	 * Uses the base adapter's no-argument constructor. The context is kept only for inflating
	 * rows.
	 */
	public OrderPaperAdapter(Context context) {
		
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		OrderItemHolder holder;
		if (convertView == null) {
			holder = new OrderItemHolder();
			// Inflated with no parent, so the row is not attached to the list here.
			convertView = View.inflate(context, R.layout.paper_item_order_sub, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.ivPaper);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvPaperName);
			holder.briefView = (TextView) convertView.findViewById(R.id.tvPaperBrief);
			convertView.setTag(holder);
		} else {
			holder = (OrderItemHolder) convertView.getTag();
		}

		PaperSummary summary = getItemAt(position);
		// bind runs on every call, so recycled rows are fully overwritten with this position's
		// summary.
		holder.bind(summary);
		return convertView;
	}

	class OrderItemHolder {
		ImageView logo;
		TextView nameView;
		TextView briefView;
		
		public void bind(PaperSummary summary) {
			// The image comes from the base adapter's loadImage with that adapter's default
			// settings.
			loadImage(summary.headUrl, logo);
			// The name and introduction are set directly from the summary, with no null handling.
			nameView.setText(summary.paperName);
			briefView.setText(summary.paperIntroduction);
		}
		
	}

}
