/*
 * Shows a K-line chart for one stock under a header of quote fields and lets the user pick the
 * chart period. setStockCode sets the price precision, clears the header and calls switchMethod.
 * switchMethod loads chart data for the chosen period and relabels the cycle button. The
 * KlineChartView then calls onData with a bar, and bindBar writes its prices, colors and moving
 * averages into the text views. The cycle button opens dialogs whose listeners, in other classes,
 * call back into switchMethod through package-visible fields.
 */
package com.lorvario.h.kline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.R;
import com.lorvario.h.chart.KlineChartView;
import com.lorvario.chart.ItemListDialog;
import com.lorvario.chart.QuoteUtils;
import com.lorvario.market.model.StockDailyBar;

/**
 * K线数据信息面板
 *
 */
public class KlineInfoPanel implements KlineChartView.DataListener,KlineChartView.RequestListener
{
	/**
	 * Package-visible so the dialog listeners can build their dialogs with it.
	 */
	Context context;
	private View					panelView;
	private TextView				stockNameView, realPriceView, rateView, amountView,
									maxView, minView, openView, dateView, 
									ma5View, ma10View , ma20View;
	/**
	 * Scratch value reused for each color in bindBar; it holds only the last color computed.
	 */
	private int color;
	private KlineChartView			klineChart;
	/**
	 * Replaced per stock by setStockCode; the change rate and moving averages always use 2 places
	 * instead.
	 */
	private int precision			= 2;							// 浮点精度
	private Button 					cycleButton;
	/**
	 * Read by bindBar to choose between time and date formatting.
	 */
	private TjrStockHttp.KlineMethod klineMethod = TjrStockHttp.KlineMethod.KLINE_DAY;
	
	private LinearLayout 	fuQuanLayout;
	private Button 			fuQuanButton;
	/**
	 * Starts at -1, which setStockCode does not forward to the chart; only 0, 1 or 2 are passed
	 * on.
	 */
	private int 			midflag = -1;
	private boolean         hasData = false;
	
	private String stockCode;
	
	/**
	 * Last bar shown; onData compares new bars against it to skip redundant redraws.
	 */
	private StockDailyBar currentBar;

	
	public KlineInfoPanel(Context c)
	{
		context = c;
		initView(false,false);
	}
	
	/**
	 * Inflates the layout once, since a set panelView makes later calls return early. It then
	 * finds the header views and creates the chart, registering this panel as both its data and
	 * request listener. The constructor passes false for both flags, so the cycle button starts
	 * hidden and the chart is not a period chart.
	 */
	private void initView(boolean availCtrl, boolean isPeriodChart)
	{
		if (panelView != null)
			return;
		
		panelView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
				inflate(R.layout.tjrstock_stock_kline, null);
		realPriceView = (TextView)panelView.findViewById(R.id.tvRealprice);
		maxView = (TextView)panelView.findViewById(R.id.tvMax);
		minView = (TextView)panelView.findViewById(R.id.tvMin);
		openView = (TextView)panelView.findViewById(R.id.tvOpen);
		dateView = (TextView)panelView.findViewById(R.id.tvDate);
		rateView = (TextView)panelView.findViewById(R.id.tvRate);
		amountView = (TextView)panelView.findViewById(R.id.tvAmt);
		ma5View = (TextView)panelView.findViewById(R.id.tvM5);
		ma10View = (TextView)panelView.findViewById(R.id.tvM10);
		ma20View = (TextView)panelView.findViewById(R.id.tvM20);
		
		stockNameView = (TextView)panelView.findViewById(R.id.tvStockName);
		stockNameView.setText(null);
		
		cycleButton = (Button)panelView.findViewById(R.id.btnCycle);
		CycleButtonClickListener l = new CycleButtonClickListener();
		cycleButton.setOnClickListener(l);
		
		// Alpha 180 of 255 makes the button background partly see-through.
		cycleButton.getBackground().setAlpha(180);
		
		if(!availCtrl)
		{
			cycleButton.setVisibility(View.GONE);
		}
		
		fuQuanLayout = (LinearLayout)panelView.findViewById(R.id.llFuQuan);
		fuQuanButton = (Button)panelView.findViewById(R.id.btnFuQuan);
		fuQuanButton.setVisibility(View.GONE);
		
		RelativeLayout llKLine = (RelativeLayout)panelView.findViewById(R.id.llKLine);
		klineChart = new KlineChartView(context,isPeriodChart);
		klineChart.setKlineChartDataListener(this);
		klineChart.setKlineRequestListener(this);
		llKLine.addView(klineChart);
	}
	
	public View getView()
	{
		return panelView;
	}
	
	
	/**
	 * Null bars are ignored. The change percent from getSpare1 colors the price, rate and amount,
	 * while open, high and low each get a color from comparing them with the previous close.
	 */
	private void bindBar(StockDailyBar bar)
	{
		if (bar == null)
			return;
		
		if (stockNameView != null)
		{
			// replaceAll strips every run of non-digits, so a code such as sh600000 shows as
			// 600000 after the name.
			stockNameView.setText(bar.getName()+bar.getCode().replaceAll("\\D+",""));
		}
		
		color = QuoteUtils.colorForChange(bar.getSpare1());
		realPriceView.setTextColor(color);
		rateView.setTextColor(color);
		amountView.setTextColor(color);
		color = QuoteUtils.colorForCompare(bar.getOpen(), bar.getPrevClose());
		openView.setTextColor(color);
		color = QuoteUtils.colorForCompare(bar.getHigh(), bar.getPrevClose());
		maxView.setTextColor(color);
		color = QuoteUtils.colorForCompare(bar.getLow(), bar.getPrevClose());
		minView.setTextColor(color);
		
		realPriceView.setText(QuoteUtils.formatDecimal(precision, bar.getLatest()));
		openView.setText(QuoteUtils.formatDecimal(precision, bar.getOpen()));
		rateView.setText(QuoteUtils.formatDecimal(2, bar.getSpare1())+"%");
		amountView.setText(QuoteUtils.formatDecimal(precision, bar.getSpare2()));
		
		maxView.setText(QuoteUtils.formatDecimal(precision, bar.getHigh()));
		minView.setText(QuoteUtils.formatDecimal(precision, bar.getLow()));
		// Minute periods carry a time in the date value and go through formatTime; day, week and
		// month use a slash-separated date.
		if(klineMethod == TjrStockHttp.KlineMethod.KLINE_5MIN || 
				klineMethod == TjrStockHttp.KlineMethod.KLINE_10MIN || 
				klineMethod == TjrStockHttp.KlineMethod.KLINE_15MIN || 
				klineMethod == TjrStockHttp.KlineMethod.KLINE_30MIN || 
				klineMethod == TjrStockHttp.KlineMethod.KLINE_60MIN)
			dateView.setText(formatTime(String.valueOf(bar.getDate())));
		else
			dateView.setText(QuoteUtils.formatDateWithSeparator(String.valueOf(bar.getDate()), "/", false));
		ma5View.setText(QuoteUtils.formatDecimal(2, bar.getM5()));
		ma10View.setText(QuoteUtils.formatDecimal(2, bar.getM10()));
		ma20View.setText(QuoteUtils.formatDecimal(2, bar.getM20()));
		
	}
	
	/**
	 * Clearing currentBar makes the next onData always rebind.
	 */
	private void resetDisplay()
	{
		currentBar = null;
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
	 * 将yymmddhhmm格式转换成mm-dd hh:mm
	 */
	private String formatTime(String strTime)
	{
		String result=null;
		if(strTime!=null){
			try	{
				// For the digits abcdefghij the result is cd-ef gh:ij; a string shorter than 10
				// characters makes substring throw, which is caught, so null is returned.
				result=strTime.substring(2, 4)+"-"+strTime.substring(4, 6)+" "+strTime.substring(6, 8)+":"+strTime.substring(8, 10);
			}catch(Exception e){
				
			}
		}
		return result;
	}
	
	
	
	/**
	 * Clears the header, stores the period and reloads the chart for the current stock. With no
	 * chart, only the button label changes and klineMethod keeps its old value.
	 */
	void switchMethod(TjrStockHttp.KlineMethod method)
	{
		if (klineChart != null)
		{
			resetDisplay();
		
			klineMethod = method;
			klineChart.loadData(stockCode, klineMethod, "xd", "80", null, false);
		}
		switch(method)
		{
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
		default:
			break;
		}
		
	}
	
	
	/**
	 * A null code or a missing chart is ignored; otherwise the period is reset to day, so a new
	 * stock always opens on the daily chart even after a minute period was chosen.
	 */
	public void setStockCode(String stockCode)
	{
		if (stockCode == null || klineChart == null)
			return;
		
		if(midflag == 0)
			klineChart.setMidflag(0);
		else if(midflag == 1)
			klineChart.setMidflag(1);
		else if(midflag == 2)
			klineChart.setMidflag(2);
		// Set before switchMethod starts a load, so bars bound afterwards are formatted with this
		// stock's decimal places.
		precision = QuoteUtils.decimalPlacesForCode(stockCode);
		this.stockCode = stockCode;
		resetDisplay();
		klineMethod = TjrStockHttp.KlineMethod.KLINE_DAY;
		switchMethod(klineMethod);
		
	}
	
	/**
	 * A bar is rebound only when its date or latest price differs from currentBar, so repeated
	 * deliveries of the same quote leave the views alone. hasData records that at least one
	 * non-null bar arrived.
	 */
	@Override
	public void onData(StockDailyBar bar)
	{
		if(currentBar != null)
		{
			if(bar != null && ((currentBar.getDate() != bar.getDate()) || (currentBar.getLatest() != bar.getLatest())))
			{
				currentBar = bar;
				bindBar(currentBar);
			}
		}
		else
		{
			if(bar != null)
			{
				currentBar = bar;
				bindBar(currentBar);
			}
		}
		
		if(bar != null)
			hasData = true;
	}
	
	/**
	 * panel exposes the outer instance so CycleItemClickListener and PeriodItemClickListener can
	 * reach the dialogs and switchMethod.
	 */
	class CycleButtonClickListener implements View.OnClickListener
	{
		final KlineInfoPanel panel = KlineInfoPanel.this;

		private CycleButtonClickListener()
		{
		}

		@Override
		public void onClick(View arg0)
		{
			int id = arg0.getId();
			if(id == R.id.btnCycle)
			{
				// Built once and cached in cycleDialog; later taps reuse it, and the isShowing
				// check keeps it from being shown twice.
				if(cycleDialog == null)
				{
					cycleDialog = new ItemListDialog(context);
					cycleDialog.setTitle("k线周期");
					String[] items = {"分钟线", "日线", "周线", "月线", "取消"};
					cycleDialog.setItems(items);
					cycleDialog.setItemClickListener(new CycleItemClickListener(this));
				}
				
				if(!cycleDialog.isShowing())
				{
					cycleDialog.show();
				}
			}
		}
	}
	
	/**
	 * Both dialogs stay null until the listeners create them on first use.
	 */
	ItemListDialog cycleDialog;
	ItemListDialog periodDialog;
	
	
	@Override
	public void onRequestStart() {
		
	}


	@Override
	public void onRequestEnd() {
		
	}

}
