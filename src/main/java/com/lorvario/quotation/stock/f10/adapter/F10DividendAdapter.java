/*
 * Lists dividend plans in three columns: announcement date, plan text and record date. Rows are
 * inflated once, tagged with a DividendViewHolder and rebound on reuse. Each bind also logs the
 * three values joined by two spaces.
 */
package com.lorvario.quotation.stock.f10.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.quotation.stock.f10.company.DividendPlan;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;

public class F10DividendAdapter extends BaseListAdapter<DividendPlan> {

	private Context context;

	public F10DividendAdapter(Context context) {
		this.context = context;
		items = new ResultList<DividendPlan>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Local holder, taken from the row's tag on each call for a reused row.
		DividendViewHolder holder;
		if (convertView == null) {
			convertView = ViewUtil.inflate(context,
					R.layout.f10_companydividend_item);
			holder = new DividendViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (DividendViewHolder) convertView.getTag();
		}
		holder.bind(getItemAt(position));

		return convertView;
	}

	private class DividendViewHolder {
		private TextView firstView, secondView, thirdView;

		public DividendViewHolder(View view) {
			firstView = (TextView) view.findViewById(R.id.tv1);
			secondView = (TextView) view.findViewById(R.id.tv2);
			thirdView = (TextView) view.findViewById(R.id.tv3);
		}

		public void bind(DividendPlan plan) {
			if (plan != null) {
				firstView.setText(plan.getPlacardDate());
				secondView.setText(plan.getPlan());
				thirdView.setText(plan.getRecordDate());
				// Logging happens after the views are set; a null getter result appears as the
				// word null in the joined message rather than failing.
				AppUtils.logMessage(1, plan.getPlacardDate() + "  " + plan.getPlan()
						+ "  " + plan.getRecordDate());
			} else {
				firstView.setText(null);
				secondView.setText(null);
				thirdView.setText(null);
			}
		}
	}

}
