/*
 * Shows one index's quote and market-value figures on a single screen. onResume starts
 * DetailLoadTask, whose background step calls TjrStockHttp.getIndexDetail and parseResponse to
 * fill indexQuote and marketValue. Back on the UI thread, showResult either calls startPolling and
 * then updateViews, or passes the stored exception to HttpErrorHandler. The isRun flag from each
 * response is written into MainApplication, and startPolling reads it to decide whether to
 * schedule pollRunnable on the one-thread scheduler. onDestroy stops polling and shuts the
 * scheduler down, and after that startPolling does nothing.
 */
package com.lorvario.quotation.index;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.entity.PeriodStats;
import com.lorvario.quotation.entity.StockInfo;
import com.lorvario.quotation.entity.parser.PeriodStatsParser;
import com.lorvario.quotation.entity.parser.StockInfoQuoteParser;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.config.StockPrefs;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for a single index. It loads one quote plus market-value stats, then polls on a
 * fixed-rate schedule while MainApplication.isRunning is true.
 */
public class IndexDetailActivity extends TJRBaseActionBarSwipeBackActivity {
    /**
     * One worker thread, so scheduled runs of pollRunnable execute one at a time; it is shut down
     * in onDestroy.
     */
    private final ScheduledExecutorService scheduler = Executors
            .newScheduledThreadPool(1);
    String fullCode;
    String stockKey;
    private StockInfo indexQuote;
    static Handler handler = new Handler();
    Runnable reloadRunnable = new IndexDetailRefreshRunnable(this);
    private Bundle extras;
    private String stockName;

    private TextView priceView;// 最新价
    private TextView amtView;// 涨跌额
    private TextView rateView;// 涨跌幅
    private TextView amountView; // 总金额
    private TextView volumeView; // 成交量
    private TextView maxView; // 最大
    private TextView minView;// 最小

    private TextView ampView; // 振幅
    private TextView openView;// 今开
    private TextView yesterdayView;// 昨收

    private TextView zszView; // 总市值
    private TextView ltszView;// 流通市值
    private TextView averagePriceView;
    private TextView averageSylView;
    private IndexDetailActivity.DetailLoadTask loadTask;
    private StockInfoQuoteParser indexQuoteParser;
    private PeriodStatsParser marketValueParser;
    private PeriodStats marketValue;
    private ScheduledFuture<?> refreshTask;
    private Runnable pollRunnable = new IndexDetailLoadRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("fullcode")) {
                fullCode = extras.getString("fullcode");
                // The same key names the quote object inside the response JSON in parseResponse
                // and is passed with fullCode to getIndexDetail; it stays null when the intent has
                // no fullcode extra.
                stockKey = "s_" + fullCode;
            }
            if (extras.containsKey("stockName")) {
                stockName = extras.getString("stockName");
            }
        }
        // A missing stockName extra leaves the field null, and string concatenation then renders
        // it as "null" in the title.
        actionBar.setTitle(stockName + "明细");
        setContentView(R.layout.stock_index_detail);
        bindViews();
        indexQuoteParser = new StockInfoQuoteParser();
        marketValueParser = new PeriodStatsParser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads once and restarts polling if
        // that load succeeds.
        loadData();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        stopPolling();
        // The pending refresh is cancelled before the shutdown, and because startPolling checks
        // isShutdown, a load that finishes after this point cannot schedule polling again.
        scheduler.shutdown();
        AppUtils.cancelTask(loadTask);
        super.onDestroy();
    }

    public void startPolling() {
        // Delay and period are both StockPrefs.getSelectSpeed seconds, so a setting of 5 gives a
        // first refresh 5 s after a successful load and then one every 5 s. Any earlier schedule
        // is cancelled first, so only one repeating task is kept. When MainApplication.isRunning
        // is false, nothing is scheduled and an existing schedule is left untouched.
        if (!scheduler.isShutdown()&& MainApplication.isRunning) {
            stopPolling();
            refreshTask = scheduler.scheduleAtFixedRate(pollRunnable,
                    StockPrefs.getSelectSpeed(this), StockPrefs.getSelectSpeed(this),
                    TimeUnit.SECONDS);
        }
    }

    public void stopPolling() {
        if (refreshTask != null) {
            // cancel(true) also interrupts a run in progress; the field keeps the cancelled
            // future, and cancelling it again is harmless.
            refreshTask.cancel(true);
        }
    }

    private void loadData() {
        // The previous task is handed to AppUtils.cancelTask before a new one starts, so loadTask
        // always refers to the newest load.
        AppUtils.cancelTask(loadTask);
        loadTask = (IndexDetailActivity.DetailLoadTask) new DetailLoadTask()
                .executeTask(new Void[0]);
    }

    /**
     * 绑定所有的业务控件
     */
    private void bindViews() {
        priceView = (TextView) findViewById(R.id.tvPrice);
        amtView = (TextView) findViewById(R.id.tvAmt);
        rateView = (TextView) findViewById(R.id.tvRate);
        amountView = (TextView) findViewById(R.id.tvAmount);
        volumeView = (TextView) findViewById(R.id.tvVolume);
        maxView = (TextView) findViewById(R.id.tvMax);
        minView = (TextView) findViewById(R.id.tvMin);
        ampView = (TextView) findViewById(R.id.tvAmp);
        openView = (TextView) findViewById(R.id.tvOpen);
        yesterdayView = (TextView) findViewById(R.id.tvYesterday);
        zszView = (TextView) findViewById(R.id.tvZSZ);
        ltszView = (TextView) findViewById(R.id.tvLTSZ);
        averagePriceView = (TextView) findViewById(R.id.tvAveragePrice);
        averageSylView = (TextView) findViewById(R.id.tvAgerageSYL);
    }

    final void updateViews() {
        // Nothing is drawn until both parts have been parsed at least once; a later response
        // missing one key keeps showing that part's earlier values.
        if (indexQuote != null && marketValue != null) {
            // 更新统计数据
            if (extras != null) {
                // The quote name is stored under indexStockName in the extras bundle this activity
                // holds.
                extras.putString("indexStockName", indexQuote.name);
            }
            // The field-to-view mapping follows the StockInfoQuoteParser field layout as used here: price
            // holds the change rate, low the latest price, turnover the change amount, open the
            // previous close, amount the high, volume the low, and high the open.
            final int color = QuoteUtils.colorForChange(indexQuote.price);
            priceView.setText(QuoteUtils.formatDecimal(2, indexQuote.low));
            priceView.setTextColor(color);
            amtView.setText(QuoteUtils.formatDecimal(2, indexQuote.turnover));
            amtView.setTextColor(color);
            rateView.setText(QuoteUtils.formatDecimal(2, indexQuote.price)
                    + "%");
            rateView.setTextColor(color);
            amountView.setText(QuoteUtils.formatAmount(indexQuote.prevClose));
            volumeView.setText(QuoteUtils.formatAmount(indexQuote.close) + "手");

            maxView.setTextColor(QuoteUtils.colorForCompare(indexQuote.amount, indexQuote.open));
            maxView.setText(QuoteUtils.formatDecimal(2, indexQuote.amount));
            minView.setTextColor(QuoteUtils.colorForCompare(indexQuote.volume, indexQuote.open));
            minView.setText(QuoteUtils.formatDecimal(2, indexQuote.volume));
            // Amplitude is (high - low) / previous close x 100 under the mapping above: amount
            // 3050, volume 2990, open 3000 gives 60 / 3000 x 100 = 2.00%.
            ampView.setText(
                    QuoteUtils.formatDecimal(2, (indexQuote.amount - indexQuote.volume)
                            / indexQuote.open * 100.0) + "%");
            openView.setTextColor(QuoteUtils.colorForCompare(indexQuote.high, indexQuote.open));
            openView.setText(QuoteUtils.formatDecimal(2, indexQuote.high));
            yesterdayView.setText(QuoteUtils.formatDecimal(2, indexQuote.open));

            // The value is divided by 10000 and shown with two decimals and the 亿 suffix, so a
            // totalValue of 256700 shows as 25.67.
            zszView.setText(QuoteUtils.formatDecimal(2,
                    (marketValue.totalValue / 10000.0)) + "亿");
            ltszView.setText(QuoteUtils.formatDecimal(2,
                    (marketValue.currentValue / 10000.0)) + "亿");
            averagePriceView.setText(QuoteUtils.formatDecimal(2, marketValue.averageValue));
            averageSylView.setText(QuoteUtils.formatDecimal(2, marketValue.averageProfit));
        }
    }

    /**
     * Runs on the background thread from loadInBackground and only writes fields, which
     * updateViews reads later on the UI thread. A null response changes nothing, and each key is
     * optional, so a missing quote or stats key keeps the earlier object.
     */
    void parseResponse(String json) throws JSONException {
        if (json != null) {
            JSONObject wrapper = new JSONObject(json);
            if (JsonParamUtil.hasNonEmptyString(wrapper, stockKey)) {
                indexQuote = indexQuoteParser.parse(wrapper
                        .getJSONObject(stockKey));
            }
            if (JsonParamUtil.hasNonEmptyString(wrapper, "mvh")) {
                marketValue = marketValueParser
                        .parse(wrapper.getJSONObject("mvh"));
            }
            if (JsonParamUtil.hasNonEmptyString(wrapper, "isRun")) {
                // getBoolean throws JSONException when isRun holds no boolean or boolean string;
                // loadInBackground catches it and the load counts as failed.
                MainApplication.setRunning(wrapper.getBoolean("isRun"));

            }
        }
    }

    /**
     * 加载统计数据
     *
     */
    private class DetailLoadTask extends BaseAsyncTask {
        Exception error;

        @Override
        protected Object doInBackground(Object[] params) {
            // The empty Void[] given to executeTask arrives here and is only cast through; it
            // carries no arguments.
            return loadInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * 在doInBackground中不能操作ui控件
         */
        protected String loadInBackground(Void... params) {
            try {
                // Any exception from the request or from parsing is stored in error and turned
                // into a null result, so showResult tells success from failure by null versus the
                // "1" marker.
                String jsonTxt = TjrStockHttp.getInstance().getIndexDetail(stockKey, fullCode);
                parseResponse(jsonTxt);
                return "1";
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        protected void showResult(String result) {
            if (result == null) {
                HttpErrorHandler.handleError(IndexDetailActivity.this, error);
            } else {
                // Polling starts before the views are drawn, and both happen only on success, so a
                // failed first load shows the error and schedules no refresh.
                startPolling();
                updateViews();
            }
        }
    }

}
