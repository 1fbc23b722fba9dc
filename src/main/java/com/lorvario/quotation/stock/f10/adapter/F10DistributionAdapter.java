/*
 * Lists Executive records in three columns: name, post and office date. It uses the same
 * three-column row layout as the dividend list. getView keeps each row's DistributionViewHolder in
 * its tag so reused rows skip the view lookups.
 */
package com.lorvario.quotation.stock.f10.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.quotation.stock.f10.company.Executive;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;

public class F10DistributionAdapter extends BaseListAdapter<Executive> {
	
	private Context context;

	public F10DistributionAdapter(Context context) {
		this.context = context;
		items = new ResultList<Executive>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is a local here, not a field, so each call works only with the holder of its
		// own row.
		DistributionViewHolder holder;
		if (convertView == null) {
			convertView = ViewUtil.inflate(context, R.layout.f10_companydividend_item);
			holder = new DistributionViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (DistributionViewHolder) convertView.getTag();
		}
		holder.bind(getItemAt(position));

		return convertView;
	}

	private class DistributionViewHolder {
		private TextView firstView, secondView, thirdView;

		public DistributionViewHolder(View view) {
			firstView = (TextView) view.findViewById(R.id.tv1);
			secondView = (TextView) view.findViewById(R.id.tv2);
			thirdView = (TextView) view.findViewById(R.id.tv3);
		}

		/**
		 * Each bind writes the name to the app log through AppUtils.logMessage before filling the
		 * columns.
		 */
		public void bind(Executive executive) {
			if (executive != null) {
				AppUtils.logMessage(1, executive.getName());
				firstView.setText(executive.getName());
				secondView.setText(executive.getPost());
				// Hyphens in the office date become dots and line breaks are removed, so
				// "2010-05-01" shows as "2010.05.01". A null office date leaves the column empty.
				thirdView.setText(executive.getOfficeDate() == null ? null
						: executive.getOfficeDate().replace("-", ".").replace("\n", ""));
			} else {
				// A null executive logs a fixed marker and clears all three columns, so a reused
				// row never keeps a previous person's data.
				AppUtils.logMessage(1, "...空...");
				firstView.setText(null);
				secondView.setText(null);
				thirdView.setText(null);
			}
		}
	}

}
