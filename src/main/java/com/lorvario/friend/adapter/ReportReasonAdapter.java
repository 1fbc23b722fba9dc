/*
 * Shows Complaint entries as rows of reason text and a check box, with at most one row checked:
 * the row whose position equals selectedPosition. setSelectedPosition stores the new position and
 * refreshes the list, so each visible row rebinds and updates its box.
 */
package com.lorvario.friend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.friend.entity.Complaint;
import com.lorvario.http.model.adapter.BaseListAdapter;

public class ReportReasonAdapter extends BaseListAdapter<Complaint> {
	
	private Context context;
	/**
	 * -1 matches no row position, so no box is checked until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	public ReportReasonAdapter(Context content) {
		this.context = content;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ReasonHolder holder;
		if(view == null) {
			view = View.inflate(context, R.layout.item_report_reason, null);
			holder = new ReasonHolder(view);
			view.setTag(holder);
		} else {
			holder = (ReasonHolder) view.getTag();
		}
		holder.bind(getItemAt(position), position);
		return view;
	}
	
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	class ReasonHolder {
		
		TextView reasonView;
		CheckBox checkBox;
		
		public ReasonHolder(View view) {
			reasonView = (TextView) view.findViewById(R.id.tvReason);
			checkBox = (CheckBox) view.findViewById(R.id.checkBox);
		}
		
		public void bind(Complaint data, int position) {
			reasonView.setText(data.content);
			// Both branches set the box explicitly, because a recycled row may still show the
			// check state of the row it held before.
			if (selectedPosition == position) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
		}
		
	}
	
}
