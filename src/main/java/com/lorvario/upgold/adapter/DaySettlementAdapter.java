/*
 * Shows daily settlement records in a list, one row per UPGoldHisBalInfo, with the date
 * reformatted and three amounts shown to two decimals. Callers load the first page with setData
 * and add further pages with appendData. getView reuses rows through a holder kept as the view
 * tag, and getItem gives null for positions past the end.
 */
package com.lorvario.upgold.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.quotation.chart.QuoteUtils;
import com.velrodor.tradesdk.moudle.UPGoldHisBalInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DaySettlementAdapter extends BaseAdapter {

	private List<UPGoldHisBalInfo> settlements;
	private Context context;

	public DaySettlementAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A null list clears the current rows rather than keeping old ones. A non-null list is held by
	 * reference, so a later appendData adds into the caller's own list.
	 */
	public void setData(List<UPGoldHisBalInfo> settlements) {
		if (settlements == null) {
			if (this.settlements != null) {
				this.settlements.clear();
			}
		} else {
			this.settlements = settlements;
		}
		notifyDataSetChanged();
	}

	public void appendData(List<UPGoldHisBalInfo> settlements) {

		// Creating the list here lets appending work even if setData was never called. A null
		// argument adds nothing but still notifies the list.
		if (this.settlements == null) {
			this.settlements = new ArrayList<UPGoldHisBalInfo>();
		}
		if (this.settlements != null && settlements != null) {
			for (UPGoldHisBalInfo his : settlements) {
				this.settlements.add(his);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return settlements == null ? 0 : settlements.size();
	}

	@Override
	public Object getItem(int position) {
		UPGoldHisBalInfo item = null;
		try {
			// Positions at or past the end give null, and any exception from the lookup is
			// swallowed and also gives null.
			item = position < getCount() ? settlements.get(position) : null;
		} catch (Exception e) {
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DaySettlementHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.upgold_lvitem_day_settlement, null);
			holder = new DaySettlementHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (DaySettlementHolder) convertView.getTag();
		}

		UPGoldHisBalInfo item = (UPGoldHisBalInfo) getItem(position);

		holder.bind(item);

		return convertView;
	}

	class DaySettlementHolder {

		TextView dateView;
		TextView feeView;
		TextView delayFareView;
		TextView surplusView;

		public DaySettlementHolder(View convertView) {
			dateView = (TextView) convertView.findViewById(R.id.tvDate);
			feeView = (TextView) convertView.findViewById(R.id.tvFee);
			delayFareView = (TextView) convertView.findViewById(R.id.tvDelayFare);
			surplusView = (TextView) convertView.findViewById(R.id.tvSurplus);
		}

		public void bind(UPGoldHisBalInfo balanceInfo) {

			// A null item leaves the row's views as they were.
			if (null != balanceInfo) {
				dateView.setText(formatDate(balanceInfo.exchDate));
				feeView.setText(QuoteUtils.formatSignedDecimal(2, balanceInfo.curExchFare, false));
				delayFareView.setText(QuoteUtils.formatSignedDecimal(2, balanceInfo.otherFare, false));
				surplusView.setText(QuoteUtils.formatSignedDecimal(2, balanceInfo.markSurplus, false));
			}
		}
	}


		/**
		 * Turns a yyyyMMdd string into yyyy/MM/dd using new formatters on each call; if parsing
		 * fails, the input is returned unchanged.
		 */
		public String formatDate (String date) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
			try {
				SimpleDateFormat simplefo = new SimpleDateFormat("yyyyMMdd");
				Date fd = simplefo.parse(date);
				date = format.format(fd);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return date;

		}

	}
