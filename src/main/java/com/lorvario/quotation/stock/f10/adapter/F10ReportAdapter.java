/*
 * Shows research reports with their title, date and agency, and builds a jump list of report
 * entries for a detail screen. Rows are inflated from f10_report_item once and reused through a
 * ReportViewHolder stored as the row tag.
 */
package com.lorvario.quotation.stock.f10.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.quotation.entity.F10PageJump;
import com.lorvario.quotation.stock.f10.company.ResearchReport;
import com.lorvario.util.ViewUtil;

import java.util.ArrayList;

public class F10ReportAdapter extends BaseListAdapter<ResearchReport> {

	private Context context;
	/**
	 * Reassigned in each getView call before use; it holds only the holder of the row most
	 * recently bound.
	 */
	private ReportViewHolder holder;

	public F10ReportAdapter(Context context) {
		this.context = context;
		items = new ResultList<ResearchReport>();
	}

	/**
	 * With items null or empty this returns null instead of an empty list. Three reports with one
	 * null entry give a list of two.
	 */
	public ArrayList<F10PageJump> getJumpList() {
		ArrayList<F10PageJump> list = new ArrayList<F10PageJump>();

		if (items != null && getCount() > 0) {
			for (ResearchReport item : items) {
				if (item != null) {
					F10PageJump temp = new F10PageJump();
					// The title goes into code, the report URL into name and the brief into url.
					temp.code = item.getReportTitle();
					temp.name = item.getReportUrl();
					temp.url = item.getBrief();
					list.add(temp);
				}
			}
		} else {
			list = null;
		}

		return list;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewUtil.inflate(context, R.layout.f10_report_item);
			holder = new ReportViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ReportViewHolder) convertView.getTag();
		}
		holder.bind(getItemAt(position));

		return convertView;
	}

	private class ReportViewHolder {
		private TextView titleView, dateView, agencyView;

		public ReportViewHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.tvTitle);
			dateView = (TextView) view.findViewById(R.id.tvDate);
			agencyView = (TextView) view.findViewById(R.id.tvAgency);
		}

		/**
		 * A null report leaves the reused row's previous title, date and agency showing.
		 */
		public void bind(ResearchReport report) {
			if (report != null) {
				titleView.setText(report.getReportTitle());
				dateView.setText(report.getReportDate());
				agencyView.setText(report.getAgency());
			}
		}
	}

}
