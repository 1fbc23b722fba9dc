/*
 * Shows circles as logo-and-name rows for choosing a share target; the activity is used only to
 * inflate rows.
 */
package com.lorvario.circle.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.CircleShareActivity;
import com.lorvario.circle.entity.CircleBriefInfo;
import com.lorvario.http.model.adapter.BaseImageListAdapter;

/**
 * My circles (logo and name) to pick a share target from.
 */
public class ShareCircleAdapter extends BaseImageListAdapter<CircleBriefInfo> {
	private final CircleShareActivity activity;

	public ShareCircleAdapter(CircleShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.circle_share_item, null);
		}
		// Both views are set on every bind, so a reused row never keeps another circle's logo or
		// name.
		CircleBriefInfo info = getItemAt(position);
		loadImage(info.circleLogo, (ImageView) convertView.findViewById(R.id.ivCircleLogo));
		((TextView) convertView.findViewById(R.id.tvCircleName)).setText(info.circleName);
		return convertView;
	}
}
