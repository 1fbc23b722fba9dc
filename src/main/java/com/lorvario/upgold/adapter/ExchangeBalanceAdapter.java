/*
 * Shows records of funds moving in and out of the trading account: direction, date, bank name,
 * amount without sign, and whether the amount has been credited. The constructor starts an
 * account-info query for the trade manager's current user, and its callback fills accountInfo;
 * until that value is set, rows skip the bank name. setData loads the first page and appendData
 * adds more. Rows reuse a holder kept in the view tag.
 */
package com.lorvario.upgold.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.upgold.helper.BankIconUtils;
import com.velrodor.tradesdk.UPGoldTradeManager;
import com.velrodor.tradesdk.moudle.UPGoldAccountInfo;
import com.velrodor.tradesdk.moudle.UPGoldExchBalInfo;

import java.util.ArrayList;
import java.util.List;

public class ExchangeBalanceAdapter extends BaseAdapter {

	private List<UPGoldExchBalInfo> balances;
	private Context context;
	/**
	 * Package-private so ExchangeAccountCallback can set it. It stays null until that query
	 * answers and is read on every bind.
	 */
	UPGoldAccountInfo accountInfo;

	public ExchangeBalanceAdapter(Context context) {
		this.context = context;
		// The account number is taken from the trade manager's current user and passed to the
		// open-account query. The answer is handed to the callback, not returned here.
		String userAccount = UPGoldTradeManager.getTradeManager(context)
				.getUPGoldTradeUser().getUserAccount();
		UPGoldTradeManager.getTradeManager(context)
				.upGoldQueryOpenAccountInfo(userAccount, new ExchangeAccountCallback(this));
	}

	/**
	 * A null list clears the existing rows. A non-null list is kept by reference.
	 */
	public void setData(List<UPGoldExchBalInfo> balances) {
		if (balances == null) {
			if (this.balances != null)
				this.balances.clear();
		} else {
			this.balances = balances;
		}
		notifyDataSetChanged();
	}

	/**
	 * Creates the list if none exists yet; a null argument adds nothing but still notifies the
	 * list.
	 */
	public void appendData(List<UPGoldExchBalInfo> balances) {
		if (this.balances == null) {
			this.balances = new ArrayList<UPGoldExchBalInfo>();
		}
		if (this.balances != null && balances != null) {
			for (UPGoldExchBalInfo bal : balances) {
				this.balances.add(bal);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return balances == null ? 0 : balances.size();
	}

	@Override
	public Object getItem(int position) {
		UPGoldExchBalInfo item = null;
		try {
			item = position < getCount() ? balances.get(position) : null;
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

		ExchangeBalanceHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.upgold_lvitem_exch_bal, null);
			holder = new ExchangeBalanceHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ExchangeBalanceHolder) convertView.getTag();
		}

		UPGoldExchBalInfo item = (UPGoldExchBalInfo) getItem(position);

		holder.bind(item);

		return convertView;
	}

	class ExchangeBalanceHolder {

		TextView accWayView;
		TextView ioDateView;
		TextView bankNameView;
		TextView exchBalView;
		TextView inAccFlagView;
		TextView exchBalTipsView;

		public ExchangeBalanceHolder(View convertView) {
			accWayView = (TextView) convertView.findViewById(R.id.tvAccWay);
			ioDateView = (TextView) convertView.findViewById(R.id.tvIODate);
			bankNameView = (TextView) convertView.findViewById(R.id.tvBankName);
			exchBalView = (TextView) convertView.findViewById(R.id.tvExchBal);
			inAccFlagView = (TextView) convertView
					.findViewById(R.id.tvInAccFlag);
			exchBalTipsView = (TextView) convertView
					.findViewById(R.id.tvExchBalTips);
		}

		public void bind(UPGoldExchBalInfo balanceInfo) {

			if (null != balanceInfo) {

				// 转入(1)/转出(2)
				if (balanceInfo.accWay.equals("1")) {

					accWayView.setText("转入");
					accWayView.setBackgroundResource(R.drawable.xml_round_rect_red);
					exchBalTipsView.setText("转入金额");
				} else if (balanceInfo.accWay.equals("2")) {

					accWayView.setText("转出");
					accWayView.setBackgroundResource(R.drawable.xml_round_rect_green);
					exchBalTipsView.setText("转出金额");
				}

				ioDateView.setText(balanceInfo.oDate);

				// The bank name is filled only after the account query has answered. BankIconUtils
				// maps the bank code to a name.
				if (accountInfo != null) {
					bankNameView.setText(BankIconUtils
							.getBankName(accountInfo.getBankCode()));
				}

				// Math.abs drops the sign because the direction label already shows in or out, so
				// -1500.5 and 1500.5 display alike.
				exchBalView.setText(QuoteUtils.formatSignedDecimal(2,
						Math.abs(balanceInfo.exchBal), false));

				// inAccFlag 0 shows "not yet credited" and 1 shows "credited". Any other value
				// leaves the text unchanged.
				if (balanceInfo.inAccFlag.equals("0")) {
					inAccFlagView.setText("未入账");
				} else if (balanceInfo.inAccFlag.equals("1")) {
					inAccFlagView.setText("已入账");
				}
			}

		}

	}
}
