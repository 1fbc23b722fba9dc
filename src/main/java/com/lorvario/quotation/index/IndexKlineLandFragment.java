/*
 * Shows the landscape K-line chart for one code, with quote figures including volume and buttons
 * for the bar period and price adjustment. The KlineChartView is built once in onCreate with its
 * landscape flag, and each onCreateView inflates a fresh layout and moves that same chart into it.
 * setStockCode resets the period to daily and goes through selectCycle into loadKline, which
 * clears the figures, sets the adjustment button and asks the chart for data; period menu choices
 * take the same path. Quotes from the chart arrive in onQuoteChanged and are posted as runnables
 * to a static handler.
 */
package com.lorvario.quotation.index;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.entity.CompleteMessage;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.http.util.RoadProgressBar;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.kline.KlineChartView;
import com.lorvario.quotation.data.MarketData;
import com.lorvario.quotation.stock.f10.StockFullCodeFragment;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;

/**
 * Description: 横屏K线<br>
 */
public class IndexKlineLandFragment extends StockFullCodeFragment implements
        PopupMenu.OnMenuItemClickListener,KlineChartView.KlineChartDataListener,KlineChartView.KlineRequestListener{

    private RoadProgressBar progressBar;

    private TextView realPrice;//最新价格
    private TextView highPrice;//最高价
    private TextView lowPrice;//最低价
    private TextView volumeText;//成交量
    private TextView openPrice;//今日开盘
    private TextView rateText;//涨幅
    private TextView ma5Text;//5日均线
    private TextView ma10Text;//10日均线
    private TextView ma20Text;//20日均线
    private TextView dateText;//时间
    private Button cycleButton;//K线周期按钮
    private Button fuQuanButton;//复权按钮


    LinearLayout fuQuanLayout;
    KlineChartView klineChart;//K线表

    /**
     * Overwritten by updateQuoteViews for each color it computes; no value carries over between
     * calls.
     */
    private int color;//颜色
    /**
     * null means the next non-null quote from the chart is treated as the first one; clearQuote
     * resets it on each period load.
     */
    private MarketData currentQuote;//当前报价
    private CompleteMessage completeMsg;//股票的详细信息
    /**
     * While true, updateFuQuanVisibility never shows the button, whatever the period.
     */
    private boolean fuQuanHidden;//是否隐藏复权按钮
    /**
     * Price decimals set per code in setStockCode; the rate and moving averages always use 2
     * decimals.
     */
    private int precision = 2;

    /**
     * Built on first use and reused until onDestroyView drops them.
     */
    private PopupMenu cyclePopupMenu;//K线周期
    private PopupMenu cycleMinPopupMenu;//K线周期设置
    /**
     * Read by updateQuoteViews for the date format and by updateFuQuanVisibility.
     */
    TjrStockHttp.KlineMethod klineMethod = TjrStockHttp.KlineMethod.KLINE_DAY;
    /**
     * Only the values 0, 1 and 2 reach the chart; the default -1 sends nothing.
     */
    private int midFlag = -1;//传给K线表的中线标志

    static IndexKlineLandFragment newInstance(boolean fuQuanHidden){
        IndexKlineLandFragment fragment = new IndexKlineLandFragment();
        fragment.setFuQuanHidden(fuQuanHidden);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //横屏K线表
        klineChart = new KlineChartView(getActivity(),true);
        klineChart.setKlineChartDataListener(this);
        klineChart.setKlineRequestListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new layout is inflated on every call, unlike the portrait fragment, so the chart has
        // to be moved into it below.
        View rootView = ViewUtil.inflate(getActivity(), R.layout.stock_land_kline);
        progressBar = (RoadProgressBar) rootView.findViewById(R.id.pb);
        realPrice = (TextView) rootView.findViewById(R.id.tvZjcj);
        highPrice = (TextView) rootView.findViewById(R.id.tvZgcj);
        lowPrice = (TextView) rootView.findViewById(R.id.tvZdcj);
        openPrice = (TextView) rootView.findViewById(R.id.tvJrkp);
        volumeText = (TextView) rootView.findViewById(R.id.tvCjsl);
        rateText = (TextView) rootView.findViewById(R.id.tvRate);
        ma5Text = (TextView) rootView.findViewById(R.id.tvM5);
        ma10Text = (TextView) rootView.findViewById(R.id.tvM10);
        ma20Text = (TextView) rootView.findViewById(R.id.tvM20);
        dateText = (TextView) rootView.findViewById(R.id.tvDate);

        cycleButton = (Button) rootView.findViewById(R.id.btnCycle);
        KlineButtonClickListener listener = new KlineButtonClickListener();
        cycleButton.setOnClickListener(listener);
        // Alpha 180 of 255 leaves the button background partly transparent.
        cycleButton.getBackground().setAlpha(180);

        fuQuanLayout = (LinearLayout) rootView.findViewById(R.id.llFuQuan);
        fuQuanButton = (Button)rootView.findViewById(R.id.btnFuQuan);
        fuQuanButton.getBackground().setAlpha(180);
        fuQuanButton.setOnClickListener(listener);
        if(fuQuanHidden){
            fuQuanButton.setVisibility(View.GONE);
        }

        RelativeLayout klineLayout = (RelativeLayout) rootView.findViewById(R.id.llKLine);

        klineChart.setCompleteMsgKLine(completeMsg);
        klineChart.setKlineChartDataListener(this);
        klineChart.setKlineRequestListener(this);
        // The same chart instance may still sit in the previous view's layout; Android throws when
        // adding a view that already has a parent, so it is removed first.
        if (klineChart.getParent() != null) {
            ((ViewGroup) klineChart.getParent()).removeView(klineChart);
        }
        klineLayout.addView(klineChart);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (stockCode != null && isAdded()) {
            // Scheduled only when a code was set before the activity finished creating; it runs
            // 500 ms later on the static handler.
            handler.postDelayed(new LandKlineLayoutRunnable(IndexKlineLandFragment.this), 500);
        }
    }

    @Override
    public void onDestroyView() {
        if(klineChart != null)
            klineChart.stop();
        // The menus were anchored to the old view's button, so dropping them makes the next view
        // build fresh menus on its own button.
        cyclePopupMenu = null;
        cycleMinPopupMenu = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shared by all instances; new Handler() binds to the looper of the thread that loads the
     * class.
     */
    private static Handler handler = new Handler();


    private class KlineButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnFuQuan:
                    switchFuQuan();
                    break;
                case R.id.btnCycle:
                    showCycleMenu(v);
                    break;
            }
        }
    }


    /**
     * 展示K选择K线周期的菜单
     * @param view K线周期的按钮
     */
    private void showCycleMenu(View view){
        if(cyclePopupMenu == null){
            cyclePopupMenu = new PopupMenu(getActivity(), view);
            cyclePopupMenu.inflate(R.menu.kline_cycle_menu);
            cyclePopupMenu.setOnMenuItemClickListener(this);
        }
        cyclePopupMenu.show();
    }

    /**
     * 分钟K线周期的菜单
     * @param view K线周期的按钮
     */
    private void showCycleMinMenu(View view){
        if(cycleMinPopupMenu == null){
            cycleMinPopupMenu = new PopupMenu(getActivity(), view);
            cycleMinPopupMenu.inflate(R.menu.kline_cycle_min_menu);
            cycleMinPopupMenu.setOnMenuItemClickListener(this);
        }
        cycleMinPopupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_minute_time:
                // Opens the minute-period menu on the period button instead of loading.
                showCycleMinMenu(cycleButton);
                break;
            case 1:
            case R.id.action_date_time://日K线
                // The item's title is passed on as the period button label.
                loadKline(TjrStockHttp.KlineMethod.KLINE_DAY,item.getTitle());
                break;
            case R.id.action_week_time://周K线
                loadKline(TjrStockHttp.KlineMethod.KLINE_WEEK,item.getTitle());
                break;
            case R.id.action_month_time://月K线
                loadKline(TjrStockHttp.KlineMethod.KLINE_MONTH,item.getTitle());
                break;
            case R.id.action_minute_5_time://5分钟K线
                loadKline(TjrStockHttp.KlineMethod.KLINE_5MIN,item.getTitle());
                break;
            case R.id.action_minute_10_time://10分钟K线
                loadKline(TjrStockHttp.KlineMethod.KLINE_10MIN,item.getTitle());
                break;
            case R.id.action_minute_15_time://15分钟K线
                loadKline(TjrStockHttp.KlineMethod.KLINE_15MIN,item.getTitle());
                break;
            case R.id.action_minute_30_time://30分钟K线
                loadKline(TjrStockHttp.KlineMethod.KLINE_30MIN,item.getTitle());
                break;
            case R.id.action_minute_60_time://60分钟K线
                loadKline(TjrStockHttp.KlineMethod.KLINE_60MIN,item.getTitle());
                break;
        }
        // false for every item, so the click is reported as not consumed.
        return false;
    }


    /**
     * Can run before the view exists (newInstance calls it), in which case onCreateView applies
     * the stored flag. false is stored but does not show a hidden button.
     */
    public void setFuQuanHidden(boolean hidden) {
        this.fuQuanHidden = hidden;
        if (fuQuanHidden && fuQuanButton != null) {
            fuQuanButton.setVisibility(View.GONE);
        }
    }

    private void switchFuQuan() {
        if (klineChart != null) {
            // Every tap installs a new LandKlineCallback on the chart; what it does is decided
            // there.
            klineChart.setKlineChangeListener(new LandKlineCallback(IndexKlineLandFragment.this));
        }
    }

    /**
     * true marks the button selected with the first label; false restores the unselected state,
     * which loadKline applies after each accepted load.
     */
    final void updateFuQuanButton(boolean isAdjust) {
        if (isAdjust) {
            fuQuanButton.setText("除权");
            fuQuanButton.setSelected(true);
        } else {
            fuQuanButton.setText("复权");
            fuQuanButton.setSelected(false);
        }
    }

    void updateQuoteViews(MarketData quote) {
        if (quote != null) {
            //涨跌
            color = QuoteUtils.colorForChange(quote.getAuxValue1());
            realPrice.setTextColor(color);
            rateText.setTextColor(color);

            //涨跌参照昨日收盘价
            color = QuoteUtils.colorForCompare(quote.getOpen(), quote.getPrevClose());
            openPrice.setTextColor(color);
            color = QuoteUtils.colorForCompare(quote.getHigh(), quote.getPrevClose());
            highPrice.setTextColor(color);
            color = QuoteUtils.colorForCompare(quote.getLow(), quote.getPrevClose());
            lowPrice.setTextColor(color);

            realPrice.setText(AppUtils.formatDecimal(precision, quote.getLast()));
            openPrice.setText(AppUtils.formatDecimal(precision, quote.getOpen()));
            rateText.setText(AppUtils.formatDecimal(2, quote.getAuxValue1()) + "%");
            highPrice.setText(AppUtils.formatDecimal(precision, quote.getHigh()));
            lowPrice.setText(AppUtils.formatDecimal(precision, quote.getLow()));
            // Volume is converted to double for formatVolumeYiWan; this view shows volume where
            // the portrait fragment shows amount.
            volumeText.setText(AppUtils.formatVolumeYiWan((double) quote.getVolume()));

            // Minute periods show a short day-and-time string built from the date value; longer
            // periods show a slash-separated date.
            if(klineMethod == TjrStockHttp.KlineMethod.KLINE_5MIN
                    || klineMethod == TjrStockHttp.KlineMethod.KLINE_10MIN
                    || klineMethod == TjrStockHttp.KlineMethod.KLINE_15MIN
                    || klineMethod == TjrStockHttp.KlineMethod.KLINE_30MIN
                    || klineMethod == TjrStockHttp.KlineMethod.KLINE_60MIN){
                dateText.setText(formatKlineTime(String.valueOf(quote.getDate())));
            }else{
                dateText.setText(AppUtils.formatDateWithSeparator(String.valueOf(quote.getDate()),"/",false));
            }
            ma5Text.setText(AppUtils.formatDecimal(2, quote.getMa5()));
            ma10Text.setText(AppUtils.formatDecimal(2, quote.getMa10()));
            ma20Text.setText(AppUtils.formatDecimal(2, quote.getMa20()));
        }
    }

    /**
     * 清空数据成---
     */
    final void clearQuote() {
        // Nulling currentQuote makes the next quote from the chart take the first-quote branch of
        // onQuoteChanged.
        currentQuote = null;
        realPrice.setText("---");
        openPrice.setText("---");
        rateText.setText("---");
        highPrice.setText("---");
        lowPrice.setText("---");
        volumeText.setText("---");
        dateText.setText("---");
        ma5Text.setText("---");
        ma10Text.setText("---");
        ma20Text.setText("---");
    }

    /**
     * Takes characters 2 to 10 in pairs: "0011223344" gives "11-22 33:44". Shorter input throws
     * inside the try before time is set, so null comes back, as for null input.
     */
    private String formatKlineTime(String klineTime) {
        String time = null;
        if (klineTime != null) {
            try {
                time = klineTime.substring(2, 4) + "-" + klineTime.substring(4, 6) + " " + klineTime.substring(6, 8) + ":" + klineTime.substring(8, 10);
            } catch (Exception ex) {
            }
        }
        return time;
    }

    /**
     * Labels the button with the day-period string for any period passed; getString here needs the
     * fragment attached.
     */
    void selectCycle(TjrStockHttp.KlineMethod klineMethod) {
        loadKline(klineMethod, getString(R.string.kline_cycle_date_time));
    }

    /**
     * periodLabel is shown on the period button. Old quote text is cleared first. klineMethod
     * is set before updateFuQuanVisibility, which reads it.
     */
    private void loadKline(TjrStockHttp.KlineMethod klineType,CharSequence periodLabel) {
        if(klineChart != null) {
            clearQuote();
            klineMethod = klineType;
            updateFuQuanVisibility();
            // Only a true result from the chart resets the adjustment button; the label is set
            // regardless.
            if (klineChart.loadData(stockCode, klineMethod, "xd", "250",null ,false)) {
                updateFuQuanButton(false);
            }
            cycleButton.setText(periodLabel);
        }
    }

    /**
     * For example, KLINE_60MIN hides the button; KLINE_MONTH shows it only when fuQuanHidden is
     * false and otherwise leaves it as it was.
     */
    private void updateFuQuanVisibility(){
        if(klineMethod == TjrStockHttp.KlineMethod.KLINE_5MIN
                || klineMethod == TjrStockHttp.KlineMethod.KLINE_10MIN
                || klineMethod == TjrStockHttp.KlineMethod.KLINE_15MIN
                || klineMethod == TjrStockHttp.KlineMethod.KLINE_30MIN
                || klineMethod == TjrStockHttp.KlineMethod.KLINE_60MIN){
            fuQuanButton.setVisibility(View.GONE);
        }else{
            if(!this.fuQuanHidden){
                fuQuanButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setStockCode(String code) {
        // Nothing happens until onCreate has built the chart, or when code is null.
        if (code != null && klineChart != null) {// 判断K线表是否为空
            if(this.midFlag == 0){
                klineChart.setMidflag(0);
            }else if(this.midFlag == 1){
                klineChart.setMidflag(1);
            }else if(this.midFlag == 2){
                klineChart.setMidflag(2);
            }
            this.precision = AppUtils.getDecimalPlacesForCode(code);
            stockCode = code;
            // Each new code starts again on the daily period.
            klineMethod = TjrStockHttp.KlineMethod.KLINE_DAY;
            selectCycle(klineMethod);
        }
    }

    @Override
    public void onQuoteChanged(final MarketData quote) {

        if (currentQuote != null) {
            // Only a change in date or last price replaces the stored quote and posts an update;
            // identical quotes are dropped.
            if (quote != null && (currentQuote.getDate() != quote.getDate() || currentQuote.getLast() != quote.getLast())) {
                currentQuote = quote;
                // currentQuote is already replaced on the calling thread, so the next comparison
                // uses this quote even before the runnable runs.
                handler.post(new LandKlineChangedQuoteRunnable(IndexKlineLandFragment.this, quote));
            }
        } else {
            if (quote != null) {
                currentQuote = quote;
                handler.post(new LandKlineFirstQuoteRunnable(IndexKlineLandFragment.this, quote));
            }
        }
    }

    @Override
    public void showLoading() {
        // Relies on onCreateView having set progressBar.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }
}
