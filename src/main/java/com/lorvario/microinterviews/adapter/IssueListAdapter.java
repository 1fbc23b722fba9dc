/*
 * Binds IssueEntity rows into mv_edit_column_item views. A ViewHolder is created and tagged only
 * for a new view, and the cached holder is rebound on every call.
 */
package com.lorvario.microinterviews.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.microinterviews.entity.IssueEntity;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.TimeUtil;

/**
 * Lists issues by name and formatted time.
 */
public class IssueListAdapter extends BaseListAdapter<IssueEntity>{
	private TJRBaseActionBarActivity activity;
	public IssueListAdapter(TJRBaseActionBarActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity,
					R.layout.mv_edit_column_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bind(getItemAt(position));
		return convertView;
	}

	
	/**
	 * Holds the two text views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class ViewHolder {
		TextView talkName;
		TextView talkTime;
		public ViewHolder(View convertView){
			talkName = (TextView) convertView.findViewById(R.id.tvTalkName);
			talkTime = (TextView) convertView.findViewById(R.id.tvTalkTime);
		}
		
		
		public void bind(IssueEntity talkEntity){
			// A null entity skips binding, so a recycled row keeps the title and time it last
			// showed.
			if(talkEntity != null){
				talkName.setText(talkEntity.issueTitle);
				// The time text is whatever TimeUtil gives back for time, so its format and
				// its handling of unparsable input come from there.
				talkTime.setText(TimeUtil.formatTime(TimeUtil.parse(talkEntity.time)));
			}
		}

	}

}
