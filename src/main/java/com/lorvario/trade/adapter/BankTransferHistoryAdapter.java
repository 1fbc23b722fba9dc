/*
 * Renders a list of bank transfer history rows. getView inflates a row only when no recycled view
 * is offered, caches its TextViews in a BankTransferViewHolder stored as the view's tag, and then
 * calls bind. bind fills the row from the item at that position. Business type "1" labels the
 * amount as money transferred in with a red badge, and "2" labels it as money transferred out with
 * a green badge.
 */
package com.lorvario.trade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.trade.entity.BankTransaction;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;

public class BankTransferHistoryAdapter extends BaseListAdapter<BankTransaction>{
	
	/**
	 * Used only to inflate the row layout.
	 */
	private Context context;
	public BankTransferHistoryAdapter(Context context){
		
		this.context = context;
		
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		BankTransferViewHolder holder;
		// A null convertView means there is no row to reuse; otherwise the tag set below already
		// holds the holder, so findViewById runs once per row view, not once per bind.
		if(convertView == null){
			convertView = ViewUtil.inflate(context, R.layout.trade_bank_transfer_his_item);
			holder = new BankTransferViewHolder(convertView);
			convertView.setTag(holder);
		}
		else{
			holder = (BankTransferViewHolder) convertView.getTag();
		}
		
		holder.bind(position);
		
		return convertView;
	}
	
	class BankTransferViewHolder{
		TextView businessName;
		TextView time;
		TextView entrustNo;
		TextView director;
		TextView occurBalance;
		TextView bankName;
		TextView status;
		
		public BankTransferViewHolder(View converView){
			this.businessName = (TextView) converView.findViewById(R.id.tvBusinessName);
			this.time = (TextView) converView.findViewById(R.id.tvTime);
			this.entrustNo = (TextView) converView.findViewById(R.id.tvEntrustNo);
			this.director = (TextView) converView.findViewById(R.id.tvDirector);
			this.occurBalance = (TextView) converView.findViewById(R.id.tvOccurBalance);
			this.bankName = (TextView) converView.findViewById(R.id.tvBankName);
			this.status = (TextView) converView.findViewById(R.id.tvStatus);
		}
		
		public void bind(int position){
			
			// getItemAt comes from BaseListAdapter and returns the BankTransaction shown at this
			// row.
			BankTransaction item = getItemAt(position);
			this.businessName.setText(item.transName);
			// Only the business types "1" and "2" set the director label and the badge background;
			// any other value leaves both as the view already had them.
			if("1".equals(item.businessType)){
				this.director.setText("转入金额");
				this.businessName.setBackgroundResource(R.drawable.xml_trade_state_bg_red);
			}
			else if("2".equals(item.businessType)){
				this.director.setText("转出金额");
				this.businessName.setBackgroundResource(R.drawable.xml_trade_state_bg_green);
			}
			// The date string and the padded entrust time are joined into one string first, and
			// TimeUtil then reformats that string to second precision.
			this.time.setText(TimeUtil.formatTime(item.initDate + AppUtils.padTradeTime(item.entrustTime), "yyyy-MM-dd HH:mm:ss"));
			this.entrustNo.setText(item.entrustNo);
			// occurBalance is passed as it stands to AppUtils.formatParsedAmount, which produces
			// the displayed amount.
			this.occurBalance.setText(AppUtils.formatParsedAmount(item.occurBalance));
			this.bankName.setText(item.bankName);
			this.status.setText(item.status);
		}
		
	}

}
