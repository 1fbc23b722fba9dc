/*
 * Shows logo-and-name rows for circles, passing the circle default image to the base adapter's
 * constructor.
 */
package com.lorvario.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleBriefInfo;
import com.lorvario.http.model.adapter.BaseImageListAdapter;

/**
 * Logo and name of the circles a user has joined (friend home page, CircleJoinActivity).
 */
public class UserCircleAdapter extends BaseImageListAdapter<CircleBriefInfo> {

	private Context context;

	public UserCircleAdapter(Context context) {
		// Unlike the other circle adapters here, this one calls the base constructor that takes a
		// drawable.
		super(R.drawable.ic_circle_show_default_image);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.user_circle_item, null);
		}
		CircleBriefInfo circle = getItemAt(position);
		// The logo and name are set on every bind, so a reused row shows only the current circle.
		loadImage(circle.circleLogo, (ImageView) convertView.findViewById(R.id.ivCircleLogo));
		((TextView) convertView.findViewById(R.id.tvCircleName)).setText(circle.circleName);
		return convertView;
	}

}
