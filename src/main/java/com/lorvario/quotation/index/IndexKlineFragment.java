/*
 * Shows a portrait K-line chart for one code, with a row of quote figures above it and buttons for
 * the bar period and the price-adjustment mode. The KlineChartView is built once in onCreate and
 * added to a root view that is inflated once and cached. setStockCode resets the period to daily
 * and goes through selectCycle into loadKline, which blanks the figures, sets the adjustment
 * button and asks the chart to load data; period menu choices reach the same loadKline path. The
 * chart reports back through onQuoteChanged and showLoading/hideLoading, and quote changes are
 * posted as runnables to a static handler.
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

public class IndexKlineFragment extends StockFullCodeFragment
        implements  PopupMenu.OnMenuItemClickListener
        ,KlineChartView.KlineChartDataListener,KlineChartView.KlineRequestListener{
    private RoadProgressBar progressBar;

    private TextView realPrice;
    private TextView openPrice;
    private TextView maxPrice;
    private TextView minPrice;
    private TextView rateText;
    private TextView amountText;
    private TextView ma5Text;
    private TextView ma10Text;
    private TextView ma20Text;
    private TextView dateText;
    private Button cycleButton;
    private Button fuQuanButton;

    LinearLayout fuQuanLayout;
    KlineChartView klineChart;

    /**
     * Scratch value that updateQuoteViews overwrites for each color it computes; nothing reads it
     * between calls.
     */
    private int color;
    /**
     * Last quote accepted by onQuoteChanged; null means the next non-null quote is handled as the
     * first one, and clearQuote sets it back to null on every period load.
     */
    private MarketData currentQuote;
    /**
     * Inflated once and returned by every later onCreateView call, so the chart added to it stays
     * in place across view recreation.
     */
    private View rootView;
    private CompleteMessage completeMsg;
    /**
     * Kept so onCreateView can apply it when the button is built; while true,
     * updateFuQuanVisibility never makes the button visible.
     */
    private boolean fuQuanHidden;
    /**
     * Decimal places for price figures, set from the code in setStockCode; the rate and moving
     * averages always use 2.
     */
    private int precision = 2;


    /**
     * Both menus are created on first use and then reused, anchored to the view passed the first
     * time.
     */
    private PopupMenu cyclePopupMenu;//K线周期
    private PopupMenu cycleMinPopupMenu;//K线周期设置
    /**
     * Current bar period; updateQuoteViews reads it to pick the date format and
     * updateFuQuanVisibility reads it to show or hide the adjustment button.
     */
    TjrStockHttp.KlineMethod klineMethod = TjrStockHttp.KlineMethod.KLINE_DAY;
    /**
     * Forwarded to the chart only when it is 0, 1 or 2; with the default -1, setStockCode sends
     * nothing.
     */
    private int midFlag = -1;


    /**
     * May run before any view exists, as newInstance does, and then only the flag is stored. It
     * only hides; passing false does not make an already hidden button visible again.
     */
    public void setFuQuanHidden(boolean hidden) {
        this.fuQuanHidden = hidden;
        if(fuQuanHidden && fuQuanButton != null){
            fuQuanButton.setVisibility(View.GONE);
        }
    }
    static IndexKlineFragment newInstance(boolean fuQuanHidden){
        IndexKlineFragment fragment = new IndexKlineFragment();
        fragment.setFuQuanHidden(fuQuanHidden);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so the chart and its state survive view recreation.
        klineChart = new KlineChartView(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls hand back the cached view, so the lookups, listeners and addView below run
        // only on the first inflation.
        if(rootView != null){
            return rootView;
        }
        rootView = inflater.inflate(R.layout.stock_stock_kline,container,false);
        progressBar = (RoadProgressBar) rootView.findViewById(R.id.pb);
        realPrice = (TextView)rootView.findViewById(R.id.tvRealprice);
        maxPrice = (TextView)rootView.findViewById(R.id.tvMax);
        minPrice = (TextView)rootView.findViewById(R.id.tvMin);
        openPrice = (TextView)rootView.findViewById(R.id.tvOpen);
        dateText = (TextView)rootView.findViewById(R.id.tvDate);
        rateText = (TextView)rootView.findViewById(R.id.tvRate);
        amountText = (TextView)rootView.findViewById(R.id.tvAmt);
        ma5Text = (TextView)rootView.findViewById(R.id.tvM5);
        ma10Text = (TextView)rootView.findViewById(R.id.tvM10);
        ma20Text = (TextView)rootView.findViewById(R.id.tvM20);

        cycleButton = (Button)rootView.findViewById(R.id.btnCycle);
        KlineButtonClickListener listener = new KlineButtonClickListener();
        cycleButton.setOnClickListener(listener);
        // Alpha 180 of 255 makes the button background partly transparent.
        cycleButton.getBackground().setAlpha(180);

        fuQuanLayout = (LinearLayout) rootView.findViewById(R.id.llFuQuan);
        fuQuanButton = (Button)rootView.findViewById(R.id.btnFuQuan);
        fuQuanButton.getBackground().setAlpha(180);
        fuQuanButton.setOnClickListener(listener);
        if(fuQuanHidden){
            fuQuanButton.setVisibility(View.GONE);
        }

        RelativeLayout klineLayout = (RelativeLayout) rootView.findViewById(R.id.llKLine);

        // The chart reports data to this fragment as KlineChartDataListener and loading state as
        // KlineRequestListener.
        klineChart.setCompleteMsgKLine(completeMsg);
        klineChart.setKlineChartDataListener(this);
        klineChart.setKlineRequestListener(this);
        // Done only once because later onCreateView calls return early, so the chart is never
        // added to this layout a second time.
        klineLayout.addView(klineChart);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // fuQuanLayout is null until onCreateView has run, so a visibility change before that
        // posts nothing.
        if(isVisibleToUser && fuQuanLayout != null){
            fuQuanLayout.post(new KlineLayoutRunnable(IndexKlineFragment.this));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only scheduled when a code was already set before the activity finished creating; the
        // runnable runs after a 500 ms delay.
        if (stockCode != null && isAdded()) {
            handler.postDelayed(new KlineHeightRunnable(IndexKlineFragment.this), 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the chart on pause, view destruction and destroy keeps it from working while
        // the fragment is not shown.
        if(klineChart != null)
            klineChart.stop();
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached root from its container so a later onCreateView can return it and a
        // new container can add it; Android refuses to add a view that still has a parent.
        if(rootView!=null){
            ViewGroup viewGroup = (ViewGroup)rootView.getParent();
            viewGroup.removeView(rootView);
        }
        if(klineChart != null)
            klineChart.stop();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if(klineChart != null)
            klineChart.stop();
        super.onDestroy();
    }

    /**
     * Static, so every instance of this fragment shares one handler; new Handler() binds to the
     * looper of the thread that loads the class.
     */
    private static Handler handler = new Handler();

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
            // Opens the second menu of minute periods, anchored on the period button, without
            // loading anything.
            case R.id.action_minute_time:
                showCycleMinMenu(cycleButton);
                break;
            case 1:
            case R.id.action_date_time://日K线
                // The chosen item's title becomes the period button's label through loadKline.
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
        // Returns false for every item, reporting the click as not consumed.
        return false;
    }


    private class KlineButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnFuQuan://复权按钮
                    switchFuQuan();
                    break;
                case R.id.btnCycle://K线周期
                    showCycleMenu(v);
                    break;
            }
        }
    }

    /**
     * Each tap hands the chart a fresh KlineCallback bound to this fragment; the chart and that
     * callback decide what changes.
     */
    private void switchFuQuan() {
        if (klineChart != null) {
            klineChart.setKlineChangeListener(new KlineCallback(IndexKlineFragment.this));
        }
    }

    /**
     * true selects the button and shows the first label; false restores the unselected state,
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
            // Last price, rate and amount share the color of the change in auxValue1.
            color = QuoteUtils.colorForChange(quote.getAuxValue1());//涨跌幅颜色

            realPrice.setTextColor(color);
            rateText.setTextColor(color);
            amountText.setTextColor(color);

            // Open, high and low are each colored by comparing them with the previous close.
            color = QuoteUtils.colorForCompare(quote.getOpen(), quote.getPrevClose());
            openPrice.setTextColor(color);
            color = QuoteUtils.colorForCompare(quote.getHigh(),quote.getPrevClose());
            maxPrice.setTextColor(color);
            color = QuoteUtils.colorForCompare(quote.getLow(), quote.getPrevClose());
            minPrice.setTextColor(color);

            realPrice.setText(AppUtils.formatDecimal(precision, quote.getLast()));
            openPrice.setText(AppUtils.formatDecimal(precision, quote.getOpen()));
            rateText.setText(AppUtils.formatDecimal(2, quote.getAuxValue1()) + "%");
            amountText.setText(AppUtils.formatDecimal(precision, quote.getAuxValue2()));
            maxPrice.setText(AppUtils.formatDecimal(precision, quote.getHigh()));
            minPrice.setText(AppUtils.formatDecimal(precision, quote.getLow()));

            // Minute periods format the date value as a short day-and-time string; day, week and
            // month bars use a slash-separated date.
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
     * Besides filling each figure with dashes, nulling currentQuote makes the next chart quote go
     * through the first-quote branch of onQuoteChanged.
     */
    final void clearQuote() {
        currentQuote = null;
        realPrice.setText("----");
        openPrice.setText("----");
        rateText.setText("----");
        amountText.setText("----");
        maxPrice.setText("----");
        minPrice.setText("----");
        dateText.setText("----");
        ma5Text.setText("----");
        ma10Text.setText("----");
        ma20Text.setText("----");
    }

    /**
     * Splits characters 2 to 10 into pairs: "0011223344" becomes "11-22 33:44". Input shorter than
     * ten characters throws inside the try before time is assigned, so null is returned, as it is
     * for null input.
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
     * Always labels the button with the day-period string, whatever period is passed; isAdded is
     * checked because getString needs the fragment attached to its activity.
     */
    void selectCycle(TjrStockHttp.KlineMethod klineMethod) {
        if (isAdded()) {
            loadKline(klineMethod, getString(R.string.kline_cycle_date_time));
        }
    }

    /**
     * periodLabel is shown on the period button. Old values are cleared first so figures from the
     * previous period are never shown. klineMethod must be set before
     * updateFuQuanVisibility, which reads it.
     */
    private void loadKline(TjrStockHttp.KlineMethod klineType,CharSequence periodLabel) {
        if(klineChart != null) {
            clearQuote();
            klineMethod = klineType;
            updateFuQuanVisibility();
            // The chart's boolean result decides only whether the adjustment button is reset; the
            // period label below is set either way.
            if (klineChart.loadData(stockCode, klineMethod, "xd", "80",null ,false)) {
                updateFuQuanButton(false);
            }
            cycleButton.setText(periodLabel);
        }
    }

    /**
     * Minute periods always hide the button. For example, KLINE_WEEK with fuQuanHidden false makes
     * it visible, while KLINE_WEEK with fuQuanHidden true leaves its visibility unchanged.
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

    /**
     * Ignored until onCreate has built the chart; a null code also changes nothing.
     */
    public void setStockCode(String code) {
        if (code != null && klineChart != null) {// 判断K线表是否为空
            if(this.midFlag == 0){
                klineChart.setMidflag(0);
            }else if(this.midFlag == 1){
                klineChart.setMidflag(1);
            }else if(this.midFlag == 2){
                klineChart.setMidflag(2);
            }
            precision = AppUtils.getDecimalPlacesForCode(code);
            stockCode = code;
            // A new code always starts on the daily period, whatever period the previous code was
            // showing.
            klineMethod = TjrStockHttp.KlineMethod.KLINE_DAY;
            selectCycle(klineMethod);
        }
    }

    @Override
    public void onQuoteChanged(final MarketData quote) {
        if (currentQuote != null) {
            // A stored quote is replaced only when the date or last price differs, so repeated
            // identical quotes post nothing.
            if (quote != null && (currentQuote.getDate() != quote.getDate() || currentQuote.getLast() != quote.getLast())) {
                currentQuote = quote;
                // currentQuote is replaced on the calling thread before posting, so the next call
                // compares with this quote even if the runnable has not run yet.
                handler.post(new KlineChangedQuoteRunnable(IndexKlineFragment.this, quote));
            }
        } else {
            if (quote != null) {
                currentQuote = quote;
                handler.post(new KlineFirstQuoteRunnable(IndexKlineFragment.this, quote));
            }
        }
    }

    public void setProgressVisibility(int visibility){
        // Assumes onCreateView has run; progressBar is null before that.
        progressBar.setVisibility(visibility);
    }
    @Override
    public void showLoading() {
        setProgressVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        setProgressVisibility(View.GONE);
    }
}
