/*
 * Renders executed trade (BusinessRecord) rows with the stock name and code, a buy or sell badge,
 * the trade time, the price, the quantity, the amount and the fee. getView reuses recycled row
 * views through a holder stored in the view tag, and bind refills every field for the current
 * position.
 */
package com.lorvario.trade.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.trade.entity.BusinessRecord;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;

public class QueryTransactionAdapter extends BaseListAdapter<BusinessRecord>{
	
	/**
	 * Used only to inflate the row layout.
	 */
	private Context context;
	public QueryTransactionAdapter(Context context){
		
		this.context = context;
		
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		QueryTransactionViewHolder holder;
		
		if(convertView == null){
			convertView = ViewUtil.inflate(this.context, R.layout.trade_query_transaction_item);
			holder = new QueryTransactionViewHolder(convertView);
			convertView.setTag(holder);
		}
		else{
			holder = (QueryTransactionViewHolder) convertView.getTag();
		}
		
		holder.bind(position);
		
		return convertView;
	}
	
	class QueryTransactionViewHolder{
		
		TextView stockName;
		TextView type;
		TextView time;
		TextView transactionPrice;
		TextView transactionCount;
		TextView transactionAmount;
		TextView fee;
		
		public QueryTransactionViewHolder(View convertView){
			
			this.stockName = (TextView) convertView.findViewById(R.id.tvStockName);
			this.type = (TextView) convertView.findViewById(R.id.tvType);
			this.time = (TextView) convertView.findViewById(R.id.tvTime);
			this.transactionPrice = (TextView) convertView.findViewById(R.id.tvTransactionPrice);
			this.transactionCount = (TextView) convertView.findViewById(R.id.tvTransactionCount);
			this.transactionAmount = (TextView) convertView.findViewById(R.id.tvTransactionAmount);
			this.fee = (TextView) convertView.findViewById(R.id.tvFee);
		}
		
		public void bind(int position){
			
			BusinessRecord item = getItemAt(position);
			
			// A stock name "ABC" with code "123" is shown as "ABC(123)".
			this.stockName.setText(item.stockName + "(" + item.stockCode + ")");
			// Only "1" (buy, red) and "2" (sell, green) update the badge; other values leave it as
			// the view had it.
			if("1".equals(item.entrustBs)){
				this.type.setText("买入");
				this.type.setBackgroundResource(R.drawable.xml_trade_state_bg_red);
			}
			else if("2".equals(item.entrustBs)){
				this.type.setText("卖出");
				this.type.setBackgroundResource(R.drawable.xml_trade_state_bg_green);
			}
			// The trade date is joined to the padded trade time, formatted as "yyyy-MM-dd
			// HH:mm:ss", and logged before it is shown.
			String businessTime = TimeUtil.formatTime(item.date + AppUtils.padTradeTime(item.businessTime), "yyyy-MM-dd HH:mm:ss");
			Log.d("BusinessTime", "time==" + businessTime);
			this.time.setText(businessTime);
			this.transactionPrice.setText(AppUtils.formatParsedDoubleCompact(item.businessPrice));
			// The cast truncates the parsed quantity, so "300.0" shows 300; a null or non-numeric
			// amount throws.
			this.transactionCount.setText(String.valueOf((int) Double.parseDouble(item.businessAmount)));
			// Price and amount both pass through formatParsedDoubleCompact, while the fee is shown
			// exactly as received.
			this.transactionAmount.setText(AppUtils.formatParsedDoubleCompact(item.businessBalance));
			this.fee.setText(item.fare);
		}
		
		
	}

}
