/*
 * Shows the stock candlestick chart in landscape, with a header for the selected bar's price,
 * volume and moving averages, a period menu and an adjustment toggle around one KlineChartView.
 * The chart is built in onCreate, with true as a second constructor argument, and survives view
 * rebuilds. onCreateView detaches it from any old parent before adding it to the new layout.
 * setStockCode sets the precision and calls changeCycle, which clears the header, tells
 * StockActivity through onLandKlineCycleChanged and asks the chart for bars. Quotes arriving in
 * onQuoteChanged are posted to a shared Handler as runnables built around this fragment.
 */
package com.lorvario.quotation.stock;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.entity.CompleteMessage;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.http.tjrcpt.TjrStockHttp.KlineMethod;
import com.lorvario.http.util.RoadProgressBar;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.kline.KlineChartView;
import com.lorvario.quotation.kline.KlineChartView.KlineChartDataListener;
import com.lorvario.quotation.kline.KlineChartView.KlineRequestListener;
import com.lorvario.quotation.data.MarketData;
import com.lorvario.quotation.stock.f10.StockFullCodeFragment;
import com.lorvario.util.ViewUtil;

public class StockKlineLandFragment extends StockFullCodeFragment implements
		OnMenuItemClickListener, KlineChartDataListener, KlineRequestListener {

	KlineChartView klineView;
	LinearLayout fuQuanLayout;
	/**
	 * Requested period. It is null until onCreateView picks the day period, and changeCycle sets
	 * it after that.
	 */
	public TjrStockHttp.KlineMethod klineMethod;
	public CharSequence cycleText = "";


	// 定义成员变量，保存成交量判断标志
	private int volumeType = -1;
	private RoadProgressBar progressBar;
	private TextView lastPriceText;
	private TextView highText;
	private TextView lowText;
	private TextView openText;
	private TextView volumeText;
	private TextView dateText;
	private TextView rateText;
	private TextView m5Text;
	private TextView m10Text;
	private TextView m20Text;
	private Button cycleButton;
	private Button fuQuanButton;
	private PopupMenu cycleMenu;
	private PopupMenu minuteMenu;

	/**
	 * Last quote accepted by onQuoteChanged. clearQuote nulls it so that the next quote is treated
	 * as the first.
	 */
	private MarketData currentQuote;
	/** The bar last shown in the header, shown again once the chart is laid out. */
	MarketData lastKlineData;
	/**
	 * Decimals for price fields, chosen per code in setStockCode. The rate and the moving averages
	 * always use 2.
	 */
	private int precision = 2;
	private int textColor;

	private StockActivity stockActivity;

	private CompleteMessage completeMsg;

	/**
	 * Every instance shares this one Handler, bound to the looper of the thread that first loads
	 * the class.
	 */
	private static Handler handler = new Handler();

	/**
	 * 获得StockKlineLandFragment对象
	 */
	static StockKlineLandFragment newInstance() {
		return new StockKlineLandFragment();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof StockActivity) {
			stockActivity = (StockActivity) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Listeners are registered here and again in onCreateView. Both calls pass this fragment,
		// so the second one rebinds the same target.
		klineView = new KlineChartView(getActivity(), true);
		klineView.setKlineChartDataListener(this);
		klineView.setKlineRequestListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = ViewUtil.inflate(getActivity(), R.layout.stock_land_kline);
		progressBar = (RoadProgressBar) rootView.findViewById(R.id.pb);
		
		lastPriceText = (TextView) rootView.findViewById(R.id.tvZjcj);
		highText = (TextView) rootView.findViewById(R.id.tvZgcj);
		lowText = (TextView) rootView.findViewById(R.id.tvZdcj);
		openText = (TextView) rootView.findViewById(R.id.tvJrkp);
		volumeText = (TextView) rootView.findViewById(R.id.tvCjsl);
		rateText = (TextView) rootView.findViewById(R.id.tvRate);

		m5Text = (TextView) rootView.findViewById(R.id.tvM5);
		m10Text = (TextView) rootView.findViewById(R.id.tvM10);
		m20Text = (TextView) rootView.findViewById(R.id.tvM20);
		dateText = (TextView) rootView.findViewById(R.id.tvDate);

		cycleButton = (Button) rootView.findViewById(R.id.btnCycle);
		KlineLandCycleClickListener cycleListener = new KlineLandCycleClickListener();
		cycleButton.setOnClickListener(cycleListener);
		// An alpha of 180 out of 255 makes the button backgrounds about 71% opaque.
		cycleButton.getBackground().setAlpha(180);
		fuQuanLayout = (LinearLayout) rootView.findViewById(R.id.llFuQuan);
		fuQuanButton = (Button) rootView.findViewById(R.id.btnFuQuan);
		fuQuanButton.getBackground().setAlpha(180);
		fuQuanButton.setOnClickListener(cycleListener);

		RelativeLayout klineLayout = (RelativeLayout) rootView
				.findViewById(R.id.llKLine);

		klineView.setCompleteMsgKLine(completeMsg);
		klineView.setKlineChartDataListener(this);
		klineView.setKlineRequestListener(this);

		// The chart instance outlives the view, so it may still sit in the previous layout.
		// ViewGroup.addView throws for a child that already has a parent, which is why the chart
		// is removed first.
		if (klineView.getParent() instanceof ViewGroup) {
			((ViewGroup) klineView.getParent()).removeView(klineView);
		}
		klineLayout.addView(klineView);

		// Only the first creation picks the day period; a period chosen before a rebuild is kept.
		if (klineMethod == null) {
			klineMethod = KlineMethod.KLINE_DAY;
		}

		if (TextUtils.isEmpty(cycleText)) {
			cycleText = getString(R.string.kline_cycle_date_time);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Posts the layout task 500 ms later, and only when a code is set and the fragment is
		// attached.
		if (stockCode != null&&isAdded()) {
			handler.postDelayed(new StockKlineLandLayoutTask(this), 500);
		}
	}

	@Override
	public void onDestroyView() {
		if (klineView != null) {
			klineView.stop();
		}
		// Both menus are anchored to the old period button. They are dropped here so the next
		// click rebuilds them against the new button.
		cycleMenu = null;
		minuteMenu = null;

		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 切换复权/除权，结果通过回调更新按钮
	private void toggleFuQuan() {

		if (klineView != null) {
			// This installs a listener only; the button text changes when the chart calls
			// updateFuQuanButton.
			klineView.setKlineChangeListener(new StockKlineLandFuQuanListener(this));
		}
	}

	// 按复权状态更新按钮文字和选中状态
	void updateFuQuanButton(boolean fuQuan) {
		if (fuQuan) {
			fuQuanButton.setText("已复权");
			fuQuanButton.setSelected(true);
		} else {
			fuQuanButton.setText("已除权");
			fuQuanButton.setSelected(false);
		}
	}

	// 绑定股票报价数据
	void bindQuote(MarketData quote) {
		// A null quote leaves the header unchanged. Otherwise the last price and rate are coloured
		// by the sign of auxValue1, the value shown as the percentage. Open, high and low are each
		// coloured against the previous close.
		if (quote != null) {
			lastKlineData = quote;
			textColor = QuoteUtils.colorForChange(quote.getAuxValue1());
			lastPriceText.setTextColor(textColor);
			rateText.setTextColor(textColor);

			textColor = QuoteUtils.colorForCompare(quote.getOpen(),
					quote.getPrevClose());
			openText.setTextColor(textColor);

			textColor = QuoteUtils.colorForCompare(quote.getHigh(),
					quote.getPrevClose());
			highText.setTextColor(textColor);

			textColor = QuoteUtils.colorForCompare(quote.getLow(),
					quote.getPrevClose());
			lowText.setTextColor(textColor);

			// Price fields use the per-code precision. For example, with precision 3 the last
			// price shows three decimals while the rate and the moving averages stay at two.
			lastPriceText.setText(QuoteUtils.formatDecimal(precision,
					quote.getLast()));
			openText.setText(QuoteUtils.formatDecimal(precision,
					quote.getOpen()));
			rateText.setText(QuoteUtils
					.formatDecimal(2, quote.getAuxValue1()) + "%");
			highText.setText(QuoteUtils.formatDecimal(precision,
					quote.getHigh()));
			lowText.setText(QuoteUtils.formatDecimal(precision,
					quote.getLow()));

			// Volume is shown through formatVolume; this header has no amount field.
			volumeText.setText(QuoteUtils.formatVolume(quote.getVolume()));
			// Minute bars go through formatTime below. Other periods show only the date with "/"
			// separators.
			if (klineMethod == KlineMethod.KLINE_5MIN
					|| klineMethod == KlineMethod.KLINE_10MIN
					|| klineMethod == KlineMethod.KLINE_15MIN
					|| klineMethod == KlineMethod.KLINE_30MIN
					|| klineMethod == KlineMethod.KLINE_60MIN) {
				dateText.setText(formatTime(String.valueOf(quote.getDate())));
			} else {
				dateText.setText(QuoteUtils.formatDate(
						String.valueOf(quote.getDate()), "/", false));
			}
			m5Text.setText(QuoteUtils.formatDecimal(2, quote.getMa5()));
			m10Text.setText(QuoteUtils.formatDecimal(2, quote.getMa10()));
			m20Text.setText(QuoteUtils.formatDecimal(2, quote.getMa20()));

		}

	}

	final void clearQuote() {
		// With currentQuote null, the next onQuoteChanged goes down its first-quote branch, which
		// posts a KlineLandRedrawRunnable.
		currentQuote = null;

		lastPriceText.setText("---");
		openText.setText("---");
		rateText.setText("---");
		highText.setText("---");
		lowText.setText("---");
		volumeText.setText("---");
		dateText.setText("---");
		m5Text.setText("---");
		m10Text.setText("---");
		m20Text.setText("---");
	}

	/**
	 * Takes a minute bar's ten-digit date, whose last eight digits are MMddHHmm, and returns
	 * "MM-dd HH:mm". For example, "1403051430" gives "03-05 14:30". A null input, or one shorter
	 * than 10 characters, returns null, which then shows as blank text.
	 */
	private String formatTime(String str) {
		String dataTime = null;
		if (str != null) {
			try {
				dataTime = str.substring(2, 4) + "-" + str.substring(4, 6)
						+ " " + str.substring(6, 8) + ":" + str.substring(8, 10);
			} catch (Exception e) {
			}
		}
		return dataTime;
	}

	private void changeCycle(final KlineMethod method,
			final CharSequence cycleText) {
		// This needs only the chart. The header fields must already exist, because clearQuote
		// writes to them before the load.
		if (klineView != null) {
			clearQuote();

			klineMethod = method;
			if (stockActivity != null) {
				stockActivity.onLandKlineCycleChanged(method, cycleText);
			}
			updateFuQuanVisibility();
			boolean redrawResult = klineView.loadData(stockCode,
					klineMethod, "xd", "250", null, false);
			// When loadData returns true, the adjustment button goes back to its unselected state.
			if (redrawResult) {
				updateFuQuanButton(false);
			}
			cycleButton.setText(cycleText);
		}
	}

	/**
	 * Hides the adjustment button for the five minute periods and shows it for every other value,
	 * including null.
	 */
	private void updateFuQuanVisibility() {
		// <!-- K线复权隐藏-->
		if(klineMethod == KlineMethod.KLINE_5MIN
				|| klineMethod == KlineMethod.KLINE_10MIN
				|| klineMethod == KlineMethod.KLINE_15MIN
				|| klineMethod == KlineMethod.KLINE_30MIN
				|| klineMethod == KlineMethod.KLINE_60MIN){
			
			fuQuanButton.setVisibility(View.GONE);
		}else{
			fuQuanButton.setVisibility(View.VISIBLE);
		}
	}

	public void setStockCode(String code) {
		if (code != null && klineView != null) {

			// Only volume types 0, 1 and 2 set the chart's flag. volumeType starts at -1 and
			// newInstance sets no arguments, so at that value no branch runs and the chart keeps
			// its own flag.
			if (volumeType == 0) {
				klineView.setMidflag(0);
			} else if (volumeType == 1) {
				klineView.setMidflag(1);
			} else if (volumeType == 2) {
				klineView.setMidflag(2);
			}
			precision = QuoteUtils.decimalPlacesByCode(code);
			stockCode = code;
			// The current period and label are kept when the code changes.
			changeCycle(klineMethod, cycleText);
		}

	}

	@Override
	public void onQuoteChanged(MarketData quote) {
		// Null quotes are ignored. After a reset, the first quote posts a redraw runnable. After
		// that, a data runnable is posted only when the date or last price differs from the stored
		// quote, so repeated quotes do nothing.
		if (this.currentQuote != null) {
			if (quote != null
					&& (this.currentQuote.getDate() != quote.getDate() || this.currentQuote
							.getLast() != quote.getLast())) {
				this.currentQuote = quote;
				handler.post(new KlineLandDataRunnable(this,quote));
			}
		} else if (quote != null) {
			this.currentQuote = quote;
			handler.post(new KlineLandRedrawRunnable(this, quote));
		}
	}
	/**
	 * 
	 * @ClassName: KlineLandCycleClickListener
	 * @Description: 周期点击监听
	 */
	private class KlineLandCycleClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnFuQuan:
				toggleFuQuan();
				break;
			case R.id.btnCycle:
				showCycleMenu(v);
				break;
			default:
				break;
			}
		}
	}

	private void showCycleMenu(View anchor) {
		if (cycleMenu == null) {
			cycleMenu = new PopupMenu(getActivity(), anchor);
			cycleMenu.inflate(R.menu.kline_cycle_menu);
			cycleMenu.setOnMenuItemClickListener(this);
		}
		cycleMenu.show();
	}

	private void showMinuteMenu(View anchor) {
		if (minuteMenu == null) {
			minuteMenu = new PopupMenu(getActivity(), anchor);
			minuteMenu.inflate(R.menu.kline_cycle_min_menu);
			minuteMenu.setOnMenuItemClickListener(this);
		}
		minuteMenu.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// The minute entry opens the second menu anchored to the period button. Other entries set
		// a period and use their title as the label, and an item with id 1 acts like the day
		// entry. The method returns false in every case.
		switch (item.getItemId()) {
		case R.id.action_minute_time:
			showMinuteMenu(cycleButton);
			break;
		case R.id.action_date_time:
		case 1:
			changeCycle(KlineMethod.KLINE_DAY, item.getTitle());
			break;
		case R.id.action_week_time:
			changeCycle(KlineMethod.KLINE_WEEK, item.getTitle());
			break;
		case R.id.action_month_time:
			changeCycle(KlineMethod.KLINE_MONTH, item.getTitle());
			break;
		case R.id.action_minute_5_time:
			changeCycle(KlineMethod.KLINE_5MIN, item.getTitle());
			break;
		case R.id.action_minute_10_time:
			changeCycle(KlineMethod.KLINE_10MIN, item.getTitle());
			break;
		case R.id.action_minute_15_time:
			changeCycle(KlineMethod.KLINE_15MIN, item.getTitle());
			break;
		case R.id.action_minute_30_time:
			changeCycle(KlineMethod.KLINE_30MIN, item.getTitle());
			break;
		case R.id.action_minute_60_time:
			changeCycle(KlineMethod.KLINE_60MIN, item.getTitle());
			break;
		default:
			return false;
		}

		return false;
	}
	@Override
	public void showLoading() {
			// Needs progressBar, so it works only after onCreateView.
			progressBar.setVisibility(View.VISIBLE);
	}
	@Override
	public void hideLoading() {
		// Hiding the progress bar here leaves the screen orientation untouched, unlike the
		// portrait fragment.
		progressBar.setVisibility(View.GONE);

	}
}
