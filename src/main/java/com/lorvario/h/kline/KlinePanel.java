/*
 * Shows a stock candlestick panel: it inflates a layout, hosts a KlineChartView in it, and fills
 * quote text fields from the bars the chart reports back through onData. setStockCode picks the
 * price precision, clears the fields and loads daily bars. The cycle button opens dialogs that
 * call loadKline with the chosen period; loadKline resets the fields, shows or hides the fuQuan
 * button and relabels the cycle button. The shared klineMethod field decides how bindStockData
 * formats dates and whether updateFuQuanVisibility shows the fuQuan button.
 */
package com.lorvario.h.kline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvario.chart.ItemListDialog;
import com.lorvario.chart.QuoteUtils;
import com.lorvario.h.chart.KlineChartView;
import com.lorvario.http.tjrcpt.TjrStockHttp.KlineMethod;
import com.lorvario.market.model.StockDailyBar;
import com.lorvario.R;

public class KlinePanel implements KlineChartView.DataListener,KlineChartView.RequestListener {
	
	/**
	 * Used to inflate the layout, build the chart and build both dialogs.
	 */
	Context context ;
	private KlineChartView chart;
	private Button fuQuanButton;
	private LinearLayout fuQuanLayout;
	private View rootView;
	private TextView stockNameView;
	private TextView realPriceView;
	private TextView rateView;
	private TextView amountView;
	private TextView maxView;
	private TextView minView;
	private TextView openView;
	private TextView ma5View;
	private TextView ma10View;
	private TextView ma20View;
	private TextView dateView;
	
	
	/**
	 * Last bar bound to the fields; onData compares against it to skip repeats, and resetViews
	 * nulls it so the next bar always binds.
	 */
	private StockDailyBar stockData;
	/**
	 * Scratch colour, overwritten for each group of fields in bindStockData.
	 */
	private int color;
	private Button cycleButton;
	/**
	 * Recorded once in createView; when false, updateFuQuanVisibility does nothing, so both
	 * buttons stay GONE.
	 */
	private boolean buttonsVisible ;
	private KlineMethod klineMethod = KlineMethod.KLINE_DAY;
	private String stockCode ;
	/**
	 * Only the values 0, 1 and 2 are forwarded to the chart by setStockCode; -1 forwards nothing.
	 */
	private int midflag =-1 ;
	/**
	 * Decimal places for price fields, replaced from the stock code in setStockCode.
	 */
	private int precision = 2;
	
	/**
	 * Both dialogs are built on first use and then reused.
	 */
	ItemListDialog cycleDialog;
	ItemListDialog minuteDialog;
	
	
	
	public KlinePanel(Context context){
		this.context = context;
		// The public constructor always builds the panel with the cycle and fuQuan buttons hidden.
		createView(false,false);
	}
	
	// 创建View
	private void createView(boolean buttonsVisible,boolean isMinuteChart) {
		// The null check makes a second call a no-op, so views and the chart are built only once.
		if (rootView == null) {
			this.buttonsVisible = buttonsVisible;
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.tjrstock_stock_kline, null);

			realPriceView = (TextView) rootView.findViewById(R.id.tvRealprice);
			maxView = (TextView) rootView.findViewById(R.id.tvMax);
			minView = (TextView) rootView.findViewById(R.id.tvMin);
			openView = (TextView) rootView.findViewById(R.id.tvOpen);
			dateView = (TextView) rootView.findViewById(R.id.tvDate);

			rateView = (TextView) rootView.findViewById(R.id.tvRate);
			amountView = (TextView) rootView.findViewById(R.id.tvAmt);

			ma5View = (TextView) rootView.findViewById(R.id.tvM5);
			ma10View = (TextView) rootView.findViewById(R.id.tvM10);
			ma20View = (TextView) rootView.findViewById(R.id.tvM20);

			stockNameView = (TextView) rootView.findViewById(R.id.tvStockName);
			// The name stays blank until the first bar arrives or resetViews fills in dashes.
			stockNameView.setText(null);
			//按钮点击事件监听类
			ButtonListener buttonListener = new ButtonListener() ;
			cycleButton = (Button) rootView.findViewById(R.id.btnCycle);
			cycleButton.setOnClickListener(buttonListener);
			// An alpha of 180 out of 255 makes the button background partly transparent.
			cycleButton.getBackground().setAlpha(180);
			fuQuanLayout = (LinearLayout) rootView.findViewById(R.id.llFuQuan);
			fuQuanButton = (Button) rootView.findViewById(R.id.btnFuQuan);
			fuQuanButton.getBackground().setAlpha(180);
			fuQuanButton.setOnClickListener(buttonListener);
			
			if (!buttonsVisible) {
				cycleButton.setVisibility(View.GONE);
				fuQuanButton.setVisibility(View.GONE);
			}
			
			RelativeLayout klineLayout = (RelativeLayout) rootView.findViewById(R.id.llKLine);
			
			// The panel registers itself as both listeners, so the chart's bars reach onData
			// below.
			chart = new KlineChartView(context);
			chart.setKlineChartDataListener(this);		
			chart.setKlineRequestListener(this);
			klineLayout.addView(chart);
		}
	}
	
	public void updateMargins() {
		if (fuQuanLayout != null && chart != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fuQuanLayout.getLayoutParams();
			// Lifts the fuQuan row above the chart's insets plus 10; for example, topInset 20 and
			// bottomInset 30 give a bottom margin of 60.
			layoutParams.setMargins(0, 0, 18, chart.bottomInset+ chart.topInset+10);
		}
	}
	
	
	/**
	 * 
	 * @return 获取rootView
	 */
	public View getRootView(){
		return rootView;
	}
	
	
	private void registerChartCallback() {
		if (chart != null) {
			// The callback clears the fields on a chart reset and relabels the fuQuan button when
			// the chart reports a fuQuan change.
			chart.setCallback(new KlineChartView.ChartCallback() {

				@Override
				public void onReset() {
					resetViews();
				}

				@Override
				public void onFuQuanChanged(boolean fuQuan) {
					updateFuQuanButton(fuQuan);
				}
			});
		}
	}
	
	private void updateFuQuanButton(boolean fuQuan) {
		// The selected state tracks the flag, and the text switches between the two labels.
		if (fuQuan) {
			fuQuanButton.setText("除权");
			fuQuanButton.setSelected(true);
		} else {
			fuQuanButton.setText("复权");
			fuQuanButton.setSelected(false);
		}
	}
	
	
	//为控件设置内容
	private void bindStockData(StockDailyBar data) {
		if (data != null){
			if(stockNameView != null){
				// The regex strips every non-digit, so a code such as "sh600000" shows as "600000"
				// after the name.
				stockNameView.setText(data.getName() + data.getCode().replaceAll("\\D+", ""));
			}
			
			// spare1 is shown with a "%" below; its change colour is shared by the price, rate and
			// amount fields.
			color = QuoteUtils.colorForChange(data.getSpare1());
			realPriceView.setTextColor(color);
			rateView.setTextColor(color);
			amountView.setTextColor(color);
			
			
			// Open, high and low are each coloured by comparing them with the previous close.
			color = QuoteUtils.colorForCompare(data.getOpen(), data.getPrevClose());
			openView.setTextColor(color);
			
			color =QuoteUtils.colorForCompare(data.getHigh(), data.getPrevClose());
			maxView.setTextColor(color);
			
			color =QuoteUtils.colorForCompare(data.getLow(), data.getPrevClose());
			minView.setTextColor(color);
			
			
			realPriceView.setText(QuoteUtils.formatDecimal(precision,data.getLatest()));
			openView.setText(QuoteUtils.formatDecimal(precision, data.getOpen()));
			// Rate and the three moving averages always use 2 decimals, whatever the price
			// precision is.
			rateView.setText(QuoteUtils.formatDecimal(2, data.getSpare1())+"%");
			amountView.setText(QuoteUtils.formatDecimal(precision, data.getSpare2()));
			maxView.setText(QuoteUtils.formatDecimal(precision, data.getHigh()));
			minView.setText(QuoteUtils.formatDecimal(precision, data.getLow()));
			
			
			// Minute periods show a time stamp via formatTime; other periods show a date with "/"
			// separators.
			if(klineMethod == KlineMethod.KLINE_5MIN || klineMethod == KlineMethod.KLINE_10MIN ||
					klineMethod == KlineMethod.KLINE_15MIN ||klineMethod == KlineMethod.KLINE_30MIN ||
					klineMethod == KlineMethod.KLINE_60MIN ){
				dateView.setText(formatTime(String.valueOf(data.getDate())));
			}else{
				dateView.setText(QuoteUtils.formatDateWithSeparator(String.valueOf(data.getDate()), "/", false));	
			}
			
			ma5View.setText(QuoteUtils.formatDecimal(2, data.getM5()));
			ma10View.setText(QuoteUtils.formatDecimal(2, data.getM10()));
			ma20View.setText(QuoteUtils.formatDecimal(2, data.getM20()));
		}
	}
	
	final void resetViews() {
		// Clearing stockData makes onData rebind even a bar identical to the one shown before.
		stockData = null;
		stockNameView.setText("----");
		realPriceView.setText("----");
		openView.setText("----");
		rateView.setText("----");
		amountView.setText("----");
		maxView.setText("----");
		minView.setText("----");
		dateView.setText("----");
		ma5View.setText("----");
		ma10View.setText("----");
		ma20View.setText("----");
	}
	
	/**
	 * Takes characters 2–3 and 4–5 joined by "-", then 6–7 and 8–9 joined by ":"; for example,
	 * "abcdefghij" gives "cd-ef gh:ij". A string shorter than 10 characters throws, the exception
	 * is swallowed, and the method returns null.
	 */
	private String formatTime(String time){
		String nowTime = null;
		if(time != null){
			try{
				nowTime = time.substring(2, 4)+"-"+time.substring(4, 6) + " " + time.substring(6, 8) + ":" + time.substring(8, 10);
			}catch(Exception e){
				
			}
		}
		return nowTime;
	}
	
	class ButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v){
			if(v.getId() == R.id.btnCycle ){
				if(cycleDialog == null){
					cycleDialog = new ItemListDialog(context);
					cycleDialog.setTitle("k线周期");
					// Position 0 opens the minute dialog, positions 1–3 load day, week and month,
					// and position 4 ("cancel") only closes the dialog, because of the position <
					// 4 test.
					String[] items = new String[] { "分钟线","日线", "周线", "月线", "取消"};
					cycleDialog.setItems(items);
					cycleDialog.setItemClickListener(new OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
							cycleDialog.dismiss();
							if(position == 0){
								if(minuteDialog == null){
									minuteDialog = new ItemListDialog(context);
									minuteDialog.setTitle("k线周期");
									// Positions 0–4 map to the five minute periods; position 5
									// ("cancel") matches no case and only dismisses the dialog.
									String[] minuteItems = new String[] { "5分钟线","10分钟线", "15分钟线", "30分钟线", "60分钟线","取消"};
									minuteDialog.setItems(minuteItems);
									minuteDialog.setItemClickListener(new OnItemClickListener() {
										
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position,
												long id) {
											minuteDialog.dismiss();
											
											switch(position){
											case 0:
												loadKline(KlineMethod.KLINE_5MIN);
												break;
											case 1:
												loadKline(KlineMethod.KLINE_10MIN);
												break;
											case 2:
												loadKline(KlineMethod.KLINE_15MIN);
												break;
											case 3:
												loadKline(KlineMethod.KLINE_30MIN);
												break;
											case 4:
												loadKline(KlineMethod.KLINE_60MIN);
												break;
										}
										}
									});
								}
								// The isShowing check avoids showing a dialog that is already
								// open.
								if(!minuteDialog.isShowing()){
									minuteDialog.show();
								}

							}else if(position < 4){
								switch(position){
								case 1:
									loadKline(KlineMethod.KLINE_DAY);
									break;
								case 2:
									loadKline(KlineMethod.KLINE_WEEK);
									break;
								case 3:
									loadKline(KlineMethod.KLINE_MONTH);
									break;
								}
							}
						}
					});
				}
				if(!cycleDialog.isShowing()){
					cycleDialog.show();
				}
			}else if(v.getId() == R.id.btnFuQuan){
				// The fuQuan button only installs the chart callback; the label then changes
				// through onFuQuanChanged.
				registerChartCallback();
			}
		}
	}
	
	
	
	private void loadKline(KlineMethod klineMethod) {
		if (chart != null) {
			// Clears the fields first, so values from the previous period never remain while new
			// bars load.
			resetViews();
			this.klineMethod = klineMethod;
			// Must run after klineMethod is assigned, because it reads that field.
			updateFuQuanVisibility();
			// When loadData returns true, the fuQuan button is reset to its unselected label.
			if (chart.loadData(stockCode, this.klineMethod, "xd", "80",
					null, false)) {
				updateFuQuanButton(false);
			}

			// The cycle button's label follows the period just requested.
			switch (klineMethod) {
			case KLINE_5MIN:
				cycleButton.setText("5分钟线");
				break;
			case KLINE_10MIN:
				cycleButton.setText("10分钟线");
				break;
			case KLINE_15MIN:
				cycleButton.setText("15分钟线");
				break;
			case KLINE_30MIN:
				cycleButton.setText("30分钟线");
				break;
			case KLINE_60MIN:
				cycleButton.setText("60分钟线");
				break;
			case KLINE_DAY:
				cycleButton.setText("日线");
				break;
			case KLINE_WEEK:
				cycleButton.setText("周线");
				break;
			case KLINE_MONTH:
				cycleButton.setText("月线");
				break;
			}
		}
	}
	
	private void updateFuQuanVisibility() {
		// Acts only on panels built with visible buttons; minute periods hide the fuQuan button,
		// and all other periods show it.
		if (buttonsVisible) {
			if (klineMethod == KlineMethod.KLINE_5MIN
					|| klineMethod == KlineMethod.KLINE_10MIN
					|| klineMethod == KlineMethod.KLINE_15MIN
					|| klineMethod == KlineMethod.KLINE_30MIN
					|| klineMethod == KlineMethod.KLINE_60MIN) {
				fuQuanButton.setVisibility(View.GONE);
			} else {
				fuQuanButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	/**
	 * 
	 * @param stockCode
	 *            设置股票代码，并重置k线图
	 */
	public void setStockCode(String stockCode) {
		if (stockCode != null && chart != null) {
			
			if(midflag == 0 ){
				chart.setMidflag(0);
			}else if(midflag == 1){
				chart.setMidflag(1);
			}else if(midflag == 2){
				chart.setMidflag(2);
			}
			
			// Precision is set before the reset and load, so the first bound bar already uses it.
			precision = QuoteUtils.decimalPlacesForCode(stockCode);
			
			this.stockCode = stockCode;
			resetViews();
			// A new stock code always starts on daily bars, whatever period was selected before.
			klineMethod = KlineMethod.KLINE_DAY;
			loadKline(klineMethod);
		}
	}
	
	@Override
	public void onData(StockDailyBar data) {
		// Binds only when the date or latest price differs from the last bound bar; a null bar is
		// always ignored.
		if(stockData != null){
			if(data != null && (stockData.getDate() !=  data.getDate() || stockData.getLatest() != data.getLatest())){
				stockData = data;
				bindStockData(data);
			}
		}else{
			if(data != null){
				stockData = data;
				bindStockData(data);
			}
		}
	}

	/**
	 * The request start and end hooks are left empty, so no loading state is shown.
	 */
	@Override
	public void onRequestStart() {
		
	}

	@Override
	public void onRequestEnd() {
		
	}

}
