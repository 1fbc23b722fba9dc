/*
 * Shows a landscape intraday screen for a market index: a chart, quote fields, a five-row ranking
 * list and a live danmaku comment layer. setStock picks the market string sent with each request.
 * FetchTask fetches the index minute data on a background thread, parses the snapshot and ranking
 * into shared fields and feeds the chart. Back on the UI thread it fills the text views and
 * schedules LandMintimeFetchRunnable at a fixed rate on a single-thread scheduler. Lifecycle
 * callbacks pause and resume that refresh and the danmaku, restart a first load that a pause cut
 * short, and shut the scheduler down on destroy.
 */
package com.lorvario.quotation.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.danmaku.DanmakuManager;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.RoadProgressBar;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.entity.StockInfo;
import com.lorvario.quotation.entity.StockItem;
import com.lorvario.quotation.entity.parser.StockInfoQuoteParser;
import com.lorvario.quotation.entity.parser.StockSnapshotParser;
import com.lorvario.quotation.stock.f10.StockFullCodeFragment;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.util.config.StockPrefs;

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
 * 功能：指数分时行情横屏
 */
public class IndexMintimeLandFragment extends StockFullCodeFragment {

    /**
     * Shown by FetchTask.onPreExecute and hidden here only when a load fails.
     */
    RoadProgressBar progressBar;
    LinearLayout danmuLayout;
    /**
     * Created once in onCreate and re-attached in each onCreateView, so chart data survives view
     * recreation until onDestroy clears it.
     */
    IndexChartView drawView;

    private TextView latestPriceView;//最新价
    private TextView amountView;//涨跌
    private TextView rateView;//涨幅
    private TextView timeView;//时间
    private TextView openPriceView;//今开
    private TextView prevClosePriceView;//昨收
    private TextView highPriceView;//最高
    private TextView lowPriceView;//最低
    private TextView volumeView;//成交量
    private TextView turnoverView;//成交额

    private TextView stockName1;
    private TextView stockName2;
    private TextView stockName3;
    private TextView stockName4;
    private TextView stockName5;

    private TextView stockPrice1;
    private TextView stockPrice2;
    private TextView stockPrice3;
    private TextView stockPrice4;
    private TextView stockPrice5;

    private TextView openDanmuButton;//开关弹幕按钮
    private TextView sendButton;//发送弹幕
    private ImageView menuButton;//弹幕菜单键

    /**
     * Latest snapshot from parseResponse; a response without the snapshot key leaves the previous
     * one in place.
     */
    private StockInfo stockData;

    //弹幕管理工具
    private DanmakuManager danmuManager;
    /**
     * Decimal places passed to every QuoteUtils.formatDecimal call; the default 2 is replaced in
     * onCreate from the stock code.
     */
    private int marketType = 2;
    private StockInfoQuoteParser snapshotParser;
    private StockSnapshotParser rankParser;
    /**
     * Written on the background thread by parseResponse and read on the UI thread by updateViews;
     * it is swapped for a whole new list instead of being edited in place, so readers see either
     * the old list or the new one.
     */
    private volatile List<StockItem> topStocks;

    /**
     * Not reset to null when cancelled, so onResume treats a non-null value as "periodic refresh
     * was started at least once".
     */
    private ScheduledFuture<?> refreshFuture;//定时器
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private FetchTask fetchTask;
    /** True from posting the first load until it completes; a pause in between reloads on resume. */
    private boolean firstLoadPending;
    /**
     * Copied from firstLoadPending in onPause and consumed once in onResume.
     */
    private boolean reloadOnResume;

    /**
     * 是否在发弹幕
     */
    private boolean sendPending;

    /**
     * Stores the code and name and derives stockMarket; onCreate reads stockCode, so calling this
     * before the fragment is created also sets marketType.
     */
    @Override
    public void setStock(final String code, final String name) {
        this.stockCode = code;
        this.stockName = name;

        // Known index codes map to their own market string, e.g. "sz399006" gives "sz06"; any
        // other code falls back to "sh01".
        if ("sh000001".equals(stockCode)) {
            stockMarket = "sh01";
        } else if ("sz399001".equals(stockCode)) {
            stockMarket = "sz01";
        } else if ("sz399005".equals(stockCode)) {
            stockMarket = "sz05";
        } else if ("sz399006".equals(stockCode)) {
            stockMarket = "sz06";
        } else {
            stockMarket = "sh01";//默认市场号码
        }

        // Only set after onCreateView; before that the new code reaches the manager through its
        // constructor instead.
        if (danmuManager != null) {
            danmuManager.changeRoom(code);
        }


    }

    static IndexMintimeLandFragment newInstance() {
        return new IndexMintimeLandFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        snapshotParser = new StockInfoQuoteParser();//快照数据解析
        rankParser = new StockSnapshotParser();
        topStocks = new ArrayList<>();
        drawView = new IndexChartView(getActivity());

        //给marketType 赋值
        marketType = QuoteUtils.decimalPlacesByCode(stockCode);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = ViewUtil.inflate(getActivity(), R.layout.stock_index_land_mintime);
        ButtonListener bl = new ButtonListener();

        progressBar = (RoadProgressBar) v.findViewById(R.id.pb);
        LinearLayout llDrawMinTime = (LinearLayout) v.findViewById(R.id.llDrawMinTime);
        //给布局内嵌入
        if (drawView.getParent() != null) {
            ((ViewGroup) drawView.getParent()).removeView(drawView);
        }
        llDrawMinTime.addView(drawView);


        latestPriceView = (TextView) v.findViewById(R.id.tvZjcj);
        amountView = (TextView) v.findViewById(R.id.tvAmt);
        rateView = (TextView) v.findViewById(R.id.tvRate);
        timeView = (TextView) v.findViewById(R.id.tvTime);
        openPriceView = (TextView) v.findViewById(R.id.tvJrkp);
        prevClosePriceView = (TextView) v.findViewById(R.id.tvZrsp);
        highPriceView = (TextView) v.findViewById(R.id.tvZgcj);
        lowPriceView = (TextView) v.findViewById(R.id.tvZdcj);
        volumeView = (TextView) v.findViewById(R.id.tvCjsl);
        turnoverView = (TextView) v.findViewById(R.id.tvCjje);

        stockName1 = (TextView) v.findViewById(R.id.tvStockName1);
        stockName2 = (TextView) v.findViewById(R.id.tvStockName2);
        stockName3 = (TextView) v.findViewById(R.id.tvStockName3);
        stockName4 = (TextView) v.findViewById(R.id.tvStockName4);
        stockName5 = (TextView) v.findViewById(R.id.tvStockName5);

        stockPrice1 = (TextView) v.findViewById(R.id.tvPrice1);
        stockPrice2 = (TextView) v.findViewById(R.id.tvPrice2);
        stockPrice3 = (TextView) v.findViewById(R.id.tvPrice3);
        stockPrice4 = (TextView) v.findViewById(R.id.tvPrice4);
        stockPrice5 = (TextView) v.findViewById(R.id.tvPrice5);

        openDanmuButton = ((TextView) v.findViewById(R.id.btnOpen));
        sendButton = ((TextView) v.findViewById(R.id.btnSend));
        menuButton = (ImageView) v.findViewById(R.id.btnMenu);

        master.flame.danmaku.controller.IDanmakuView danmakuView2 = (master.flame.danmaku.controller.IDanmakuView) v.findViewById(R.id.sv_danmaku);

        //初始化弹幕
        danmuManager = new DanmakuManager(getActivity(), user.getUserId(), stockCode,
                danmakuView2);
        danmuManager.connect();
        if (danmuManager.isHidden()) {
            ((TextView) v.findViewById(R.id.btnOpen)).setSelected(true);
            ((TextView) v.findViewById(R.id.btnOpen)).setText("弹幕: 关");
        }
        openDanmuButton.setOnClickListener(bl);
        sendButton.setOnClickListener(bl);
        menuButton.setOnClickListener(bl);

        danmuLayout = (LinearLayout) v.findViewById(R.id.llDanMu);
        // Posted on the danmaku layout one second after the view is built.
        danmuLayout.postDelayed(new LandMintimeShowRunnable(this), 1000);
        return v;
    }


    /**
     * Static, so the handler is shared by every instance of this class.
     */
    static Handler mainHandler = new Handler();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the delayed first load is posted, so a pause before that load finishes makes
        // onPause request a reload.
        firstLoadPending = true;
        mainHandler.postDelayed(new LandMintimeUpdateRunnable(this), 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (danmuManager != null && !sendPending) {
            danmuManager.setPaused(false);
        }
        // Restarts the periodic refresh only if a successful load had scheduled it before the
        // pause.
        if (refreshFuture != null) {
            scheduleRefresh();
        }
        // A first load interrupted by a pause is restarted here with a fresh FetchTask.
        if (reloadOnResume) {
            reloadOnResume = false;
            refreshData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseRefresh cancels the first load while it runs.
        reloadOnResume = firstLoadPending;
        pauseRefresh();
        // While the send screen is open sendPending is true, so the danmaku keeps playing
        // underneath it.
        if (danmuManager != null && !sendPending) {
            danmuManager.setPaused(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (danmuManager != null) {
            danmuManager.release();
        }
    }

    @Override
    public void onDestroy() {
        // Clears pending callbacks before shutting the scheduler; after shutdown, scheduleRefresh
        // does nothing because it checks isShutdown.
        mainHandler.removeCallbacksAndMessages(null);
        pauseRefresh();
        scheduler.shutdown();//回收定时器
        snapshotParser = null;
        rankParser = null;
        if (topStocks != null) {
            topStocks.clear();
        }
        // With topStocks null, parseResponse skips the ranking and updateViews draws nothing.
        topStocks = null;
        if (drawView != null) {
            drawView.clearData();
        }
        super.onDestroy();
    }

    /**
     * Stops both the periodic timer and any FetchTask still running.
     */
    private void pauseRefresh() {
        cancelRefresh();
        AppUtils.cancelTask(fetchTask);
    }

    Runnable fetchRunnable = new LandMintimeRefreshRunnable(this);
    /**
     * Both the initial delay and the period are the user-chosen speed in seconds, e.g. 5 gives a
     * first run after 5 s and then one every 5 s. It does nothing while MainApplication reports
     * the market is not running.
     */
    public void scheduleRefresh() {
        if (!scheduler.isShutdown() && MainApplication.isRunning) {
            // Cancels any earlier schedule first so that two periodic jobs never run side by side.
            if (refreshFuture != null && !refreshFuture.isCancelled()) {
                refreshFuture.cancel(true);
            }
            refreshFuture = scheduler.scheduleAtFixedRate(refreshRunnable, StockPrefs.getSelectSpeed(getActivity()), StockPrefs.getSelectSpeed(getActivity()), TimeUnit.SECONDS);
        }
    }

    public void cancelRefresh() {
        if (refreshFuture != null) {
            refreshFuture.cancel(true);
        }
    }

    private Runnable refreshRunnable = new LandMintimeFetchRunnable(this);

    public void refreshData() {
        // Cancels the previous task first so that only one load is in flight.
        AppUtils.cancelTask(fetchTask);
        fetchTask = (FetchTask) new FetchTask().execute(new Void[0]);
    }

    /**
     * 解析数据
     */
    final void parseResponse(String jsonStr) throws JSONException {
        if (jsonStr != null) {
            JSONObject object = new JSONObject(jsonStr);
            if (JsonParamUtil.hasNonEmptyString(object, "s_" + stockCode)) {
                JSONObject obj = object.getJSONObject("s_" + stockCode);

                stockData = snapshotParser.parse(obj);
            }

            if (JsonParamUtil.hasNonEmptyString(object, "maxList")) {
                if (topStocks != null) {
                    JSONArray maxList = object.getJSONArray("maxList");
                    int len = maxList.length();
                    // An empty maxList keeps the previous ranking rather than blanking the rows.
                    if (len > 0) {
                        List<StockItem> parsed = new ArrayList<StockItem>(len);
                        for (int i = 0; i < len; i++) {
                            JSONObject item = maxList.getJSONObject(i);
                            parsed.add(rankParser.parse(item));
                        }
                        topStocks = parsed;
                    }
                }

            }

            // Feeds the flag that scheduleRefresh checks, so a response reporting the market
            // closed stops later rescheduling.
            if (JsonParamUtil.hasNonEmptyString(object, "isRun")) {
                boolean isRun = object.getBoolean("isRun");
                MainApplication.setRunning(isRun);
            }

        }
    }

    /**
     * 更新视图
     */
    final void updateViews() {
        // Local copy so a background swap of the field cannot change the list between the size
        // check and the get calls.
        final List<StockItem> topStocks = this.topStocks;
        if (stockData != null && topStocks != null) {
            int count = topStocks.size();

            // Price, change and percent share one color chosen from stockData.price; the latest
            // price text comes from low, the change from turnover and the percent from price.
            int posColor = QuoteUtils.colorForChange(stockData.price);
            latestPriceView.setTextColor(posColor);
            amountView.setTextColor(posColor);
            rateView.setTextColor(posColor);
            // volume holds the day's low (see the mapping below); when it is not positive,
            // placeholders are shown instead of numbers.
            if (stockData.volume > 0) {//成交量大于0
                latestPriceView.setText(QuoteUtils.formatDecimal(marketType, stockData.low));

                amountView.setText(QuoteUtils.formatDecimal(marketType, stockData.turnover));

                rateView.setText(QuoteUtils.formatDecimal(marketType, stockData.price) + "%");
            } else {
                latestPriceView.setText("---");
                amountView.setText("---");
                rateView.setText("---%");
            }

            if (stockData.remark != null) {
                timeView.setText(QuoteUtils.pickTimeParts(stockData.remark, true, true, false));
            } else {
                timeView.setText("---");
            }

            // The quote holds the open in high, the previous close in open, the day's high in
            // amount, its low in volume, the volume in close and the traded amount in prevClose.
            openPriceView.setTextColor(QuoteUtils.colorForCompare(stockData.high, stockData.open));
            openPriceView.setText(QuoteUtils.formatDecimal(marketType, stockData.high));
            prevClosePriceView.setText(QuoteUtils.formatDecimal(marketType, stockData.open));

            // amount holds the day's high; a non-positive value shows "---" and keeps the previous
            // text color.
            if (stockData.amount > 0) {
                highPriceView.setTextColor(QuoteUtils.colorForCompare(stockData.amount, stockData.open));
                highPriceView.setText(QuoteUtils.formatDecimal(marketType, stockData.amount));
            } else {
                highPriceView.setText("---");
            }

            if (stockData.volume > 0) {
                lowPriceView.setTextColor(QuoteUtils.colorForCompare(stockData.volume, stockData.open));
                lowPriceView.setText(QuoteUtils.formatDecimal(marketType, stockData.volume));
            } else {
                lowPriceView.setText("---");
            }

            volumeView.setText(QuoteUtils.formatAmount(stockData.close));
            turnoverView.setText(QuoteUtils.formatAmount(stockData.prevClose));

            // Each row is filled only when the list reaches it, e.g. with three items rows 4 and 5
            // keep their previous text.
            if (count > 0) {
                StockItem item1 = topStocks.get(0);
                stockName1.setText(item1.name);
                stockPrice1.setTextColor(QuoteUtils.colorForChange(item1.rate));
                stockPrice1.setText(QuoteUtils.formatDecimal(marketType, item1.rate) + "%");
            }

            if (count > 1) {
                StockItem item2 = topStocks.get(1);
                stockName2.setText(item2.name);
                stockPrice2.setTextColor(QuoteUtils.colorForChange(item2.rate));
                stockPrice2.setText(QuoteUtils.formatDecimal(marketType, item2.rate) + "%");
            }

            if (count > 2) {
                StockItem item3 = topStocks.get(2);
                stockName3.setText(item3.name);
                stockPrice3.setTextColor(QuoteUtils.colorForChange(item3.rate));
                stockPrice3.setText(QuoteUtils.formatDecimal(marketType, item3.rate) + "%");
            }

            if (count > 3) {
                StockItem item4 = topStocks.get(3);
                stockName4.setText(item4.name);
                stockPrice4.setTextColor(QuoteUtils.colorForChange(item4.rate));
                stockPrice4.setText(QuoteUtils.formatDecimal(marketType, item4.rate) + "%");
            }

            if (count > 4) {
                StockItem item5 = topStocks.get(4);
                stockName5.setText(item5.name);
                stockPrice5.setTextColor(QuoteUtils.colorForChange(item5.rate));
                stockPrice5.setText(QuoteUtils.formatDecimal(marketType, item5.rate) + "%");
            }

        }


    }

    /**
     * Handles the three danmaku buttons: send, show/hide menu, and on/off toggle.
     */
    private class ButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnSend:
                    if (danmuManager != null) {
                        // Sending is refused with a toast while the danmaku is hidden.
                        if (danmuManager.isHidden()) {
                            AppUtils.showShortToast("请开启弹幕", getActivity());
                            break;
                        }

                        Intent intent = new Intent(getActivity(), IndexDanMuSendActivity.class);
                        startActivityForResult(intent, 1110);
                        // Set after launching the send screen so that onPause leaves the danmaku
                        // running; onActivityResult clears it before onResume runs.
                        sendPending = true;
                    }
                    break;

                case R.id.btnMenu:
                    // Collapses only when both buttons are visible; any other state expands both
                    // and fades them in from alpha 0 to 1 over 300 ms.
                    if (sendButton.getVisibility() == View.VISIBLE && openDanmuButton.getVisibility() == View.VISIBLE) {
                        sendButton.setVisibility(View.GONE);
                        openDanmuButton.setVisibility(View.GONE);
                        menuButton.setImageResource(R.drawable.ic_btn_danmu_close_bg);
                    } else {
                        menuButton.setImageResource(R.drawable.ic_btn_danmu_open_bg);
                        ViewHelper.setAlpha(sendButton, 0);
                        ViewHelper.setAlpha(openDanmuButton, 0);
                        sendButton.setVisibility(View.VISIBLE);
                        openDanmuButton.setVisibility(View.VISIBLE);

                        Animator animator = ObjectAnimator.ofFloat(sendButton, "alpha", 0, 1).setDuration(300);
                        animator.start();
                        // The clone keeps the same alpha range and duration, retargeted to the
                        // second button.
                        Animator animator1 = animator.clone();
                        animator1.setTarget(openDanmuButton);
                        animator1.start();
                    }
                    break;

                case R.id.btnOpen:
                    if (danmuManager != null) {
                        // Selected means off: showing clears the selection and hiding sets it,
                        // matching the setup in onCreateView.
                        if (danmuManager.isHidden()) {
                            openDanmuButton.setText("弹幕: 开");
                            openDanmuButton.setSelected(false);
                            danmuManager.showDanmaku();
                        } else {
                            openDanmuButton.setText("弹幕: 关");
                            openDanmuButton.setSelected(true);
                            danmuManager.hideDanmaku();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the result code, not the request code; 819 sends the returned "content"
        // text when present.
        switch (resultCode) {
            case 819:
                String content = null;
                if (data != null) {
                    content = data.getStringExtra("content");
                }
                if (content != null) {
                    if (danmuManager != null) {
                        danmuManager.sendMessage(content);
                    }
                }
                sendPending = false;
                break;

            case 0x222:
                sendPending = false;

                break;

            // Any other result code, such as RESULT_CANCELED (0), leaves sendPending set.
            default:
                break;
        }
    }

    class FetchTask extends BaseAsyncTask {
        final IndexMintimeLandFragment fragment = IndexMintimeLandFragment.this;

        Exception ex;

        private FetchTask() {
        }

        @Override
        protected void onPreExecute() {
            // Marks both chart overlays as loading before the request starts.
            drawView.trendLoading = true;
            drawView.sharesLoading = true;
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object... params) {
            return fetchData((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        /**
         * Runs off the main thread: request with "5", parse into fields, hand the raw text to the
         * chart, then post a redraw. Any exception is kept in ex and turns the result into null.
         */
        protected String fetchData(Void... params) {
            String res = null;
            try {
                //指数分时线走势
                res = TjrStockHttp.getInstance().getIndexMinTime(stockCode, stockMarket, "5");

                parseResponse(res);

                drawView.setDataNoSync(res, stockCode, stockMarket);

                drawView.postRedraw();
            } catch (Exception e) {
                ex = e;
                res = null;
            }
            return res;
        }

        protected void handleResult(String res) {
            // Cleared on success and on failure, so only a load that never reaches this point
            // leads to a reload on resume.
            firstLoadPending = false;
            // On failure the error is shown and no periodic refresh is scheduled, so updates stop
            // until refreshData runs again.
            if (res == null) {
                HttpErrorHandler.handleError(getActivity(), ex);
                progressBar.setVisibility(View.GONE);
            } else {
                updateViews();
                // The listeners receive this task, so they can reach the fragment through its
                // field.
                drawView.loadTrend(stockCode, new LandMintimeTrendHideListener(this));
                drawView.loadShares(stockCode, new LandMintimeSharesHideListener(this));
                // Each successful load restarts the fixed-rate timer from now.
                scheduleRefresh();
            }

        }
    }
}
