/*
 * Drives a landscape quote screen for one stock: a minute chart, a price summary, five-level sell
 * and buy quotes, the six most recent trades, and a danmaku comment overlay with send and
 * show/hide controls. requestData starts a LoadTask that fetches the minute-time JSON on a worker
 * thread, where parseResponse replaces stockData and the details list. Back on the main thread,
 * the raw response goes to the chart and refreshRunnable is posted to the static handler.
 * startRefreshTimer repeats a load runnable on a single-thread scheduler, and updateQuoteViews
 * paints the text views from whatever stockData and details hold at that moment. The views are
 * bound in onCreateView, so updateQuoteViews and adjustTextSize depend on it having run; the timer
 * and load task are cancelled with the view, and the scheduler is shut down in onDestroy.
 */
package com.lorvario.quotation.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.danmaku.DanmakuManager;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.RoadProgressBar;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.entity.Quote;
import com.lorvario.quotation.entity.TradeDetail;
import com.lorvario.quotation.entity.parser.QuoteParser;
import com.lorvario.quotation.entity.parser.TradeDetailParser;
import com.lorvario.quotation.index.IndexDanMuSendActivity;
import com.lorvario.quotation.stock.f10.StockFullCodeFragment;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.util.config.StockPrefs;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * stockCode, stockName and user are not declared here, so they come from StockFullCodeFragment.
 * This class reads them when it loads data and when it creates the danmaku manager, and writes
 * them in setStock and in LoadTask.
 */
public class StockMintimeLandFragment extends StockFullCodeFragment {

    // trade detail list;
    private volatile List<TradeDetail> details;
    /**
     * Replaced only when a response carries an entry keyed by the current stockCode. Otherwise the
     * last parsed quote stays. It stays null until the first such response, which keeps
     * updateQuoteViews from drawing.
     */
    private Quote stockData;
    private TradeDetailParser detailParser;
    private QuoteParser stockParser;
    /**
     * Recomputed from stockCode once in onCreate and used for every price shown. Volumes and the
     * change rate always use 2 places instead.
     */
    private int decimalDigits = 2;

    private TextView openPrice;
    private TextView lastPrice;
    private TextView changeRate;
    private TextView highPrice;
    private TextView lowPrice;
    private TextView volume;

    private TextView sellPrice5;
    private TextView sellPrice4;
    private TextView sellPrice3;
    private TextView sellPrice2;
    private TextView sellPrice1;

    private TextView buyPrice1;
    private TextView buyPrice2;
    private TextView buyPrice3;
    private TextView buyPrice4;
    private TextView buyPrice5;

    private TextView sellVolume5;
    private TextView sellVolume4;
    private TextView sellVolume3;
    private TextView sellVolume2;
    private TextView sellVolume1;

    private TextView buyVolume1;
    private TextView buyVolume2;
    private TextView buyVolume3;
    private TextView buyVolume4;
    private TextView buyVolume5;

    private TextView sellOrder5;
    private TextView sellOrder4;
    private TextView sellOrder3;
    private TextView sellOrder2;
    private TextView sellOrder1;

    private TextView buyOrder5;
    private TextView buyOrder4;
    private TextView buyOrder3;
    private TextView buyOrder2;
    private TextView buyOrder1;

    private TextView detailTime1;
    private TextView detailTime2;
    private TextView detailTime3;
    private TextView detailTime4;
    private TextView detailTime5;
    private TextView detailTime6;


    private TextView detailPrice1;
    private TextView detailPrice2;
    private TextView detailPrice3;
    private TextView detailPrice4;
    private TextView detailPrice5;
    private TextView detailPrice6;

    private TextView detailVolume1;
    private TextView detailVolume2;
    private TextView detailVolume3;
    private TextView detailVolume4;
    private TextView detailVolume5;
    private TextView detailVolume6;

    private TextView detailNature1;
    private TextView detailNature2;
    private TextView detailNature3;
    private TextView detailNature4;
    private TextView detailNature5;
    private TextView detailNature6;

    private TextView danmuToggleButton;
    private TextView sendDanmuButton;
    private ImageView menuButton;

    LinearLayout danmuLayout;
    private DanmakuManager danmuController;

    /**
     * Shown in a cell when there is no value yet, such as a zero high, zero volume, or a last
     * price before trading starts.
     */
    private final String placeholderText = "----";
    /**
     * Shown as the last price when nothing has traded and the trade time is later than 09:30:00.
     */
    private final String suspendedText = "停牌";

    /**
     * True while the send screen is open. onPause and onResume check it and leave the danmaku
     * player's paused state alone during that time. onActivityResult clears it.
     */
    private boolean danmuSending;

    //数据轮训线程池
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    /**
     * Shown by LoadTask.onPreExecute. In this class, only the failed-load branch of onFetched
     * hides it again.
     */
    RoadProgressBar progressBar;
    /**
     * Created in onCreate and kept for the fragment's lifetime, so one chart instance is moved
     * into each new view that onCreateView inflates.
     */
    StockMinuteChart minuteChart;

    /**
     * Handle to the current periodic refresh. It stays non-null after a cancel, so
     * startRefreshTimer checks isCancelled rather than null.
     */
    private ScheduledFuture<?> refreshFuture;
    /**
     * The most recent load; requestData cancels it before starting another, so no more than one
     * load is started at a time.
     */
    private LoadTask loadTask;
    /**
     * Static, so every instance shares it. It uses the looper of the thread that loaded the class,
     * and the runnables posted to it touch views.
     */
    static Handler uiHandler = new Handler();
    /**
     * Posted to uiHandler after each successful load.
     */
    Runnable refreshRunnable = new MintimeLandRefreshRunnable(this);
    /**
     * Run by scheduler on its worker thread at a fixed rate, not on the main thread.
     */
    private Runnable timerRunnable = new MintimeLandDataLoadRunnable(this);


    /**
     * Reused for each detail row in updateQuoteViews. After a call, it holds the entry drawn in
     * the last row that was filled.
     */
    private TradeDetail currentDetail;

    /**
     * stockCode is read in onCreate for decimalDigits and in onCreateView for the danmaku room, so
     * setStock has to run before those steps for them to use the right stock.
     */
    static StockMintimeLandFragment newInstance() {
        return new StockMintimeLandFragment();
    }

    @Override
    public void setStock(String stockCode, String name) {

        this.stockCode = stockCode;
        this.stockName = name;
        if (danmuController != null)
            danmuController.changeRoom(stockCode);
    }

    /**
     * One-shot load. The fetch and parse run on a worker thread; the chart hand-off, name and code
     * update, and refresh post run on the main thread. A task cannot be reused, so requestData
     * creates a new one each time.
     */
    class LoadTask extends BaseAsyncTask {
        final StockMintimeLandFragment fragment = StockMintimeLandFragment.this;
        /**
         * Set only when the fetch or parse throws. onFetched reads it when the result is null.
         */
        Exception error;

        private LoadTask() {
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Parsing happens here on the worker thread, so stockData and details change off the main
         * thread. Any exception, including a JSONException from parseResponse, makes the result
         * null, so a response that arrived but failed to parse is handled as a failed load. Fields
         * parsed before the exception, such as stockData when the details array is malformed, keep
         * their new values.
         */
        protected String fetchInBackground(Void... params) {
            String resp;
            try {
                resp = TjrStockHttp.getInstance().getStockMinTime(stockCode);
                parseResponse(resp);

            } catch (Exception e) {
                error = e;
                resp = null;
            }
            return resp;
        }

        /**
         * A null result hands the stored exception to HttpErrorHandler and hides the progress bar.
         * Otherwise the chart receives the same raw JSON that parseResponse already read.
         */
        protected void onFetched(String resp) {
            if (resp == null) {
                HttpErrorHandler.handle(getActivity(), error);
                progressBar.setVisibility(View.GONE);
            } else {
                minuteChart.loadData(stockCode, resp, new MintimeLandCallback(this));

                // Adopts the name and full code from the server. Later fetches, and the JSON key
                // lookup in parseResponse, then use fullCode. The danmaku room is not changed
                // here.
                if (stockData != null) {
                    stockName = stockData.name;
                    stockCode = stockData.fullCode;
                }

                uiHandler.post(refreshRunnable);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // BaseAsyncTask passes raw Object arrays; these two bridges cast to the Void and
            // String types the fetch and callback methods use.
            return fetchInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onFetched((String) result);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parsers, chart and details list are created once per fragment instance, so they
        // survive when the view is destroyed and rebuilt.
        super.onCreate(savedInstanceState);
        detailParser = new TradeDetailParser();
        stockParser = new QuoteParser();
        minuteChart = new StockMinuteChart(getActivity());
        details = new ArrayList<TradeDetail>();
        // Depends on stockCode being set before onCreate; with a different code later, prices keep
        // this precision.
        decimalDigits = QuoteUtils.decimalPlacesByCode(stockCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = ViewUtil.inflate(getActivity(), R.layout.stock_land_mintime);

        progressBar = (RoadProgressBar) v.findViewById(R.id.pb);

        ButtonClickListener buttonClickListener = new ButtonClickListener();

        LinearLayout llDrawMinTime = (LinearLayout) v.findViewById(R.id.llDrawMinTime);
        // The chart outlives each view. Android throws IllegalStateException when a view that
        // still has a parent is added to another, so the chart is first detached from the old
        // layout.
        if (minuteChart.getParent() != null) {
            ((ViewGroup) minuteChart.getParent()).removeView(minuteChart);
        }
        llDrawMinTime.addView(minuteChart);
        openPrice = (TextView) v.findViewById(R.id.tvJrkp);
        lastPrice = (TextView) v.findViewById(R.id.tvZjcj);
        changeRate = (TextView) v.findViewById(R.id.tvRate);
        highPrice = (TextView) v.findViewById(R.id.tvZgcj);
        lowPrice = (TextView) v.findViewById(R.id.tvZdcj);
        volume = (TextView) v.findViewById(R.id.tvCjsl);
        sellPrice5 = (TextView) v.findViewById(R.id.tvSjw5);
        sellPrice4 = (TextView) v.findViewById(R.id.tvSjw4);
        sellPrice3 = (TextView) v.findViewById(R.id.tvSjw3);
        sellPrice2 = (TextView) v.findViewById(R.id.tvSjw2);
        sellPrice1 = (TextView) v.findViewById(R.id.tvSjw1);

        buyPrice1 = (TextView) v.findViewById(R.id.tvBjw1);
        buyPrice2 = (TextView) v.findViewById(R.id.tvBjw2);
        buyPrice3 = (TextView) v.findViewById(R.id.tvBjw3);
        buyPrice4 = (TextView) v.findViewById(R.id.tvBjw4);
        buyPrice5 = (TextView) v.findViewById(R.id.tvBjw5);

        sellVolume5 = (TextView) v.findViewById(R.id.tvSsl5);
        sellVolume4 = (TextView) v.findViewById(R.id.tvSsl4);
        sellVolume3 = (TextView) v.findViewById(R.id.tvSsl3);
        sellVolume2 = (TextView) v.findViewById(R.id.tvSsl2);
        sellVolume1 = (TextView) v.findViewById(R.id.tvSsl1);

        buyVolume1 = (TextView) v.findViewById(R.id.tvBsl1);
        buyVolume2 = (TextView) v.findViewById(R.id.tvBsl2);
        buyVolume3 = (TextView) v.findViewById(R.id.tvBsl3);
        buyVolume4 = (TextView) v.findViewById(R.id.tvBsl4);
        buyVolume5 = (TextView) v.findViewById(R.id.tvBsl5);

        sellOrder5 = (TextView) v.findViewById(R.id.tvStockSell5);
        sellOrder4 = (TextView) v.findViewById(R.id.tvStockSell4);
        sellOrder3 = (TextView) v.findViewById(R.id.tvStockSell3);
        sellOrder2 = (TextView) v.findViewById(R.id.tvStockSell2);
        sellOrder1 = (TextView) v.findViewById(R.id.tvStockSell1);

        buyOrder5 = (TextView) v.findViewById(R.id.tvStockBuy5);
        buyOrder4 = (TextView) v.findViewById(R.id.tvStockBuy4);
        buyOrder3 = (TextView) v.findViewById(R.id.tvStockBuy3);
        buyOrder2 = (TextView) v.findViewById(R.id.tvStockBuy2);
        buyOrder1 = (TextView) v.findViewById(R.id.tvStockBuy1);

        detailTime1 = (TextView) v.findViewById(R.id.tvDetailTime1);
        detailTime2 = (TextView) v.findViewById(R.id.tvDetailTime2);
        detailTime3 = (TextView) v.findViewById(R.id.tvDetailTime3);
        detailTime4 = (TextView) v.findViewById(R.id.tvDetailTime4);
        detailTime5 = (TextView) v.findViewById(R.id.tvDetailTime5);
        detailTime6 = (TextView) v.findViewById(R.id.tvDetailTime6);

        detailPrice1 = (TextView) v.findViewById(R.id.tvDetailPrice1);
        detailPrice2 = (TextView) v.findViewById(R.id.tvDetailPrice2);
        detailPrice3 = (TextView) v.findViewById(R.id.tvDetailPrice3);
        detailPrice4 = (TextView) v.findViewById(R.id.tvDetailPrice4);
        detailPrice5 = (TextView) v.findViewById(R.id.tvDetailPrice5);
        detailPrice6 = (TextView) v.findViewById(R.id.tvDetailPrice6);
        detailVolume1 = (TextView) v.findViewById(R.id.tvDetailVolume1);
        detailVolume2 = (TextView) v.findViewById(R.id.tvDetailVolume2);
        detailVolume3 = (TextView) v.findViewById(R.id.tvDetailVolume3);
        detailVolume4 = (TextView) v.findViewById(R.id.tvDetailVolume4);
        detailVolume5 = (TextView) v.findViewById(R.id.tvDetailVolume5);
        detailVolume6 = (TextView) v.findViewById(R.id.tvDetailVolume6);

        detailNature1 = (TextView) v.findViewById(R.id.tvDetailNature1);
        detailNature2 = (TextView) v.findViewById(R.id.tvDetailNature2);
        detailNature3 = (TextView) v.findViewById(R.id.tvDetailNature3);
        detailNature4 = (TextView) v.findViewById(R.id.tvDetailNature4);
        detailNature5 = (TextView) v.findViewById(R.id.tvDetailNature5);
        detailNature6 = (TextView) v.findViewById(R.id.tvDetailNature6);

        danmuToggleButton = (TextView) v.findViewById(R.id.btnOpen);
        sendDanmuButton = (TextView) v.findViewById(R.id.btnSend);
        menuButton = (ImageView) v.findViewById(R.id.btnMenu);
        master.flame.danmaku.controller.IDanmakuView danmakuViewFlame = (master.flame.danmaku.controller.IDanmakuView) v.findViewById(R.id.sv_danmaku);

        // A new manager is created and connected for each view, using the user id and current
        // stock code. onDestroyView releases it, so every inflate pairs with one release.
        danmuController = new DanmakuManager(getActivity(), user.getUserId(), stockCode, danmakuViewFlame);
        danmuController.connect();
        // Selected means comments are off. The toggle starts as "on" unless the manager reports it
        // is hidden.
        if (danmuController.isHidden()) {
            danmuToggleButton.setSelected(true);
            danmuToggleButton.setText("弹幕: 关");
        }

        LinearLayout llHeight = (LinearLayout) v.findViewById(R.id.llHeight);
        LinearLayout llAllHeight = (LinearLayout) v.findViewById(R.id.llAllHeight);
        //事件设置
        danmuToggleButton.setOnClickListener(buttonClickListener);
        sendDanmuButton.setOnClickListener(buttonClickListener);
        menuButton.setOnClickListener(buttonClickListener);

        danmuLayout = (LinearLayout) v.findViewById(R.id.llDanMu);
        // Runs once after 1000 ms on the danmaku layout's message queue.
        danmuLayout.postDelayed(new MintimeLandChartShowRunnable(this), 1000);

        // Posted rather than run inline, so it runs after onCreateView has returned the view.
        if (isAdded() && uiHandler != null)
            uiHandler.post(new MintimeLandLayoutRunnable(this, v, llHeight, llAllHeight));

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs 500 ms after the activity is created, through the shared static handler.
        uiHandler.postDelayed(new MintimeCheckRunnable(this), 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while the send screen is open, so the comment player is left as it was when that
        // screen was launched.
        if (danmuController != null && !danmuSending)
            danmuController.setPaused(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The send screen covers this fragment and triggers onPause. danmuSending, which is set
        // before that screen starts, keeps the player from being paused then.
        if (danmuController != null && !danmuSending)
            danmuController.setPaused(true);
    }

    @Override
    public void onDestroyView() {
        // Stops the periodic refresh and any in-flight load when the view goes away. The scheduler
        // itself stays alive so a rebuilt view can start the timer again; only onDestroy shuts it
        // down.
        cancelAllTasks();
        if (danmuController != null) {
            danmuController.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears every pending runnable on the static handler, including the refresh and check
        // runnables, before the fragment goes.
        uiHandler.removeCallbacksAndMessages(null);
        cancelAllTasks();
        // After this, startRefreshTimer returns at once, and this instance cannot schedule work
        // again.
        scheduler.shutdown();
        detailParser = null;
        stockParser = null;
        if (minuteChart != null)
            minuteChart.clearData();

        super.onDestroy();
    }

    /**
     * Cancels both kinds of background work at once: the repeating timer and the one-shot
     * LoadTask.
     */
    private void cancelAllTasks() {
        stopRefreshTimer();
        AppUtils.cancelTask(loadTask);
    }

    /**
     * Returns without scheduling when the scheduler is shut down or MainApplication.isRunning is
     * false; parseResponse sets that flag from the server's "isRun" field. The previous future is
     * cancelled first, so only one periodic task exists. The preference value is both the first
     * delay and the period, in seconds: a value of 5 runs timerRunnable after 5 s and then every 5
     * s. If a run throws, ScheduledExecutorService suppresses all later runs of that task.
     */
    public void startRefreshTimer() {

        if (scheduler.isShutdown() || !MainApplication.isRunning) {
            return;
        }

        if (refreshFuture != null && !refreshFuture.isCancelled()) {
            // cancel(true) also interrupts the worker thread if a run is in progress at that
            // moment.
            refreshFuture.cancel(true);

        }

        refreshFuture = scheduler.scheduleAtFixedRate(timerRunnable,
                                                      StockPrefs.getSelectSpeed(getActivity()),
                                                      StockPrefs.getSelectSpeed(getActivity()),
                                                      TimeUnit.SECONDS);
    }

    /**
     * Leaves refreshFuture set but cancelled; calling it again, or before any start, does no harm.
     */
    public void stopRefreshTimer() {
        if (refreshFuture != null) {
            refreshFuture.cancel(true);
        }
    }

    /**
     * start a task to load all data
     */
    public void requestData() {
        // Cancels the previous task before starting a new one, so a slow older response cannot be
        // handled after a newer request.
        AppUtils.cancelTask(loadTask);
        loadTask = (LoadTask) new LoadTask().executeTask(new Void[0]);
    }


    /**
     * parse the json respond string
     *
     * @param resp
     * @throws org.json.JSONException
     */
    final void parseResponse(String resp) throws JSONException {
        if (resp != null) {
            JSONObject json = new JSONObject(resp);
            // The quote object is keyed by the stock code itself, so the lookup follows any change
            // LoadTask makes to stockCode.
            if (JsonParamUtil.hasNonEmptyString(json, stockCode)) {
                stockData = stockParser.parse(json.getJSONObject(stockCode));
            }

            if (JsonParamUtil.hasNonEmptyString(json, "details")) {
                if (details != null) {
                    JSONArray array = json.getJSONArray("details");
                    final int size = array.length();

                    // The detail list is replaced only when the new array has entries, so an
                    // empty array keeps the previously shown trades instead of blanking the rows.
                    if (size > 0) {
                        List<TradeDetail> parsed = new ArrayList<TradeDetail>(size);
                        for (int i = 0; i < size; i++)
                            parsed.add(detailParser.parse(array.getJSONObject(i)));
                        // Swaps the reference after the whole list is built. The main thread sees
                        // either the old list or the complete new one, never a partly filled list.
                        details = parsed;
                    }
                }
            }

            // Updates the app-wide running flag, which startRefreshTimer checks before it
            // schedules anything.
            if (JsonParamUtil.hasNonEmptyString(json, "isRun")) {
                MainApplication.setRunning(json.getBoolean("isRun"));
            }
        }
    }

    /**
     * update the quote and trade detail views
     */
    final void updateQuoteViews() {
        // Read the volatile field once, so every row below comes from the same list even if a load
        // swaps it during this method.
        final List<TradeDetail> details = this.details;
        // Leaves every view as it was until at least one quote has been parsed.
        if (stockData == null || details == null)
            return;
        int color;
        final int detailSize = details.size();

        //
        // 买卖信息
        //
        openPrice.setTextColor(QuoteUtils.colorForCompare(stockData.open, stockData.preClose));
        openPrice.setText(QuoteUtils.formatDecimal(decimalDigits, stockData.open));

        // Percentage change from the previous close. With preClose 10.00 and price 10.50, rate is
        // 5.0. A zero preClose keeps rate at 0 rather than dividing by zero.
        double rate = 0;
        if (stockData.preClose != 0)
            rate = (stockData.price - stockData.preClose) / stockData.preClose * 100;

        color = QuoteUtils.colorForChange(rate);


        lastPrice.setTextColor(color);
        changeRate.setTextColor(color);

        // Treated as not traded yet: no price, no best sell or buy quote, and no volume. Only then
        // does the trade time decide between the placeholder and the suspended text.
        if (stockData.price == 0
                && stockData.sellPrice1 <= 0
                && stockData.buyPrice1 <= 0
                && stockData.volume == 0) {
            long value = 0;
            if (!TextUtils.isEmpty(stockData.tradeTime)) {
                // Turns "HH:mm:ss" into a number. "09:30:00" becomes 93000 after the leading zero
                // is dropped, so it still shows the placeholder, while "10:15:00" becomes 101500
                // and shows the suspended text. A time that is not all digits leaves value at 0,
                // which also shows the placeholder.
                String st = stockData.tradeTime.replace(":", "");
                if (st.matches("^\\+?[0-9]*$")) {
                    value = Long.parseLong(st);
                }
            }

            if (value <= 93000) {
                lastPrice.setText(placeholderText);
            } else {
                lastPrice.setText(suspendedText);
            }
        } else {
            lastPrice.setText(QuoteUtils.formatDecimal(decimalDigits, stockData.price));
        }
        // Volume counts shares, and each division by 100 turns shares into lots. 2.5E10 shares
        // shows as 2.50 with the 亿 suffix, 3,456,789 shows as about 3.46 with 万, and 50,000 shows
        // as 500.
        if (stockData.volume > 0) {
            changeRate.setText(QuoteUtils.formatDecimal(2, rate) + "%");
            if (stockData.volume > 1E10)//判断是否大于一亿手
            {
                volume.setText(QuoteUtils.formatDecimal(2, ((stockData.volume) / 1E10)) + "亿");
            } else if (stockData.volume > 1E06)//判断是否大于一万手
            {
                volume.setText(QuoteUtils.formatDecimal(2, ((stockData.volume) / 1E06)) + "万");
            } else {
                volume.setText((int) (stockData.volume / 100) + "");
            }
        } else {
            changeRate.setText(placeholderText);
            volume.setText(placeholderText);
        }

        // A zero or negative high or low shows the placeholder and keeps whatever text color the
        // cell already had.
        if (stockData.high > 0) {
            highPrice.setTextColor(QuoteUtils.colorForCompare(stockData.high, stockData.preClose));
            highPrice.setText(QuoteUtils.formatDecimal(decimalDigits, stockData.high));
        } else {
            highPrice.setText(placeholderText);
        }

        if (stockData.low > 0) {
            lowPrice.setTextColor(QuoteUtils.colorForCompare(stockData.low, stockData.preClose));
            lowPrice.setText(QuoteUtils.formatDecimal(decimalDigits, stockData.low));
        } else {
            lowPrice.setText(placeholderText);
        }

        if (stockData.volume > 1E10)//判断是否大于一亿手
        {
            volume.setText(QuoteUtils.formatDecimal(2, ((stockData.volume) / 1E10)) + "亿");
        } else if (stockData.volume > 1E06)//判断是否大于一万手
        {
            volume.setText(QuoteUtils.formatDecimal(2, ((stockData.volume) / 1E06)) + "万");
        } else {
            volume.setText((int) (stockData.volume / 100) + "");
        }

        //卖五的信息
        if (0 == stockData.sellPrice5) {
            sellPrice5.setText("");
            sellVolume5.setText("");
        } else {
            color = QuoteUtils.colorForCompare(stockData.sellPrice5, stockData.preClose);
            sellPrice5.setTextColor(color);
            sellPrice5.setText(QuoteUtils.formatDecimal(decimalDigits, stockData.sellPrice5));
            sellVolume5.setText((int) (stockData.sellVolume5 / 100) + "");
        }
        //卖四的信息
        if (0 == stockData.sellPrice4) {
            sellPrice4.setText("");
            sellVolume4.setText("");
        } else {
            color = QuoteUtils.colorForCompare(stockData.sellPrice4, stockData.preClose);
            sellPrice4.setTextColor(color);
            sellPrice4.setText(QuoteUtils.formatDecimal(decimalDigits, stockData.sellPrice4));
            sellVolume4.setText((int) (stockData.sellVolume4 / 100) + "");
        }

        //卖三的信息
        if (0 == stockData.sellPrice3) {
            sellPrice3.setText("");
            sellVolume3.setText("");
        } else {
            color = QuoteUtils.colorForCompare(stockData.sellPrice3, stockData.preClose);
            sellPrice3.setTextColor(color);
            sellPrice3.setText(QuoteUtils.formatDecimal(decimalDigits, stockData.sellPrice3));
            sellVolume3.setText((int) (stockData.sellVolume3 / 100) + "");
        }
        //卖二的信息
        if (0 == stockData.sellPrice2) {
            sellPrice2.setText("");
            sellVolume2.setText("");
        } else {
            color = QuoteUtils.colorForCompare(stockData.sellPrice2, stockData.preClose);
            sellPrice2.setTextColor(color);
            sellPrice2.setText(QuoteUtils.formatDecimal(decimalDigits, stockData.sellPrice2));
            sellVolume2.setText((int) (stockData.sellVolume2 / 100) + "");
        }
        //卖一的信息
        if (0 == stockData.sellPrice1) {
            sellPrice1.setText("");
            sellVolume1.setText("");
        } else {
            color = QuoteUtils.colorForCompare(stockData.sellPrice1, stockData.preClose);
            sellPrice1.setTextColor(color);
            sellPrice1.setText(QuoteUtils.formatDecimal(decimalDigits, stockData.sellPrice1));
            sellVolume1.setText((int) (stockData.sellVolume1 / 100) + "");
        }
        //买一的信息
        if (0 == stockData.buyPrice1) {
            buyPrice1.setText("");
            buyVolume1.setText("");
        } else {
            color = QuoteUtils.colorForCompare(stockData.buyPrice1, stockData.preClose);
            buyPrice1.setTextColor(color);
            buyPrice1.setText(QuoteUtils.formatDecimal(decimalDigits, stockData.buyPrice1));
            buyVolume1.setText((int) (stockData.buyVolume1 / 100) + "");
        }
        //买二的信息
        if (0 == stockData.buyPrice2) {
            buyPrice2.setText("");
            buyVolume2.setText("");
        } else {
            color = QuoteUtils.colorForCompare(stockData.buyPrice2, stockData.preClose);
            buyPrice2.setTextColor(color);
            buyPrice2.setText(QuoteUtils.formatDecimal(decimalDigits, stockData.buyPrice2));
            buyVolume2.setText((int) (stockData.buyVolume2 / 100) + "");
        }

        //买三的信息
        if (0 == stockData.buyPrice3) {
            buyPrice3.setText("");
            buyVolume3.setText("");
        } else {
            color = QuoteUtils.colorForCompare(stockData.buyPrice3, stockData.preClose);
            buyPrice3.setTextColor(color);
            buyPrice3.setText(QuoteUtils.formatDecimal(decimalDigits, stockData.buyPrice3));
            buyVolume3.setText((int) (stockData.buyVolume3 / 100) + "");
        }
        //买四的信息
        if (0 == stockData.buyPrice4) {
            buyPrice4.setText("");
            buyVolume4.setText("");
        } else {
            color = QuoteUtils.colorForCompare(stockData.buyPrice4, stockData.preClose);
            buyPrice4.setTextColor(color);
            buyPrice4.setText(QuoteUtils.formatDecimal(decimalDigits, stockData.buyPrice4));
            buyVolume4.setText((int) (stockData.buyVolume4 / 100) + "");
        }
        //买五的信息
        if (0 == stockData.buyPrice5) {
            buyPrice5.setText("");
            buyVolume5.setText("");
        } else {
            color = QuoteUtils.colorForCompare(stockData.buyPrice5, stockData.preClose);
            buyPrice5.setTextColor(color);
            buyPrice5.setText(QuoteUtils.formatDecimal(decimalDigits, stockData.buyPrice5));
            buyVolume5.setText((int) (stockData.buyVolume5 / 100) + "");
        }

        //
        // 成交信息
        //

        //成交明细第一条
        if ((detailSize - 1) >= 0) {
            currentDetail = details.get(detailSize - 1);
            // Times from 150100 on, such as "15:02:10" read as 150210, are rewritten to
            // "15:00:00". The rewrite changes the TradeDetail object inside the list, so the new
            // time stays for later redraws of that entry.
            int time = QuoteUtils.parseDigitsOrMinus(currentDetail.time);
            if (time >= 150100 && time != -1)
                currentDetail.time = "15:00:00";

            detailTime1.setText(QuoteUtils.pickTimeParts(currentDetail.time, true, true, false));
            color = QuoteUtils.colorForCompare(currentDetail.lastPrice, stockData.preClose);
            detailPrice1.setText(QuoteUtils.formatDecimal(decimalDigits, currentDetail.lastPrice));
            detailPrice1.setTextColor(color);

            detailVolume1.setText((int) (currentDetail.volume / 100) + "");

            // The direction text is shown as received, and its color comes from the same string.
            detailNature1.setTextColor(QuoteUtils.colorForDirection(currentDetail.nature));
            detailNature1.setText(currentDetail.nature);
        }


        //成交明细第二条
        if ((detailSize - 2) >= 0) {
            currentDetail = details.get(detailSize - 2);
            int time = QuoteUtils.parseDigitsOrMinus(currentDetail.time);
            if (time >= 150100 && time != -1)
                currentDetail.time = "15:00:00";

            detailTime2.setText(QuoteUtils.pickTimeParts(currentDetail.time, true, true, false));

            color = QuoteUtils.colorForCompare(currentDetail.lastPrice, stockData.preClose);
            detailPrice2.setText(QuoteUtils.formatDecimal(decimalDigits, currentDetail.lastPrice));
            detailPrice2.setTextColor(color);

            detailVolume2.setText((int) (currentDetail.volume / 100) + "");

            detailNature2.setTextColor(QuoteUtils.colorForDirection(currentDetail.nature));
            detailNature2.setText(currentDetail.nature);
        }


        //成交明细第三条
        if ((detailSize - 3) >= 0) {
            currentDetail = details.get(detailSize - 3);
            int time = QuoteUtils.parseDigitsOrMinus(currentDetail.time);
            if (time >= 150100 && time != -1)
                currentDetail.time = "15:00:00";

            detailTime3.setText(QuoteUtils.pickTimeParts(currentDetail.time, true, true, false));

            color = QuoteUtils.colorForCompare(currentDetail.lastPrice, stockData.preClose);
            detailPrice3.setText(QuoteUtils.formatDecimal(decimalDigits, currentDetail.lastPrice));
            detailPrice3.setTextColor(color);

            detailVolume3.setText((int) (currentDetail.volume / 100) + "");

            detailNature3.setTextColor(QuoteUtils.colorForDirection(currentDetail.nature));
            detailNature3.setText(currentDetail.nature);
        }


        //成交明细第四条
        if ((detailSize - 4) >= 0) {
            currentDetail = details.get(detailSize - 4);
            int time = QuoteUtils.parseDigitsOrMinus(currentDetail.time);
            if (time >= 150100 && time != -1)
                currentDetail.time = "15:00:00";

            detailTime4.setText(QuoteUtils.pickTimeParts(currentDetail.time, true, true, false));

            color = QuoteUtils.colorForCompare(currentDetail.lastPrice, stockData.preClose);
            detailPrice4.setText(QuoteUtils.formatDecimal(decimalDigits, currentDetail.lastPrice));
            detailPrice4.setTextColor(color);

            detailVolume4.setText((int) (currentDetail.volume / 100) + "");

            detailNature4.setTextColor(QuoteUtils.colorForDirection(currentDetail.nature));
            detailNature4.setText(currentDetail.nature);
        }


        //成交明细第五条
        if ((detailSize - 5) >= 0) {
            currentDetail = details.get(detailSize - 5);
            int time = QuoteUtils.parseDigitsOrMinus(currentDetail.time);
            if (time >= 150100 && time != -1)
                currentDetail.time = "15:00:00";

            detailTime5.setText(QuoteUtils.pickTimeParts(currentDetail.time, true, true, false));

            color = QuoteUtils.colorForCompare(currentDetail.lastPrice, stockData.preClose);
            detailPrice5.setText(QuoteUtils.formatDecimal(decimalDigits, currentDetail.lastPrice));
            detailPrice5.setTextColor(color);

            detailVolume5.setText((int) (currentDetail.volume / 100) + "");

            detailNature5.setTextColor(QuoteUtils.colorForDirection(currentDetail.nature));
            detailNature5.setText(currentDetail.nature);
        }


        //成交明细第六条
        if ((detailSize - 6) >= 0) {
            currentDetail = details.get(detailSize - 6);
            int time = QuoteUtils.parseDigitsOrMinus(currentDetail.time);
            if (time >= 150100 && time != -1)
                currentDetail.time = "15:00:00";

            detailTime6.setText(QuoteUtils.pickTimeParts(currentDetail.time, true, true, false));

            color = QuoteUtils.colorForCompare(currentDetail.lastPrice, stockData.preClose);
            detailPrice6.setText(QuoteUtils.formatDecimal(decimalDigits, currentDetail.lastPrice));
            detailPrice6.setTextColor(color);

            detailVolume6.setText((int) (currentDetail.volume / 100) + "");

            detailNature6.setTextColor(QuoteUtils.colorForDirection(currentDetail.nature));
            detailNature6.setText(currentDetail.nature);
        }

    }

    /**
     * Only resizes when the given height is at least 70% of the screen height. The size starts at
     * 12 sp and shrinks by the excess over 0.6 times 12, truncated. A proportion of 0.75 gives 12
     * - (int) 1.8 = 11 sp, and 1.0 gives 12 - 4 = 8 sp. Below 0.7, or when the fragment is not
     * attached to an activity, sizes stay as they are.
     */
    public void adjustTextSize(int width, int height) {
        if (null != getActivity()) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = this.getActivity().getWindowManager();
            wm.getDefaultDisplay().getMetrics(dm);
            float heightProportion = (float) height / dm.heightPixels;
            if (!(heightProportion < 0.7)) {
                float size = 12;
                int rs = (int) size - (int) ((heightProportion - 0.6) * size);

                sellPrice5.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                sellPrice4.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                sellPrice3.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                sellPrice2.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                sellPrice1.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                buyPrice5.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                buyPrice4.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                buyPrice3.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                buyPrice2.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                buyPrice1.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                sellVolume5.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                sellVolume4.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                sellVolume3.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                sellVolume2.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                sellVolume1.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                buyVolume5.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                buyVolume4.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                buyVolume3.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                buyVolume2.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                buyVolume1.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);

                detailTime1.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailTime2.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailTime3.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailTime4.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailTime5.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailTime6.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);


                detailPrice1.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailPrice2.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailPrice3.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailPrice4.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailPrice5.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailPrice6.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailVolume1.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailVolume2.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailVolume3.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailVolume4.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailVolume5.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailVolume6.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);

                sellOrder5.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                sellOrder4.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                sellOrder3.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                sellOrder2.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                sellOrder1.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                buyOrder5.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                buyOrder4.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                buyOrder3.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                buyOrder2.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                buyOrder1.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailVolume1.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailVolume2.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailVolume3.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailVolume4.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailVolume5.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailVolume6.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailNature1.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailNature2.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);

                detailNature3.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailNature4.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailNature5.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
                detailNature6.setTextSize(TypedValue.COMPLEX_UNIT_SP, rs);
            }
        }
    }

    /**
     * Handles the send, menu and show/hide buttons, which share one listener and are told apart by
     * view id.
     */
    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Sending needs comments to be visible; when they are hidden, a toast asks the
                // user to turn them on. danmuSending is set before the send screen starts, so the
                // onPause that follows leaves the player running. The result is handled by result
                // code in onActivityResult.
                case R.id.btnSend:
                    if (danmuController != null) {
                        if (danmuController.isHidden()) {
                            AppUtils.showShortToast("请开启弹幕", getActivity());
                        } else {
                            danmuSending = true;
                            Intent intent = new Intent(getActivity(), IndexDanMuSendActivity.class);
                            startActivityForResult(intent, 1110);
                        }
                    }
                    break;
                case R.id.btnMenu:
                    // Hides both buttons at once only when both are visible. In every other case,
                    // both are shown and faded in.
                    if (sendDanmuButton.getVisibility() == View.VISIBLE && danmuToggleButton.getVisibility() == View.VISIBLE) {
                        sendDanmuButton.setVisibility(View.GONE);
                        danmuToggleButton.setVisibility(View.GONE);
                        menuButton.setImageResource(R.drawable.ic_btn_danmu_close_bg);
                    } else {
                        menuButton.setImageResource(R.drawable.ic_btn_danmu_open_bg);
                        ViewHelper.setAlpha(sendDanmuButton, 0.0F);
                        ViewHelper.setAlpha(danmuToggleButton, 0.0F);
                        sendDanmuButton.setVisibility(View.VISIBLE);
                        danmuToggleButton.setVisibility(View.VISIBLE);
                        // The fade runs from alpha 0 to 1 over 300 ms. The clone is given the
                        // second button as its target, so both fade in with the same timing.
                        Animator animator = ObjectAnimator.ofFloat(sendDanmuButton, "alpha", new float[]{0.0F, 1.0F}).setDuration(300L);
                        animator.start();
                        Animator animator2 = animator.clone();
                        animator2.setTarget(danmuToggleButton);
                        animator2.start();
                    }
                    break;
                // Flips between shown and hidden, based on the manager's current state. The label
                // and selected state are updated to match, with selected meaning off.
                case R.id.btnOpen:
                    if (danmuController != null) {
                        if (danmuController.isHidden()) {
                            danmuToggleButton.setText("弹幕: 开");
                            danmuToggleButton.setSelected(false);
                            danmuController.showDanmaku();
                        } else {
                            danmuToggleButton.setText("弹幕: 关");
                            danmuToggleButton.setSelected(true);
                            danmuController.hideDanmaku();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // returned from the send screen without sending
            case 546:
                danmuSending = false;
                break;
            // returned from the send screen with a message
            case 819:
                // The message is sent only when the "content" extra is present. danmuSending is
                // cleared either way, so the pause handling in onPause and onResume takes effect
                // again.
                if (data != null && data.getStringExtra("content") != null) {
                    String content = data.getStringExtra("content");
                    if (danmuController != null) {
                        danmuController.sendMessage(content);
                    }
                }
                danmuSending = false;
                break;
            default:
                break;
        }
    }

}
