/*
 * Shows each evaluation's text and time in a reused row, and adds the circle's reply line only
 * when a reply exists.
 */
package com.lorvario.circle.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleEvaluation;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.util.ViewUtil;

/**
 * Rows of a circle evaluation list: the comment, its time and the circle's reply if any.
 */
public class CircleEvalAdapter extends BaseImageListAdapter<CircleEvaluation> {

	private Activity activity;
	/** Role of the viewer in the circle (0 member, 5 admin, 10 owner). */
	int role;

	public CircleEvalAdapter(Activity activity, int role) {
		this.activity = activity;
		this.role = role;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when none is offered for reuse, and every view below is set on
		// each bind so a reused row shows the new item.
		if (convertView == null) {
			convertView = ViewUtil.inflate(activity, R.layout.circle_eval_item);
		}
		CircleEvaluation item = getItemAt(position);
		((TextView) convertView.findViewById(R.id.tvSay)).setText(item.say);
		((TextView) convertView.findViewById(R.id.tvTime)).setText(item.createTime);
		TextView replyText = (TextView) convertView.findViewById(R.id.tvReply);
		// A null or empty replySay hides the line. The text is still set every time, so a reused
		// row never keeps an older reply.
		replyText.setVisibility(TextUtils.isEmpty(item.replySay) ? View.GONE : View.VISIBLE);
		replyText.setText(item.replySay);
		return convertView;
	}
}
