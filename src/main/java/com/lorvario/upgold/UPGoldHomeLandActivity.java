/*
 * Shows one product's quote in landscape: onCreate rebuilds the product from the info the home
 * screen saved under the pro_code extra and closes at once if none exists. A minute chart inside
 * MinuteDataView and a K-line chart share one frame, and tab clicks swap their visibility and
 * record the chosen period in currentType. Data arrives through callbacks handed this activity:
 * the quote, the K-line answer, and the K-line view's quote and toggle listeners. A RefreshTimer
 * repeats a refresh runnable only between onResume and onPause.
 */
package com.lorvario.upgold;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.data.MarketData;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.upgold.chart.KlineChartView;
import com.lorvario.upgold.chart.MinuteChartView;
import com.lorvario.upgold.helper.RefreshTimer;
import com.lorvario.upgold.widget.MinuteDataView;
import com.lorvario.util.AppUtils;
import com.lorvario.util.config.UpGoldPrefs;
import com.velrodor.sdk.market.UPMarketManager;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.tradesdk.moudle.UPGoldMarketInfo;

/**
 * 黄金横屏行情
 * The quote of one product ("pro_code" extra, a product whose market
 * information the gold home saved) with its minute chart, order book and ticks, or its K-lines of
 * the chosen period.
 */
public class UPGoldHomeLandActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
    /** currentType of the minute chart tab. */
    static final int TYPE_MINUTE = -8741;

    /**
     * Static and bound to the main looper, so posts run on the UI thread and the one handler is
     * shared by every instance of the screen.
     */
    static Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Either TYPE_MINUTE or the minute count of the chosen K-line period, which is also sent as
     * the request type.
     */
    int currentType = TYPE_MINUTE;
    TextView priceText, amountText, rateText, holidayText;
    TextView minuteButton, dayButton, weekButton, monthButton, min5Button, min15Button, min30Button, min60Button;
    HorizontalScrollView menuScroll;
    LinearLayout toolbarLayout, klineDataLayout;
    MinuteChartView minuteView;
    MinuteDataView minuteContainer;
    KlineChartView klineView;
    private TextView klineQuoteText;
    private FrameLayout chartLayout;
    private UPGoldMarketInfo market;
    private final RefreshTimer refresher = new RefreshTimer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null product means nothing usable was saved for the code; the screen toasts and
        // finishes before setting any layout.
        market = UpGoldPrefs.getMarketInfo(this, getIntent().getStringExtra("pro_code"));
        if (market == null) {
            AppUtils.showShortToast("参数错误", this);
            finish();
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.upgold_activity_home_land);
        actionBar.setTitle(market.name);
        priceText = (TextView) findViewById(R.id.tvLandPrice);
        amountText = (TextView) findViewById(R.id.tvLandAmount);
        rateText = (TextView) findViewById(R.id.tvLandRate);
        holidayText = (TextView) findViewById(R.id.tvLandHoliday);
        toolbarLayout = (LinearLayout) findViewById(R.id.llLandToolbar);
        menuScroll = (HorizontalScrollView) findViewById(R.id.hsvLandMenu);
        minuteButton = (TextView) findViewById(R.id.tvLandMinute);
        min5Button = (TextView) findViewById(R.id.tvLandMin5);
        min15Button = (TextView) findViewById(R.id.tvLandMin15);
        min30Button = (TextView) findViewById(R.id.tvLandMin30);
        min60Button = (TextView) findViewById(R.id.tvLandMin60);
        dayButton = (TextView) findViewById(R.id.tvLandDay);
        weekButton = (TextView) findViewById(R.id.tvLandWeek);
        monthButton = (TextView) findViewById(R.id.tvLandMonth);
        klineDataLayout = (LinearLayout) findViewById(R.id.llLandKlineData);
        klineQuoteText = (TextView) findViewById(R.id.tvLandKlineData);
        chartLayout = (FrameLayout) findViewById(R.id.flLandChart);

        minuteView = new MinuteChartView(this);
        minuteContainer = new MinuteDataView(this);
        minuteContainer.drawMinTimeLayout.addView(minuteView);
        klineView = new KlineChartView(this);
        klineView.setQuoteListener(new QuoteVisibilityListener(this));
        klineView.setViewToggleListener(new ToggleViewListener(this));
        // Both charts sit stacked in the same frame; only visibility decides which one is seen.
        chartLayout.addView(minuteContainer);
        chartLayout.addView(klineView);

        for (View tab : new View[]{minuteButton, min5Button, min15Button, min30Button, min60Button, dayButton, weekButton, monthButton}) {
            tab.setOnClickListener(this);
        }
        // Tab selection is posted to the main handler, so it runs after onCreate has returned.
        uiHandler.post(new SelectKlineTabRunnable(this));
        requestQuote();
    }

    UPGoldMarketInfo getCurrentMarket() {
        return market;
    }

    /** The product code, which decides how prices are written. */
    String getMarketType() {
        // Returns the product code itself, not a separate type value.
        return market.code;
    }

    /** Quote, then (through its callback) ticks, minutes and the holding's prices. */
    void requestQuote() {
        // setCode must parse as a short, else NumberFormatException is thrown.
        UPMarketManager.requestStockHq(getApp(), new UPMarketParam(Short.parseShort(market.setCode), market.code), new MarketQuoteCallback(this));
    }

    void showQuote(MarketData data) {
        // Open, high, low and last, each with two decimals, e.g. an open of 275.5 shows as 275.50.
        klineQuoteText.setText("开 " + QuoteUtils.formatDecimal(2, data.getOpen()) + "  高 " + QuoteUtils.formatDecimal(2, data.getHigh())
                + "  低 " + QuoteUtils.formatDecimal(2, data.getLow()) + "  收 " + QuoteUtils.formatDecimal(2, data.getLast()));
    }

    @Override
    public void onClick(View v) {
        // Marks only the clicked tab as selected and clears the others.
        for (View tab : new View[]{minuteButton, min5Button, min15Button, min30Button, min60Button, dayButton, weekButton, monthButton}) {
            tab.setSelected(tab == v);
        }
        // The minute tab only swaps visibility; no data request is made here.
        if (v == minuteButton) {
            currentType = TYPE_MINUTE;
            minuteContainer.setVisibility(View.VISIBLE);
            klineView.setVisibility(View.GONE);
            return;
        }
        // Maps the clicked tab to a K-line request; any tab not listed before, that is the month
        // button, falls to KLINE_MONTH.
        WeipanHttp.KlineReqEnum req = v == min5Button ? WeipanHttp.KlineReqEnum.KLINE_5 : v == min15Button ? WeipanHttp.KlineReqEnum.KLINE_15
                : v == min30Button ? WeipanHttp.KlineReqEnum.KLINE_30 : v == min60Button ? WeipanHttp.KlineReqEnum.KLINE_60
                : v == dayButton ? WeipanHttp.KlineReqEnum.KLINE_DAY : v == weekButton ? WeipanHttp.KlineReqEnum.KLINE_WEEK : WeipanHttp.KlineReqEnum.KLINE_MONTH;
        // The period's minute value doubles as the type sent with the K-line request.
        currentType = req.minute();
        minuteContainer.setVisibility(View.GONE);
        klineView.setVisibility(View.VISIBLE);
        UPMarketParam param = new UPMarketParam(Short.parseShort(market.setCode), market.code);
        param.setType(currentType);
        UPMarketManager.requestStockKLineData(getApp(), param, new KLineDataCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Periodic refresh runs only while the screen is in front; onPause stops it.
        refresher.start(this, new SafeRefreshRunnable(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        refresher.stop();
    }
}
