/*
 * Shows a simulated trading account's holdings and headline figures, and keeps them current by
 * loading the assets and then polling quotes on a timer. loadAssets starts AssetsLoadTask, which
 * stops polling, shows the spinner and fetches and parses the holdings. On success it posts
 * assetsUpdater, which refreshes the balances, refills HoldAdapter, recomputes the income figures
 * and starts StockPriceTask. That task writes each held stock's quotes into priceMap and
 * buyPriceMap, recomputes again and starts fixed-rate polling, whose ticks start a new
 * StockPriceTask. Pull-to-refresh, the refresh button, onResume, an entrust-order broadcast and
 * one activity result all lead into loadAssets, which the loading flag gates.
 */
package com.lorvario.virualtrade;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.tjrcpt.TjrTradeApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;
import com.lorvario.virualtrade.adapter.HoldAdapter;
import com.lorvario.virualtrade.entity.EntrustResult;
import com.lorvario.virualtrade.entity.Hold;
import com.lorvario.virualtrade.entity.parser.EntrustResponseParser;
import com.lorvario.virualtrade.entity.parser.HoldParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * StockPriceTask fills the two quote maps in doInBackground, and updateTradeIncome reads them on
 * the UI thread after the task posts its result.
 */
public class StockAssetsActivity extends TJRBaseActionBarSwipeBackActivity {

    /**
     * Lives inside the list header. It becomes visible only once the list has scrolled away from
     * its first row.
     */
    LinearLayout headBar;
    LinearLayout barLayout;
    PullToRefreshListViewAutoLoadMore refreshList;
    private ListView listView;
    View headView;

    /**
     * Copied from assetsInfo each time assetsUpdater runs. currentBalance and mAbleBalance are
     * numeric strings that go through Double.parseDouble wherever they are shown or sent on.
     */
    com.lorvario.virualtrade.entity.TradeAccount account;
    /**
     * Set by showProgress and cleared by dismissProgress. While it is true, loadAssets starts
     * nothing, so taps and broadcasts during a load are dropped rather than queued.
     */
    boolean loading;
    ProgressBar progressBar;
    ImageView refreshButton;
    LinearLayout circleChatLayout;
    /**
     * Sum of currentPrice times amount over all holdings. updateTradeIncome resets it to zero and
     * rebuilds it on each pass, and it is added to the cash balance to give total assets.
     */
    double marketValue = 0;
    /**
     * Last successfully parsed asset response. It stays null until the first load succeeds, and
     * assetsUpdater does nothing while it is null.
     */
    EntrustResult assetsInfo;
    String statusText;
    private TextView holdIncomeView;
    private TextView todayIncomeView;
    private TextView todayRatioView;
    private TextView marketValueView;
    TextView enableBalanceView;
    private TextView assetBalanceView;
    private LinearLayout headLayout;
    private LinearLayout headDataLayout;

    private LinearLayout buyLayout;
    private LinearLayout sellLayout;
    private LinearLayout killOrderLayout;
    LinearLayout moreLayout;
    private LinearLayout rankLayout;
    private PopupMenu popupMenu;
    /**
     * Read from the launching intent's "circleNum" extra, defaulting to 0. Zero hides the circle
     * chat button and blocks startAutoPass.
     */
    private long circleNum;

    /**
     * Results of the last updateTradeIncome pass. openQueryCapital passes them on so the capital
     * screen shows the same numbers as this header.
     */
    private double holdIncome = 0;
    private double todayIncome = 0;
    private double todayRatio = 0;
    /**
     * Handle of the running fixed-rate price poll. It is null before the first start, and after
     * cancel it reports done, which lets handlePriceResult start polling again.
     */
    private ScheduledFuture<?> pollFuture;
    /**
     * Cached comma-joined quote keys for the current holdings. assetsUpdater sets it to null after
     * each reload so buildStockCodes rebuilds it from the new list.
     */
    private String stockCodes;
    HoldAdapter adapter;

    private HoldParser holdParser;
    com.lorvario.virualtrade.entity.parser.OrderHelper orderHelper;
    com.lorvario.virualtrade.entity.parser.TradeAccountParser accountParser;

    private EntrustResponseParser assetsParser;

    /**
     * Keyed by toQuoteKey values. This map keeps each code's "zrsp" and buyPriceMap keeps its
     * "zjcj". Entries are only added or overwritten, so a code that drops out of a response keeps
     * its earlier value.
     */
    Map<String, Double> priceMap = new HashMap<String, Double>();
    Map<String, Double> buyPriceMap = new HashMap<String, Double>();

    private AssetsLoadTask assetsTask;
    private StockPriceTask priceTask;
    private AutoPassCircleTask autoPassTask;

    /**
     * Created on the thread that builds the activity, so runnables posted here, such as
     * assetsUpdater and the delayed spinner swap, run on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * One background thread drives priceRefresher. shutdown in onDestroy ends it, and after that
     * startPolling does nothing.
     */
    private final ScheduledExecutorService scheduler = Executors
            .newScheduledThreadPool(1);
    /**
     * Built together with stockCodes in buildStockCodes. fetchPrices walks it to pull each code's
     * entry out of the quote response.
     */
    List<String> stockCodeList;

    /**
     * Posted from handleAssets. It redraws the header balances and holdings first, then recomputes
     * income, then requests quotes, so the income pass first works with whatever prices are
     * already cached.
     */
    Runnable assetsUpdater = new Runnable() {

        @Override
        public void run() {
            Log.d("assetsUpdater", "assetsUpdaterRunnable//////");
            if (assetsInfo == null) {
                return;
            }

            account = assetsInfo.getTradeAccount();
            // Uses the marketValue from the previous calculation. With marketValue 5000 and
            // currentBalance "10000" it shows 15000, and updateTradeIncome rewrites the figure
            // once the new holdings are summed.
            assetBalanceView.setText(com.lorvario.util.AppUtils.formatAmountCompact(marketValue
                    + Double.parseDouble(account.currentBalance)));
            enableBalanceView.setText(com.lorvario.util.AppUtils
                    .formatAmountCompact(Double.parseDouble(account.mAbleBalance)));
            if (null != adapter) {
                // 先绘制持仓列表
                adapter.clearItems();
                adapter.add(assetsInfo);
                // Without this reset, buildStockCodes would return the cached keys and request
                // quotes for the holdings from before the reload.
                stockCodes = null;
                // 然后再计算positions中的数据
                updateTradeIncome();
                // 再取持仓股票的行情
                loadStockPrices();
            }
        }
    };

    /**
     * One listener serves the bottom bar, the action bar's refresh and circle buttons and the
     * header data block. It dispatches on the clicked view's id.
     */
    private com.lorvario.social.util.BaseClickListener clickListener = new com.lorvario.social.util.BaseClickListener() {
        @Override
        protected void onViewClick(View v) {
            switch (v.getId()) {
                // 买入
                case R.id.llBuy: {
                    IntentUtil.startActivity(StockAssetsActivity.this, StockBuyActivity.class,null);
                }
                break;
                // 卖出
                case R.id.llSell:
                    IntentUtil.startActivity(StockAssetsActivity.this, StockSellActivity.class,null);
                    break;
                // 撤单
                case R.id.llKillAnOrder:
                    // Only the holdings list is checked here. With no rows the user gets a toast
                    // instead of the cancel-order screen.
                    if (adapter != null && adapter.getCount() > 0) {
                        IntentUtil.startActivity(StockAssetsActivity.this,
                                StockKillAnOrderActivity.class,null);
                    } else {
                        AppUtils.showShortToast("您当前没有委托记录！",
                                StockAssetsActivity.this);
                    }
                    break;
                // 更多
                case R.id.llMore:
                    // The fix-assets item is shown only when getCurrentUserId matches the
                    // logged-in user's id. The popup is created lazily in showTradeMenu, so on the
                    // first tap popupMenu is still null and this applies from the second tap
                    // onward.
                    if (popupMenu != null && popupMenu.getMenu() != null && popupMenu.getMenu().findItem(R.id.menu_fix_assets) != null) {
                        popupMenu.getMenu().findItem(R.id.menu_fix_assets).setVisible(getCurrentUserId() == getApp().getCurrentUser().getUserId());
                    }
                    showTradeMenu(v);
                    break;
                case R.id.ivRefresh:
                    loadAssets();
                    break;
                case R.id.llCircleChat: {
                    // The button is hidden when circleNum is 0. This check also stops a request
                    // for circle 0.
                    if (circleNum != 0) {
                        startAutoPass();
                    }
                }
                break;
                case R.id.llRank:
                    break;
                // 跳转资产查询
                case R.id.llHeadDataInfo:
                    openQueryCapital();
                    break;
            }
        }
    };

    /**
     * Cancels any auto-pass request still running before starting a new one, so repeated taps
     * leave only the latest request alive.
     */
    final void startAutoPass() {
        AppUtils.cancelTask(autoPassTask);
        autoPassTask = (AutoPassCircleTask) new AutoPassCircleTask()
                .start(new Void[0]);
    }

    /**
     * Bundles the header figures for the capital query screen. The cash balance falls back to 0
     * when no account has loaded yet or its balance string is empty.
     */
    final void openQueryCapital() {
        Bundle args = new Bundle();
        args.putDouble("market_value", marketValue);
        double currentBalance;
        if (account != null && !TextUtils.isEmpty(account.currentBalance)) {
            currentBalance = Double.parseDouble(account.currentBalance);
        } else {
            currentBalance = 0;
        }
        args.putDouble("current_balance", currentBalance);
        args.putDouble("holdIncome", holdIncome);
        args.putDouble("todayIncome", todayIncome);
        args.putDouble("todayRatio", todayRatio);
        IntentUtil.startActivity(this, QueryCapitalActivity.class,
                args);
    }

    /**
     * Builds the popup once, anchored to the view from the first call, and reuses it on every
     * later call. The click listener and the forced icons are set up only during that first build.
     */
    private void showTradeMenu(View v) {
        if (popupMenu == null) {
            popupMenu = new PopupMenu(StockAssetsActivity.this, v);
            popupMenu.inflate(R.menu.virualtrade_menu);
            popupMenu
                    .setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.menu_query_trade_ecord) {
                                IntentUtil.startActivity(StockAssetsActivity.this,
                                        QueryHistoryBusinessActivity.class,null);
                            } else if (item.getItemId() == R.id.menu_start_sim_guide) {
                                IntentUtil
                                        .startActivity(StockAssetsActivity.this,
                                                StockSimListActivity.class,null);
                            } else if (item.getItemId() == R.id.menu_urgent_fix) {
                                IntentUtil
                                        .startActivity(StockAssetsActivity.this,
                                                FixAssetsActivity.class,null);
                            } else if (item.getItemId() == R.id.menu_how_fix_assets) {
                                String url = ConfigManager.getWebHost()
                                        + "tjrcurrency/reliefzhuanyu.html";
                                Bundle data = new Bundle();
                                data.putString(IntentUtil.EXTRA_URL, url);
                                data.putString(IntentUtil.EXTRA_TITLE,
                                        "何时可以紧急赚娱？");
                                IntentUtil.startActivity(StockAssetsActivity.this,
                                        com.lorvario.web.CommonWebViewActivity.class, data);
                            }

                            // Every item returns false, whether or not it started a screen.
                            return false;
                        }
                    });
            // 通过反射强制弹出菜单显示图标
            try {
                // Reads the support PopupMenu's private mPopup field to turn on icons. If the
                // field is missing, the NoSuchFieldException is swallowed and the menu still
                // shows, without icons.
                Field field = popupMenu.getClass().getDeclaredField("mPopup");
                field.setAccessible(true);
                MenuPopupHelper mHelper = (MenuPopupHelper) field
                        .get(popupMenu);
                mHelper.setForceShowIcon(true);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
            }
        }
        popupMenu.show();

    }

    // 交易服务
    private BroadcastReceiver tradeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;

            String action = intent.getAction();
            if (action == null)
                return;

            // Only this action triggers a reload. It is the single action added to the filter in
            // registerTradeReceiver.
            if ("TRADE_ACTION_NOTIFICATION_ENTRUSTORDER"
                    .equals(action)) {
                loadAssets();
            }
        }
    };

    /**
     * Runs on the scheduler thread at each tick. It only starts a StockPriceTask, and
     * loadStockPrices cancels any earlier task first, so slow ticks do not stack requests.
     */
    private Runnable priceRefresher = new Runnable() {

        @Override
        public void run() {

            Log.d("priceRefresher", "priceRefresher///////////");
            loadStockPrices();

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // circleNum must be read before initActionBarView runs, because that method decides from
        // it whether the circle button is shown.
        if (getIntent().getExtras() != null)
            circleNum = getIntent().getExtras().getLong("circleNum", 0);

        setContentView(R.layout.trade_stock_assets);
        refreshList = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
        refreshList
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        loadAssets();
                    }
                });
        // The header and the holdings share this inner ListView, so every click position counts
        // the header rows too.
        listView = refreshList.getRefreshableView();
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setSelector(android.R.color.transparent);
        listView.setDivider(null);

        barLayout = (LinearLayout) findViewById(R.id.bar);

        // The header is added before the adapter is set, and it holds every figure view that
        // updateTradeIncome writes.
        listView.addHeaderView(createHeadView());

        adapter = new HoldAdapter(StockAssetsActivity.this);
        refreshList.setAdapter(adapter);
        refreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 跳转K线页面
                Hold assets = adapter.getItems().get(position - listView.getHeaderViewsCount());
                // Replaces currentPrice with the "zrsp" value from priceMap, or 0 when no quote
                // has arrived, before the Hold is passed to KLineActivity.
                assets.currentPrice = getPrice(toQuoteKey(assets.stockCode));

                Bundle args = new Bundle();
                args.putString(KLineActivity.BUNDLE_TRADE_HOLDDATA_KEY,
                        assets.stockCode);
                args.putDouble(KLineActivity.MARKET_VALUE, marketValue);
                // account is set by assetsUpdater, so this relies on a load having finished before
                // the list shows any rows.
                args.putDouble(KLineActivity.CURRENT_BALANCE,
                        Double.parseDouble(account.currentBalance));

                args.putParcelable(KLineActivity.HOLD_OBJ, assets);
                IntentUtil.startActivity(StockAssetsActivity.this,
                        KLineActivity.class, args);
            }

        });

        refreshList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
            }

            @Override
            public void onScroll(AbsListView absListView,
                                 int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                Log.d("onScroll", "firstVisibleItem==" + firstVisibleItem);
                // The header is list row 0. Once any later row is the first visible one, the
                // pinned bar appears.
                if (firstVisibleItem > 0) {
                    headBar.setVisibility(View.VISIBLE);
                } else {
                    headBar.setVisibility(View.INVISIBLE);
                }

            }
        });

        buyLayout = (LinearLayout) findViewById(R.id.llBuy);
        sellLayout = (LinearLayout) findViewById(R.id.llSell);
        killOrderLayout = (LinearLayout) findViewById(R.id.llKillAnOrder);
        moreLayout = (LinearLayout) findViewById(R.id.llMore);
        rankLayout = (LinearLayout) findViewById(R.id.llRank);

        buyLayout.setOnClickListener(clickListener);
        sellLayout.setOnClickListener(clickListener);
        killOrderLayout.setOnClickListener(clickListener);
        moreLayout.setOnClickListener(clickListener);
        rankLayout.setOnClickListener(clickListener);

        assetsParser = new EntrustResponseParser();
        holdParser = new HoldParser();
        orderHelper = new com.lorvario.virualtrade.entity.parser.OrderHelper();
        accountParser = new com.lorvario.virualtrade.entity.parser.TradeAccountParser();
        // Must run before loadAssets, because showProgress inside the task switches the
        // progressBar and refreshButton created here.
        initActionBarView();
        loadAssets();
        // The receiver is registered last, after the views and parsers exist, so a broadcast
        // cannot reach loadAssets before setup is done.
        registerTradeReceiver();
    }

    protected void initActionBarView() {
        View actionBarView = ViewUtil.inflate(this, R.layout.trade_home_menu);

        progressBar = (ProgressBar) actionBarView.findViewById(R.id.pb);
        refreshButton = (ImageView) actionBarView.findViewById(R.id.ivRefresh);
        refreshButton.setOnClickListener(clickListener);

        circleChatLayout = (LinearLayout) actionBarView
                .findViewById(R.id.llCircleChat);
        // The click listener is attached only when a circle number exists, so the hidden button
        // has no handler.
        if (circleNum != 0) {
            circleChatLayout.setVisibility(View.VISIBLE);
            circleChatLayout.setOnClickListener(clickListener);
        } else {
            circleChatLayout.setVisibility(View.GONE);
        }

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        actionBar.setCustomView(actionBarView, params);
    }

    /**
     * Does nothing if a load is already marked, so the spinner swap happens once per load.
     */
    protected void showProgress() {
        if (!loading) {
            Log.d("showpb", "showPb//////////");
            loading = true;
            progressBar.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.GONE);
        }
    }

    /**
     * Clears loading at once, so a new load may start immediately. The spinner stays up another
     * 500 ms before the refresh button returns, which avoids a flash on fast responses.
     */
    protected void dismissProgress() {
        if (loading) {
            Log.d("showpb", "dismissPb//////////");
            loading = false;
            refreshList.onRefreshComplete();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    refreshButton.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }

    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };

    /**
     * Inflates the list header and keeps its views in fields. It must run before assetsUpdater or
     * updateTradeIncome, which write to those views without null checks.
     */
    private View createHeadView() {
        headView = ViewUtil.inflate(this,
                R.layout.trade_stock_assets_head);

        headLayout = (LinearLayout) headView.findViewById(R.id.llHead);
        headDataLayout = (LinearLayout) headView
                .findViewById(R.id.llHeadDataInfo);
        headDataLayout.setOnClickListener(clickListener);
        holdIncomeView = (TextView) headView.findViewById(R.id.tvHoldIncome);
        marketValueView = (TextView) headView.findViewById(R.id.tvMarketValue);
        enableBalanceView = (TextView) headView
                .findViewById(R.id.tvEnableBalance);
        assetBalanceView = (TextView) headView.findViewById(R.id.tvAssetBalance);
        todayRatioView = (TextView) headView.findViewById(R.id.tvTodayRatio);
        todayIncomeView = (TextView) headView.findViewById(R.id.tvTodayIncome);
        headBar = (LinearLayout) headView.findViewById(R.id.headBar);
        return headView;
    }

    /**
     * Ignored while loading is set. Otherwise any older AssetsLoadTask is cancelled before the new
     * one starts.
     */
    final void loadAssets() {
        if (!loading) {
            AppUtils.cancelTask(assetsTask);
            assetsTask = (AssetsLoadTask) new AssetsLoadTask()
                    .start(new Void[0]);
        }
    }

    /**
     * 重新计算总资产及相应的数据信息
     */
    public void updateTradeIncome() {

        // For each holding, the latest price replaces currentPrice when it is positive. Holding
        // income and market value are summed over all rows, and today's value and cost are summed
        // only over rows with a positive reference price. The header text, the background colour
        // and the adapter are refreshed from those sums.
        Log.d("calculateTrade", "calculateTradeIncomeRunnable//////");

        // 交易资产中的持仓信息
        marketValue = 0;
        // With no holdings, the income fields and their views keep their previous values, and only
        // the total assets line below is rewritten.
        if (adapter != null && adapter.getCount() > 0) {

            todayIncome = 0;
            todayRatio = 0;
            holdIncome = 0;
            double todayValueSum = 0;
            double todayCostSum = 0;

            // 遍历每个股票计算股票资金市值等，并计算总的市值资金
            for (Hold holdData : adapter.getItems()) {

                // 参考价，大于0时才计算今日收益
                double zrsp = getPrice(toQuoteKey(holdData.stockCode));

                // 最新价，大于0时作为当前价
                double zjcj = getBuyPrice(toQuoteKey(holdData.stockCode));

                Log.d("calculateTrade", "zrsp==" + zrsp);
                Log.d("calculateTrade", "zjcj==" + zjcj);
                // A zero or missing latest price leaves the server-supplied currentPrice in place.
                if (zjcj > 0) {
                    holdData.currentPrice = zjcj;
                }

                double stockMoney = holdData.currentPrice
                        * holdData.amount;
                // Realised sales count toward holding income. With sellBalance 200, currentPrice
                // 10, amount 100 and totalCost 900, httpStockMoney is 1200 and holdIncome grows by
                // 300.
                double httpStockMoney = holdData.sellBalance
                        + holdData.currentPrice
                        * holdData.amount;
                double costMoney = holdData.totalCost;
                marketValue += stockMoney;
                holdIncome += httpStockMoney - costMoney;

                double ljSellProfit = httpStockMoney - costMoney;
                // This per-row figure is a percentage, scaled by 100. With a profit of 300,
                // costPrice 9 and amount 100, it is 300 / 900 * 100 ≈ 33.3.
                double incomeRatio = ljSellProfit
                        / (holdData.costPrice * holdData.amount)
                        * 100;
                holdData.holdIncome = ljSellProfit;
                holdData.incomeRatio = incomeRatio;

                // Rows without a positive reference price add nothing to today's value or cost.
                if (zrsp > 0) {
                    // Value counts shares kept from yesterday and today's buys at the current
                    // price, plus today's sale proceeds. Cost counts today's buy cost plus kept
                    // and sold shares at the reference price. With amount 100, todayBuyAmount 20,
                    // todayBuyCost 190, todaySellAmount 10, todaySellBalance 110, zrsp 10 and
                    // currentPrice 11, value is 110 + 880 + 220 = 1210 and cost is 190 + 100 + 800
                    // = 1090.
                    double stockNum = holdData.currentPrice
                            * (holdData.amount
                            - holdData.todayBuyAmount);
                    double todaySoll = holdData.todaySellBalance
                            + stockNum
                            + (holdData.currentPrice)
                            * holdData.todayBuyAmount;

                    double yesUseCost = holdData.todayBuyCost
                            + holdData.todaySellAmount
                            * zrsp;

                    // 总成本
                    double todayUseCost = yesUseCost
                            + ((zrsp) * (holdData.amount
                            - holdData.todayBuyAmount));

                    todayCostSum += todayUseCost;
                    todayValueSum += todaySoll;
                }
            }

            // 今日收益
            todayIncome = todayValueSum - todayCostSum;
            // 今日收益率
            todayRatio = (todayValueSum - todayCostSum) / (todayCostSum);

            Log.d("setTradeIncome", "today_income==" + todayIncome);
            Log.d("setTradeIncome", "today_ratio==" + todayRatio);
            Log.d("setTradeIncome", "hold_income==" + holdIncome);
            holdIncomeView.setText(AppUtils.getSignPrefix(holdIncome)
                    + AppUtils.formatAmountCompact(holdIncome));
            todayIncomeView.setText(AppUtils.getSignPrefix(todayIncome)
                    + AppUtils.formatAmountCompact(todayIncome));
            todayRatioView.setText(AppUtils.getSignPrefix(todayRatio)
                    + AppUtils.formatPercent(todayRatio));
            marketValueView.setText(AppUtils.formatAmountCompact(marketValue));
            // Colours the header from the sign of today's ratio.
            setHeadBackground(todayRatio);
            // The Hold rows were changed in place above, so the adapter must redraw to show their
            // new prices and incomes.
            adapter.notifyDataSetChanged();

        }
        // Runs even with no holdings. marketValue is then 0 and the line shows the cash balance
        // alone.
        assetBalanceView.setText(AppUtils.formatAmountCompact(marketValue
                + Double.parseDouble(account.currentBalance)));

    }

    /**
     * Returns 0 when no quote is cached. Callers treat 0 as having no quote.
     */
    private double getPrice(String stockCode) {
        if (priceMap != null && priceMap.containsKey(stockCode)) {
            return priceMap.get(stockCode);
        }

        return 0;
    }

    private double getBuyPrice(String stockCode) {
        if (buyPriceMap != null && buyPriceMap.containsKey(stockCode)) {
            return buyPriceMap.get(stockCode);
        }

        return 0;
    }

    /**
     * The same key is used in the request string, the response lookup and both map lookups. Code
     * "123456" becomes "s_123456".
     */
    final String toQuoteKey(String stockCode) {
        return "s_" + stockCode;
    }

    /**
     * Fetches quotes for every held code, stores them in the maps, then recomputes the figures and
     * keeps the poll running.
     */
    class StockPriceTask extends BaseAsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {

            return fetchPrices(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handlePriceResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean fetchPrices(Void... params) {
            try {
                // buildStockCodes also rebuilds stockCodeList when the cache is empty, and the
                // loop below depends on that list.
                String result = LorvarioApi.getInstance().getStockRunByCodes(buildStockCodes());

                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    // The response's isRun flag updates MainApplication's running state, which
                    // startPolling checks before scheduling.
                    if (JsonParamUtil.hasNonEmptyString(json, "isRun"))
                        MainApplication.setRunning(json.getBoolean("isRun"));

                    JSONObject jsonObject = null;

                    // Codes missing from the response, or a missing field inside a code's entry,
                    // leave the cached values untouched.
                    for (String key : stockCodeList) {
                        if (JsonParamUtil.hasNonEmptyString(json, key)) {
                            jsonObject = json.getJSONObject(key);
                            if (JsonParamUtil.hasNonEmptyString(jsonObject, "zrsp")) {
                                double zrsp = jsonObject.getDouble("zrsp");
                                priceMap.put(key, zrsp);

                            }

                            if (JsonParamUtil.hasNonEmptyString(jsonObject, "zjcj")) {
                                double zjcj = jsonObject.getDouble("zjcj");
                                buyPriceMap.put(key, zjcj);
                            }


                        }
                    }

                    // Any non-empty response that parses counts as success, even when no code
                    // matched.
                    return true;
                }
            } catch (Exception e) {
                // Any failure, whether network, JSON or a missing list, is logged and returns
                // false, so neither the recompute nor the polling start happens.
                Log.d("result", "e==" + e.toString());
            }
            return false;
        }

        /**
         * Polling starts only when no future is running. A successful tick therefore does not
         * reset the schedule, while the first success after a reload or cancel does start it.
         */
        protected void handlePriceResult(Boolean result) {
            super.onPostExecute(result);
            dismissProgress();
            if (result) {
                updateTradeIncome();
                if (pollFuture == null || pollFuture.isDone()) {
                    startPolling();
                }
            }
        }
    }

    /**
     * Asks the server to admit the current user to circle circleNum. A progress dialog shows until
     * the reply is handled.
     */
    class AutoPassCircleTask extends BaseAsyncTask<Void, Void, Boolean> {

        private Exception error;
        private String message;
        private String jumpUrl;

        @Override
        protected Boolean doInBackground(Void... params) {
            return requestAutoPass(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleAutoPassResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        protected Boolean requestAutoPass(Void... params) {
            try {
                String jsonStr = TjrCircleApi
                        .getInstance().autoPassCircleJson(getCurrentUserId(), circleNum);
                Log.d("AutoPassCircleTask", "result==" + jsonStr);
                if (!TextUtils.isEmpty(jsonStr)) {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    if (JsonParamUtil.hasNonEmptyString(jsonObj, "msg")) {
                        message = jsonObj.getString("msg");
                    }

                    // Success needs a true "success" field. The "outoUrl" jump address is
                    // optional, and without it a success does nothing visible.
                    if (JsonParamUtil.hasNonEmptyString(jsonObj, "success")) {
                        if (jsonObj.getBoolean("success")) {
                            if (JsonParamUtil.hasNonEmptyString(jsonObj, "outoUrl")) {
                                jumpUrl = jsonObj.getString("outoUrl");
                            }
                            return true;
                        }
                    }
                }
            } catch (Exception ex) {
                error = ex;
            }
            return false;
        }

        /**
         * The jump URL's pkg, cls and params query parameters name the activity to open. A JSON
         * params value gets "jumpType" set to 1 before it is passed as the "params" extra. Any
         * failure here, such as invalid JSON or an unknown component, is swallowed and nothing
         * opens.
         */
        protected void handleAutoPassResult(Boolean result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            if (result) {
                if (!TextUtils.isEmpty(jumpUrl)) {
                    Uri uri = Uri.parse(jumpUrl);
                    String pkg = uri.getQueryParameter("pkg");
                    String cls = uri.getQueryParameter("cls");
                    String params = uri.getQueryParameter("params");
                    Log.d("AutoPassCircleTask", "pkg==" + pkg);
                    Log.d("AutoPassCircleTask", "cls==" + cls);
                    Log.d("AutoPassCircleTask", "params==" + params);
                    try {
                        if (!TextUtils.isEmpty(params)) {
                            JSONObject paramsObj = new JSONObject(params);
                            paramsObj.put("jumpType", 1);
                            params = paramsObj.toString();
                        }
                        Intent it = new Intent();
                        Bundle bundle = new Bundle();
                        if (!TextUtils.isEmpty(params))
                            bundle.putString("params", params);
                        it.putExtras(bundle);
                        it.setComponent(new ComponentName(pkg, cls));
                        it.setAction(Intent.ACTION_VIEW);
                        startActivity(it);
                        overridePendingTransition(
                                R.anim.tjr_right_to_left, 0);
                    } catch (Exception ex) {
                    }
                }
            } else {
                // On failure an exception goes to HttpErrorHandler first. Otherwise the server's
                // message, if any, is shown as a toast.
                if (error != null) {
                    HttpErrorHandler.handle(
                            StockAssetsActivity.this, error);
                } else if (!TextUtils.isEmpty(message)) {
                    AppUtils.showShortToast(message,
                            StockAssetsActivity.this);
                }
            }
        }
    }

    /**
     * Loads the holdings and account data in the background and hands the parsed result to
     * assetsUpdater on the UI thread.
     */
    class AssetsLoadTask extends BaseAsyncTask<Void, Void, EntrustResult> {
        private Exception loadError;

        @Override
        protected EntrustResult doInBackground(Void... params) {
            return fetchAssets(params);
        }

        @Override
        protected void onPostExecute(EntrustResult assetsJson) {
            handleAssets(assetsJson);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Polling stops before the reload and restarts only after the next successful quote
            // fetch, so ticks never price a holdings list that is being replaced.
            cancelPolling();
            showProgress();
        }

        protected EntrustResult fetchAssets(Void... params) {
            try {
                String result = TjrTradeApi.getInstance()
                        .getHoldAssets(String.valueOf(getCurrentUserId()));
                Log.d("result", "result2==" + result);
                if (!TextUtils.isEmpty(result)) {
                    // 持仓信息集合
                    return assetsParser.parse(new JSONObject(
                            result));
                }
            } catch (Exception e) {
                loadError = e;
            }
            return null;
        }

        protected void handleAssets(EntrustResult assetsJson) {
            super.onPostExecute(assetsJson);
            // A null result means either an empty response or a caught exception. Only the
            // exception is reported, and in both cases the spinner is cleared.
            if (assetsJson == null) {
                if (loadError != null) {
                    HttpErrorHandler.handle(
                            StockAssetsActivity.this, loadError);
                }
                dismissProgress();
                return;
            }
            // The spinner is not dismissed on this path. It clears only when the following
            // StockPriceTask finishes.
            assetsInfo = assetsJson;
            // 主线程操作ui
            handler.post(assetsUpdater);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Reloads only when both the request code and the result code equal 1365.
        if (requestCode == 1365 && resultCode == 1365) {
            loadAssets();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground. Together with onPause's pausePolling, this means
        // polling runs only while the screen is visible.
        loadAssets();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops ticks while the activity is paused. They resume through the load and quote chain
        // started in onResume.
        pausePolling();
        if (isFinishing()) {
            if (tradeReceiver != null)
                unregisterReceiver(tradeReceiver);
        }
    }

    final void pausePolling() {
        cancelPolling();
    }

    @Override
    protected void onDestroy() {
        // Ends the poll thread for good, after which startPolling does nothing.
        scheduler.shutdown();
        try {
            // The receiver may already have been unregistered in onPause, and unregistering it
            // twice throws IllegalArgumentException, which this catch absorbs.
            if (tradeReceiver != null)
                unregisterReceiver(tradeReceiver);
        } catch (Exception e) {
            // ignore the error!
        }
        super.onDestroy();
    }

    /**
     * Needs a live scheduler and MainApplication.isRunning. It replaces any active future, then
     * ticks after 1 second and every getSelectSpeed seconds after that. A speed of 5 gives ticks
     * at 1, 6, 11 seconds and so on.
     */
    public void startPolling() {
        if (!scheduler.isShutdown() && MainApplication.isRunning) {
            if (pollFuture != null && !pollFuture.isCancelled()) {
                pollFuture.cancel(true);
            }

            pollFuture = scheduler.scheduleAtFixedRate(priceRefresher,
                    1, com.lorvario.util.config.StockPrefs.getSelectSpeed(this),
                    TimeUnit.SECONDS);
        }
    }

    public void cancelPolling() {
        if (pollFuture != null) {
            // cancel(true) may interrupt a tick in progress. The future is kept, and it then
            // reports done, which lets handlePriceResult start polling again.
            pollFuture.cancel(true);
        }
    }

    public void registerTradeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("TRADE_ACTION_NOTIFICATION_ENTRUSTORDER");
        registerReceiver(tradeReceiver, filter);
    }

    /**
     * Cancels any earlier quote task, so only the latest request updates the maps and the views.
     */
    final void loadStockPrices() {
        AppUtils.cancelTask(priceTask);
        priceTask = (StockPriceTask) new StockPriceTask().start(new Void[0]);
    }

    /**
     * Returns "" without touching stockCodeList when there are no holdings. Otherwise it reuses
     * the cache or rebuilds both the key list and the string. Holdings A and B give "s_A,s_B".
     */
    final String buildStockCodes() {
        if (adapter == null || adapter.getCount() == 0) {
            return "";
        }

        if (!TextUtils.isEmpty(stockCodes)) {
            return stockCodes;
        }

        StringBuilder buffer = null;
        stockCodeList = new ArrayList<String>();
        for (Hold assets : adapter.getItems()) {
            String quoteKey = toQuoteKey(assets.stockCode);
            stockCodeList.add(quoteKey);
            if (buffer == null) {
                buffer = new StringBuilder(quoteKey);
                continue;
            }
            buffer.append("," + quoteKey);
        }
        stockCodes = buffer.toString();
        return stockCodes;
    }

    /**
     * Red for a gain and green for a loss. Zero takes the blue background, and so does NaN,
     * because both comparisons are false for it.
     */
    private void setHeadBackground(double todayRatio) {
        if (todayRatio > 0) {
            headLayout.setBackgroundResource(R.drawable.ic_trade_bg_red);
        } else if (todayRatio < 0) {
            headLayout.setBackgroundResource(R.drawable.ic_trade_bg_green);
        } else {
            headLayout.setBackgroundResource(R.drawable.ic_trade_bg_blue);
        }
    }
}
