/*
 * Renders held stock positions with alternating row backgrounds. bind shows the name, the code,
 * the quantity held as a whole number, the market value, the last price, the cost price to three
 * decimals, the profit or loss with a sign prefix, and the profit ratio as a signed percentage.
 * The profit figure and the ratio are both colored from the ratio through
 * AppUtils.getColorForChange.
 */
package com.lorvario.trade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.trade.entity.Hold;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;

public class StockAssetsAdapter extends BaseListAdapter<Hold>{
	
	/**
	 * Used only to inflate the row layout.
	 */
	private Context context;
	public StockAssetsAdapter(Context context){
		
		this.context = context;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		StockAssetsViewHolder holder;
		if(convertView == null){
			convertView = ViewUtil.inflate(context, R.layout.trade_stock_assets_item);
			holder = new StockAssetsViewHolder(convertView);
			convertView.setTag(holder);
		}
		else{
			holder = (StockAssetsViewHolder) convertView.getTag();
		}
		
		holder.bind(position);
		
		// The background is set after every bind because a recycled view keeps its previous row's
		// background; positions 0, 2 and 4 get xml_compents_bg, and positions 1, 3 and 5 get the
		// other drawable.
		if(position % 2 == 0){
			convertView.setBackgroundResource(R.drawable.xml_compents_bg);
		}
		else{
			convertView.setBackgroundResource(R.drawable.xml_trade_assets_item_1_bg);
		}
		
		return convertView;
	}
	
	class StockAssetsViewHolder{
		TextView stockName;
		TextView fullcode;
		TextView currentAmount;
		TextView marketValue;
		TextView nowPrice;
		TextView costPrice;
		TextView upDown;
		TextView upDownRate;
		
		public StockAssetsViewHolder(View convertView){
			this.stockName = (TextView) convertView.findViewById(R.id.tvStockName);
			this.fullcode = (TextView) convertView.findViewById(R.id.tvFullcode);
			this.currentAmount = (TextView) convertView.findViewById(R.id.tvCurrentAmount);
			this.marketValue = (TextView) convertView.findViewById(R.id.tvMarketValue);
			this.nowPrice = (TextView) convertView.findViewById(R.id.tvNowPrice);
			this.costPrice = (TextView) convertView.findViewById(R.id.tvCostPrice);
			this.upDown = (TextView) convertView.findViewById(R.id.tvUpdown);
			this.upDownRate = (TextView) convertView.findViewById(R.id.tvUpdownRate);
		}
		
		public void bind(int position){
			
			Hold item = getItemAt(position);
			stockName.setText(item.stockName);
			fullcode.setText(item.stockCode);
			// The int cast drops any fractional part of holdAmount, so 150.7 shows 150.
			currentAmount.setText(String.valueOf((int)item.holdAmount));
			marketValue.setText(AppUtils.formatAmountCompact(item.marketValue));
			nowPrice.setText(AppUtils.formatAmountCompact(item.lastPrice));
			// The cost price keeps three decimals, where the other prices use the compact format.
			costPrice.setText(AppUtils.formatDecimal(3, item.costPrice));
			// The sign prefix comes from incomeBalance, but the color set below comes from
			// profitRatio, so the two are computed independently.
			upDown.setText(AppUtils.getSignPrefix(item.incomeBalance) + AppUtils.formatAmountCompact(item.incomeBalance));
			// Color and the percentage text are applied on every bind; zero shows "+0.00%" in the
			// flat color.
			int range = AppUtils.getColorForChange(item.profitRatio);
			upDownRate.setTextColor(range);
			upDown.setTextColor(range);
			upDownRate.setText(QuoteUtils.formatSignedDecimal(2, item.profitRatio, true) + "%");
		}
	}

}
