/*
 * Lists a talk's issues with time, title, a guest marker and three formatted counts, plus a badge
 * per row. The badge shows when the issue's lastUpdateTime is greater than a timestamp read from
 * the "is_issue_new" preferences. That timestamp is keyed by the current user's id and the issue
 * id, so one issue can have its badge for one user and not for another. Rows are recycled through
 * a TalkIssueHolder kept in the view tag and rebound on every getView call.
 */
package com.lorvario.microinterviews.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.microinterviews.entity.IssueEntity;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.CountFormatter;
import com.lorvario.util.TimeUtil;

public class TalkIssueAdapter extends	BaseImageListAdapter<IssueEntity> {
	private TJRBaseActionBarActivity activity;
	long userId;
	private SharedPreferences prefs;
	/**
	 * Holds only the value read during the most recent bind; each bind overwrites it before using
	 * it.
	 */
	private String lastViewedTime = "";

	public TalkIssueAdapter(TJRBaseActionBarActivity activity) {
		super(R.drawable.ic_mv_head_column_default_bg);
		this.activity = activity;
		// The user id is read once when the adapter is built, so every later key uses this id even
		// if the current user changes.
		userId = activity.getApp().getCurrentUser().getUserId();
		// Keys in this private file take the form userId_issueId, e.g. "42_7" for user 42 and
		// issue 7.
		prefs = activity.getSharedPreferences("is_issue_new", Context.MODE_PRIVATE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TalkIssueHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.mv_talk_info_issue_item, null);
			holder = new TalkIssueHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (TalkIssueHolder) convertView.getTag();
		}

		holder.bind(getItemAt(position), position);
		
		return convertView;
	}
	
	class TalkIssueHolder {
		TextView timeView,titleView,beanView,playNumView,commentNumView;
		ImageView guestIcon;
		View newBadge;

		public TalkIssueHolder(View convertView) {
			timeView = (TextView) convertView.findViewById(R.id.tvTime);
			titleView = (TextView) convertView.findViewById(R.id.tvTitle);
			guestIcon = (ImageView) convertView.findViewById(R.id.ivHasGuest);
			beanView = (TextView) convertView.findViewById(R.id.tvTjrBean);
			playNumView = (TextView) convertView.findViewById(R.id.tvPlayNum);
			commentNumView = (TextView) convertView.findViewById(R.id.tvCommentNum);
			newBadge = convertView.findViewById(R.id.llIsNew);
		}

		public void bind(IssueEntity issueEntity, int position) {
			// A null entity leaves the row untouched, so a recycled view keeps its previous item's
			// text and badge.
			if (issueEntity != null) {
				timeView.setText(TimeUtil.formatTime(TimeUtil.parse(issueEntity.time)));
				titleView.setText(issueEntity.issueTitle);
				guestIcon.setVisibility(issueEntity.hasGuest ? View.VISIBLE :View.GONE);
				beanView.setText(new CountFormatter(issueEntity.tjrBean).formatCount());
				playNumView.setText(new CountFormatter(issueEntity.playNum).formatCount());
				commentNumView.setText(new CountFormatter(issueEntity.commentNum).formatCount());
				
				// "0" is the default when the issue was never viewed, so any positive lastUpdateTime
				// shows the new badge.
				lastViewedTime = prefs.getString(userId + "_" + issueEntity.issueId, "0");
				// The stored value must be a numeric string; a non-numeric one throws here. E.g.
				// update 1700 against stored 1600 shows the badge.
				if (issueEntity.lastUpdateTime > Long.parseLong(lastViewedTime)) {
					newBadge.setVisibility(View.VISIBLE);
				}else {
					newBadge.setVisibility(View.GONE);
				}
			}
		}

	}

}
