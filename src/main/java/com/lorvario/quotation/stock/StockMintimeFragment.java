/*
 * Shows a stock's intraday minute chart together with a quote panel (latest price, change, rate,
 * last trade time, volume and nature, two sell and two buy levels) and a danmaku overlay.
 * LoadMintimeTask fetches the minute-time JSON off the UI thread; parseResponse stores the quote
 * and trade details in shared fields, and the chart consumes the same JSON through applyJson. On
 * success the task posts updateRunnable to the handler and calls startRefresh, which schedules
 * periodicRunnable on a single-thread scheduler at the interval from StockPrefs. The chart is
 * built in onCreate and attached in onCreateView, and onDestroyView detaches it so it can be
 * attached again. onDestroy clears pending handler posts and shuts the scheduler down, after which
 * startRefresh does nothing. The danmuSending flag spans a send activity round trip and keeps
 * onPause/onResume from toggling the danmaku pause state meanwhile.
 */
package com.lorvario.quotation.stock;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.callback.QuoteUpdateListener;
import com.lorvario.danmaku.DanmakuManager;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.entity.Quote;
import com.lorvario.quotation.entity.TradeDetail;
import com.lorvario.quotation.entity.parser.QuoteParser;
import com.lorvario.quotation.entity.parser.TradeDetailParser;
import com.lorvario.quotation.index.IndexDanMuActivity;
import com.lorvario.quotation.index.IndexDanMuSendActivity;
import com.lorvario.quotation.stock.f10.StockFullCodeFragment;
import com.lorvario.social.StatHelper;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ShakeDetector;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.config.StockPrefs;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * stockCode, stockName, stockMarket and user are not declared here and come from
 * StockFullCodeFragment.
 */
public class StockMintimeFragment extends StockFullCodeFragment {
    View rootView;
    StockMinuteChart drawView;
    private LoadMintimeTask loadTask;
    private QuoteUpdateListener quoteListener;
    private DanmakuManager danmakuManager;
    /**
     * Set when the send activity is launched and cleared in onActivityResult; while true, onPause
     * and onResume leave the danmaku pause state alone.
     */
    private boolean danmuSending;
    private TradeDetailParser detailsParser;
    private QuoteParser quoteParser;
    /**
     * Written by parseResponse on the background thread and read by updateViews; stays null until
     * a response carries it, and keeps its previous value when a later response lacks the key.
     */
    private Quote quote;
    private TradeDetail details;
    TextView s1Label;

    /**
     * Falls back to "0.00" before any quote is parsed; otherwise formats with the decimals last
     * set by updateViews.
     */
    public String getLatestPrice() {
        return quote != null ? QuoteUtils.formatDecimal(decimals, quote.price) : "0.00";
    }
    
    private LinearLayout drawContainer;
    LinearLayout fuQuanLayout;
    private TextView videoButton;
    private TextView danmakuButton;
    private TextView sendButton;
    private TextView latestPriceView;
    private TextView amountView;
    private TextView rateView;
    private TextView timeView;
    private TextView volumeView;
    private TextView natureView;
    private TextView s2PriceView;
    private TextView s2VolumeView;
    private TextView s1PriceView;
    private TextView s1VolumeView;
    private TextView b1PriceView;
    private TextView b1VolumeView;
    private TextView b2PriceView;
    private TextView b2VolumeView;

    /**
     * Starts at 2 and is recomputed from the stock code each time updateViews sees a quote.
     */
    private int decimals = 2;
    /**
     * One thread, so refresh runs never overlap each other; once shut down in onDestroy it is
     * never recreated.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private ScheduledFuture<?> refreshTask;

    private final String emptyText = "----";
    private final String suspendedText = "停牌";

    /**
     * Takes no arguments; the stock is supplied afterwards through setStock.
     */
    static StockMintimeFragment newInstance() {
        return new StockMintimeFragment();
    }

    public void setQuoteListener(QuoteUpdateListener listener) {
        this.quoteListener = listener;
    }

    /**
     * The chart is created here, not in onCreateView, so the same instance survives view
     * recreation and keeps its data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        detailsParser = new TradeDetailParser();
        quoteParser = new QuoteParser();
        drawView = new StockMinuteChart(getActivity());
    }

    /**
     * Before onCreateView the danmaku manager is still null, so only the inherited stock fields
     * change.
     */
    @Override
    public void setStock(String fullcode, String name) {
        super.setStock(fullcode, name);
        if (danmakuManager != null) {
            danmakuManager.changeRoom(fullcode);
        }
    }

    /**
     * Skipped while a danmaku send is in progress so the overlay's state is left as the send flow
     * set it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (danmakuManager != null && !danmuSending) {
            danmakuManager.setPaused(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (danmakuManager != null && !danmuSending) {
            danmakuManager.setPaused(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.stock_stock_mintime, container, false);

        ButtonClickListener listener = new ButtonClickListener();

        fuQuanLayout = (LinearLayout) rootView.findViewById(R.id.llFuQuan);
        videoButton = (TextView) rootView.findViewById(R.id.btnVideo);
        danmakuButton = (TextView) rootView.findViewById(R.id.btnOpen);
        sendButton = (TextView) rootView.findViewById(R.id.btnSend);
        s1Label = (TextView) rootView.findViewById(R.id.tvS1);
        latestPriceView = (TextView) rootView.findViewById(R.id.tvZjcj);
        amountView = (TextView) rootView.findViewById(R.id.tvAmt);
        rateView = (TextView) rootView.findViewById(R.id.tvRate);
        timeView = (TextView) rootView.findViewById(R.id.tvTime);
        volumeView = (TextView) rootView.findViewById(R.id.tvVolume);
        natureView = (TextView) rootView.findViewById(R.id.tvNature);
        s2PriceView = (TextView) rootView.findViewById(R.id.tvS2Price);
        s2VolumeView = (TextView) rootView.findViewById(R.id.tvS2Volume);
        s1PriceView = (TextView) rootView.findViewById(R.id.tvS1Price);
        s1VolumeView = (TextView) rootView.findViewById(R.id.tvS1Volume);
        b1PriceView = (TextView) rootView.findViewById(R.id.tvB1Price);
        b1VolumeView = (TextView) rootView.findViewById(R.id.tvB1Volume);
        b2PriceView = (TextView) rootView.findViewById(R.id.tvB2Price);
        b2VolumeView = (TextView) rootView.findViewById(R.id.tvB2Volume);
        ((LinearLayout) rootView.findViewById(R.id.llBottom)).setOnClickListener(listener);

        drawContainer = (LinearLayout) rootView.findViewById(R.id.llDrawMinTime);
        // addView requires drawView to have no parent; onDestroyView removes it from its old
        // container so this works on every view recreation.
        drawContainer.addView(drawView);
        drawView.clearData();

        master.flame.danmaku.controller.IDanmakuView danmakuView = (master.flame.danmaku.controller.IDanmakuView) rootView.findViewById(R.id.sv_danmaku);
        // The room is chosen from stockCode at creation; later stock changes reach the manager
        // through setStock and changeRoom.
        danmakuManager = new DanmakuManager(getActivity(), user.getUserId(), stockCode, danmakuView);
        danmakuManager.connect();

        // Aligns button text and selection with the manager's current hidden state so the first
        // toggle flips the correct way.
        if (danmakuManager.isHidden()) {
            danmakuButton.setSelected(true);
            danmakuButton.setText("弹幕: 关");
        }

        videoButton.setOnClickListener(listener);
        danmakuButton.setOnClickListener(listener);
        sendButton.setOnClickListener(listener);
        ((LinearLayout) rootView.findViewById(R.id.btnBrother)).setOnClickListener(listener);

        if (fuQuanLayout != null) {
            // View.post runs after the view is attached, so the runnable sees a laid-out layout.
            fuQuanLayout.post(new MintimeChartShowRunnable(this));
        }
        if (handler != null) {
            handler.post(new MintimeHeightRunnable(this));
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs 500 ms after the activity is created.
        handler.postDelayed(new MintimeUpdateRunnable(this), 500);
    }

    /**
     * Loads and refreshes are stopped before the views go away, and drawView is detached so the
     * next onCreateView can add it again.
     */
    @Override
    public void onDestroyView() {
        cancelTasks();
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            ((ViewGroup) drawView.getParent()).removeView(drawView);
        }
        if (danmakuManager != null) {
            danmakuManager.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending post on this handler, including updateRunnable.
        handler.removeCallbacksAndMessages(null);
        cancelTasks();
        // After shutdown, startRefresh returns immediately.
        scheduler.shutdown();

        detailsParser = null;
        quoteParser = null;
        if (drawView != null) {
            drawView.clearData();
        }

        super.onDestroy();
    }

    private void cancelTasks() {
        stopRefresh();
        AppUtils.cancelTask(loadTask);
    }

    /**
     * Returns early once the scheduler is shut down or when MainApplication.isRunning is false;
     * parseResponse updates that flag from the "isRun" key.
     */
    public void startRefresh() {
        if (scheduler.isShutdown() || !MainApplication.isRunning) {
            return;
        }

        // Cancelling any previous future keeps at most one periodic task alive, so calling
        // startRefresh after every load restarts the timer rather than stacking tasks.
        if (refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel(true);
        }

        // Initial delay and period are the same StockPrefs value in seconds; with 5, the first run
        // comes 5 s from now and then every 5 s. The task runs on the scheduler thread, not the UI
        // thread, and per ScheduledExecutorService a run that throws suppresses all later runs.
        refreshTask = scheduler.scheduleAtFixedRate(
                this.periodicRunnable,
                StockPrefs.getSelectSpeed(getActivity()),
                StockPrefs.getSelectSpeed(getActivity()),
                TimeUnit.SECONDS);
    }

    /**
     * cancel(true) also interrupts a run in progress; the future is kept, so startRefresh's
     * isCancelled check then skips cancelling it a second time.
     */
    public void stopRefresh() {
        if (refreshTask != null) {
            refreshTask.cancel(true);
        }
    }

    private Runnable periodicRunnable = new MintimeDataLoadRunnable(this);
    Runnable updateRunnable = new MintimeRefreshRunnable(this);

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment;
     * updateRunnable is posted to it.
     */
    final Handler handler = new Handler();

    /**
     * Touches views, so it must run on the UI thread; it reads the quote and details last stored
     * by parseResponse.
     */
    final void updateViews() {
        if (details != null) {
            int timeInt = TimeUtil.parseTimeToInt(details.time);
            // Trades reported after the close are shown at the closing time
            if (timeInt >= 150100 && timeInt != -1) {
                // This overwrites the time in the shared details object, so the rewritten value
                // persists until the next parse.
                details.time = "15:00:00";
            }
            timeView.setText(TimeUtil.formatTime(details.time, true, true, false));
            // The cast to long drops any fractional part of the volume.
            volumeView.setText(String.valueOf((long) details.volume));
            natureView.setTextColor(QuoteUtils.colorForDirection(details.nature));
            natureView.setText(details.nature);
        } else {
            timeView.setText(this.emptyText);
            volumeView.setText(this.emptyText);
        }

        if (quote != null) {
            decimals = QuoteUtils.decimalPlacesByCode(this.stockCode);
            this.stockName = quote.name;

            // Change is computed only when both price and previous close are positive; with price
            // 10.50 and preClose 10.00 it is 0.50, and with price 0 it stays 0.
            double ref = quote.preClose;
            double change = 0;
            if (!(quote.price <= 0) && !(ref <= 0)) {
                change = quote.price - ref;
            }

            // The percentage comes from QuoteUtils using the whole quote, not from the change
            // computed above.
            double rate = QuoteUtils.calcChangeRate(quote);
            int color = QuoteUtils.colorForChange(change);

            latestPriceView.setTextColor(color);
            rateView.setTextColor(color);
            amountView.setTextColor(color);

            // All four values at zero means no trading data. updateTime has its colons stripped,
            // so "10:15:00" becomes 101500, which is above 93000 and shows the suspension label,
            // while "09:25:00" becomes 92500 and shows the placeholder. A non-numeric time leaves
            // time at 0, which also shows the placeholder.
            if (quote.price == 0. && quote.sellPrice1 <= 0. && quote.buyPrice1 <= 0. && quote.open == 0.) {
                long time = 0;
                if (!TextUtils.isEmpty(quote.updateTime)) {
                    String s = quote.updateTime.replace(":", "");
                    if (s.matches("^\\+?[0-9]*$")) {
                        time = Long.parseLong(s);
                    }
                }
                // No trades yet before 09:30, otherwise the stock is suspended
                if (time <= 93000) {
                    latestPriceView.setText(this.emptyText);
                } else {
                    latestPriceView.setText(this.suspendedText);
                }
            } else {
                latestPriceView.setText(QuoteUtils.formatDecimal(decimals, quote.price));
            }

            // The rate always uses two decimals, while price and change use the stock's own
            // decimals.
            rateView.setText(QuoteUtils.formatDecimal(2, rate) + "%");
            amountView.setText(QuoteUtils.formatDecimal(decimals, change));

            // Each level is colored by comparing its price with the previous close.
            s1PriceView.setTextColor(QuoteUtils.colorForCompare(quote.sellPrice1, ref));
            // A non-positive price marks an empty level; clearing the volume through
            // setAdjustedText also resets its font to 14 sp.
            if (quote.sellPrice1 <= 0) {
                s1PriceView.setText("");
                setAdjustedText(s1VolumeView, "");
            } else {
                s1PriceView.setText(QuoteUtils.formatDecimal(decimals, quote.sellPrice1));
                // Volume is shown in hundreds and truncated, so 12345 displays as 123.
                setAdjustedText(s1VolumeView, String.valueOf((int) (quote.sellVolume1 / 100.0)));
            }

            s2PriceView.setTextColor(QuoteUtils.colorForCompare(quote.sellPrice2, ref));
            if (quote.sellPrice2 <= 0) {
                s2PriceView.setText("");
                setAdjustedText(s2VolumeView, "");
            } else {
                s2PriceView.setText(QuoteUtils.formatDecimal(decimals, quote.sellPrice2));
                setAdjustedText(s2VolumeView, String.valueOf((int) (quote.sellVolume2 / 100.0)));
            }

            b1PriceView.setTextColor(QuoteUtils.colorForCompare(quote.buyPrice1, ref));
            if (quote.buyPrice1 <= 0) {
                b1PriceView.setText("");
                setAdjustedText(b1VolumeView, "");
            } else {
                b1PriceView.setText(QuoteUtils.formatDecimal(decimals, quote.buyPrice1));
                setAdjustedText(b1VolumeView, String.valueOf((int) (quote.buyVolume1 / 100.0)));
            }

            b2PriceView.setTextColor(QuoteUtils.colorForCompare(quote.buyPrice2, ref));
            if (quote.buyPrice2 <= 0) {
                b2PriceView.setText("");
                setAdjustedText(b2VolumeView, "");
            } else {
                b2PriceView.setText(QuoteUtils.formatDecimal(decimals, quote.buyPrice2));
                setAdjustedText(b2VolumeView, String.valueOf((int) (quote.buyVolume2 / 100.0)));
            }
        }
    }

    /**
     * Shrinks the font as the text grows: 5 characters give 11 sp, 6 give 10, 7 give 9, and 8 or 9
     * give 8; empty text gives 14 sp. Any other length keeps whatever size the view had last, so a
     * view shrunk for "123456" stays at 10 sp when it later shows "42".
     */
    public void setAdjustedText(TextView target, String content) {
		if (!TextUtils.isEmpty(content)) {
			switch (content.length()) {
			case 8:
			case 9:
				target.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
				break;
			case 7:
				target.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
				break;
			case 6:
				target.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				break;
			case 5:
				target.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				break;
			default:
				break;
			}
		} else {
			target.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
		target.setText(content);
	}

    /**
     * Applies one height to all eight order-book price and volume cells so the rows stay aligned.
     */
    public void setRowHeight(int height) {
        b1VolumeView.setHeight(height);
        b2VolumeView.setHeight(height);
        s1VolumeView.setHeight(height);
        s2VolumeView.setHeight(height);

        s1PriceView.setHeight(height);
        s2PriceView.setHeight(height);
        b1PriceView.setHeight(height);
        b2PriceView.setHeight(height);
    }

    /**
     * Synchronized on the fragment, and it runs on the loader's background thread. A null response
     * changes nothing. The quote is read from an object keyed by the stock code itself. A
     * JSONException propagates to doInBackground, which turns it into a failed load.
     */
    synchronized void parseResponse(String response) throws JSONException {
        if (response != null) {
            JSONObject json = new JSONObject(response);
            if (JsonParamUtil.hasNonEmptyString(json, this.stockCode)) {
                quote = quoteParser.parse(json.getJSONObject(this.stockCode));
            }
            if (JsonParamUtil.hasNonEmptyString(json, "detailsEntity")) {
                details = detailsParser.parse(json.getJSONObject("detailsEntity"));
            }
            if (JsonParamUtil.hasNonEmptyString(json, "isRun")) {
                // Sets the global flag that startRefresh checks before scheduling.
                MainApplication.setRunning(json.getBoolean("isRun"));
            }
        }
    }

    /**
     * Cancelling first means at most one load is in flight; results from a replaced task are not
     * awaited.
     */
    public void refreshData() {
        AppUtils.cancelTask(loadTask);
        loadTask = (LoadMintimeTask) new LoadMintimeTask().executeTask(new Void[0]);
    }

    /**
     * Looks up the progress view on every call, so rootView must already be inflated.
     */
    public void setProgressVisibility(int visibility) {
        rootView.findViewById(R.id.pb).setVisibility(visibility);
    }

    private class LoadMintimeTask extends BaseAsyncTask<Void, Void, String> {
        /**
         * Kept so onPostExecute can hand the failure to HttpErrorHandler.
         */
        Exception error;

        @Override
        protected void onPreExecute() {
            StockMintimeFragment.this.drawView.loading = true;
            StockMintimeFragment.this.setProgressVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Network and parsing both run here on the background thread; the chart receives
                // the same raw JSON. "1" is only a success marker, and null signals failure.
                String json = TjrStockHttp.getInstance().getStockMinTime(stockCode);
                parseResponse(json);
                drawView.applyJson(stockCode, json);

                return "1";
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                HttpErrorHandler.handle(getActivity(), error);
            } else {
                // On success the name and code are taken from the quote, which may differ from the
                // requested code, and the listener is told on every successful load that has a
                // quote, even when nothing changed.
                if (quote != null) {
                    stockName = quote.name;
                    stockCode = quote.fullCode;

                    if (quoteListener != null) {
                        quoteListener.onStockChanged(stockCode, stockName);
                    }
                }

                // Views update on the handler, and the periodic refresh is restarted from now.
                handler.post(updateRunnable);
                startRefresh();
            }

            try {
                // Runs after both success and failure; any exception, such as getActivity()
                // returning null after detach, is swallowed.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } catch (Exception e) {
            }

            StockMintimeFragment.this.setProgressVisibility(View.GONE);
        }
    }

    /**
     * One instance serves every clickable view and dispatches on the view id.
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Opens IndexDanMuActivity with the current code, name, market and a true "type"
                // flag.
                case R.id.btnVideo: {
                    Bundle bundle = new Bundle();
                    bundle.putString("fullcode", stockCode);
                    bundle.putString("stockName", stockName);
                    bundle.putString("macode", stockMarket);
                    bundle.putBoolean("type", true);

                    IntentUtil.startActivity(getActivity(), IndexDanMuActivity.class, bundle);
                    break;
                }
                // Button text and selected state are flipped together with the manager so they
                // always match its hidden state.
                case R.id.btnOpen:
                    if (danmakuManager != null) {
                        if (danmakuManager.isHidden()) {
                            danmakuButton.setText("弹幕: 开");
                            danmakuButton.setSelected(false);
                            danmakuManager.showDanmaku();
                        } else {
                            danmakuButton.setText("弹幕: 关");
                            danmakuButton.setSelected(true);
                            danmakuManager.hideDanmaku();
                        }
                    }
                    break;
                // Sending requires a visible overlay. danmuSending is set before launch so the
                // onPause triggered by the new activity does not pause the danmaku; the request
                // code is 1110.
                case R.id.btnSend:
                    if (danmakuManager != null) {
                        if (danmakuManager.isHidden()) {
                            AppUtils.showShortToast("请开启弹幕", getActivity());
                        } else {
                            danmuSending = true;
                            Intent intent = new Intent(getActivity(), IndexDanMuSendActivity.class);
                            startActivityForResult(intent, 1110);
                        }
                    }
                    break;
                // The cast throws ClassCastException unless the host activity is a
                // TJRBaseActionBarActivity.
                case R.id.btnBrother: {
                    if (getActivity() != null) {
                        StatHelper.trackEvent(getActivity(), "星河表哥行情诊股统计", "MTABrotherStock");
                        ShakeDetector.openBiaoge(((TJRBaseActionBarActivity) getActivity()), stockCode, stockName);
                    }
                    break;
                }
                // The bottom row opens StockDetailsActivity with the current name and code.
                case R.id.llBottom: {
                    Bundle bundle = new Bundle();
                    bundle.putString("stockName", stockName);
                    bundle.putString("fullcode", stockCode);
                    IntentUtil.startActivity(getActivity(), StockDetailsActivity.class, bundle);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Dispatches on resultCode, not requestCode. Code 819 with a non-null "content" extra sends
     * that text; both 819 and 546 clear danmuSending. Any other result code leaves the flag set,
     * so onPause and onResume keep skipping the danmaku.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
        case 819:
            if (data != null && data.getStringExtra("content") != null) {
                String content = data.getStringExtra("content");
                if (danmakuManager != null) {
                    danmakuManager.sendMessage(content);
                }
            }
            danmuSending = false;
            break;

        case 546:
            danmuSending = false;
            break;
        }
    }
}
