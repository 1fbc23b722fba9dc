/*
 * Renders the executed trades for a single stock: the same fields as the general trade list except
 * the stock name, since a single stock is shown. getView inflates a row only when none is
 * recycled, keeps the holder in the view tag, and bind sets the badge, time, price, quantity,
 * amount and fee for the current position.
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

public class StockInfoTransactionAdapter extends BaseListAdapter<BusinessRecord>{
	
	/**
	 * Used only to inflate the row layout.
	 */
	private Context context;
	public StockInfoTransactionAdapter(Context context){
		
		this.context = context;
		
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		StockInfoTransactionViewHolder holder;
		
		if(convertView == null){
			convertView = ViewUtil.inflate(this.context, R.layout.trade_stock_info_query_transaction_item);
			holder = new StockInfoTransactionViewHolder(convertView);
			convertView.setTag(holder);
		}
		else{
			holder = (StockInfoTransactionViewHolder) convertView.getTag();
		}
		
		holder.bind(position);
		
		return convertView;
	}
	
	class StockInfoTransactionViewHolder{
		
		TextView type;
		TextView time;
		TextView transactionPrice;
		TextView transactionCount;
		TextView transactionAmount;
		TextView fee;
		
		public StockInfoTransactionViewHolder(View convertView){
			
			this.type = (TextView) convertView.findViewById(R.id.tvType);
			this.time = (TextView) convertView.findViewById(R.id.tvTime);
			this.transactionPrice = (TextView) convertView.findViewById(R.id.tvTransactionPrice);
			this.transactionCount = (TextView) convertView.findViewById(R.id.tvTransactionCount);
			this.transactionAmount = (TextView) convertView.findViewById(R.id.tvTransactionAmount);
			this.fee = (TextView) convertView.findViewById(R.id.tvFee);
		}
		
		public void bind(int position){
			
			BusinessRecord item = getItemAt(position);
			
			// entrustBs "1" sets buy (买入) on red and "2" sets sell (卖出) on green; other values
			// change neither the label nor the background.
			if("1".equals(item.entrustBs)){
				this.type.setText("买入");
				this.type.setBackgroundResource(R.drawable.xml_trade_state_bg_red);
			}
			else if("2".equals(item.entrustBs)){
				this.type.setText("卖出");
				this.type.setBackgroundResource(R.drawable.xml_trade_state_bg_green);
			}
			// The trade date and the padded trade time are concatenated before being formatted to
			// second precision, and the result is logged as well as shown.
			String businessTime = TimeUtil.formatTime(item.date + AppUtils.padTradeTime(item.businessTime), "yyyy-MM-dd HH:mm:ss");
			Log.d("BusinessTime", "time==" + businessTime);
			this.time.setText(businessTime);
			this.transactionPrice.setText(AppUtils.formatParsedDoubleCompact(item.businessPrice));
			// The cast truncates the parsed quantity toward zero, so "200.5" shows 200; a null or
			// non-numeric amount throws.
			this.transactionCount.setText(String.valueOf((int) Double.parseDouble(item.businessAmount)));
			this.transactionAmount.setText(AppUtils.formatParsedDoubleCompact(item.businessBalance));
			// The fee string is displayed without any formatting.
			this.fee.setText(item.fare);
		}
		
		
	}

}
