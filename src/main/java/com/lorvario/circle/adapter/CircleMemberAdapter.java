/*
 * Lists circle members or join applicants in reused rows. The name always shows; the second line
 * shows the applicant's reason when showReason is set, or the role label otherwise.
 */
package com.lorvario.circle.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleMemberDetail;
import com.lorvario.http.model.adapter.BaseImageListAdapter;

/**
 * Circle members or applicants: name, and the role (0 member, 5 admin, 10 owner) or the reason given.
 */
public class CircleMemberAdapter extends BaseImageListAdapter<CircleMemberDetail> {
	private final Activity activity;
	/**
	 * Fixed for the adapter's lifetime, so one list shows either reasons or roles, never a mix.
	 */
	private final boolean showReason;

	public CircleMemberAdapter(Activity activity, boolean showReason) {
		this.activity = activity;
		this.showReason = showReason;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.circle_member_item, null);
		}
		CircleMemberDetail member = getItemAt(position);
		((TextView) convertView.findViewById(R.id.tvName)).setText(member.name);
		TextView info = (TextView) convertView.findViewById(R.id.tvInfo);
		if (showReason) {
			info.setText(member.reason);
		} else {
			// Only roles 10 and 5 get a label; any other role, such as a plain member at 0, shows
			// an empty line.
			info.setText(member.role == 10 ? "圈主" : member.role == 5 ? "管理员" : "");
		}
		return convertView;
	}
}
