/*
 * Adapter for a list of CircleNotice entries shown as lucky box rows, each with a head image, a
 * title, a time, an amount label and an optional tip block shown only when content is present.
 * Rows are recycled through a LuckyBoxHolder kept in the view's tag.
 */
package com.lorvario.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleNotice;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.util.TimeUtil;

public class LuckyBoxAdapter extends BaseImageListAdapter<CircleNotice> {
	private Context context;

	public LuckyBoxAdapter(Context context) {
		super(R.drawable.ic_head_default_photo);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LuckyBoxHolder luckyBoxHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.circle_item_luckybox, null);
			luckyBoxHolder = new LuckyBoxHolder(convertView);
			convertView.setTag(luckyBoxHolder);
		} else {
			luckyBoxHolder = (LuckyBoxHolder) convertView.getTag();
		}
		luckyBoxHolder.bind(getItemAt(position));
		return convertView;
	}

	class LuckyBoxHolder {
		ImageView head;
		TextView name;
		TextView time;
		TextView tip;
		TextView luckyBean;
		LinearLayout bestLayout;

		public LuckyBoxHolder(View view) {

			head = (ImageView) view.findViewById(R.id.ivHead);
			name = (TextView) view.findViewById(R.id.tvName);
			time = (TextView) view.findViewById(R.id.tvTime);
			tip = (TextView) view.findViewById(R.id.tvTip);
			luckyBean = (TextView) view.findViewById(R.id.tvLuckyBean);
			bestLayout = (LinearLayout) view.findViewById(R.id.llLuckyBest);
		}

		public void bind(CircleNotice notice) {
			
			// The head image comes from the notice's url through deferred loading.
			loadImageDeferred(notice.url, head);
			name.setText(notice.title);
			// createTime is turned into text, parsed by TimeUtil and then formatted for display.
			time.setText(TimeUtil.formatTime(TimeUtil.parse(String.valueOf(notice.createTime))));
			// noticeId is shown as the number before the 淘金豆 suffix.
			luckyBean.setText(String.valueOf(notice.noticeId) + "淘金豆");
			// With no content, the block becomes INVISIBLE rather than GONE, so it still takes its
			// space and row heights stay equal.
			if (!TextUtils.isEmpty(notice.content)) {
				bestLayout.setVisibility(View.VISIBLE);
				tip.setText(notice.content);
			} else
				bestLayout.setVisibility(View.INVISIBLE);

		}
	}

}
