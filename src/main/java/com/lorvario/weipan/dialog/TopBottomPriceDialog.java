/*
 * Lets the user pick a take-profit and a stop-loss level for an order, from six preset ratios
 * each, and shows the target price for each pick. bindOrderInfo stores the order, labels the
 * twelve level views with its ratios and preselects the levels equal to its minPrice and
 * openPrice. Each selection recomputes a target price from the order's margin fields. updateProfit
 * and updateQuote refresh live figures, and the OK button checks the picks against the stored
 * profit before calling the subclass's submitSettings. bindOrderInfo must come first, since most
 * steps do nothing without orderInfo.
 */
package com.lorvario.weipan.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.util.AppUtils;
import com.lorvario.weipan.entity.CurrPrice;
import com.lorvario.weipan.entity.WeipanOrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置止盈和止损的对话框
 *
 */
public abstract class TopBottomPriceDialog extends BaseDialog {

	private ImageView closeButton;
	private TextView okButton;

	private TextView productNameView;
	private TextView lastPriceView;
	private TextView amountView;
	private TextView rateView;
	private ImageView arrowView;

	private TextView buyDirectionView;
	private TextView costPriceView;
	private TextView incomeView;

	private TextView topPrice1View;
	private TextView topPrice2View;
	private TextView topPrice3View;
	private TextView topPrice4View;
	private TextView topPrice5View;
	private TextView topPrice6View;

	private TextView bottomPrice1View;
	private TextView bottomPrice2View;
	private TextView bottomPrice3View;
	private TextView bottomPrice4View;
	private TextView bottomPrice5View;
	private TextView bottomPrice6View;
	private TextView topPriceView;
	private TextView bottomPriceView;

	private WeipanOrderInfo orderInfo;

	/**
	 * Written as a side effect of formatTopTarget and formatBottomTarget, and sent as strings by
	 * the OK button.
	 */
	private double topTargetPrice;
	private double bottomTargetPrice;

	/**
	 * Ratios of the current picks; 0 means no level, which shows a blank target.
	 */
	public double selectedTopRate = 0;
	public double selectedBottomRate = 0;
	/**
	 * Only set by updateProfit; while it is 0 the OK button skips both profit checks.
	 */
	private double profitAmount;

	/**
	 * Hold the six level views in order, so list index i matches ratios[i] and the index passed to
	 * selectTopLevel or selectBottomLevel.
	 */
	private final List<TextView> topPriceViews = new ArrayList<TextView>();
	private final List<TextView> bottomPriceViews = new ArrayList<TextView>();

	public TopBottomPriceDialog(Context context) {
		super(context);
		initViews(context);
	}
	
	public WeipanOrderInfo getOrderInfo() {
		return orderInfo;
	}

	private void initViews(Context context) {
		PriceClickListener listener = new PriceClickListener();
		setContentView(R.layout.weipan_set_top_bottom_price);
		okButton = (TextView) findViewById(R.id.btnOK);
		closeButton = (ImageView) findViewById(R.id.btnClose);
		closeButton.setOnClickListener(listener);
		okButton.setOnClickListener(listener);

		productNameView = (TextView) findViewById(R.id.tvProductName);
		lastPriceView = (TextView) findViewById(R.id.tvLastPrice);
		amountView = (TextView) findViewById(R.id.tvAmt);
		rateView = (TextView) findViewById(R.id.tvRate);
		arrowView = (ImageView) findViewById(R.id.ivArrow);

		buyDirectionView = (TextView) findViewById(R.id.tvBuyDirection);
		costPriceView = (TextView) findViewById(R.id.tvCostPrice);
		incomeView = (TextView) findViewById(R.id.tvIncome);

		topPrice1View = (TextView) findViewById(R.id.tvTopPrice1);
		topPrice2View = (TextView) findViewById(R.id.tvTopPrice2);
		topPrice3View = (TextView) findViewById(R.id.tvTopPrice3);
		topPrice4View = (TextView) findViewById(R.id.tvTopPrice4);
		topPrice5View = (TextView) findViewById(R.id.tvTopPrice5);
		topPrice6View = (TextView) findViewById(R.id.tvTopPrice6);
		topPriceViews.add(topPrice1View);
		topPriceViews.add(topPrice2View);
		topPriceViews.add(topPrice3View);
		topPriceViews.add(topPrice4View);
		topPriceViews.add(topPrice5View);
		topPriceViews.add(topPrice6View);
		// Highlights the first level at start, while the selected rates stay 0 until a level is
		// actually chosen.
		topPrice1View.setSelected(true);

		bottomPrice1View = (TextView) findViewById(R.id.tvBottomPrice1);
		bottomPrice2View = (TextView) findViewById(R.id.tvBottomPrice2);
		bottomPrice3View = (TextView) findViewById(R.id.tvBottomPrice3);
		bottomPrice4View = (TextView) findViewById(R.id.tvBottomPrice4);
		bottomPrice5View = (TextView) findViewById(R.id.tvBottomPrice5);
		bottomPrice6View = (TextView) findViewById(R.id.tvBottomPrice6);
		bottomPriceViews.add(bottomPrice1View);
		bottomPriceViews.add(bottomPrice2View);
		bottomPriceViews.add(bottomPrice3View);
		bottomPriceViews.add(bottomPrice4View);
		bottomPriceViews.add(bottomPrice5View);
		bottomPriceViews.add(bottomPrice6View);
		bottomPrice1View.setSelected(true);

		topPriceView = (TextView) findViewById(R.id.tvTopPrice);
		bottomPriceView = (TextView) findViewById(R.id.tvBottomPrice);

		topPrice1View.setOnClickListener(listener);
		topPrice2View.setOnClickListener(listener);
		topPrice3View.setOnClickListener(listener);
		topPrice4View.setOnClickListener(listener);
		topPrice5View.setOnClickListener(listener);
		topPrice6View.setOnClickListener(listener);

		bottomPrice1View.setOnClickListener(listener);
		bottomPrice2View.setOnClickListener(listener);
		bottomPrice3View.setOnClickListener(listener);
		bottomPrice4View.setOnClickListener(listener);
		bottomPrice5View.setOnClickListener(listener);
		bottomPrice6View.setOnClickListener(listener);
	}

	public void bindOrderInfo(WeipanOrderInfo order) {
		if (order != null) {
			orderInfo = order;
			productNameView.setText((order.price) + order.time + order.remark
					+ "/" + order.count + "");
			buyDirectionView.setText(AppUtils.getDirectionLabel(order.orderType));
			costPriceView.setText(QuoteUtils.formatSignedDecimal(
					2, order.margin, false));
			// Runs after orderInfo is assigned, since it reads the ratios from that field.
			refreshPriceLevels();
			
			// The order's minPrice is taken as the current take-profit ratio and its openPrice as
			// the current stop-loss ratio.
			selectedTopRate = order.minPrice;
			selectedBottomRate = order.openPrice;
			int len = order.ratios.length;
			// Compares doubles exactly. When no ratio matches, the highlight is left as it was
			// while the selected rate still holds the order's value.
			for(int i=0;i<len ; i++){
				if(selectedTopRate==order.ratios[i]){
					this.selectTopLevel(i);
					break;
				}
			};
			len = order.ratios.length;
			for(int i=0;i<len ; i++){
				if(selectedBottomRate==order.ratios[i]){
					this.selectBottomLevel(i);
					break;
				}
			}
		}
	}

	private void refreshPriceLevels() {
		// Labels change only when there are exactly six ratios, one per view; otherwise the old
		// labels stay.
		if (orderInfo != null && topPriceViews != null
				&& orderInfo.ratios.length == topPriceViews.size()) {
			int len = orderInfo.ratios.length;
			for (int i = 0; i < len; i++) {
				String rate = formatRatePercent(orderInfo.ratios[i]);
				topPriceViews.get(i).setText(rate);
				bottomPriceViews.get(i).setText(rate);
			}
		}
	}

	/**
	 * Zero gives an empty label; otherwise the ratio is scaled to a percent, so 0.05 is formatted
	 * from 5 with no decimals and gets a % sign.
	 */
	private String formatRatePercent(double rate) {
		return rate == 0 ? "" : QuoteUtils.formatSignedDecimal(
				0, rate * 100, false)
				+ "%";
	}

	private class PriceClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnClose:
				dismiss();
				// onHidden is called directly, right after dismiss.
				onHidden();
				break;
			case R.id.btnOK:
				Log.d("setTopAndBottom", "setTopAndBottom.....");
				if (orderInfo != null) {
					// Rejects a take-profit ratio below the current profit ratio. Example: profit
					// 30 over a base of 100 is 0.3, so a ratio of 0.2 shows the toast and the
					// dialog stays open. With a base of 0 the quotient is infinite, and any
					// nonzero ratio is rejected.
					if (profitAmount > 0 && selectedTopRate != 0
							&& selectedTopRate < (profitAmount / getMarginBase())) {
						AppUtils.showShortToast("当前盈利已超过该值,无法设置止盈",
								getContext());
						break;
					}
					// For a loss, -30 over a base of 100 is -0.3. A stop-loss ratio of 0.2 gives
					// -0.2, which is greater, so it is rejected.
					if (profitAmount < 0 && selectedBottomRate != 0
							&& (-selectedBottomRate) > (profitAmount / getMarginBase())) {
						AppUtils.showShortToast("当前亏损已超过该值,无法设置止损",
								getContext());
						break;
					}
					
					// When both picks equal the order's stored values, the dialog just closes and
					// nothing is submitted.
					if(orderInfo != null && orderInfo.minPrice == selectedTopRate && orderInfo.openPrice == selectedBottomRate){
						dismiss();
						break;
					}
					
					// Rates and target prices go out as String.valueOf of doubles, for example
					// "0.1".
					submitSettings(orderInfo.endTime, orderInfo.symbol,
							String.valueOf(selectedTopRate),
							String.valueOf(selectedBottomRate),
							String.valueOf(topTargetPrice),
							String.valueOf(bottomTargetPrice));
				}
				break;
			case R.id.tvTopPrice1:
				selectTopLevel(0);
				break;
			case R.id.tvTopPrice2:
				selectTopLevel(1);
				break;
			case R.id.tvTopPrice3:
				selectTopLevel(2);
				break;
			case R.id.tvTopPrice4:
				selectTopLevel(3);
				break;
			case R.id.tvTopPrice5:
				selectTopLevel(4);
				break;
			case R.id.tvTopPrice6:
				selectTopLevel(5);
				break;
			case R.id.tvBottomPrice1:
				selectBottomLevel(0);
				break;
			case R.id.tvBottomPrice2:
				selectBottomLevel(1);
				break;
			case R.id.tvBottomPrice3:
				selectBottomLevel(2);
				break;
			case R.id.tvBottomPrice4:
				selectBottomLevel(3);
				break;
			case R.id.tvBottomPrice5:
				selectBottomLevel(4);
				break;
			case R.id.tvBottomPrice6:
				selectBottomLevel(5);
				break;
			}
		}
	}

	/**
	 * selectTopLevel and selectBottomLevel reload ratios[0] when an order is bound, so the zeroed
	 * rates only stay 0 while no order is bound.
	 */
	public void resetSelection() {
		selectedTopRate = 0;
		selectedBottomRate = 0;
		selectTopLevel(0);
		selectBottomLevel(0);
	}

	public void updateProfit(WeipanOrderInfo order) {
		// Ignored until bindOrderInfo has run. Example: profit 12.5 over a base of 250 passes 0.05
		// to formatPercent.
		if (orderInfo != null && order != null) {
			profitAmount = order.profit;
			incomeView.setText(AppUtils.formatDecimal(2, order.profit)
					+ "("
					+ AppUtils.formatPercent(order.profit/getMarginBase())
					+ ")");
		}
	}

	public void updateQuote(CurrPrice quote) {
		// Called even for a null quote; the other fields change only when a quote is present.
		AppUtils.bindPriceChange(getContext(), lastPriceView, arrowView, quote);
		
		if(quote != null) {
			amountView.setText(QuoteUtils.formatSignedDecimal(2, quote.volume, true));
			amountView.setTextColor(AppUtils.getChangeTextColor(getContext(), quote.volume));
			
			rateView.setText(QuoteUtils.formatSignedDecimal(2, quote.amount, true)+"%");
			rateView.setTextColor(AppUtils.getChangeTextColor(getContext(), quote.amount));
		}
	}

	private void selectTopLevel(int index) {
		int size = topPriceViews.size();
		for (int ix = 0; ix < size; ix++) {
			topPriceViews.get(ix).setSelected(index == ix);
		}

		// The rate changes only when index is within the ratios; without an order only the
		// highlight moves.
		if (orderInfo != null && orderInfo.ratios.length > index) {
			selectedTopRate = orderInfo.ratios[index];
		}
		if (orderInfo != null) {
			topPriceView.setText(formatTopTarget(selectedTopRate));
		}
	}

	/**
	 * A zero rate clears the target. Example: margin 100, base 200, frozen 10, count 2, rate 0.1
	 * and totalMargin 5 give 200/10/2*0.1*5 = 5, so orderType 2 yields 105 and orderType 1 yields
	 * 95. Any other orderType keeps the previous target.
	 */
	private String formatTopTarget(double rate) {
		if (rate == 0) {
			topTargetPrice = 0;
			return "";
		}

		if (orderInfo != null) {
			android.util.Log.d("topPrice", "=="+getMarginBase()/orderInfo.frozen/orderInfo.count*selectedTopRate+"   =="+orderInfo.totalMargin);
			if (orderInfo.orderType == 2) {
				topTargetPrice = orderInfo.margin
						+ (getMarginBase()/orderInfo.frozen/orderInfo.count
								* rate * orderInfo.totalMargin);
			} else if (orderInfo.orderType == 1) {
				topTargetPrice = orderInfo.margin
						- (getMarginBase()/orderInfo.frozen/orderInfo.count
						* rate * orderInfo.totalMargin);
			}
		}
		return QuoteUtils.formatSignedDecimal(2,
				topTargetPrice, false);
	}
	
	/**
	 * With leverage 1 the base is available times count, otherwise it is takeProfit; without an
	 * order it is 0.
	 */
	private double getMarginBase(){
		if(orderInfo != null){
			if(orderInfo.leverage == 1){
				return orderInfo.available*orderInfo.count;
			}else{
				return orderInfo.takeProfit;
			}
		}
		return 0;
	}

	private void selectBottomLevel(int index) {
		int size = bottomPriceViews.size();
		for (int ix = 0; ix < size; ix++) {
			bottomPriceViews.get(ix).setSelected(index == ix);
		}
		if (orderInfo != null && orderInfo.ratios.length > index) {
			selectedBottomRate = orderInfo.ratios[index];
		}
		if (orderInfo != null) {
			bottomPriceView.setText(formatBottomTarget(selectedBottomRate));
		}
	}

	/**
	 * Mirrors formatTopTarget with the signs swapped: the same example gives 95 for orderType 2
	 * and 105 for orderType 1.
	 */
	private String formatBottomTarget(double rate) {
		if (rate == 0) {
			bottomTargetPrice = 0;
			return "";
		}
		if (orderInfo != null) {
			if (orderInfo.orderType == 2) {
				bottomTargetPrice = orderInfo.margin
						- (getMarginBase()/orderInfo.frozen/orderInfo.count
						* rate * orderInfo.totalMargin);
			} else if (orderInfo.orderType == 1) {
				bottomTargetPrice = orderInfo.margin
						+ (getMarginBase()/orderInfo.frozen/orderInfo.count
							* rate * orderInfo.totalMargin);
			}
		}

		return QuoteUtils.formatSignedDecimal(2,
				bottomTargetPrice, false);
	}

	/**
	 * Implemented by the subclass; called only from the OK button, once the checks pass and the
	 * picks differ from the order's values.
	 */
	public abstract void submitSettings(long endTime, String symbol,
			String topRate, String bottomRate, String topTargetPrice,
			String bottomTargetPrice);
}
