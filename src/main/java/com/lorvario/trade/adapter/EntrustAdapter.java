/*
 * Renders order (entrust) rows using the same holder pattern as the other adapters: a row view is
 * inflated once, its holder is kept in the view tag, and bind refills the row for each position.
 * Each row shows the stock name with its code, a buy or sell badge, the order time, the order
 * price, and the ordered and filled quantities as whole numbers.
 */
package com.lorvario.trade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.trade.entity.EntrustItem;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;

public class EntrustAdapter extends BaseListAdapter<EntrustItem> {
	
	/**
	 * Used only to inflate the row layout.
	 */
	private Context context;
	
	public EntrustAdapter(Context context){
		
		this.context = context;
		
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		EntrustViewHolder holder;
		if(convertView == null){
			convertView = ViewUtil.inflate(context, R.layout.trade_entrust_item);
			holder = new EntrustViewHolder(convertView);
			convertView.setTag(holder);
		}
		else{
			holder = (EntrustViewHolder) convertView.getTag();
		}
		
		holder.bind(position);
		
		return convertView;
	}
	
	class EntrustViewHolder{
		
		TextView stockName;
		TextView type;
		TextView time;
		TextView entrustPrice;
		TextView entrustCount;
		TextView transactionCount;
		TextView status;
		
		public EntrustViewHolder(View convertView){
			
			this.stockName = (TextView) convertView.findViewById(R.id.tvStockName);
			this.type = (TextView)convertView.findViewById(R.id.tvType);
			this.time = (TextView)convertView.findViewById(R.id.tvTime);
			this.entrustPrice = (TextView) convertView.findViewById(R.id.tvEntrustPrice);
			this.entrustCount = (TextView) convertView.findViewById(R.id.tvEntrustCount);
			this.transactionCount = (TextView) convertView.findViewById(R.id.tvTransactionCount);
			this.status = (TextView) convertView.findViewById(R.id.tvStatus);
		}
		
		public void bind(int position){
			
			EntrustItem item = getItemAt(position);
			// entrustBs "1" is shown as buy (买入) on red and "2" as sell (卖出) on green; any other
			// value leaves the badge unchanged.
			if("1".equals(item.entrustBs)){
				this.type.setText("买入");
				this.type.setBackgroundResource(R.drawable.xml_trade_state_bg_red);
			}
			else if("2".equals(item.entrustBs)){
				this.type.setText("卖出");	
				this.type.setBackgroundResource(R.drawable.xml_trade_state_bg_green);
			}
			this.stockName.setText(item.stockName + "(" + item.stockCode + ")");
			// The order date is concatenated with the padded order time and then formatted as
			// "yyyy-MM-dd HH:mm:ss".
			String entrustTime = TimeUtil.formatTime(item.entrustDate + AppUtils.padTradeTime(item.entrustTime), "yyyy-MM-dd HH:mm:ss");
			this.time.setText(entrustTime);
			this.entrustPrice.setText(AppUtils.formatParsedDoubleCompact(item.entrustPrice));
			// Parsing to double and casting to int truncates toward zero, so "100.0" shows 100 and
			// "99.9" shows 99; a null amount throws NullPointerException and non-numeric text
			// throws NumberFormatException.
			this.entrustCount.setText(String.valueOf((int) Double.parseDouble(item.entrustAmount)));
			this.transactionCount.setText(String.valueOf((int) Double.parseDouble(item.businessAmount)));
			this.status.setText(item.entrustStatusName);
		}
		
	}

}
