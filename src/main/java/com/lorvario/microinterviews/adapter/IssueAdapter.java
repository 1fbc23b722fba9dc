/*
 * Shows IssueEntity rows in a list, each with the issue's logo, a formatted play count and its
 * title. getView inflates tab_issue_item only when the list offers no recycled view and caches an
 * IssueHolder in that view's tag. It then always calls bind, so a reused row is overwritten with
 * the current position's data.
 */
package com.lorvario.microinterviews.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.microinterviews.entity.IssueEntity;
import com.lorvario.util.CountFormatter;
import com.lorvario.util.ViewUtil;

public class IssueAdapter extends BaseImageListAdapter<IssueEntity> {
	private Context context;

	public IssueAdapter(Context context) {
		super(R.drawable.ic_mv_head_column_default_bg);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IssueHolder holder;
		if (convertView == null) {
			convertView = ViewUtil.inflate(context, R.layout.tab_issue_item);
			holder = new IssueHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (IssueHolder) convertView.getTag();
		}

		holder.bind(position);
		
		return convertView;
	}

	class IssueHolder {
		ImageView headImage;
		TextView playNumView,issueNameView;
		
		public IssueHolder(View convertView) {
			headImage = (ImageView) convertView.findViewById(R.id.ivIssueHead);
			playNumView = (TextView) convertView.findViewById(R.id.tvPlayNum);
			issueNameView = (TextView) convertView.findViewById(R.id.tvIssueName);
		}
		
		public void bind(int position) {
			// The entity is looked up by position on every bind, so the row reflects whatever the
			// base adapter holds at that index right now.
			IssueEntity column = getItemAt(position);

			loadImage(column.talkLogo, headImage);
			// playNum is shown through CountFormatter rather than as the raw number.
			playNumView.setText(new CountFormatter(column.playNum).formatCount());
			issueNameView.setText(column.issueTitle);
		}
		
	}

}
