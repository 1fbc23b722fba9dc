/*
 * Shows a stock's candlestick chart in portrait, with a header for the selected bar's prices, a
 * period menu and an adjustment toggle. The chart view is built once in onCreate, attached in
 * onCreateView, and taken out of its parent in onDestroyView so it can be attached again.
 * setStockCode must run after onCreate: it picks the decimal precision and calls changeCycle.
 * changeCycle clears the header, reports the new period to StockActivity and asks the chart to
 * load bars. Quote updates reach onQuoteChanged and are posted to a shared Handler as tasks built
 * around this fragment, while the chart reports loading through showLoading and hideLoading.
 */
package com.lorvario.quotation.stock;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.text.TextUtils;
import android.util.Log;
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
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.kline.KlineChartView;
import com.lorvario.quotation.kline.KlineChartView.KlineChartDataListener;
import com.lorvario.quotation.kline.KlineChartView.KlineRequestListener;
import com.lorvario.quotation.data.MarketData;
import com.lorvario.quotation.stock.f10.StockFullCodeFragment;
import com.lorvario.social.StatHelper;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ShakeDetector;

/**
 * 
 * @ClassName: StockKlineFragment
 * @Description: 个股K线图,包含分钟图，日k线，周k线
 */
public class StockKlineFragment extends StockFullCodeFragment implements
		OnMenuItemClickListener, KlineChartDataListener, KlineRequestListener {


	/**
	 * Period of bars being requested. It is null until onCreateView sets it to the day period, and
	 * changeCycle replaces it on each menu choice.
	 */
	public TjrStockHttp.KlineMethod klineMethod;
	/**
	 * Label shown on the period button. onCreateView replaces an empty value with the day-period
	 * string.
	 */
	public CharSequence cycleText = "";

	KlineChartView klineView;
	LinearLayout fuQuanLayout;
	private Button cycleButton;
	private Button fuQuanButton;
	private TextView priceText;
	private TextView maxText;
	private TextView minText;
	private TextView openText;
	private TextView dateText;
	private TextView rateText;
	private TextView amountText;
	private TextView m5Text;
	private TextView m10Text;
	private TextView m20Text;

	private PopupMenu cycleMenu;
	private PopupMenu minuteMenu;

	/**
	 * Last quote accepted by onQuoteChanged. clearQuote resets it to null, so the first quote
	 * after a period change is handled as the first one.
	 */
	private MarketData currentQuote;
	/** The bar last shown in the header, shown again once the chart is laid out. */
	MarketData lastKlineData;

	private View rootView;
	/**
	 * Number of decimals for price fields, set per code by setStockCode. The rate and the moving
	 * averages always use 2.
	 */
	private int precision = 2;
	private int textColor;
	// 定义成员变量，保存成交量判断标志
	private int volumeType;

	private CompleteMessage completeMsg;

	private StockActivity stockActivity;

	/**
	 * Static, so every instance shares this one Handler. It posts to the looper of the thread that
	 * first loads this class.
	 */
	private static Handler handler = new Handler();

	/**
	 * 获得StockKlineFragment对象
	 */
	static StockKlineFragment newInstance(int volumeType) {
		// The volume type goes into the arguments rather than a field, so onCreate can read it
		// back after the system recreates the fragment.
		StockKlineFragment f = new StockKlineFragment();

		// 传递参数，存进bundle
		Bundle args = new Bundle();
		args.putInt("volumeType", volumeType);
		f.setArguments(args);
		return f;

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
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
		// 配置一些参数
		Bundle args = getArguments();
		// Without the key, volumeType keeps its default of 0, so setStockCode later calls
		// setMidflag(0).
		if (args != null && args.containsKey("volumeType")) {
			volumeType = args.getInt("volumeType");
		}
		// The chart is built here rather than in onCreateView, so the same instance and its loaded
		// bars outlive view rebuilds.
		klineView = new KlineChartView(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.stock_stock_kline, container, false);
		priceText = (TextView) rootView.findViewById(R.id.tvRealprice);
		maxText = (TextView) rootView.findViewById(R.id.tvMax);
		minText = (TextView) rootView.findViewById(R.id.tvMin);
		openText = (TextView) rootView.findViewById(R.id.tvOpen);
		dateText = (TextView) rootView.findViewById(R.id.tvDate);
		rateText = (TextView) rootView.findViewById(R.id.tvRate);
		amountText = (TextView) rootView.findViewById(R.id.tvAmt);
		m5Text = (TextView) rootView.findViewById(R.id.tvM5);
		m10Text = (TextView) rootView.findViewById(R.id.tvM10);
		m20Text = (TextView) rootView.findViewById(R.id.tvM20);

		cycleButton = (Button) rootView.findViewById(R.id.btnCycle);
		KlineCycleClickListener cycleListener = new KlineCycleClickListener();
		cycleButton.setOnClickListener(cycleListener);
		// An alpha of 180 out of 255 leaves the button backgrounds about 71% opaque over the
		// chart.
		cycleButton.getBackground().setAlpha(180);
		fuQuanLayout = (LinearLayout) rootView.findViewById(R.id.llFuQuan);
		fuQuanButton = (Button) rootView.findViewById(R.id.btnFuQuan);
		fuQuanButton.getBackground().setAlpha(180);
		fuQuanButton.setOnClickListener(cycleListener);
		
		LinearLayout linBrother=(LinearLayout)rootView.findViewById(R.id.btnBrother);
		linBrother.setOnClickListener(cycleListener);

		RelativeLayout klineLayout = (RelativeLayout) rootView
				.findViewById(R.id.llKLine);
		klineView.setCompleteMsgKLine(completeMsg);
		klineView.setKlineChartDataListener(this);
		klineView.setKlineRequestListener(this);

		klineLayout.addView(klineView);

		// These defaults apply only on the first view creation; a period picked earlier is kept
		// when the view is rebuilt.
		if (klineMethod == null) {
			klineMethod = KlineMethod.KLINE_DAY;
		}

		if (TextUtils.isEmpty(cycleText)) {
			cycleText = getString(R.string.kline_cycle_date_time);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This hint can arrive before onCreate has built the chart, so the task is posted only
		// once klineView exists. View.post runs it on the UI thread.
		if (isVisibleToUser&&klineView!=null) {
			AppUtils.logMessage(Log.VERBOSE, " stockKlineFramge setUserVisibleHint true");
			klineView.post(new StockKlineMarginTask(this));
		}
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The task runs 500 ms later, and only when a code is already set and the fragment is
		// attached.
		if (stockCode != null&&isAdded()) {
			
			handler.postDelayed(new StockKlineHeightTask(this) , 500);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (klineView != null) {
			// stop is called on every exit path: here on pause, and again on view destruction and
			// on destruction.
			klineView.stop();
		}

	}

	@Override
	public void onDestroyView() {
		// The chart outlives this view, and ViewGroup.addView rejects a child that still has a
		// parent. Without these removals the next onCreateView could not attach the chart.
		if (rootView != null) {
			( (ViewGroup) rootView.getParent()).removeView(rootView);
			( (ViewGroup) klineView.getParent()).removeView(klineView);
		}
		if (klineView != null) {
			klineView.stop();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (klineView != null) {
			klineView.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * 
	 * @ClassName: KlineCycleClickListener
	 * @Description: 周期点击监听
	 */
	private class KlineCycleClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnFuQuan:
				toggleFuQuan();
				break;
			case R.id.btnCycle:
				showCycleMenu(v);
				break;
			// Records a stat event, then casts the host to TJRBaseActionBarActivity, so this
			// branch needs that host type.
			case R.id.btnBrother: // 启动表哥行情诊股
				Activity activity = getActivity();
				if (activity != null) {
					// 添加统计事件
					StatHelper.trackEvent(getActivity(), "淘金表哥行情诊股统计", "MTABrotherStock");
					ShakeDetector.openBiaoge((TJRBaseActionBarActivity) getActivity(), 
							stockCode,stockName);
				}
				break;
			default:
				break;
			}
		}
	}

	private void showCycleMenu(View anchor) {
		// The menu is built once, anchored to the view from the first click, and reused after
		// that.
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
		// The minute entry only opens a second menu anchored to the period button. Every other
		// entry maps to a period and passes its title as the new button label. An item whose id is
		// 1 is handled like the day entry, and every branch returns false.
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

	// 切换复权/除权，结果通过回调更新按钮
	private void toggleFuQuan() {
		// This only installs a listener on the chart; the button changes when the chart calls back
		// into updateFuQuanButton.
		if (klineView != null) {
			klineView.setKlineChangeListener(new StockKlineFuQuanListener(this));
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

		// A null quote leaves the header as it is. Otherwise the quote is kept in lastKlineData.
		// Last price, rate and amount are coloured by the sign of auxValue1, the same value shown
		// with a percent sign. Open, high and low are each coloured against the previous close.
		if (quote != null) {
			lastKlineData = quote;
			textColor = QuoteUtils.colorForChange(quote.getAuxValue1());
			priceText.setTextColor(textColor);
			rateText.setTextColor(textColor);
			amountText.setTextColor(textColor);

			textColor = QuoteUtils.colorForCompare(quote.getOpen(),
					quote.getPrevClose());
			openText.setTextColor(textColor);

			textColor = QuoteUtils.colorForCompare(quote.getHigh(),
					quote.getPrevClose());
			maxText.setTextColor(textColor);

			textColor = QuoteUtils.colorForCompare(quote.getLow(),
					quote.getPrevClose());
			minText.setTextColor(textColor);

			// For example, if decimalPlacesByCode returned 3, the price fields show three decimals
			// while the rate and the three moving averages still show two.
			priceText.setText(QuoteUtils.formatDecimal(precision,
					quote.getLast()));
			openText.setText(QuoteUtils.formatDecimal(precision,
					quote.getOpen()));
			rateText.setText(QuoteUtils
					.formatDecimal(2, quote.getAuxValue1()) + "%");
			amountText.setText(QuoteUtils.formatDecimal(precision,
					quote.getAuxValue2()));
			maxText.setText(QuoteUtils.formatDecimal(precision,
					quote.getHigh()));
			minText.setText(QuoteUtils.formatDecimal(precision,
					quote.getLow()));

			// Minute periods show date and time. Day, week and month show only the date, joined
			// with "/".
			if (klineMethod == KlineMethod.KLINE_5MIN
					|| klineMethod == KlineMethod.KLINE_10MIN
					|| klineMethod == KlineMethod.KLINE_15MIN
					|| klineMethod == KlineMethod.KLINE_30MIN
					|| klineMethod == KlineMethod.KLINE_60MIN) {
				dateText.setText(QuoteUtils.formatDateTime(String.valueOf(quote
						.getDate())));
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
		// With currentQuote null, the next onQuoteChanged takes its first-quote branch and posts a
		// StockKlineRefreshTask instead of an update task.
		currentQuote = null;

		priceText.setText("----");
		openText.setText("----");
		rateText.setText("----");
		amountText.setText("----");
		maxText.setText("----");
		minText.setText("----");
		dateText.setText("----");
		m5Text.setText("----");
		m10Text.setText("----");
		m20Text.setText("----");
	}

	private void changeCycle(final KlineMethod method,
			final CharSequence cycleText) {
		// Does nothing while the fragment is not added. The header is cleared before the load so
		// values from the old period never sit next to the new bars.
		if (this.isAdded() && klineView != null) {
			clearQuote();

			klineMethod = method;
			if (stockActivity != null) {
				stockActivity.onKlineCycleChanged(method, cycleText);
			}
			updateFuQuanVisibility();
			boolean redrawResult = klineView.loadData(stockCode,
					klineMethod, "xd", "80", null, false);
			// When loadData returns true, the adjustment button is reset to its unselected state;
			// otherwise it keeps its previous state.
			if (redrawResult) {
				updateFuQuanButton(false);
			}
			cycleButton.setText(cycleText);
		}
	}

	/**
	 * The five minute periods hide the adjustment button. Day, week, month and any other value,
	 * including null, show it.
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
			// Only volume types 0, 1 and 2 set the chart's flag; any other value leaves the flag
			// untouched.
			if (volumeType == 0) {
				klineView.setMidflag(0);
			} else if (volumeType == 1) {
				klineView.setMidflag(1);
			} else if (volumeType == 2) {
				klineView.setMidflag(2);
			}

			precision = QuoteUtils.decimalPlacesByCode(code);
			stockCode = code;
			// The current period and label are reused, so switching stocks keeps the chosen
			// period.
			changeCycle(klineMethod, cycleText);
		}

	}

	@Override
	public void onQuoteChanged(MarketData quote) {
		// Null quotes are ignored. After a reset, the first quote posts a refresh task. Later
		// quotes post an update task only when their date or last price differs from the stored
		// quote, so a repeated quote causes no work.
		if (this.currentQuote != null) {
			if (quote != null
					&& (this.currentQuote.getDate() != quote.getDate() || this.currentQuote
							.getLast() != quote.getLast())) {
				this.currentQuote = quote;

				handler.post(new StockKlineUpdateTask(this,quote));
			}
		} else if (quote != null) {
			this.currentQuote = quote;
			handler.post(new StockKlineRefreshTask(this, quote));
		}
	}
	@Override
	public void showLoading() {
		setProgressVisibility(View.VISIBLE);
	}
	@Override
	public void hideLoading() {
		setProgressVisibility(View.GONE);
		// getActivity() can be null once the fragment is detached. The empty catch keeps such a
		// failure from escaping hideLoading after the progress view is already hidden.
		try{
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}catch(Exception e){
			
		}

	}
	public void setProgressVisibility(int visibility){
		// The progress view is looked up on each call, so this needs rootView from onCreateView.
		View progressView  =  rootView.findViewById(R.id.pb);
		progressView.setVisibility(visibility);
	}
	

}
