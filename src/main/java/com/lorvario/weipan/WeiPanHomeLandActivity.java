/*
 * Full-screen chart view of one stock, opened with its code in the stock_fdm extra. A row of tabs
 * swaps a single chart into chartContainer: two minute-line charts, each followed by a periodic
 * refresh, and one KlineChartView reused for every kline period. selectedType tracks the open tab,
 * either one of two negative minute codes or the period's minute() value, and is returned to the
 * caller on back. bindQuote fills the quote strip above the chart, and chartLoadCallback turns
 * chart loads into a progress dialog.
 */
package com.lorvario.weipan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.callback.DataCallback;
import com.lorvario.http.tjrcpt.WeipanHttp.KlineReqEnum;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.data.MarketData;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.config.StockPrefs;
import com.lorvario.weipan.chart.GoodsMinuteLineChart;
import com.lorvario.weipan.chart.KlineChartView;
import com.lorvario.weipan.chart.MinuteLineChart;
import com.lorvario.weipan.entity.Credential;
import com.lorvario.weipan.entity.json.CurrPriceParser;
import com.lorvario.weipan.entity.json.ResponseParser;
import com.lorvario.weipan.util.WeipanPrefs;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class WeiPanHomeLandActivity extends TJRBaseActionBarActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance of this activity; onPause on finishing clears all
     * callbacks pending on it.
     */
    static Handler mainHandler = new Handler();

    // region LandKlineData view

    LinearLayout klineDataLayout;
    private TextView lastPriceText;
    private TextView highPriceText;
    private TextView lowPriceText;
    private TextView openPriceText;
    private TextView rateText;
    private TextView dateText;
    private TextView m5Text;
    private TextView m10Text;
    private TextView m20Text;
    // endregion

    // region Menu View
    HorizontalScrollView klineMenu;
    TextView minuteButton;
    TextView minuteHourButton;
    private LinearLayout klineMinLayout;
    private TextView klineMinButton;
    TextView dayButton;
    TextView weekButton;
    TextView monthButton;
    TextView min5Button;
    TextView min15Button;
    TextView min30Button;
    TextView min60Button;
    // endregion

    private LinearLayout chartContainer;
    private ImageView klineCloseButton;
    String stockCode;
    Credential weipanUser;
    CurrPriceParser quoteSummary;
    ResponseParser quoteInfo;

    /**
     * Negative codes kept in selectedType for the two minute charts; kline tabs store the
     * KlineReqEnum's minute() value instead.
     */
    final int minuteTypeCode = -8741;
    final int minuteHourTypeCode = -8742;

    // region Chart
    MinuteLineChart minuteChart;
    private KlineChartView klineChart;
    GoodsMinuteLineChart minuteHourChart;
    // endregion

    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed finishes the activity, or the caller gets
        // no data; result code 8741 carries the open tab in the type extra.
        Intent intent = new Intent();
        intent.putExtra("type", selectedType);
        setResult(8741, intent);
        super.onBackPressed();
    }

    /**
     * One worker thread runs refreshRunnable; it is shut down when the activity finishes, after
     * which startAutoRefresh schedules nothing.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Defaults to true; the isRun extra can override it.
     */
    boolean running = true;
    /**
     * Null until startAutoRefresh first runs; replaced, after the old one is cancelled, on each
     * call.
     */
    private ScheduledFuture<?> refreshTask;
    /**
     * Starts on the minute chart unless the type extra names another tab; updateSelectedTab
     * overwrites it on every tab switch.
     */
    int selectedType = minuteTypeCode;

    private Runnable refreshRunnable = new QuoteFetchRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each extra is optional; without stock_fdm, stockCode stays null and is passed as null to
        // the chart loads.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey("stock_fdm")) {
                stockCode = args.getString("stock_fdm");
            }
            if (args.containsKey("isRun")) {
                running = args.getBoolean("isRun");
            }
            if (args.containsKey("type")) {
                selectedType = args.getInt("type");
            }
        }
        // The action bar is hidden; the layout's own close button, ivKlineClose, goes back
        // instead.
        actionBar.hide();
        // Its key and secret are read in onClick for every chart load, so a saved token must exist
        // by the first tab tap.
        weipanUser = WeipanPrefs.loadToken(this, getApp().wpProjectName);
        quoteInfo = new ResponseParser();
        quoteSummary = new CurrPriceParser();
        setContentView(R.layout.weipan_home_kline);

        klineDataLayout = (LinearLayout) findViewById(R.id.llKlineData);
        klineMenu = (HorizontalScrollView) findViewById(R.id.hsmenu);
        lastPriceText = (TextView) findViewById(R.id.tvZjcj);
        highPriceText = (TextView) findViewById(R.id.tvZgcj);
        lowPriceText = (TextView) findViewById(R.id.tvZdcj);
        openPriceText = (TextView) findViewById(R.id.tvJrkp);
        rateText = (TextView) findViewById(R.id.tvRate);
        m5Text = (TextView) findViewById(R.id.tvM5);
        m10Text = (TextView) findViewById(R.id.tvM10);
        m20Text = (TextView) findViewById(R.id.tvM20);
        dateText = (TextView) findViewById(R.id.tvDate);
        minuteHourButton = (TextView) findViewById(R.id.tvMinuteHour);
        min5Button = (TextView) findViewById(R.id.tvKlineMin5);
        min15Button = (TextView) findViewById(R.id.tvKlineMin15);
        min30Button = (TextView) findViewById(R.id.tvKlineMin30);
        min60Button = (TextView) findViewById(R.id.tvKlineMin60);
        minuteButton = (TextView) findViewById(R.id.tvMinute);
        klineMinLayout = (LinearLayout) findViewById(R.id.llKlineMin);
        klineMinButton = (TextView) findViewById(R.id.tvKlineMin);
        dayButton = (TextView) findViewById(R.id.tvKlineDay);
        weekButton = (TextView) findViewById(R.id.tvKlineWeek);
        monthButton = (TextView) findViewById(R.id.tvKlineMonth);
        chartContainer = (LinearLayout) findViewById(R.id.weipan_chart);
        klineCloseButton = (ImageView) findViewById(R.id.ivKlineClose);

        // Charts are built in code rather than found in the layout; only one at a time sits in
        // chartContainer, and these instances are reused across tab switches.
        minuteChart = new MinuteLineChart(this);
        minuteChart.listener = new LandRefreshListener(this);
        klineChart = new KlineChartView(this);
        klineChart.klineType = "h";
        klineChart.setKlineChartDataListener(new WeiPanHomeLandDataCallback(this));
        //单独的分时图
        minuteHourChart = new GoodsMinuteLineChart(this);
        klineChart.setKlineRequestListener(new HomeLandCallbacks(this));


        minuteButton.setOnClickListener(this);
        klineMinLayout.setOnClickListener(this);
        dayButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        klineCloseButton.setOnClickListener(this);
        min5Button.setOnClickListener(this);
        min15Button.setOnClickListener(this);
        min30Button.setOnClickListener(this);
        min60Button.setOnClickListener(this);
        minuteHourButton.setOnClickListener(this);

        // A KlineTabClickRunnable for this activity runs on the shared handler 200 ms after
        // creation.
        mainHandler.postDelayed(new KlineTabClickRunnable(this), 200L);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tvMinuteHour:
                // Each tab case is guarded by that tab's selected state, so tapping the open tab
                // does nothing; otherwise the container is cleared and the tab's chart added
                // before data is requested.
                if (!minuteHourButton.isSelected()) {
                    chartContainer.removeAllViews();
                    chartContainer.addView(minuteHourChart);
                    minuteChart.postInvalidate();
                    // The tab is marked before loading, so selectedType is already current when
                    // the load begins.
                    updateSelectedTab(null, minuteHourTypeCode);
                    minuteHourChart.loadData(getApp().wpProjectName, getApp().getClientId(), String.valueOf(getCurrentUserId()), stockCode, weipanUser.key, weipanUser.secret, chartLoadCallback);
                    // Only the two minute tabs start the periodic refresh; the kline tabs below
                    // neither start nor cancel it, so a refresh begun here keeps running after
                    // switching to a kline period.
                    startAutoRefresh();
                }
                break;
            case R.id.tvMinute:
                if (!minuteButton.isSelected()) {
                    chartContainer.removeAllViews();
                    chartContainer.addView(minuteChart);
                    minuteChart.postInvalidate();
                    updateSelectedTab(null, minuteTypeCode);
                    minuteChart.requestData(getApp().wpProjectName, getApp().getClientId(), String.valueOf(getCurrentUserId()), stockCode, weipanUser.key, weipanUser.secret, chartLoadCallback);
                    startAutoRefresh();
                }
                break;
            case R.id.tvKlineMin5:
                if (!min5Button.isSelected()) {
                    chartContainer.removeAllViews();
                    chartContainer.addView(klineChart);
                    updateSelectedTab(KlineReqEnum.KLINE_5, 0);
                    // The same klineChart serves every period; only the KlineReqEnum passed here
                    // differs between the six kline tabs.
                    klineChart.loadData(getApp().wpProjectName, KlineReqEnum.KLINE_5, stockCode, "0", getApp().getClientId(), String.valueOf(getCurrentUserId()),
                            weipanUser.key, weipanUser.secret);
                }
                break;
            case R.id.tvKlineMin15:
                if (!min15Button.isSelected()) {
                    chartContainer.removeAllViews();
                    chartContainer.addView(klineChart);
                    updateSelectedTab(KlineReqEnum.KLINE_15, 0);
                    klineChart.loadData(getApp().wpProjectName, KlineReqEnum.KLINE_15, stockCode, "0", getApp().getClientId(), String.valueOf(getCurrentUserId()),
                            weipanUser.key, weipanUser.secret);
                }
                break;
            case R.id.tvKlineMin30:
                if (!min30Button.isSelected()) {
                    chartContainer.removeAllViews();
                    chartContainer.addView(klineChart);
                    updateSelectedTab(KlineReqEnum.KLINE_30, 0);
                    klineChart.loadData(getApp().wpProjectName, KlineReqEnum.KLINE_30, stockCode, "0", getApp().getClientId(), String.valueOf(getCurrentUserId()),
                            weipanUser.key, weipanUser.secret);
                }
                break;
            case R.id.tvKlineMin60:
                if (!min60Button.isSelected()) {
                    chartContainer.removeAllViews();
                    chartContainer.addView(klineChart);
                    updateSelectedTab(KlineReqEnum.KLINE_60, 0);
                    klineChart.loadData(getApp().wpProjectName, KlineReqEnum.KLINE_60, stockCode, "0", getApp().getClientId(), String.valueOf(getCurrentUserId()),
                            weipanUser.key, weipanUser.secret);
                }
                break;
            case R.id.tvKlineDay:
                if (!dayButton.isSelected()) {
                    chartContainer.removeAllViews();
                    chartContainer.addView(klineChart);
                    updateSelectedTab(KlineReqEnum.KLINE_DAY, 0);
                    klineChart.loadData(getApp().wpProjectName, KlineReqEnum.KLINE_DAY, stockCode, "0", getApp().getClientId(), String.valueOf(getCurrentUserId()),
                            weipanUser.key, weipanUser.secret);
                }
                break;
            case R.id.tvKlineWeek:
                if (!weekButton.isSelected()) {
                    chartContainer.removeAllViews();
                    chartContainer.addView(klineChart);
                    updateSelectedTab(KlineReqEnum.KLINE_WEEK, 0);
                    klineChart.loadData(getApp().wpProjectName, KlineReqEnum.KLINE_WEEK, stockCode, "0", getApp().getClientId(), String.valueOf(getCurrentUserId()),
                            weipanUser.key, weipanUser.secret);
                }
                break;
            case R.id.tvKlineMonth:
                if (!monthButton.isSelected()) {
                    chartContainer.removeAllViews();
                    chartContainer.addView(klineChart);
                    updateSelectedTab(KlineReqEnum.KLINE_MONTH, 0);
                    klineChart.loadData(getApp().wpProjectName, KlineReqEnum.KLINE_MONTH, stockCode, "0", getApp().getClientId(), String.valueOf(getCurrentUserId()),
                            weipanUser.key, weipanUser.secret);
                }
                break;
            case R.id.ivKlineClose:
                // Goes through onBackPressed so the selected tab is returned as the result.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Clears all ten tab buttons, then selects one. With code null, i becomes selectedType and
     * only the two minute codes select a tab, so any other i leaves none selected; with a code, i
     * is ignored (callers pass 0) and selectedType takes code.minute(). For example KLINE_15
     * selects min15Button and stores KLINE_15.minute().
     */
    private void updateSelectedTab(KlineReqEnum code, int i) {
        minuteButton.setSelected(false);
        minuteHourButton.setSelected(false);
        klineMinButton.setSelected(false);
        dayButton.setSelected(false);
        weekButton.setSelected(false);
        monthButton.setSelected(false);
        min5Button.setSelected(false);
        min15Button.setSelected(false);
        min30Button.setSelected(false);
        min60Button.setSelected(false);
        if (code == null) {
            selectedType = i;
            if (selectedType == minuteHourTypeCode) {
                minuteHourButton.setSelected(true);
            } else if (selectedType == minuteTypeCode) {
                minuteButton.setSelected(true);
            }
        } else {
            selectedType = code.minute();
            switch (code) {
                case KLINE_5:
                    min5Button.setSelected(true);
                    break;
                case KLINE_15:
                    min15Button.setSelected(true);
                    break;
                case KLINE_30:
                    min30Button.setSelected(true);
                    break;
                case KLINE_60:
                    min60Button.setSelected(true);
                    break;
                case KLINE_DAY:
                    dayButton.setSelected(true);
                    break;
                case KLINE_WEEK:
                    weekButton.setSelected(true);
                    break;
                case KLINE_MONTH:
                    monthButton.setSelected(true);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Does nothing once the scheduler is shut down. Otherwise any running task is cancelled with
     * interruption, so at most one refresh is scheduled, and the new one starts after 1 s and
     * repeats every getSelectSpeed seconds; with a speed of 5 it runs at 1 s, 6 s, 11 s and so on.
     * A speed of zero or less makes scheduleAtFixedRate throw IllegalArgumentException.
     */
    public void startAutoRefresh() {
        if (!scheduler.isShutdown()) {
            if (refreshTask != null && !refreshTask.isCancelled()) {
                refreshTask.cancel(true);
            }
            refreshTask = scheduler.scheduleAtFixedRate(refreshRunnable, 1, StockPrefs.getSelectSpeed(this),
                    TimeUnit.SECONDS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops refreshing as soon as a finishing activity pauses rather than waiting for
        // onDestroy; a pause that is not finishing, such as going to the background, leaves the
        // refresh running.
        if (this.isFinishing()) {
            mainHandler.removeCallbacksAndMessages(null);
            scheduler.shutdown();
            if (refreshTask != null) {
                refreshTask.cancel(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Repeats the onPause cleanup for a destroy that was not preceded by a finishing pause;
        // shutdown has no effect when already called.
        scheduler.shutdown();
        if (refreshTask != null) {
            refreshTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Fills the quote strip from one MarketData; null is ignored and leaves the previous values
     * shown.
     */
    void bindQuote(MarketData marketData) {
        if (marketData != null) {
            // One colour from getAuxValue1 is used for both the last price and the rate, the same
            // value that is shown as the rate percentage.
            int risingColor = QuoteUtils.colorForChange(marketData.getAuxValue1());
            lastPriceText.setTextColor(risingColor);
            rateText.setTextColor(risingColor);

            // Open, high and low are each coloured by comparing them with the previous close.
            int openColor = QuoteUtils.colorForCompare(marketData.getOpen(), marketData.getPrevClose());
            openPriceText.setTextColor(openColor);

            int highColor = QuoteUtils.colorForCompare(marketData.getHigh(), marketData.getPrevClose());
            highPriceText.setTextColor(highColor);

            int lowColor = QuoteUtils.colorForCompare(marketData.getLow(), marketData.getPrevClose());
            lowPriceText.setTextColor(lowColor);

            // Every number in the strip is shown with two decimals.
            lastPriceText.setText(QuoteUtils.formatDecimal(2, marketData.getLast()));
            openPriceText.setText(QuoteUtils.formatDecimal(2, marketData.getOpen()));
            rateText.setText(QuoteUtils.formatDecimal(2, marketData.getAuxValue1()) + "%");
            highPriceText.setText(QuoteUtils.formatDecimal(2, marketData.getHigh()));
            lowPriceText.setText(QuoteUtils.formatDecimal(2, marketData.getLow()));

            // The intraday periods (5, 15, 30 and 60 minute) show date and time; the day, week,
            // month and both minute tabs show only the date, through formatDate with "/".
            if (min5Button.isSelected() || min15Button.isSelected() || min30Button.isSelected() || min60Button.isSelected()) {
                dateText.setText(QuoteUtils.formatDateTime(String.valueOf(marketData.getDate())));
            } else {
                dateText.setText(QuoteUtils.formatDate(String.valueOf(marketData.getDate()), "/", false));
            }

            m5Text.setText(QuoteUtils.formatDecimal(2, marketData.getMa5()));
            m10Text.setText(QuoteUtils.formatDecimal(2, marketData.getMa10()));
            m20Text.setText(QuoteUtils.formatDecimal(2, marketData.getMa20()));
        }
    }

    /**
     * Called when a chart load starts; shows the progress dialog with an empty message.
     */
    public void onRefreshRequested() {
        showProgressDialog("");
    }

    /**
     * Only closes the dialog; the data itself is not used here.
     */
    public void onDataUpdated(Object data) {
        dismissProgressDialog();
    }

    /** The minute charts report their loads as a DataCallback, whose onStart is not the activity's. */
    final DataCallback chartLoadCallback = new DataCallback() {
        // Start and result map onto the activity's dialog show and dismiss, so a load that never
        // reports a result leaves the dialog open.
        @Override
        public void onStart() {
            onRefreshRequested();
        }

        @Override
        public void onResult(Object data) {
            onDataUpdated(data);
        }
    };
}
