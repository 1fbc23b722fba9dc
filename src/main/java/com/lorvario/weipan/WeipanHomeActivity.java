/*
 * Drives the trading home screen: a home-index request fills the product list, per-product trade
 * items, balance, login flag, coupons, notice, circle, news and rank data, and its result callback
 * then renders the header, charts, follow card and dialogs. productNames, productIndex and the
 * maps keyed by product id (productItems, multiProductItems, currPrices, riseDownMap) are the
 * shared state, and the getCurr* accessors pull productIndex back into range before reading them.
 * After a successful load, a trading day starts the periodic refresh timer and, when logged in, a
 * position request; a closed day runs a single current-price request instead. Switching project
 * clears that state, resets the views and reloads it, and teardown happens in onPause when
 * finishing and again in onDestroy.
 */
package com.lorvario.weipan;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshCustomScrollView;
import com.lorvario.callback.DataCallback;
import com.lorvario.callback.LoadingCallback;
import com.lorvario.chat.ChatRoomActivity;
import com.lorvario.circle.util.ui.LivePlayUtils;
import com.lorvario.circle.util.ui.MyAnimViewOfInTheGame;
import com.lorvario.danmaku.DanmakuManager;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.WpProjectname;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.indicator.TabPageIndicatorText;
import com.lorvario.microinterviews.util.ui.CustomSimpleLinearlayout;
import com.lorvario.quotation.data.MarketData;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.social.widget.dialog.SocialDialog;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.ui.AppListView;
import com.lorvario.ui.BadgeView;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.util.config.StockPrefs;
import com.lorvario.weipan.adapter.NewsAdapter;
import com.lorvario.weipan.adapter.RankAdapter;
import com.lorvario.weipan.chart.GoodsMinuteLineChart;
import com.lorvario.weipan.chart.KlineChartView;
import com.lorvario.weipan.chart.MinuteLineChart;
import com.lorvario.weipan.dialog.HgniTipsDialog;
import com.lorvario.weipan.dialog.TopBottomPriceDialog;
import com.lorvario.weipan.dialog.SelectProductDialog;
import com.lorvario.weipan.dialog.CouponReceiveDialog;
import com.lorvario.weipan.dialog.OrderDialog;
import com.lorvario.weipan.entity.CouponNum;
import com.lorvario.weipan.entity.CurrPrice;
import com.lorvario.weipan.entity.Notice;
import com.lorvario.weipan.entity.WeipanTrade;
import com.lorvario.weipan.entity.WeipanQuote;
import com.lorvario.weipan.entity.WeipanPriceRange;
import com.lorvario.weipan.entity.WeipanFollowInfo;
import com.lorvario.weipan.entity.WeipanOrderInfo;
import com.lorvario.weipan.entity.WeipanInfo;
import com.lorvario.weipan.entity.WeipanItem;
import com.lorvario.weipan.entity.WeipanResponse;
import com.lorvario.weipan.entity.WeipanReturnCodeEnum;
import com.lorvario.weipan.entity.json.CouponNumParser;
import com.lorvario.weipan.entity.json.CurrPriceParser;
import com.lorvario.weipan.entity.json.AnnouncementParser;
import com.lorvario.weipan.entity.json.NoticeParser;
import com.lorvario.weipan.entity.json.OrderInfoParser;
import com.lorvario.weipan.entity.json.ProductParser;
import com.lorvario.weipan.entity.json.MarketInfoParser;
import com.lorvario.weipan.entity.json.HoldRankParser;
import com.lorvario.weipan.entity.json.ResponseParser;
import com.lorvario.weipan.entity.json.RiseDownParser;
import com.lorvario.weipan.entity.Credential;
import com.lorvario.weipan.util.WeipanPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements LoadingCallback so chart loads can show and hide loadingBar. Screen state lives in
 * fields shared between the UI thread and the background bodies of the inner tasks.
 */
public class WeipanHomeActivity extends BaseShareActivity implements LoadingCallback {
    private SelectProductDialog productSelectDialog;
    LinearLayout holdBgLayout;
    /**
     * Products from the last home load. Each entry's id keys productItems, multiProductItems,
     * currPrices and riseDownMap, and productIndex picks the current entry. Null until the first
     * load that returns a non-empty names array.
     */
    ResultList<WeipanInfo> productNames;
    /**
     * Comma-joined product ids built while parsing the names array (ids A, B and C give "A,B,C").
     * CurrentPriceTask sends it to ask for prices of all products at once.
     */
    String productCodes;
    /**
     * Per product id, the trade items whose count is 1 or less. A LinkedHashMap, so lookups over
     * its values follow the server's product order.
     */
    Map<String, ResultList<WeipanTrade>> productItems;
    /**
     * Per product id, the items with count above 1, or the whole "products2000" section when the
     * response has one. In the select dialog these come before the single items.
     */
    private Map<String, ResultList<WeipanTrade>> multiProductItems;
    private ProductParser productItemParser;
    LinearLayout klineDataLayout;
    private TextView klineOpenText;
    private TextView klineCloseText;
    private TextView klineRateText;
    private TextView klineHighText;
    private TextView klineLowText;
    private TextView klineDateText;
    private TextView klineMa5Text;
    private TextView klineMa10Text;
    private TextView klineMa20Text;
    private TextView holidayText;        //休市提示
    private LinearLayout couponLayout;   //优惠券布局
    private TextView couponCountText;    //优惠券张数
    TextView titleText;                  //当前商品名称
    private TextView currPriceText;      //当前价格
    private ImageView homeArrow;
    private TextView amtText;            //涨跌额
    private TextView rateText;           //涨跌幅
    /**
     * Set by onOrderCreated and by parseHoldList; it decides whether the header can switch to
     * income and whether total assets wait for TotalAssetsUpdater.
     */
    boolean hasHold;
    boolean loginExpired;
    /**
     * Position income from the last position response, kept when the response has no numeric
     * "income".
     */
    double income;
    private PopupWindow actionPopup;
    private TextView accountText;
    private BadgeView accountBadge;
    private BadgeView menuBadge;
    /**
     * Server counters from "user_config". Their sum feeds both badges, and both are zeroed when
     * the account screen is opened or data is cleared.
     */
    private int actCount;
    private int followCount;
    ProgressBar loadingBar;
    private PopupMenu cycleMinMenu;
    private PopupMenu minuteTypeMenu;
    /**
     * Sum of num over couponNums, recomputed each time coupons are parsed.
     */
    private int couponTotal;
    private LinearLayout minuteLayout;
    /**
     * Server's "login" flag: null until a home load has returned it, then true or false.
     * isLoggedIn needs true; startLogin only opens the login page on an explicit false.
     */
    private Boolean isLogin;
    /**
     * From "tjr_count"; a value above zero lets the count dialog open on a home load.
     */
    private int tjrCount;                //操盘号的限制数量
    /**
     * Counts how often the count dialog was actually shown; the home load opens it only while this
     * is 0, so at most once per activity instance.
     */
    private int tjrDialogShownCount;     //操盘号提示的展示次数
    private TextView minuteText;
    private LinearLayout klineMoreLayout;
    private TextView klineMoreText;
    private TextView klineMin5Text;
    private TextView highPriceText;      //最高
    private TextView lowPriceText;       //最低
    private TextView openPriceText;      //今开
    private TextView prevClosePriceText; //昨结
    ProgressBar riseProgress;            //涨跌进度条
    TextView riseNumText;
    TextView downNumText;
    /**
     * Handle of the current fixed-rate schedule, so a restart or stop can cancel the previous run
     * first.
     */
    private ScheduledFuture<?> refreshFuture;
    CurrPriceParser currPriceParser;
    RiseDownParser riseDownParser;
    GoodsMinuteLineChart goodsMinuteChart;
    MinuteLineChart minuteChart;
    private KlineChartView klineChart;
    private FrameLayout chartContainer;
    /**
     * Each task field holds the last task of its kind, so the matching start method can cancel it
     * through AppUtils.cancelTask before starting a new one.
     */
    private OrderPositionTask orderPositionTask;
    private WeipanUserBalanceTask userBalanceTask;
    private GetCouponCountsTask couponCountTask;
    private OrderStopTask orderStopTask;
    private GetProductListTask homeIndexTask;
    private TjrApplyTask tjrApplyTask;
    private AutoPassCircleTask autoPassCircleTask;
    ResponseParser responseParser;
    private OrderInfoParser orderInfoParser;
    private LinearLayout menuLayout;
    private ImageView menuIcon;
    private FrameLayout actionTitleLayout;  //视频上面的一个提示
    private TextView liveTitleText;         //直播标题
    private HomeClickListener clickListener;
    private LivePlayUtils livePlayer;       //用于展示直播内容的组件
    private FrameLayout webContainer;
    private LinearLayout liveLayout;        //直播组件的父容器
    private LinearLayout liveRefreshView;   //刷新按钮
    private LinearLayout liveMinimizeView;  //最小化按钮
    private LinearLayout liveCloseView;     //关闭按钮
    private MyAnimViewOfInTheGame liveAnimView;
    /**
     * True while the live panel is slid in. toggleLive and the back key use it to decide which way
     * to move.
     */
    private boolean liveShowing;            //直播是否处于显示状态
    private String liveUrl;                 //直播地址
    private LinearLayout followLayout;
    private TextView followName;
    private TextView followAction;
    private TextView followTopPrice;
    private TextView followBottomPrice;
    private TextView followTime;
    private TextView followButton;
    private ImageView followCloseIcon;
    WeipanFollowInfo followInfo;
    private SocialDialog awardBoxDialog;
    /**
     * Server key for a reward box, from the home load or from onOrderCreated. showAwardBox clears
     * it once the dialog opens, so the same box is not offered twice.
     */
    private String awardBoxKey;
    private TabPageIndicatorText productIndicator;
    private TextView klineMin15Text;
    private TextView klineMin30Text;
    private TextView klineMin60Text;
    /**
     * Current chart type: minuteLineCode, goodsMinuteCode or a K-line period in minutes. It starts
     * at 0, so the first switchChart call in onCreate sees a change and installs a chart.
     */
    int chartType;
    private ResultList<WeipanItem> newsList;
    private NoticeParser noticeParser;
    Notice notice;
    /**
     * Index into productNames of the product on screen. It comes from the saved tab of the current
     * project and is clamped to the last index when the list is shorter.
     */
    int productIndex;
    private LinearLayout circleChatLayout;
    private ImageView circleLogoView;
    private TextView circleTitleView;
    private TextView circleContentView;
    private HeadImageLoader headImageLoader;
    private DanmakuManager danmakuManager;
    private LinearLayout rankLayout;
    private LinearLayout incomeLayout;
    private LinearLayout headTitleLayout;
    TextView headIncomeText;
    private LinearLayout exchangeTabLayout;    //港股美金与港股人民币的切换块
    private TextView ggTab;
    private TextView hgTab;
    private TextView hgniTipText;
    private HgniTipsDialog hgniTipDialog;
    private CurrentPriceTask currentPriceTask;
    BaseDialog wifiDialog;
    BaseDialog orderSuccessDialog;
    BaseDialog noticeDialog;
    BaseDialog tipDialog;
    CouponReceiveDialog tjrCountDialog;
    private AppListView flowListView;
    private NewsAdapter newsAdapter;
    private CustomSimpleLinearlayout rankContainer;
    private RankAdapter rankAdapter;
    private LinearLayout newsLayout;
    private LinearLayout buyButton;
    private LinearLayout sellButton;
    TextView incomeText;
    TextView totalAssetsText;
    private TextView totalAssetsTitle;
    private PullToRefreshCustomScrollView refreshScrollView;
    OrderDialog tradeDialog;
    TopBottomPriceDialog orderStopDialog;
    /**
     * Latest quote per product id, filled by CurrentPriceTask. Final, so it is emptied with clear
     * rather than replaced.
     */
    final Map<String, CurrPrice> currPrices = new HashMap<>();
    /**
     * Single-thread scheduler behind startRefreshTimer. Shut down when the activity finishes,
     * after which startRefreshTimer no longer schedules on it.
     */
    private final ScheduledExecutorService refreshExecutor = Executors.newScheduledThreadPool(1);
    Map<String, WeipanPriceRange> riseDownMap = new HashMap<>();
    /**
     * Created without a looper argument, so it posts to the thread that builds the activity.
     * Background task code posts priceUpdateTask and holdUpdateTask through it.
     */
    Handler mainHandler = new Handler();
    /**
     * Reused list that parseHoldList clears and refills, then broadcasts as the "holdList" extra.
     */
    ResultList<WeipanOrderInfo> holdOrderList = new ResultList<>();
    double balance = 0.0;
    double totalPositionMoney = 0.0;
    /**
     * Starts true so the UI assumes trading hours until the home load's "openDay" section says
     * otherwise.
     */
    boolean isOpenDay = true;
    private String openDayMsg = "";
    /**
     * Chart type codes set in the constructor. They are negative, so they do not collide with the
     * positive K-line minute periods stored in chartType.
     */
    final int minuteLineCode;
    final int goodsMinuteCode;
    /**
     * Coupon groups refilled by the home load and by GetCouponCountsTask, and handed to each new
     * order dialog.
     */
    private final List<CouponNum> couponNums;
    private long circleNum;
    private String circleName;
    private String circleSay;
    private String circleLogo;
    /**
     * Starts true because the header first shows the title; showHeadIncome and hideHeadIncome flip
     * it so the slide animation runs only once per change.
     */
    private boolean headIncomeHidden;
    /**
     * Tip text from the current-price response. When it is non-empty while no current product code
     * exists, the tip label shows and the buy or sell dialog is replaced by the tip dialog.
     */
    String hgniTip;
    private Runnable refreshTask;
    Runnable priceUpdateTask;
    private Runnable holdUpdateTask;
    private BroadcastReceiver userReceiver;

    /**
     * Sets the defaults and builds the runnables and the receiver, each handed this activity.
     * circleNum's default stays until a home load sends "circle.circleNum".
     */
    public WeipanHomeActivity() {
        minuteLineCode = -8741;
        goodsMinuteCode = -8742;
        couponNums = new ArrayList<>();
        circleNum = 12717L;
        circleName = "";
        circleSay = "";
        circleLogo = "";
        headIncomeHidden = true;
        hgniTip = "";
        refreshTask = new PriceRefreshTask(this);
        priceUpdateTask = new HomeRefreshTask(this);
        holdUpdateTask = new CurrHoldRefreshTask(this);
        userReceiver = new FollowInfoReceiver(this);
    }

    /**
     * The first run comes 1 second after the call, and then one every StockPrefs.getSelectSpeed
     * seconds; a speed of 5 gives runs at 1, 6 and 11 seconds. The earlier schedule is cancelled
     * first so only one is active. The isShutdown check matters because scheduling on a shut-down
     * executor throws RejectedExecutionException.
     */
    public void startRefreshTimer() {
        if (!refreshExecutor.isShutdown()) {
            if (refreshFuture != null && !refreshFuture.isCancelled()) {
                refreshFuture.cancel(true);
            }
            refreshFuture = refreshExecutor.scheduleAtFixedRate(refreshTask, 1L, StockPrefs.getSelectSpeed(this), TimeUnit.SECONDS);
        }
    }

    /**
     * Cancels only the schedule and leaves the executor running, so switchProject can stop
     * refreshing and a later successful home load can call startRefreshTimer again.
     */
    public void stopRefreshTimer() {
        if (refreshFuture != null) {
            refreshFuture.cancel(true);
        }
    }

    /**
     * Inflates the custom action bar and fills the base class's refreshLayout, refreshIcon and
     * progressBar fields. onCreate must create clickListener before calling this, otherwise the
     * buttons get a null listener.
     */
    protected void initActionBar() {
        View view = ViewUtil.inflate(this, com.lorvario.R.layout.weipan_home_menu);
        menuLayout = (LinearLayout) view.findViewById(com.lorvario.R.id.llMore);
        menuIcon = (ImageView) view.findViewById(com.lorvario.R.id.ivMore);
        incomeLayout = (LinearLayout) view.findViewById(com.lorvario.R.id.llHeadIncome);
        headTitleLayout = (LinearLayout) view.findViewById(com.lorvario.R.id.llHeadTitle);
        headIncomeText = (TextView) view.findViewById(com.lorvario.R.id.tvHeadIncome);
        refreshLayout = (FrameLayout) view.findViewById(com.lorvario.R.id.llRefresh);
        refreshIcon = (ImageView) view.findViewById(com.lorvario.R.id.ivRefresh);
        progressBar = (ProgressBar) view.findViewById(com.lorvario.R.id.pb);
        menuLayout.setOnClickListener(clickListener);
        refreshLayout.setOnClickListener(clickListener);
        actionTitleLayout = (FrameLayout) view.findViewById(com.lorvario.R.id.flActionTitle);
        liveTitleText = (TextView) view.findViewById(com.lorvario.R.id.tvLiveTitle);
        liveRefreshView = (LinearLayout) view.findViewById(com.lorvario.R.id.ivLiveRefresh);
        liveMinimizeView = (LinearLayout) view.findViewById(com.lorvario.R.id.ivMinimize);
        liveCloseView = (LinearLayout) view.findViewById(com.lorvario.R.id.ivClose);
        liveRefreshView.setOnClickListener(clickListener);
        liveMinimizeView.setOnClickListener(clickListener);
        liveCloseView.setOnClickListener(clickListener);
        updateTotalAssetsTitle();
        // Fills the whole action bar so the custom view handles its own layout, with its content
        // kept centered vertically on the right.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        actionBar.setCustomView(view, params);
    }

    /**
     * Null-guarded because it also runs from resetQuoteViews; the label shows the short name that
     * WpProjectname gives for the current project.
     */
    private void updateTotalAssetsTitle() {
        if (totalAssetsTitle != null) {
            totalAssetsTitle.setText("(" + WpProjectname.getJcByName(getApp().wpProjectName) + "");
        }
    }

    //标题栏切换为持仓盈亏
    final void showHeadIncome() {
        // Requires the header to be showing the title, a logged-in user and an open position. Both
        // layouts move over 200 ms: the title from 0 to minus its height, and the income from plus
        // that height to 0.
        if (headIncomeHidden && isLoggedIn() && hasHold) {
            com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
            incomeLayout.setVisibility(View.VISIBLE);
            // Places the income layout below its resting spot before the animation starts, so it
            // does not appear at rest for one frame.
            com.nineoldandroids.view.ViewHelper.setTranslationY(incomeLayout, headIncomeText.getHeight());
            animatorSet.playTogether(com.nineoldandroids.animation.ObjectAnimator.ofFloat(headTitleLayout, "translationY", new float[]{0.0F, -headTitleLayout.getHeight()}).setDuration(200L),
                    com.nineoldandroids.animation.ObjectAnimator.ofFloat(incomeLayout, "translationY", new float[]{headTitleLayout.getHeight(), 0.0F}).setDuration(200L));
            animatorSet.start();
            headIncomeHidden = false;
        }
    }

    //标题栏切换回标题
    final void hideHeadIncome() {
        // Mirror of showHeadIncome: the title comes back from minus its height to 0 while the
        // income drops by the same height.
        if (!headIncomeHidden) {
            com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
            animatorSet.playTogether(com.nineoldandroids.animation.ObjectAnimator.ofFloat(headTitleLayout, "translationY", new float[]{-headTitleLayout.getHeight(), 0.0F}).setDuration(200L),
                    com.nineoldandroids.animation.ObjectAnimator.ofFloat(incomeLayout, "translationY", new float[]{0.0F, headTitleLayout.getHeight()}).setDuration(200L));
            animatorSet.start();
            headIncomeHidden = true;
        }
    }

    protected void initData() {}

    @Override
    protected void onRefresh() {
        startWeipanHomeIndexTask(false);
    }

    /**
     * The popup is built once on the first call and reused. Focusable, outside-touchable and a
     * transparent background together let a tap outside close it. The badge is refreshed on every
     * show because the counts change between loads.
     */
    private void showActionPopup(View anchor) {
        if (actionPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(com.lorvario.R.layout.weipan_home_popupwindow, null);
            contentView.findViewById(com.lorvario.R.id.llActionAccount).setOnClickListener(clickListener);
            accountText = (TextView) contentView.findViewById(com.lorvario.R.id.action_account);
            accountBadge = new BadgeView(this, accountText);
            accountBadge.setBadgePosition(2);
            accountBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
            contentView.findViewById(com.lorvario.R.id.action_traction_info).setOnClickListener(clickListener);
            contentView.findViewById(com.lorvario.R.id.action_share).setOnClickListener(clickListener);
            actionPopup = new PopupWindow(this);
            actionPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            actionPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            actionPopup.setFocusable(true);
            actionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            actionPopup.setOutsideTouchable(true);
            actionPopup.setContentView(contentView);
        }
        updateAccountBadge();
        actionPopup.showAsDropDown(anchor, 0, 10);
    }

    /**
     * Shows actCount plus followCount, capped as "99+"; 60 and 50 give 110, shown as "99+". A sum
     * of zero hides the badge. accountBadge is null until the popup has been built once.
     */
    private void updateAccountBadge() {
        if (accountBadge != null) {
            int sum = actCount + followCount;
            if (sum > 0) {
                if (sum > 99) {
                    accountBadge.setText("99+");
                } else {
                    accountBadge.setText(String.valueOf(sum));
                }
                accountBadge.show();
            } else {
                accountBadge.hide();
            }
        }
    }

    /**
     * Puts every quote, asset and header field back to its placeholder so nothing from the
     * previous project shows while switchProject reloads. clearCharts uses the chart type already
     * selected.
     */
    private void resetQuoteViews() {
        currPriceText.setText("----");
        currPriceText.setTextColor(AppUtils.getChangeTextColor(this, 0.0));
        amtText.setText("--");
        amtText.setTextColor(AppUtils.getChangeTextColor(this, 0.0));
        rateText.setText("--");
        rateText.setTextColor(AppUtils.getChangeTextColor(this, 0.0));
        highPriceText.setText("----");
        lowPriceText.setText("----");
        openPriceText.setText("----");
        prevClosePriceText.setText("----");
        // A progress of 50 out of 100 draws an even rise and fall split.
        riseProgress.setMax(100);
        riseProgress.setProgress(50);
        riseNumText.setText("0%");
        downNumText.setText("0%");
        rankLayout.setVisibility(View.GONE);
        couponLayout.setVisibility(View.INVISIBLE);
        totalAssetsText.setText("0.00");
        incomeText.setText("0.00");
        titleText.setText("----");
        productIndicator.setVisibility(View.GONE);
        followLayout.setVisibility(View.GONE);
        updateTotalAssetsTitle();
        clearCharts();
    }

    /**
     * Empties the per-project data but keeps the collections themselves. productNames and
     * productItems are null before the first load, hence their checks.
     */
    private void clearData() {
        if (productNames != null) {
            productNames.clear();
        }
        if (productItems != null) {
            productItems.clear();
        }
        if (currPrices != null) {
            currPrices.clear();
        }
        if (riseDownMap != null) {
            riseDownMap.clear();
        }
        if (notice != null) {
            notice = null;
        }
        // Zeroing the counters and refreshing both badges removes the old project's unread marks
        // at once.
        followCount = 0;
        actCount = 0;
        updateAccountBadge();
        updateMenuBadge();
        if (newsList != null) {
            newsList.clear();
        }
        if (!TextUtils.isEmpty(productCodes)) {
            productCodes = "";
        }
        // Cleared so a reward box from the previous project is not shown after the switch.
        awardBoxKey = null;
    }

    @Override
    public void onLoadStart() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinish(Object result) {
        loadingBar.setVisibility(View.GONE);
    }

    /** The minute charts report their loads as a DataCallback, whose onStart is not the activity's. */
    private final DataCallback chartLoadCallback = new DataCallback() {
        // Passed to the two minute charts' requests in loadChartData, so their loads toggle the
        // same loadingBar as the K-line chart.
        @Override
        public void onStart() {
            onLoadStart();
        }

        @Override
        public void onResult(Object result) {
            onLoadFinish(result);
        }
    };

    /**
     * The tip shows only when no current product code exists and hgniTip is non-empty. The quote
     * branch needs a current price whose low field is non-zero; otherwise every field falls back
     * to dashes and the neutral color that getChangeTextColor gives for 0.0.
     */
    final void updatePriceViews() {
        if (isCurrCodeEmpty() && !TextUtils.isEmpty(hgniTip)) {
            hgniTipText.setVisibility(View.VISIBLE);
        } else {
            hgniTipText.setVisibility(View.GONE);
        }
        if (getCurrPrice() != null && getCurrPrice().low != 0.0) {
            AppUtils.bindPriceChange(this, currPriceText, homeArrow, getCurrPrice());
            amtText.setText(QuoteUtils.formatSignedDecimal(2, getCurrPrice().volume, true));
            amtText.setTextColor(AppUtils.getChangeTextColor(this, getCurrPrice().volume));
            rateText.setText(QuoteUtils.formatSignedDecimal(2, getCurrPrice().amount, true) + "%");
            rateText.setTextColor(AppUtils.getChangeTextColor(this, getCurrPrice().amount));
            highPriceText.setText(QuoteUtils.formatSignedDecimal(2, getCurrPrice().close, false));
            lowPriceText.setText(QuoteUtils.formatSignedDecimal(2, getCurrPrice().preClose, false));
            openPriceText.setText(QuoteUtils.formatSignedDecimal(2, getCurrPrice().high, false));
            prevClosePriceText.setText(QuoteUtils.formatSignedDecimal(2, getCurrPrice().open, false));
        } else {
            currPriceText.setText("----");
            currPriceText.setTextColor(AppUtils.getChangeTextColor(this, 0.0));
            amtText.setText("--");
            amtText.setTextColor(AppUtils.getChangeTextColor(this, 0.0));
            rateText.setText("--");
            rateText.setTextColor(AppUtils.getChangeTextColor(this, 0.0));
            highPriceText.setText("----");
            lowPriceText.setText("----");
            openPriceText.setText("----");
            prevClosePriceText.setText("----");
        }
    }

    /**
     * True when no products are loaded, since getCurrCode returns an empty string then, and also
     * for a product whose id is empty.
     */
    private boolean isCurrCodeEmpty() {
        return getCurrCode().equals("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (danmakuManager != null) {
            danmakuManager.setPaused(true);
        }
        if (livePlayer != null) {
            livePlayer.pause();
        }
        if (isFinishing()) {
            if (mainHandler != null) {
                // Removes the posted runnables first, so none of them touches views once the
                // activity is finishing.
                mainHandler.removeCallbacksAndMessages(null);
            }
            refreshExecutor.shutdown();
            if (refreshFuture != null) {
                refreshFuture.cancel(true);
            }
            if (userReceiver != null) {
                unregisterReceiver(userReceiver);
            }
            if (awardBoxDialog != null && awardBoxDialog.isShowing()) {
                awardBoxDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (danmakuManager != null) {
            danmakuManager.release();
        }
        if (refreshExecutor != null) {
            refreshExecutor.shutdown();
        }
        if (refreshFuture != null) {
            refreshFuture.cancel(true);
        }
        if (livePlayer != null) {
            livePlayer.destroy();
        }
        // The receiver may already have been unregistered in onPause when finishing, and a second
        // unregisterReceiver throws IllegalArgumentException, which this catch swallows.
        try {
            if (userReceiver != null) {
                unregisterReceiver(userReceiver);
            }
        } catch (Exception e) {}
        if (actionPopup != null && actionPopup.isShowing()) {
            actionPopup.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("weipanHome", "onNewIntent////////////");
        if (intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            if (extras.containsKey("weipanFollow")) {
                followInfo = (WeipanFollowInfo) extras.getParcelable("weipanFollow");
                Log.d("weipanFollowInfo", followInfo == null ? "null" : followInfo.toString());
                onFollowInfoReceived();
            }
        }
        startWeipanHomeIndexTask(true);
    }

    final void onFollowInfoReceived() {
        //自己发出的跟单不展示
        if (isOwnFollow(followInfo)) {
            followInfo = null;
        }
        int index = findFollowProductIndex();
        if (index != -1) {
            String name = productNames.get(index).name;
            followInfo.remark = name;
        }
        showFollowInfo();
        followTrade();
    }

    /**
     * Registered once in onCreate and unregistered when finishing. FollowInfoReceiver handles the
     * balance-update and show-follow actions.
     */
    public void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("weipan_action_notification_udpate_balance");
        filter.addAction("weipan_action_notification_show_follow_info");
        registerReceiver(userReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.d("weipanHome", "onCreate////////////");
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            Log.d("weipanHome", "PARAMS==" + extras.getString("params"));
            parseParams(extras, new FollowInfoResultCallback(this));
        }
        if (WpProjectname.openHG) {
            if (TextUtils.isEmpty(getApp().wpProjectName)) {
                getApp().wpProjectName = WeipanPrefs.getProjectName(this);
                Log.d("weipanHome", "wpProjectName==" + getApp().wpProjectName);
            }
        } else {
            getApp().wpProjectName = WpProjectname.getDefault().getName();
        }
        loadWeipanUser();
        productIndex = WeipanPrefs.loadTab(this, getApp().wpProjectName);
        responseParser = new ResponseParser();
        productItemParser = new ProductParser();
        actionBar.setTitle("");
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.lorvario.R.color.white)));
        headImageLoader = new HeadImageLoader();
        setContentView(com.lorvario.R.layout.microdisk_home);
        // Created before any view gets a listener; the setters below and initActionBar all use it.
        clickListener = new HomeClickListener();
        loadingBar = (ProgressBar) findViewById(com.lorvario.R.id.weipan_chart_pro);
        holdBgLayout = (LinearLayout) findViewById(com.lorvario.R.id.llWeipanHoldBg);
        newsLayout = (LinearLayout) findViewById(com.lorvario.R.id.llMoreNews);
        holdBgLayout.setOnClickListener(clickListener);
        newsLayout.setOnClickListener(clickListener);
        refreshScrollView = (PullToRefreshCustomScrollView) findViewById(com.lorvario.R.id.sv);
        refreshScrollView.setOnRefreshListener(new HomeRefreshListener(this));
        refreshScrollView.getRefreshableView().setOnScrollChange(new HomeScrollListener(this));
        productIndicator = (TabPageIndicatorText) findViewById(com.lorvario.R.id.indicator);
        productIndicator.setOnTabReselectedListener(new TabSelectListener(this));
        buyButton = (LinearLayout) findViewById(com.lorvario.R.id.btnBuy);
        sellButton = (LinearLayout) findViewById(com.lorvario.R.id.btnSell);
        buyButton.setOnClickListener(clickListener);
        sellButton.setOnClickListener(clickListener);
        rankLayout = (LinearLayout) findViewById(com.lorvario.R.id.llMoreRank);
        incomeText = (TextView) findViewById(com.lorvario.R.id.tvIncome);
        totalAssetsText = (TextView) findViewById(com.lorvario.R.id.tvTotalAssets);
        totalAssetsTitle = (TextView) findViewById(com.lorvario.R.id.tvTotalAssetsTitle);
        circleChatLayout = (LinearLayout) findViewById(com.lorvario.R.id.llCircleChat);
        circleChatLayout.setOnClickListener(clickListener);
        circleLogoView = (ImageView) findViewById(com.lorvario.R.id.ivWeipanChatLogo);
        circleTitleView = (TextView) findViewById(com.lorvario.R.id.tvChatTitle);
        circleContentView = (TextView) findViewById(com.lorvario.R.id.tvChatContent);
        couponLayout = (LinearLayout) findViewById(com.lorvario.R.id.llCouponCount);
        couponCountText = (TextView) findViewById(com.lorvario.R.id.tvCouponCount);
        holidayText = (TextView) findViewById(com.lorvario.R.id.tvHoliday);
        hgniTipText = (TextView) findViewById(com.lorvario.R.id.tvHgniTip);
        titleText = (TextView) findViewById(com.lorvario.R.id.tvTitle);
        currPriceText = (TextView) findViewById(com.lorvario.R.id.tvCurrPrice);
        homeArrow = (ImageView) findViewById(com.lorvario.R.id.ivHomeArrow);
        amtText = (TextView) findViewById(com.lorvario.R.id.tvAmt);
        rateText = (TextView) findViewById(com.lorvario.R.id.tvRate);
        highPriceText = (TextView) findViewById(com.lorvario.R.id.tvZgcj);
        lowPriceText = (TextView) findViewById(com.lorvario.R.id.tvZdcj);
        openPriceText = (TextView) findViewById(com.lorvario.R.id.tvJrkp);
        prevClosePriceText = (TextView) findViewById(com.lorvario.R.id.tvZrsp);
        riseProgress = (ProgressBar) findViewById(com.lorvario.R.id.pgRiseAndDown);
        riseNumText = (TextView) findViewById(com.lorvario.R.id.tvRiseNum);
        downNumText = (TextView) findViewById(com.lorvario.R.id.tvDownNum);
        klineDataLayout = (LinearLayout) findViewById(com.lorvario.R.id.llKlineData);
        klineOpenText = (TextView) findViewById(com.lorvario.R.id.tvJrkpKline);
        klineCloseText = (TextView) findViewById(com.lorvario.R.id.tvZjcjKline);
        klineRateText = (TextView) findViewById(com.lorvario.R.id.tvRateKline);
        klineHighText = (TextView) findViewById(com.lorvario.R.id.tvZgcjKline);
        klineLowText = (TextView) findViewById(com.lorvario.R.id.tvZdcjKline);
        klineDateText = (TextView) findViewById(com.lorvario.R.id.tvDateKline);
        klineMa5Text = (TextView) findViewById(com.lorvario.R.id.tvM5Kline);
        klineMa10Text = (TextView) findViewById(com.lorvario.R.id.tvM10Kline);
        klineMa20Text = (TextView) findViewById(com.lorvario.R.id.tvM20Kline);
        minuteLayout = (LinearLayout) findViewById(com.lorvario.R.id.llMinute);
        minuteText = (TextView) findViewById(com.lorvario.R.id.tvMinute);
        klineMoreLayout = (LinearLayout) findViewById(com.lorvario.R.id.llKlineMore);
        klineMoreText = (TextView) findViewById(com.lorvario.R.id.tvKlineMore);
        klineMin5Text = (TextView) findViewById(com.lorvario.R.id.tvKlineMin5);
        klineMin15Text = (TextView) findViewById(com.lorvario.R.id.tvKlineMin15);
        klineMin30Text = (TextView) findViewById(com.lorvario.R.id.tvKlineMin30);
        klineMin60Text = (TextView) findViewById(com.lorvario.R.id.tvKlineMin60);
        minuteLayout.setOnClickListener(clickListener);
        klineMin5Text.setOnClickListener(clickListener);
        klineMin15Text.setOnClickListener(clickListener);
        klineMin30Text.setOnClickListener(clickListener);
        klineMin60Text.setOnClickListener(clickListener);
        klineMoreLayout.setOnClickListener(clickListener);
        flowListView = (AppListView) findViewById(com.lorvario.R.id.llFlow);
        rankContainer = (CustomSimpleLinearlayout) findViewById(com.lorvario.R.id.llRank);
        // The container and the adapter both cap the rank preview at three rows.
        rankContainer.setMaxChildCount(3);
        rankAdapter = new RankAdapter(this, 3, new UserClickListener(this));
        newsAdapter = new NewsAdapter(this);
        flowListView.setAdapter(newsAdapter);
        rankLayout.setOnClickListener(clickListener);
        currPriceParser = new CurrPriceParser();
        riseDownParser = new RiseDownParser();
        noticeParser = new NoticeParser();
        orderInfoParser = new OrderInfoParser();
        initActionBar();
        // All three charts are created up front and kept; switchChart only swaps which one sits in
        // chartContainer.
        minuteChart = new MinuteLineChart(this);
        minuteChart.setOnClickListener(new MinuteChartClickListener(this));
        minuteChart.listener = new HomeChartReloadListener(this);
        goodsMinuteChart = new GoodsMinuteLineChart(this);
        goodsMinuteChart.setOnClickListener(new HomeLandscapeClickListener(this));
        klineChart = new KlineChartView(this);
        klineChart.setKlineChartDataListener(new QuotationCallback(this));
        klineChart.setOnClickListener(new KlineChartClickListener(this));
        klineChart.setKlineRequestListener(new LoadingVisibilityListener(this));
        master.flame.danmaku.controller.IDanmakuView danmakuView = (master.flame.danmaku.controller.IDanmakuView) findViewById(com.lorvario.R.id.sv_danmaku);
        // Connects with the current user id and an empty room. loadChartData and the home load
        // later move it to the current product code with changeRoom.
        danmakuManager = new DanmakuManager(this, getCurrentUserId(), "", danmakuView);
        danmakuManager.connect();
        chartContainer = (FrameLayout) findViewById(com.lorvario.R.id.weipan_chart);
        registerReceivers();
        // The first home load is left to DelayedHomeLoadRunnable, posted 500 ms after creation.
        refreshScrollView.postDelayed(new DelayedHomeLoadRunnable(this), 500L);
        webContainer = (FrameLayout) findViewById(com.lorvario.R.id.flWebView);
        liveLayout = (LinearLayout) findViewById(com.lorvario.R.id.llLive);
        liveAnimView = (MyAnimViewOfInTheGame) findViewById(com.lorvario.R.id.viewAnim);
        liveAnimView.setColor(Color.RED);
        liveLayout.setOnClickListener(clickListener);
        followLayout = (LinearLayout) findViewById(com.lorvario.R.id.llWeipanFollow);
        followName = (TextView) findViewById(com.lorvario.R.id.tvName);
        followAction = (TextView) findViewById(com.lorvario.R.id.tvAction);
        followTopPrice = (TextView) findViewById(com.lorvario.R.id.tvTopPrice);
        followBottomPrice = (TextView) findViewById(com.lorvario.R.id.tvBottomPrice);
        followTime = (TextView) findViewById(com.lorvario.R.id.tvTime);
        followButton = (TextView) findViewById(com.lorvario.R.id.tvFollow);
        followCloseIcon = (ImageView) findViewById(com.lorvario.R.id.ivFollowColse);
        followButton.setOnClickListener(clickListener);
        followCloseIcon.setOnClickListener(clickListener);
        exchangeTabLayout = (LinearLayout) findViewById(com.lorvario.R.id.llExchangeTab);
        // The exchange tabs exist only with openHG; otherwise ggTab and hgTab stay unassigned.
        if (WpProjectname.openHG) {
            exchangeTabLayout.setVisibility(View.VISIBLE);
            ggTab = (TextView) findViewById(com.lorvario.R.id.tvGG);
            hgTab = (TextView) findViewById(com.lorvario.R.id.tvHG);
            ggTab.setOnClickListener(clickListener);
            hgTab.setOnClickListener(clickListener);
            ggTab.setText(WpProjectname.GG.getFullName());
            hgTab.setText(WpProjectname.HG.getFullName());
            updateExchangeTabs();
        } else {
            exchangeTabLayout.setVisibility(View.GONE);
        }
        showFollowInfo();
        // chartType is still 0 here, so this installs the minute chart. Its loadChartData call
        // does nothing yet because no product code exists before the first home load.
        switchChart(minuteLineCode);
    }

    /**
     * Runs the base class's parseParams with the given callback, the same call onCreate makes for
     * the launch extras.
     */
    void loadFollowInfo(Bundle extras, ActivityExtrasCallback callback) {
        parseParams(extras, callback);
    }

    /**
     * GG is selected only when the current project name equals GG's name; any other name selects
     * HG.
     */
    private void updateExchangeTabs() {
        if (WpProjectname.GG.getName().equals(getApp().wpProjectName)) {
            ggTab.setSelected(true);
            hgTab.setSelected(false);
        } else {
            ggTab.setSelected(false);
            hgTab.setSelected(true);
        }
    }

    //跟单信息的第一段是发起人的用户id
    boolean isOwnFollow(WeipanFollowInfo info) {
        // The id is turned into text and split on "-"; the first segment is parsed as a long and
        // compared with the current user id. A null info counts as someone else's.
        boolean own = false;
        if (info != null && !TextUtils.isEmpty(String.valueOf(info.userId))) {
            String[] parts = String.valueOf(info.userId).split("-");
            if (parts != null && parts.length > 0 && Long.parseLong(parts[0]) == getCurrentUserId()) {
                own = true;
            }
        }
        return own;
    }

    void showFollowInfo() {
        // The card shows only for a positionId above zero. Direction 1 is passed to
        // getChangeTextColor as -1.0 and any other direction as 1.0, so the two sides get opposite
        // colors.
        if (followInfo != null && followInfo.positionId > 0L) {
            followLayout.setVisibility(View.VISIBLE);
            followName.setText(followInfo.name);
            followAction.setText(new StringBuilder().append("").append(TextUtils.isEmpty(followInfo.remark) ? "" : followInfo.remark)
                    .append(QuoteUtils.formatSignedDecimal(2, followInfo.rate, false))
                    .append(followInfo.direction == 1 ? "" : "").append("(").append(followInfo.category).append("")
                    .append("").toString());
            followAction.setTextColor(AppUtils.getChangeTextColor(this, followInfo.direction == 1 ? -1.0 : 1.0));
            followTopPrice.setText(new StringBuilder().append("")
                    .append(followInfo.topPrice == 0.0 ? "" : AppUtils.formatTwoDecimals(followInfo.topPrice)).toString());
            followBottomPrice.setText(new StringBuilder().append("")
                    .append(followInfo.bottomPrice == 0.0 ? "" : AppUtils.formatTwoDecimals(followInfo.bottomPrice)).toString());
            followTime.setText(TimeUtil.formatTime(followInfo.time));
            // A follow whose board maps to a known project name moves the screen to that project,
            // which clears and reloads everything if it differs from the current one.
            if (!TextUtils.isEmpty(followInfo.board)) {
                String nameBySimpleName = WpProjectname.getNameBySimpleName(followInfo.board);
                if (!TextUtils.isEmpty(nameBySimpleName)) {
                    switchProject(nameBySimpleName);
                }
            }
        } else {
            followLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Run after each home load so the card's formatted time stays current without rebuilding the
     * card.
     */
    private void updateFollowTime() {
        if (followInfo != null && followInfo.positionId > 0L && followTime != null) {
            followTime.setText(TimeUtil.formatTime(followInfo.time));
        }
    }

    /**
     * Refreshes the card only when there was info to drop; the card is hidden because
     * showFollowInfo sees null.
     */
    private void clearFollowInfo() {
        if (followInfo != null) {
            followInfo = null;
            showFollowInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (danmakuManager != null) {
            danmakuManager.setPaused(false);
        }
        if (livePlayer != null) {
            livePlayer.resume();
        }
    }

    /**
     * Needs loaded items for the current product and its current price, otherwise a short toast
     * appears. type is 2 from the buy button and 1 from the sell button. The dialog is built once
     * and refilled on each call.
     */
    protected void showProductSelectDialog(int type) {
        ResultList<WeipanTrade> items = getCurrProductItems();
        if (items != null && items.size() != 0 && getCurrPrice() != null) {
            if (isCurrCodeEmpty() && !TextUtils.isEmpty(hgniTip)) {
                showHgniTipDialog();
            } else {
                ResultList<WeipanTrade> multiItems = getCurrMultiProductItems();
                if (productSelectDialog == null) {
                    productSelectDialog = new HomeProductSelectDialog(this, this);
                }
                // Multi-count items are listed first, then the single ones: multi [M1] and items
                // [S1, S2] give [M1, S1, S2]. The lists are copied into a new list, so the stored
                // maps stay as they are.
                if (multiItems != null && multiItems.size() > 0) {
                    ResultList<WeipanTrade> allItems = new ResultList<>();
                    for (WeipanTrade item : multiItems) {
                        allItems.add(item);
                    }
                    for (WeipanTrade item : items) {
                        allItems.add(item);
                    }
                    productSelectDialog.setProducts(allItems, type);
                } else {
                    productSelectDialog.setProducts(items, type);
                }
                if (!productSelectDialog.isShowing()) {
                    productSelectDialog.show();
                }
            }
        } else {
            AppUtils.showShortToast("\u672a\u83b7\u53d6\u5230\u6570\u636e", this);
        }
    }

    /**
     * A new dialog is built on each call so it gets the current balance, user, coupon groups and
     * follow info. Empty or null items only show a toast.
     */
    protected void showTradeDialog(WeipanTrade item, int type, CurrPrice price, WeipanFollowInfo info,
            ResultList<WeipanTrade> items) {
        if (items != null && items.size() != 0) {
            tradeDialog = new HomeOrderDialog(this, this, item, type, price, balance, weipanUser, couponNums, info, items);
            if (!tradeDialog.isShowing()) {
                tradeDialog.show();
            }
        } else {
            AppUtils.showShortToast("\u672a\u83b7\u53d6\u5230\u6570\u636e", this);
        }
    }

    /**
     * Created once; the text is refreshed on each call because hgniTip changes with every price
     * response.
     */
    private void showHgniTipDialog() {
        if (hgniTipDialog == null) {
            hgniTipDialog = new HgniTipsDialog(this);
        }
        hgniTipDialog.setTips(hgniTip);
        if (!hgniTipDialog.isShowing()) {
            hgniTipDialog.show();
        }
    }

    /**
     * No-op for the current project. The order matters: the name is saved, then that project's
     * user and saved tab are loaded, the timer stops, data and views are reset, the tabs are
     * updated, and the reload runs last; its result restarts the timer on a trading day.
     */
    private void switchProject(String projectName) {
        if (!projectName.equals(getApp().wpProjectName)) {
            getApp().wpProjectName = projectName;
            WeipanPrefs.saveProjectName(this, projectName);
            loadWeipanUser();
            productIndex = WeipanPrefs.loadTab(this, projectName);
            stopRefreshTimer();
            clearData();
            resetQuoteViews();
            updateExchangeTabs();
            startWeipanHomeIndexTask(false);
        }
    }

    /**
     * A logged-out user is sent to login even when there is no follow info. The item is looked up
     * by positionId; the page scrolls to the top and the dialog opens with the price and items for
     * followInfo.code. A follow for another product triggers a reload that selects its tab.
     */
    private void followTrade() {
        if (isLoggedIn()) {
            if (followInfo != null && followInfo.positionId > 0L) {
                WeipanTrade item = findProductItem(followInfo.positionId);
                if (item != null) {
                    refreshScrollView.getRefreshableView().fullScroll(View.FOCUS_UP);
                    showTradeDialog(item, followInfo.direction, currPrices.get(followInfo.code), followInfo, productItems.get(followInfo.code));
                    if (!getCurrCode().equals(followInfo.code)) {
                        startWeipanHomeIndexTask(true);
                    }
                } else {
                    AppUtils.showShortToast("\u672a\u83b7\u53d6\u5230\u6570\u636e", this);
                }
            }
        } else {
            startLogin();
        }
    }

    /**
     * Compares id with each item's time field, searching productItems only and returning the first
     * match in product order. Null when nothing is loaded or nothing matches.
     */
    private WeipanTrade findProductItem(long id) {
        if (productItems != null && productItems.size() > 0) {
            for (ResultList<WeipanTrade> items : productItems.values()) {
                for (WeipanTrade item : items) {
                    if (item.time == id) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A new non-cancelable dialog is built on each call, shown before live playback starts on a
     * non-wifi network.
     */
    protected void showWifiTipDialog() {
        wifiDialog = new HomeConfirmDialog(this, this);
        wifiDialog.setCancelable(false);
        wifiDialog.setTitleText("");
        wifiDialog.setMessageText("\u60a8\u5f53\u524d\u5904\u4e8e\u975ewifi\u7f51\u7edc\u73af\u5883\u4e0b,\u89c2\u770b\u76f4\u64ad\u5c06\u4ea7\u751f\u6d41\u91cf,\u786e\u5b9a\u7ee7\u7eed\u4f7f\u7528\uff1f");
        wifiDialog.setNegativeText("");
        wifiDialog.setPositiveText("");
        if (!wifiDialog.isShowing()) {
            wifiDialog.show();
        }
    }

    /**
     * The player and its view are created on the first open only; after that, open and close only
     * slide it by the root width. Opening also swaps the action bar to the live controls and
     * resumes playback.
     */
    final void toggleLive() {
        if (!liveShowing) {
            if (livePlayer == null) {
                livePlayer = new LivePlayUtils(this, liveUrl, null);
                webContainer.addView(livePlayer.createView());
            }
            livePlayer.slideIn(getRootLayout().getWidth());
            liveShowing = true;
            showLiveActionBar();
            livePlayer.resume();
        } else {
            livePlayer.slideOut(getRootLayout().getWidth());
            liveShowing = false;
            hideLiveActionBar();
        }
    }

    /**
     * The close button shows only while the panel is open, so toggleLive slides it out here;
     * playback is then paused, while minimize only slides it out.
     */
    private void closeLive() {
        toggleLive();
        livePlayer.pause();
    }

    /**
     * The live controls replace the tip layout, menu and refresh buttons while the panel is open.
     */
    private void showLiveActionBar() {
        actionTitleLayout.setVisibility(View.GONE);
        liveTitleText.setVisibility(View.VISIBLE);
        liveRefreshView.setVisibility(View.VISIBLE);
        liveMinimizeView.setVisibility(View.VISIBLE);
        liveCloseView.setVisibility(View.VISIBLE);
        menuLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
    }

    private void hideLiveActionBar() {
        actionTitleLayout.setVisibility(View.VISIBLE);
        liveTitleText.setVisibility(View.GONE);
        liveRefreshView.setVisibility(View.GONE);
        liveMinimizeView.setVisibility(View.GONE);
        liveCloseView.setVisibility(View.GONE);
        menuLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the single-count items of the current product, or null when either collection is
     * empty. It also writes back a clamped productIndex: with 3 products and index 5 the index
     * becomes 2.
     */
    final ResultList<WeipanTrade> getCurrProductItems() {
        ResultList<WeipanTrade> items;
        if (productNames != null && productNames.size() > 0 && productItems != null && productItems.size() > 0) {
            if (productIndex > productNames.size() - 1) {
                productIndex = productNames.size() - 1;
            }
            items = productItems.get(productNames.get(productIndex).id);
        } else {
            items = null;
        }
        return items;
    }

    /**
     * Same clamping as getCurrProductItems, applied to the multi-count map.
     */
    private ResultList<WeipanTrade> getCurrMultiProductItems() {
        ResultList<WeipanTrade> items;
        if (productNames != null && productNames.size() > 0 && multiProductItems != null && multiProductItems.size() > 0) {
            if (productIndex >= productNames.size()) {
                productIndex = productNames.size() - 1;
            }
            items = multiProductItems.get(productNames.get(productIndex).id);
        } else {
            items = null;
        }
        return items;
    }

    /**
     * The current product's id, used as the key into every per-product map; an empty string when
     * no products are loaded.
     */
    final String getCurrCode() {
        String code;
        if (productNames != null && productNames.size() > 0) {
            if (productIndex >= productNames.size()) {
                productIndex = productNames.size() - 1;
            }
            code = productNames.get(productIndex).id;
        } else {
            code = "";
        }
        return code;
    }

    /**
     * Null until a price for the current id has arrived.
     */
    final CurrPrice getCurrPrice() {
        return currPrices.get(getCurrCode());
    }

    /**
     * Returns the product's code field for the header title, with the same index clamping as
     * getCurrCode.
     */
    final String getCurrTitle() {
        String title;
        if (productNames != null && productNames.size() > 0) {
            if (productIndex >= productNames.size()) {
                productIndex = productNames.size() - 1;
            }
            title = productNames.get(productIndex).code;
        } else {
            title = "";
        }
        return title;
    }

    /**
     * A new non-cancelable dialog whose message fills a string resource with the order's count,
     * close time and trade type.
     */
    protected void showOrderSuccessDialog(WeipanOrderInfo info) {
        orderSuccessDialog = new OrderConfirmDialog(this, this, info);
        orderSuccessDialog.setCancelable(false);
        orderSuccessDialog.setTitleText("");
        orderSuccessDialog.setMessageText(String.format(getString(com.lorvario.R.string.weipanOrderCreateSuccessTip), String.valueOf(info.count), info.closeTime,
                info.tradeType));
        orderSuccessDialog.setNegativeText("");
        orderSuccessDialog.setPositiveText("");
        if (!orderSuccessDialog.isShowing()) {
            orderSuccessDialog.show();
        }
    }

    /**
     * Shown only when a notice exists and WeipanPrefs reports a change for its id under the
     * current project. The isFinishing check avoids showing a dialog on a window that is going
     * away, which throws BadTokenException.
     */
    protected void showNoticeDialog() {
        if (notice != null && WeipanPrefs.hasNoticeTimeChanged(this, notice.noticeId, getApp().wpProjectName)) {
            noticeDialog = new HomeNoticeDialog(this, this);
            noticeDialog.setCancelable(false);
            noticeDialog.setTitleText(notice.title);
            noticeDialog.setMessageText(notice.content);
            noticeDialog.setCancelVisibility(View.GONE);
            noticeDialog.setPositiveText("");
            if (!isFinishing() && !noticeDialog.isShowing()) {
                noticeDialog.show();
            }
        }
    }

    /**
     * The dialog and its dismiss listener are created once. The order is rebound on every call,
     * but the selection is reset only when the dialog opens, so an open dialog keeps the user's
     * choice.
     */
    public void showOrderStopDialog(WeipanOrderInfo info) {
        if (orderStopDialog == null) {
            orderStopDialog = new HomeOrderStopDialog(this, this);
            orderStopDialog.setOnDismissListener(new DialogDismissListener(this));
        }
        orderStopDialog.bindOrderInfo(info);
        if (!orderStopDialog.isShowing()) {
            orderStopDialog.resetSelection();
            orderStopDialog.show();
        }
    }

    /**
     * After an order the follow card goes away, a position is assumed and the balance is
     * refetched. Coupons are refetched only when couponChanged is above zero. An order with a
     * positive endTime shows the success dialog; otherwise a non-empty msg shows the tip dialog.
     */
    public void onOrderCreated(WeipanOrderInfo info, String awardBoxKey, int couponChanged, String msg) {
        clearFollowInfo();
        hasHold = true;
        this.awardBoxKey = awardBoxKey;
        startUserBalanceTask();
        if (couponChanged > 0) {
            startCouponCountTask();
        }
        if (info != null && info.endTime > 0L) {
            showOrderSuccessDialog(info);
        } else if (!TextUtils.isEmpty(msg)) {
            showTipDialog(msg);
        }
    }

    /**
     * A new non-cancelable dialog with only the confirm button.
     */
    protected void showTipDialog(String msg) {
        tipDialog = new HomeTipDialog(this, this);
        tipDialog.setCancelable(false);
        tipDialog.setTitleText("");
        tipDialog.setMessageText(msg);
        tipDialog.setCancelVisibility(View.GONE);
        tipDialog.setPositiveText("");
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    /**
     * Each start method follows this pattern: cancel the previous task of its kind, then keep the
     * new one in its field.
     */
    private void startOrderPositionTask() {
        AppUtils.cancelTask(orderPositionTask);
        orderPositionTask = (OrderPositionTask) new OrderPositionTask().executeTask(new Void[0]);
    }

    //解析持仓列表并广播给持仓页面
    void parseHoldList(String response) throws Exception {
        // Runs on OrderPositionTask's background thread, so UI work goes through mainHandler.
        // income and totalPositionMoney keep their old values when missing. The broadcast and the
        // hasHold update happen only when "list" is present: an empty list makes hasHold false,
        // one order makes it true. Malformed JSON throws, and the task stores the exception.
        boolean holding = false;
        if (!TextUtils.isEmpty(response)) {
            WeipanResponse result = responseParser.parse(new JSONObject(response));
            if (result.isSuccess()) {
                JSONObject object = result.getDataJson();
                holdOrderList.clear();
                if (JsonParamUtil.hasNumberString(object, "income")) {
                    income = object.getDouble("income");
                }
                if (JsonParamUtil.hasNumberString(object, "totalPositionMoney")) {
                    totalPositionMoney = object.getDouble("totalPositionMoney");
                }
                if (JsonParamUtil.hasNonEmptyString(object, "list")) {
                    JSONArray jsonArray = object.getJSONArray("list");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            WeipanOrderInfo info = orderInfoParser.parse(jsonArray.getJSONObject(i));
                            if (info != null) {
                                holdOrderList.add(info);
                            }
                        }
                    }
                    Intent intent = new Intent("weipan_action_notification_hold_list");
                    intent.putParcelableArrayListExtra("holdList", holdOrderList);
                    intent.putExtra("income", income);
                    intent.putExtra("totalPositionMoney", totalPositionMoney);
                    Log.d("sendBroadcast", "send " + holdOrderList.size());
                    sendBroadcast(intent);
                    mainHandler.post(holdUpdateTask);
                    hasHold = !holdOrderList.isEmpty() ? true : holding;
                }
            } else if (result.isTokenExpired()) {
                loginExpired = false;
            }
        }
    }

    final void startUserBalanceTask() {
        AppUtils.cancelTask(userBalanceTask);
        userBalanceTask = (WeipanUserBalanceTask) new WeipanUserBalanceTask().executeTask(new Void[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1365 && resultCode == 1365) {
            loginExpired = false;
            loadWeipanUser();
            startWeipanHomeIndexTask(false);
        } else if (resultCode == 8741) {
            switchChart(data.getIntExtra("type", minuteLineCode));
        } else if (resultCode == 1876) {
            IntentUtil.startActivity(this, ChatRoomActivity.class, data.getExtras());
            IntentUtil.finishActivity(this);
        }
    }

    private void startCouponCountTask() {
        AppUtils.cancelTask(couponCountTask);
        couponCountTask = (GetCouponCountsTask) new GetCouponCountsTask().executeTask(new Void[0]);
    }

    /**
     * Prices and rates travel as strings and are passed to the request as they are.
     */
    void startOrderStopTask(long orderId, String productCode, String topPrice, String bottomPrice, String topRate, String bottomRate) {
        AppUtils.cancelTask(orderStopTask);
        orderStopTask = (OrderStopTask) new OrderStopTask(orderId, productCode, topPrice, bottomPrice, topRate, bottomRate).executeTask(new Void[0]);
    }

    /**
     * Built once and anchored to the view from the first call, so later calls reuse that anchor.
     */
    private void showCycleMinMenu(View anchor) {
        if (cycleMinMenu == null) {
            cycleMinMenu = new PopupMenu(this, anchor);
            cycleMinMenu.inflate(com.lorvario.R.menu.weipan_cycle_min_menu);
            cycleMinMenu.setOnMenuItemClickListener(new KlineDateMenuListener(this));
        }
        cycleMinMenu.show();
    }

    private void showMinuteTypeMenu(View anchor) {
        if (minuteTypeMenu == null) {
            minuteTypeMenu = new PopupMenu(this, anchor);
            minuteTypeMenu.inflate(com.lorvario.R.menu.weipan_mintuetype_menu);
            minuteTypeMenu.setOnMenuItemClickListener(new MinuteTypeMenuListener(this));
        }
        minuteTypeMenu.show();
    }

    /**
     * Clears only the chart matching chartType; the others keep their points until they are shown
     * again.
     */
    private void clearCharts() {
        if (chartType == minuteLineCode) {
            minuteChart.clearPoints();
        } else if (chartType == goodsMinuteCode) {
            goodsMinuteChart.clearPoints();
        } else {
            klineChart.clear();
        }
    }

    /**
     * Does nothing until a current product code exists. The danmaku room follows the code, and the
     * minute charts are cleared before their request so old points are not mixed in. The K-line
     * request maps chartType from minutes to its request enum.
     */
    final void loadChartData() {
        if (!TextUtils.isEmpty(getCurrCode())) {
            if (danmakuManager != null) {
                danmakuManager.changeRoom(getCurrCode());
            }
            if (chartType == minuteLineCode) {
                minuteChart.clearPoints();
                minuteChart.requestData(getApp().wpProjectName, getApp().getClientId(), String.valueOf(getCurrentUserId()), getCurrCode(), weipanUser.key, weipanUser.secret, chartLoadCallback);
            } else if (chartType == goodsMinuteCode) {
                goodsMinuteChart.clearPoints();
                goodsMinuteChart.loadData(getApp().wpProjectName, getApp().getClientId(), String.valueOf(getCurrentUserId()), getCurrCode(), weipanUser.key, weipanUser.secret, chartLoadCallback);
            } else {
                klineChart.loadData(getApp().wpProjectName, WeipanHttp.KlineReqEnum.getKlineReqEnumByMinute(chartType), getCurrCode(), "0", getApp().getClientId(), String.valueOf(getCurrentUserId()),
                        weipanUser.key, weipanUser.secret);
            }
        }
    }

    //-8741 分时, -8742 商品分时, 其余为K线周期
    void switchChart(int type) {
        // The container is rebuilt only when the type changes, but the data reloads on every call,
        // so tapping the selected tab refreshes its chart.
        if (chartType != type) {
            chartType = type;
            chartContainer.removeAllViews();
            if (type == minuteLineCode) {
                chartContainer.addView(minuteChart, 0);
                minuteChart.postInvalidate();
                updateChartTabs(null, minuteLineCode);
            } else if (type == goodsMinuteCode) {
                chartContainer.addView(goodsMinuteChart, 0);
                goodsMinuteChart.postInvalidate();
                updateChartTabs(null, goodsMinuteCode);
            } else {
                chartContainer.addView(klineChart, 0);
                updateChartTabs(WeipanHttp.KlineReqEnum.getKlineReqEnumByMinute(type), 0);
            }
        }
        loadChartData();
    }

    /**
     * Clears every tab first, then selects one. For K-lines chartType is taken from the enum's
     * minute value. Day, week and month all mark the shared "more" tab.
     */
    private void updateChartTabs(WeipanHttp.KlineReqEnum klineReq, int type) {
        minuteText.setSelected(false);
        minuteText.setText("");
        klineMin5Text.setSelected(false);
        klineMin15Text.setSelected(false);
        klineMin30Text.setSelected(false);
        klineMin60Text.setSelected(false);
        klineMoreText.setSelected(false);
        klineMoreText.setText("");
        if (klineReq == null) {
            chartType = type;
            if (goodsMinuteCode == type) {
                minuteText.setText("");
            } else if (minuteLineCode == type) {
                minuteText.setText("");
            }
            minuteText.setSelected(true);
        } else {
            chartType = klineReq.minute();
            switch (klineReq) {
                case KLINE_5:
                    klineMin5Text.setSelected(true);
                    break;
                case KLINE_15:
                    klineMin15Text.setSelected(true);
                    break;
                case KLINE_30:
                    klineMin30Text.setSelected(true);
                    break;
                case KLINE_60:
                    klineMin60Text.setSelected(true);
                    break;
                case KLINE_DAY:
                    klineMoreText.setSelected(true);
                    klineMoreText.setText("");
                    break;
                case KLINE_WEEK:
                    klineMoreText.setSelected(true);
                    klineMoreText.setText("");
                    break;
                case KLINE_MONTH:
                    klineMoreText.setSelected(true);
                    klineMoreText.setText("");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Ignored while the base class's refreshing flag is set, so a second tap or intent does not
     * start a parallel load. selectFollowProduct lets the result move the tab to the follow
     * product.
     */
    void startWeipanHomeIndexTask(boolean selectFollowProduct) {
        Log.d("weipanHome", "startWeipanHomeIndexTask////////////refreshing==" + refreshing);
        if (!refreshing) {
            AppUtils.cancelTask(homeIndexTask);
            homeIndexTask = (GetProductListTask) new GetProductListTask(selectFollowProduct).executeTask(new Void[0]);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        Log.d("weipanHome", "onSaveInstanceState////////////");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("weipanHome", "onRestoreInstanceState////////////");
    }

    /**
     * Returns -1 when there are no products, no follow info, a positionId of zero or less, an
     * empty code, or no product whose id equals the code.
     */
    private int findFollowProductIndex() {
        if (productNames != null && productNames.size() > 0 && followInfo != null && followInfo.positionId > 0L) {
            int i = 0;
            int size = productNames.size();
            for (; i < size; i++) {
                if (!TextUtils.isEmpty(followInfo.code) && followInfo.code.equals(productNames.get(i).id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Nothing happens without a key. The dialog is created once, the user id and key are refreshed
     * on each call, and the key is cleared only when the dialog actually opens.
     */
    final void showAwardBox() {
        if (!TextUtils.isEmpty(awardBoxKey)) {
            if (awardBoxDialog == null) {
                awardBoxDialog = new SocialDialog(this);
            }
            awardBoxDialog.userId = getApp().getCurrentUser().getUserId();
            awardBoxDialog.awardBoxKey = awardBoxKey;
            if (!awardBoxDialog.isShowing()) {
                awardBoxDialog.show();
                awardBoxKey = "";
            }
        }
    }

    /**
     * Created on first use and skipped while menuLayout is still null before initActionBar. The
     * dot is 8 dp square: a density of 3 gives 24 px. The count follows the same 99+ cap as the
     * account badge.
     */
    private void updateMenuBadge() {
        if (menuBadge == null) {
            if (menuLayout == null) {
                return;
            }
            menuBadge = new BadgeView(this, menuLayout);
            menuBadge.setBadgeSize((int) (getResources().getDisplayMetrics().density * 8.0F),
                    (int) (getResources().getDisplayMetrics().density * 8.0F));
            menuBadge.setBadgePosition(2);
            menuBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        }
        int sum = actCount + followCount;
        AppUtils.logMessage(2,
                "WeipanHomeActivity--->sum === " + sum + "   actCount === " + actCount + "   followCount === " + followCount);
        if (sum > 0 && menuBadge != null) {
            if (sum > 99) {
                menuBadge.setText("99+");
            } else {
                menuBadge.setText(String.valueOf(sum));
            }
            menuBadge.show();
        } else {
            menuBadge.hide();
        }
    }

    /**
     * The count is incremented only when the dialog actually shows, so a skipped show lets the
     * next home load try again.
     */
    protected void showTjrCountDialog(int count) {
        tjrCountDialog = new HomeCouponReceiveDialog(this, this, count);
        tjrCountDialog.setCancelable(true);
        if (!isFinishing() && !tjrCountDialog.isShowing()) {
            tjrCountDialog.show();
            tjrDialogShownCount++;
        }
    }

    /**
     * Opens the login page only when the server has said "not logged in"; with no answer yet
     * (null) or while logged in, a toast appears instead. The result comes back to
     * onActivityResult under 1365.
     */
    final void startLogin() {
        if (isLogin != null && !isLogin) {
            AppUtils.showShortToast("", this);
            Intent intent = new Intent(this, WeipanWebViewActivity.class);
            intent.putExtra("type", 3);
            if (weipanUser != null && !TextUtils.isEmpty(weipanUser.secret)) {
                intent.putExtra("weipan_phone", weipanUser.secret);
            }
            IntentUtil.startActivityForResult(this, intent, 1365);
        } else {
            AppUtils.showShortToast("\u672a\u83b7\u53d6\u5230\u6570\u636e", this);
        }
    }

    final void startTjrApplyTask() {
        AppUtils.cancelTask(tjrApplyTask);
        tjrApplyTask = (TjrApplyTask) new TjrApplyTask().executeTask(new Void[0]);
    }

    /**
     * Needs the server's flag to be true and a complete local user record; a null flag counts as
     * logged out.
     */
    final boolean isLoggedIn() {
        return isLogin != null && isLogin && weipanUser != null && !weipanUser.isIncomplete();
    }

    private void startCurrentPriceTask() {
        AppUtils.cancelTask(currentPriceTask);
        currentPriceTask = (CurrentPriceTask) new CurrentPriceTask().executeTask(new Void[0]);
    }

    private void startAutoPassCircleTask() {
        AppUtils.cancelTask(autoPassCircleTask);
        autoPassCircleTask = (AutoPassCircleTask) new AutoPassCircleTask().executeTask(new Void[0]);
    }

    /**
     * The change is a percentage of prevClose: a last of 105 on 100 gives 5.00%. A zero prevClose
     * gives 0 instead of an infinite or NaN division result. Open, high and low are colored
     * against prevClose. A selected minute tab shows date and time; otherwise only the date is
     * shown.
     */
    void updateKlineData(MarketData data) {
        if (data != null) {
            double rate = data.getPrevClose() == 0 ? 0 : (data.getLast() - data.getPrevClose()) * 100 / data.getPrevClose();
            int rateColor = QuoteUtils.colorForChange(rate);
            klineCloseText.setTextColor(rateColor);
            klineRateText.setTextColor(rateColor);
            int openColor = QuoteUtils.colorForCompare(data.getOpen(), data.getPrevClose());
            klineOpenText.setTextColor(openColor);
            int highColor = QuoteUtils.colorForCompare(data.getHigh(), data.getPrevClose());
            klineHighText.setTextColor(highColor);
            int lowColor = QuoteUtils.colorForCompare(data.getLow(), data.getPrevClose());
            klineLowText.setTextColor(lowColor);
            klineCloseText.setText(QuoteUtils.formatDecimal(2, data.getLast()));
            klineOpenText.setText(QuoteUtils.formatDecimal(2, data.getOpen()));
            klineRateText.setText(QuoteUtils.formatDecimal(2, rate) + "%");
            klineHighText.setText(QuoteUtils.formatDecimal(2, data.getHigh()));
            klineLowText.setText(QuoteUtils.formatDecimal(2, data.getLow()));
            if (!klineMin5Text.isSelected() && !klineMin15Text.isSelected() && !klineMin30Text.isSelected() && !klineMin60Text.isSelected()) {
                klineDateText.setText(QuoteUtils.formatDate(String.valueOf(data.getDate()), "/", false));
            } else {
                klineDateText.setText(QuoteUtils.formatDateTime(String.valueOf(data.getDate())));
            }
            klineMa5Text.setText(QuoteUtils.formatDecimal(2, data.getMa5()));
            klineMa10Text.setText(QuoteUtils.formatDecimal(2, data.getMa10()));
            klineMa20Text.setText(QuoteUtils.formatDecimal(2, data.getMa20()));
        }
    }

    @Override
    public void onBackPressed() {
        if (liveShowing) {
            toggleLive();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Requests entry to the circle for the current user and circleNum, behind a progress dialog.
     * On success it can jump to the activity described by the returned link.
     */
    class AutoPassCircleTask extends BaseAsyncTask {
        private String msg;
        private Exception exception;
        private String autoUrl;

        /**
         * Every task bridges BaseAsyncTask's untyped methods to its typed runInBackground and
         * onResult in this way.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return runInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onResult((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            WeipanHomeActivity.this.showProgressDialog();
        }

        protected Boolean runInBackground(Void... params) {
            try {
                // Runs off the UI thread; a "msg" from the server is kept for the failure toast.
                String result = TjrCircleApi.getInstance().autoPassCircleJson(WeipanHomeActivity.this.getCurrentUserId(), WeipanHomeActivity.this.circleNum);
                Log.d("AutoPassCircleTask", "result==" + result);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = new JSONObject(result);
                    if (JsonParamUtil.hasNonEmptyString(object, "msg")) {
                        msg = object.getString("msg");
                    }
                    // Success needs a true "success" field; the link is read only in that case.
                    if (JsonParamUtil.hasNonEmptyString(object, "success") && object.getBoolean("success")) {
                        if (JsonParamUtil.hasNonEmptyString(object, "outoUrl")) {
                            autoUrl = object.getString("outoUrl");
                        }
                        return true;
                    }
                }
            } catch (Exception e) {
                exception = e;
            }
            return false;
        }

        protected void onResult(Boolean success) {
            super.onPostExecute(success);
            WeipanHomeActivity.this.dismissProgressDialog();
            if (success) {
                if (!TextUtils.isEmpty(autoUrl)) {
                    //跳转地址里带有目标包名、类名和参数
                    Uri uri = Uri.parse(autoUrl);
                    // The link's query names the target package, class and JSON params. jumpType 1
                    // is added to the params and the target opens with an explicit component and
                    // the VIEW action. Any failure, such as an unparsable params string or a
                    // missing activity, is swallowed.
                    String pkg = uri.getQueryParameter("pkg");
                    String className = uri.getQueryParameter("");
                    String jumpParams = uri.getQueryParameter("params");
                    Log.d("AutoPassCircleTask", "pkg==" + pkg);
                    Log.d("AutoPassCircleTask", "" + className);
                    Log.d("AutoPassCircleTask", "params==" + jumpParams);
                    try {
                        if (!TextUtils.isEmpty(jumpParams)) {
                            JSONObject object = new JSONObject(jumpParams);
                            object.put("jumpType", 1);
                            jumpParams = object.toString();
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        if (!TextUtils.isEmpty(jumpParams)) {
                            bundle.putString("params", jumpParams);
                        }
                        intent.putExtras(bundle);
                        intent.setComponent(new ComponentName(pkg, className));
                        intent.setAction("android.intent.action.VIEW");
                        WeipanHomeActivity.this.startActivity(intent);
                        WeipanHomeActivity.this.overridePendingTransition(com.lorvario.R.anim.tjr_right_to_left, 0);
                    } catch (Exception e) {}
                }
            } else if (exception != null) {
                HttpErrorHandler.handle(WeipanHomeActivity.this, exception);
            } else if (!TextUtils.isEmpty(msg)) {
                AppUtils.showShortToast(msg, WeipanHomeActivity.this);
            }
        }
    }

    /**
     * Fetches quotes for every product in productCodes and stores each one under its product id,
     * with the rise and fall data under "riseDown_" plus the id (id X reads "riseDown_X"). The
     * home load runs it once on non-trading days.
     */
    class CurrentPriceTask extends BaseAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return runInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onResult((Boolean) result);
        }

        protected Boolean runInBackground(Void... params) {
            try {
                String result = WeipanHttp.getInstance()
                        .getGoodsNowUrl(WeipanHomeActivity.this.getApp().wpProjectName, WeipanHomeActivity.this.getApp().getClientId(),
                        String.valueOf(WeipanHomeActivity.this.getCurrentUserId()), WeipanHomeActivity.this.productCodes,
                        WeipanHomeActivity.this.weipanUser.key, WeipanHomeActivity.this.weipanUser.secret);
                Log.d("result", "CurrentPrice result==" + result);
                if (!TextUtils.isEmpty(result)) {
                    WeipanResponse weipanResult = WeipanHomeActivity.this.responseParser.parse(new JSONObject(result));
                    if (weipanResult.isSuccess()) {
                        JSONObject object = weipanResult.getDataJson();
                        if (WeipanHomeActivity.this.productNames != null && WeipanHomeActivity.this.productNames.size() > 0) {
                            for (WeipanInfo product : WeipanHomeActivity.this.productNames) {
                                if (JsonParamUtil.hasNonEmptyString(object, product.id)) {
                                    CurrPrice price = WeipanHomeActivity.this.currPriceParser.parse(object.getJSONObject(product.id));
                                    if (price != null) {
                                        WeipanHomeActivity.this.currPrices.put(product.id, price);
                                    }
                                }
                                if (JsonParamUtil.hasNonEmptyString(object, "riseDown_" + product.id)) {
                                    WeipanPriceRange riseDown = WeipanHomeActivity.this.riseDownParser.parse(object.getJSONObject("riseDown_"
                                            + product.id));
                                    if (riseDown != null) {
                                        WeipanHomeActivity.this.riseDownMap.put(product.id, riseDown);
                                    }
                                }
                            }
                        }
                        if (JsonParamUtil.hasNonEmptyString(object, "")) {
                            WeipanHomeActivity.this.hgniTip = object.getString("");
                        } else {
                            WeipanHomeActivity.this.hgniTip = "";
                        }
                    }
                }
            } catch (Exception e) {}
            return false;
        }

        /**
         * The boolean is not checked; priceUpdateTask is posted whenever a price exists for the
         * current product.
         */
        protected void onResult(Boolean success) {
            super.onPostExecute(success);
            if (WeipanHomeActivity.this.getCurrPrice() != null) {
                WeipanHomeActivity.this.mainHandler.post(WeipanHomeActivity.this.priceUpdateTask);
            }
        }
    }

    /**
     * Claims the counted coupons behind a progress dialog; success is decided by
     * WeipanReturnCodeEnum on the response's "code".
     */
    class TjrApplyTask extends BaseAsyncTask {
        private Exception exception;
        private String msg;

        @Override
        protected Object doInBackground(Object[] params) {
            return runInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onResult((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            WeipanHomeActivity.this.showProgressDialog();
        }

        protected Boolean runInBackground(Void... params) {
            try {
                String result = WeipanHttp.getInstance()
                        .getCouponSendUrl(WeipanHomeActivity.this.getApp().wpProjectName, WeipanHomeActivity.this.getApp().getClientId(),
                        String.valueOf(WeipanHomeActivity.this.getCurrentUserId()), WeipanHomeActivity.this.weipanUser.key,
                        WeipanHomeActivity.this.weipanUser.secret);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = new JSONObject(result);
                    if (JsonParamUtil.hasNonEmptyString(object, "msg")) {
                        msg = object.getString("msg");
                    }
                    if (JsonParamUtil.hasNonEmptyString(object, "code")) {
                        return WeipanReturnCodeEnum.isSuccess(object.getInt("code"));
                    }
                }
            } catch (Exception e) {
                exception = e;
            }
            return false;
        }

        protected void onResult(Boolean success) {
            super.onPostExecute(success);
            WeipanHomeActivity.this.dismissProgressDialog();
            // After success the count dialog closes and the home data reloads, so the new coupon
            // totals and tjr_count show.
            if (success) {
                AppUtils.showShortToast("", WeipanHomeActivity.this);
                if (WeipanHomeActivity.this.tjrCountDialog != null && WeipanHomeActivity.this.tjrCountDialog.isShowing()) {
                    WeipanHomeActivity.this.tjrCountDialog.dismiss();
                }
                WeipanHomeActivity.this.startWeipanHomeIndexTask(false);
            } else if (exception != null) {
                HttpErrorHandler.handle(WeipanHomeActivity.this, exception);
            } else if (!TextUtils.isEmpty(msg)) {
                AppUtils.showShortToast(msg, WeipanHomeActivity.this);
            }
        }
    }

    /**
     * Loads the home index. Each section updates its fields only when present, so missing keys
     * keep earlier values; the coupon totals are the exception and are reset on each successful
     * response.
     */
    class GetProductListTask extends BaseAsyncTask {
        private Exception exception;
        private ResultList<WeipanQuote> rankList;
        private boolean selectFollowProduct;

        @Override
        protected Object doInBackground(Object[] params) {
            return runInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onResult((WeipanResponse) result);
        }

        /**
         * true moves productIndex to the follow product's tab when its product is in the loaded
         * list.
         */
        public GetProductListTask(boolean selectFollowProduct) {
            this.selectFollowProduct = selectFollowProduct;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            WeipanHomeActivity.this.startRefreshing();
            // Loads the user before the request if missing or incomplete, because the request
            // reads its key and secret.
            if (WeipanHomeActivity.this.weipanUser == null || WeipanHomeActivity.this.weipanUser.isIncomplete()) {
                WeipanHomeActivity.this.loadWeipanUser();
            }
        }

        protected WeipanResponse runInBackground(Void... params) {
            try {
                String result = WeipanHttp.getInstance()
                        .getHomeIndexUrl(WeipanHomeActivity.this.getApp().wpProjectName, WeipanHomeActivity.this.getApp().getClientId(),
                        String.valueOf(WeipanHomeActivity.this.getCurrentUserId()), WeipanHomeActivity.this.weipanUser.key,
                        WeipanHomeActivity.this.weipanUser.secret);
                Log.d("weipanHomeIndex", "result=" + result);
                if (!TextUtils.isEmpty(result)) {
                    WeipanResponse weipanResult = WeipanHomeActivity.this.responseParser.parse(new JSONObject(result));
                    if (weipanResult.isSuccess()) {
                        JSONObject object = weipanResult.getDataJson();
                        if (JsonParamUtil.hasNonEmptyString(object, "awardBoxKey")) {
                            WeipanHomeActivity.this.awardBoxKey = object.getString("awardBoxKey");
                        }
                        if (JsonParamUtil.hasNonEmptyString(object, "product")) {
                            JSONObject jsonObject = object.getJSONObject("product");
                            if (JsonParamUtil.hasNonEmptyString(jsonObject, "names")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("names");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    MarketInfoParser nameParser = new MarketInfoParser();
                                    // The product list is replaced only when the names array is
                                    // non-empty; productIndex is then clamped to the new size,
                                    // e.g. a saved index 4 with 2 products becomes 1.
                                    WeipanHomeActivity.this.productNames = new ResultList<>();
                                    if (!TextUtils.isEmpty(WeipanHomeActivity.this.productCodes)) {
                                        WeipanHomeActivity.this.productCodes = "";
                                    }
                                    int length = jsonArray.length();
                                    StringBuilder builder = null;
                                    for (int i = 0; i < length; i++) {
                                        WeipanInfo product = nameParser.parse(jsonArray.getJSONObject(i));
                                        WeipanHomeActivity.this.productNames.add(product);
                                        if (builder == null) {
                                            builder = new StringBuilder(product.id);
                                        } else {
                                            builder.append("," + product.id);
                                        }
                                    }
                                    if (WeipanHomeActivity.this.productIndex >= WeipanHomeActivity.this.productNames.size()) {
                                        WeipanHomeActivity.this.productIndex = WeipanHomeActivity.this.productNames.size() - 1;
                                    }
                                    if (builder != null) {
                                        WeipanHomeActivity.this.productCodes = builder.toString();
                                    }
                                }
                            }
                            if (JsonParamUtil.hasNonEmptyString(jsonObject, "products")) {
                                JSONObject productsObject = jsonObject.getJSONObject("products");
                                // Both maps are rebuilt from the "products" section. Items with
                                // count above 1 go to multi, the rest to single. A product with no
                                // array gets no entry, so its lookups return null.
                                WeipanHomeActivity.this.productItems = new LinkedHashMap<>();
                                WeipanHomeActivity.this.multiProductItems = new LinkedHashMap<>();
                                for (WeipanInfo product : WeipanHomeActivity.this.productNames) {
                                    if (JsonParamUtil.hasNonEmptyString(productsObject, product.id)) {
                                        JSONArray jsonArray = productsObject.getJSONArray(product.id);
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            ResultList<WeipanTrade> items = new ResultList<>();
                                            ResultList<WeipanTrade> multiItems = new ResultList<>();
                                            int length = jsonArray.length();
                                            for (int i = 0; i < length; i++) {
                                                WeipanTrade item = WeipanHomeActivity.this.productItemParser.parse(jsonArray.getJSONObject(i));
                                                if (item.count > 1) {
                                                    multiItems.add(item);
                                                } else {
                                                    items.add(item);
                                                }
                                            }
                                            WeipanHomeActivity.this.productItems.put(product.id, items);
                                            WeipanHomeActivity.this.multiProductItems.put(product.id, multiItems);
                                        }
                                    }
                                }
                            }
                            // When present, this section replaces multiProductItems wholesale, so
                            // the count split above no longer decides the multi lists.
                            if (JsonParamUtil.hasNonEmptyString(jsonObject, "products2000")) {
                                JSONObject productsObject = jsonObject.getJSONObject("products2000");
                                WeipanHomeActivity.this.multiProductItems = new LinkedHashMap<>();
                                for (WeipanInfo product : WeipanHomeActivity.this.productNames) {
                                    if (JsonParamUtil.hasNonEmptyString(productsObject, product.id)) {
                                        JSONArray jsonArray = productsObject.getJSONArray(product.id);
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            ResultList<WeipanTrade> items = new ResultList<>();
                                            int length = jsonArray.length();
                                            for (int i = 0; i < length; i++) {
                                                items.add(WeipanHomeActivity.this.productItemParser.parse(jsonArray.getJSONObject(i)));
                                            }
                                            WeipanHomeActivity.this.multiProductItems.put(product.id, items);
                                        }
                                    }
                                }
                            }
                        }
                        if (JsonParamUtil.hasNumberString(object, "balance")) {
                            WeipanHomeActivity.this.balance = object.getDouble("balance");
                        }
                        if (JsonParamUtil.hasNonEmptyString(object, "login")) {
                            WeipanHomeActivity.this.isLogin = object.getBoolean("login");
                        }
                        if (JsonParamUtil.hasNumberString(object, "tjr_count")) {
                            WeipanHomeActivity.this.tjrCount = object.getInt("tjr_count");
                        }
                        if (JsonParamUtil.hasNonEmptyString(object, "circle")) {
                            JSONObject jsonObject = object.getJSONObject("circle");
                            if (JsonParamUtil.hasNumberString(jsonObject, "circleNum")) {
                                WeipanHomeActivity.this.circleNum = jsonObject.getLong("circleNum");
                            }
                            if (JsonParamUtil.hasNonEmptyString(jsonObject, "circleName")) {
                                WeipanHomeActivity.this.circleName = jsonObject.getString("circleName");
                            }
                            if (JsonParamUtil.hasNonEmptyString(jsonObject, "say")) {
                                WeipanHomeActivity.this.circleSay = jsonObject.getString("say");
                            }
                            if (JsonParamUtil.hasNonEmptyString(jsonObject, "circleLogo")) {
                                WeipanHomeActivity.this.circleLogo = jsonObject.getString("circleLogo");
                            }
                        }
                        if (JsonParamUtil.hasNonEmptyString(object, "new_news")) {
                            JSONArray jsonArray = object.getJSONArray("new_news");
                            WeipanHomeActivity.this.newsList = new AnnouncementParser().parseArray(jsonArray);
                        }
                        // Reset before parsing so a response without "couponCount" leaves zero
                        // coupons rather than the old ones.
                        WeipanHomeActivity.this.couponTotal = 0;
                        WeipanHomeActivity.this.couponNums.clear();
                        if (JsonParamUtil.hasNonEmptyString(object, "couponCount")) {
                            JSONArray jsonArray = object.getJSONArray("couponCount");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                CouponNumParser couponNumParser = new CouponNumParser();
                                int length = jsonArray.length();
                                for (int i = 0; i < length; i++) {
                                    CouponNum couponNum = couponNumParser.parse(jsonArray.getJSONObject(i));
                                    WeipanHomeActivity.this.couponTotal = WeipanHomeActivity.this.couponTotal + couponNum.num;
                                    WeipanHomeActivity.this.couponNums.add(couponNum);
                                }
                                Log.d("couponCounts", "couponCounts==" + WeipanHomeActivity.this.couponTotal);
                                Log.d("couponCounts", "couponNumGoup==" + WeipanHomeActivity.this.couponNums.size());
                            }
                        }
                        if (JsonParamUtil.hasNonEmptyString(object, "openDay")) {
                            JSONObject jsonObject = object.getJSONObject("openDay");
                            if (JsonParamUtil.hasNonEmptyString(jsonObject, "isOpenDay")) {
                                WeipanHomeActivity.this.isOpenDay = jsonObject.getBoolean("isOpenDay");
                            }
                            if (JsonParamUtil.hasNonEmptyString(jsonObject, "msg")) {
                                WeipanHomeActivity.this.openDayMsg = jsonObject.getString("msg");
                            }
                        }
                        if (JsonParamUtil.hasNonEmptyString(object, "user_config")) {
                            JSONObject jsonObject = object.getJSONObject("user_config");
                            AppUtils.logMessage(2, "WeipanHomeActivity--->user_config");
                            if (jsonObject != null && jsonObject.length() > 0) {
                                if (JsonParamUtil.hasNonEmptyString(jsonObject, "act_count")) {
                                    WeipanHomeActivity.this.actCount = jsonObject.getInt("act_count");
                                    AppUtils.logMessage(2, "WeipanHomeActivity--->user_config-->act_count");
                                }
                                if (JsonParamUtil.hasNonEmptyString(jsonObject, "follow_count")) {
                                    WeipanHomeActivity.this.followCount = jsonObject.getInt("follow_count");
                                    AppUtils.logMessage(2, "WeipanHomeActivity--->user_config-->follow_count");
                                }
                            }
                        }
                        if (JsonParamUtil.hasNonEmptyString(object, "notice")) {
                            JSONObject jsonObject = object.getJSONObject("notice");
                            WeipanHomeActivity.this.notice = WeipanHomeActivity.this.noticeParser.parse(jsonObject);
                        }
                        if (JsonParamUtil.hasNonEmptyString(object, "")) {
                            rankList = new HoldRankParser().parseArray(object.getJSONArray(""));
                        }
                    }
                    // The parsed response is returned even when unsuccessful, so onResult can show
                    // its message; null means an empty body or a caught exception.
                    return weipanResult;
                }
            } catch (Exception e) {
                exception = e;
            }
            return null;
        }

        protected void onResult(WeipanResponse result) {
            // Follow time, scheduleRefresh and the end of pull-to-refresh run before the result is
            // checked, so the spinner stops on failure too.
            super.onPostExecute(result);
            WeipanHomeActivity.this.updateFollowTime();
            WeipanHomeActivity.this.scheduleRefresh();
            WeipanHomeActivity.this.refreshScrollView.onRefreshComplete();
            if (exception == null && result != null) {
                if (!result.isSuccess()) {
                    AppUtils.showShortToast(result.message, WeipanHomeActivity.this);
                } else {
                    if (rankList != null && rankList.size() > 0) {
                        WeipanHomeActivity.this.rankAdapter.setItems(rankList);
                        WeipanHomeActivity.this.rankContainer.setAdapter(WeipanHomeActivity.this.rankAdapter);
                        WeipanHomeActivity.this.rankLayout.setVisibility(View.VISIBLE);
                    } else {
                        WeipanHomeActivity.this.rankLayout.setVisibility(View.GONE);
                    }
                    // Runs after the new product list exists, so the follow card gets the product
                    // name. A follow whose product is missing is dropped, while its card stays as
                    // it is.
                    int index = WeipanHomeActivity.this.findFollowProductIndex();
                    if (index != -1) {
                        if (selectFollowProduct) {
                            WeipanHomeActivity.this.productIndex = index;
                        }
                        String name = WeipanHomeActivity.this.productNames.get(index).name;
                        WeipanHomeActivity.this.followInfo.remark = name;
                        WeipanHomeActivity.this.followAction.setText(new StringBuilder().append("").append(name)
                                .append(QuoteUtils.formatSignedDecimal(2, WeipanHomeActivity.this.followInfo.rate, false))
                                .append(WeipanHomeActivity.this.followInfo.direction == 1 ? "" : "").append("(")
                                .append(WeipanHomeActivity.this.followInfo.category).append("")
                                .append("").toString());
                        WeipanHomeActivity.this.followLayout.setVisibility(View.VISIBLE);
                    } else if (WeipanHomeActivity.this.followInfo != null) {
                        WeipanHomeActivity.this.followInfo = null;
                    }
                    Log.d("getCurrTitle", "getCurrTitle==" + WeipanHomeActivity.this.getCurrTitle());
                    WeipanHomeActivity.this.titleText.setText(WeipanHomeActivity.this.getCurrTitle());
                    if (WeipanHomeActivity.this.danmakuManager != null) {
                        WeipanHomeActivity.this.danmakuManager.changeRoom(WeipanHomeActivity.this.getCurrCode());
                    }
                    if (!TextUtils.isEmpty(WeipanHomeActivity.this.circleLogo)) {
                        WeipanHomeActivity.this.headImageLoader.displayPlain(WeipanHomeActivity.this.circleLogo, WeipanHomeActivity.this.circleLogoView);
                    }
                    if (!TextUtils.isEmpty(WeipanHomeActivity.this.circleName)) {
                        WeipanHomeActivity.this.circleTitleView.setText(WeipanHomeActivity.this.circleName);
                    }
                    if (!TextUtils.isEmpty(WeipanHomeActivity.this.circleSay)) {
                        WeipanHomeActivity.this.circleContentView.setText(WeipanHomeActivity.this.circleSay);
                    }
                    if (WeipanHomeActivity.this.newsList != null && WeipanHomeActivity.this.newsList.size() > 0) {
                        WeipanHomeActivity.this.newsAdapter.setItems(WeipanHomeActivity.this.newsList);
                    }
                    // The product tabs show only for two or more products, with productIndex
                    // selected.
                    if (WeipanHomeActivity.this.productNames != null && WeipanHomeActivity.this.productNames.size() > 1) {
                        WeipanHomeActivity.this.productIndicator.setVisibility(View.VISIBLE);
                        WeipanHomeActivity.this.productIndicator.setProductNames(WeipanHomeActivity.this.productNames);
                        WeipanHomeActivity.this.productIndicator.setCurrentItem(WeipanHomeActivity.this.productIndex);
                    } else {
                        WeipanHomeActivity.this.productIndicator.setVisibility(View.GONE);
                    }
                    // With a position, the total assets text is left to TotalAssetsUpdater 1
                    // second later; otherwise it shows the balance. A logged-out screen shows the
                    // flat background and zero income.
                    if (WeipanHomeActivity.this.isLoggedIn()) {
                        if (WeipanHomeActivity.this.hasHold) {
                            WeipanHomeActivity.this.mainHandler.postDelayed(new TotalAssetsUpdater(WeipanHomeActivity.this), 1000L);
                        } else {
                            WeipanHomeActivity.this.totalAssetsText.setText(AppUtils.formatTwoDecimals(WeipanHomeActivity.this.balance));
                        }
                    } else {
                        WeipanHomeActivity.this.totalAssetsText.setText("");
                        WeipanHomeActivity.this.incomeText.setText("0.00");
                        WeipanHomeActivity.this.holdBgLayout.setBackgroundResource(com.lorvario.R.drawable.ic_weipan_bg_ping_2);
                        // The key is blanked and the stored token removed for this project, so
                        // later requests go without the expired credentials.
                        if (WeipanHomeActivity.this.weipanUser.hasKey()) {
                            //本地还有token但服务端判定未登录，即登录过期
                            WeipanHomeActivity.this.loginExpired = true;
                            AppUtils.showShortToast("\u767b\u5f55\u65f6\u6548\u8fc7\u671f,\u8bf7\u91cd\u65b0\u767b\u5f55!",
                                    WeipanHomeActivity.this);
                            WeipanHomeActivity.this.weipanUser.key = "";
                            WeipanPrefs.clearToken(WeipanHomeActivity.this, WeipanHomeActivity.this.getApp().wpProjectName);
                        }
                    }
                    // The balance is saved whether or not the user is logged in.
                    TradePrefs.saveSpotBalance(WeipanHomeActivity.this, String.valueOf(WeipanHomeActivity.this.balance));
                    WeipanHomeActivity.this.loadChartData();
                    // A trading day starts the periodic refresh and, when logged in, the position
                    // request; a closed day shows the server's message and fetches prices once.
                    if (WeipanHomeActivity.this.isOpenDay) {
                        WeipanHomeActivity.this.holidayText.setVisibility(View.GONE);
                        if (WeipanHomeActivity.this.isLoggedIn()) {
                            WeipanHomeActivity.this.startOrderPositionTask();
                        }
                        WeipanHomeActivity.this.startRefreshTimer();
                    } else {
                        WeipanHomeActivity.this.holidayText.setVisibility(View.VISIBLE);
                        WeipanHomeActivity.this.holidayText.setText(WeipanHomeActivity.this.openDayMsg);
                        WeipanHomeActivity.this.startCurrentPriceTask();
                    }
                    // INVISIBLE rather than GONE keeps the layout's space, so the rows below do
                    // not shift when coupons come and go.
                    if (WeipanHomeActivity.this.couponTotal > 0) {
                        WeipanHomeActivity.this.couponLayout.setVisibility(View.VISIBLE);
                        WeipanHomeActivity.this.couponCountText.setText("" + WeipanHomeActivity.this.couponTotal
                                + "");
                    } else {
                        WeipanHomeActivity.this.couponLayout.setVisibility(View.INVISIBLE);
                    }
                    WeipanHomeActivity.this.showNoticeDialog();
                    if (WeipanHomeActivity.this.tjrCount > 0 && WeipanHomeActivity.this.tjrDialogShownCount == 0) {
                        WeipanHomeActivity.this.showTjrCountDialog(WeipanHomeActivity.this.tjrCount);
                    }
                    WeipanHomeActivity.this.updateMenuBadge();
                    WeipanHomeActivity.this.showAwardBox();
                }
            } else {
                Log.d("onexception", "GetProductListTask/////");
                HttpErrorHandler.handle(WeipanHomeActivity.this, exception);
            }
        }
    }

    /**
     * Edits an order's top and bottom stops. Success needs a true "data.status"; "msg" and "code"
     * are kept for the failure path.
     */
    class OrderStopTask extends BaseAsyncTask {
        private Exception exception;
        private String msg;
        private int code;
        private long orderId;
        private String productCode;
        private String topPrice;
        private String bottomPrice;
        private String topRate;
        private String bottomRate;

        @Override
        protected Object doInBackground(Object[] params) {
            return runInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onResult((Boolean) result);
        }

        public OrderStopTask(long orderId, String productCode, String topPrice, String bottomPrice, String topRate, String bottomRate) {
            this.orderId = orderId;
            this.productCode = productCode;
            this.topPrice = topPrice;
            this.bottomPrice = bottomPrice;
            this.topRate = topRate;
            this.bottomRate = bottomRate;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            WeipanHomeActivity.this.showProgressDialog();
        }

        protected Boolean runInBackground(Void... params) {
            try {
                String result = WeipanHttp.getInstance()
                        .getOrderEditUrl(WeipanHomeActivity.this.getApp().wpProjectName, WeipanHomeActivity.this.getApp().getClientId(),
                        String.valueOf(WeipanHomeActivity.this.getCurrentUserId()), WeipanHomeActivity.this.weipanUser.key,
                        WeipanHomeActivity.this.weipanUser.secret, orderId, productCode, topRate, bottomRate, topPrice, bottomPrice);
                Log.d("result", "result==" + result);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = new JSONObject(result);
                    if (JsonParamUtil.hasNonEmptyString(object, "msg")) {
                        msg = object.getString("msg");
                    }
                    if (JsonParamUtil.hasNonEmptyString(object, "code")) {
                        code = object.getInt("code");
                    }
                    if (JsonParamUtil.hasNonEmptyString(object, "data")) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        if (JsonParamUtil.hasNonEmptyString(jsonObject, "status")) {
                            return jsonObject.getBoolean("status");
                        }
                    }
                }
            } catch (Exception e) {
                exception = e;
            }
            return false;
        }

        /**
         * On failure both the exception handler and the server message can show, since the two are
         * checked separately.
         */
        protected void onResult(Boolean success) {
            super.onPostExecute(success);
            WeipanHomeActivity.this.dismissProgressDialog();
            if (success) {
                AppUtils.showShortToast("", WeipanHomeActivity.this);
                WeipanHomeActivity.this.orderStopDialog.dismiss();
            } else {
                if (exception != null) {
                    HttpErrorHandler.handle(WeipanHomeActivity.this, exception);
                }
                if (!TextUtils.isEmpty(msg)) {
                    AppUtils.showShortToast(msg, WeipanHomeActivity.this);
                }
            }
        }
    }

    /**
     * Refetches coupon counts after an order. The totals are reset as soon as a non-empty body
     * arrives, before its code is checked.
     */
    class GetCouponCountsTask extends BaseAsyncTask {
        private Exception exception;
        private String msg;
        private int code;

        @Override
        protected Object doInBackground(Object[] params) {
            return runInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onResult((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean runInBackground(Void... params) {
            try {
                String result = WeipanHttp.getInstance()
                        .getCouponCountsUrl(WeipanHomeActivity.this.getApp().wpProjectName, WeipanHomeActivity.this.getApp().getClientId(),
                        String.valueOf(WeipanHomeActivity.this.getCurrentUserId()), WeipanHomeActivity.this.weipanUser.key,
                        WeipanHomeActivity.this.weipanUser.secret);
                Log.d("result", "result==" + result);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = new JSONObject(result);
                    WeipanHomeActivity.this.couponTotal = 0;
                    WeipanHomeActivity.this.couponNums.clear();
                    if (JsonParamUtil.hasNonEmptyString(object, "data")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            CouponNumParser couponNumParser = new CouponNumParser();
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                CouponNum couponNum = couponNumParser.parse(jsonArray.getJSONObject(i));
                                WeipanHomeActivity.this.couponTotal = WeipanHomeActivity.this.couponTotal + couponNum.num;
                                WeipanHomeActivity.this.couponNums.add(couponNum);
                            }
                            Log.d("couponCounts", "couponCounts==" + WeipanHomeActivity.this.couponTotal);
                            Log.d("couponCounts", "couponNumGoup==" + WeipanHomeActivity.this.couponNums.size());
                        }
                    }
                    if (JsonParamUtil.hasNonEmptyString(object, "msg")) {
                        msg = object.getString("msg");
                    }
                    if (JsonParamUtil.hasNumberString(object, "code")) {
                        code = object.getInt("code");
                        return WeipanReturnCodeEnum.isSuccess(code);
                    }
                }
            } catch (Exception e) {
                exception = e;
            }
            return false;
        }

        /**
         * Only a successful code updates the coupon layout; a failure without an exception stays
         * silent.
         */
        protected void onResult(Boolean success) {
            super.onPostExecute(success);
            if (success) {
                if (WeipanHomeActivity.this.couponTotal > 0) {
                    WeipanHomeActivity.this.couponLayout.setVisibility(View.VISIBLE);
                    WeipanHomeActivity.this.couponCountText.setText("" + WeipanHomeActivity.this.couponTotal
                            + "");
                } else {
                    WeipanHomeActivity.this.couponLayout.setVisibility(View.INVISIBLE);
                }
            } else if (exception != null) {
                Log.d("onexception", "GetCouponCountsTask/////");
                HttpErrorHandler.handle(WeipanHomeActivity.this, exception);
            }
        }
    }

    /**
     * Refetches the balance from "data.money" and keeps the old value when the field is missing or
     * not numeric; success is decided by the response code.
     */
    class WeipanUserBalanceTask extends BaseAsyncTask {
        private Exception exception;
        private String msg;
        private int code;

        @Override
        protected Object doInBackground(Object[] params) {
            return runInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onResult((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean runInBackground(Void... params) {
            try {
                String result = WeipanHttp.getInstance()
                        .getBalanceUrl(WeipanHomeActivity.this.getApp().wpProjectName, WeipanHomeActivity.this.getApp().getClientId(),
                        String.valueOf(WeipanHomeActivity.this.getCurrentUserId()), WeipanHomeActivity.this.weipanUser.key,
                        WeipanHomeActivity.this.weipanUser.secret);
                Log.d("result", "result==" + result);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = new JSONObject(result);
                    if (JsonParamUtil.hasNonEmptyString(object, "data")) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        if (JsonParamUtil.hasNumberString(jsonObject, "money")) {
                            WeipanHomeActivity.this.balance = jsonObject.getDouble("money");
                        }
                    }
                    if (JsonParamUtil.hasNonEmptyString(object, "msg")) {
                        msg = object.getString("msg");
                    }
                    if (JsonParamUtil.hasNumberString(object, "code")) {
                        code = object.getInt("code");
                        return WeipanReturnCodeEnum.isSuccess(code);
                    }
                }
            } catch (Exception e) {
                exception = e;
            }
            return false;
        }

        protected void onResult(Boolean success) {
            super.onPostExecute(success);
            // On success the balance is shown as total assets and saved to TradePrefs, as the home
            // load does.
            if (success) {
                WeipanHomeActivity.this.totalAssetsText.setText(AppUtils.formatTwoDecimals(WeipanHomeActivity.this.balance));
                TradePrefs.saveSpotBalance(WeipanHomeActivity.this, String.valueOf(WeipanHomeActivity.this.balance));
            } else if (exception != null) {
                Log.d("onexception", "WeipanUserBalanceTask/////");
                HttpErrorHandler.handle(WeipanHomeActivity.this, exception);
            }
        }
    }

    /**
     * All of its UI effects come from parseHoldList's broadcast and the posted holdUpdateTask;
     * onResult only logs a caught exception.
     */
    class OrderPositionTask extends BaseAsyncTask {
        private Exception exception;

        @Override
        protected Object doInBackground(Object[] params) {
            return runInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onResult((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean runInBackground(Void... params) {
            try {
                String result = WeipanHttp.getInstance()
                        .getOrderPositionUrl(WeipanHomeActivity.this.getApp().wpProjectName, WeipanHomeActivity.this.getApp().getClientId(),
                        String.valueOf(WeipanHomeActivity.this.getCurrentUserId()), WeipanHomeActivity.this.weipanUser.key,
                        WeipanHomeActivity.this.weipanUser.secret);
                Log.d("result", "result==" + result);
                WeipanHomeActivity.this.parseHoldList(result);
            } catch (Exception e) {
                exception = e;
            }
            return null;
        }

        protected void onResult(Boolean success) {
            super.onPostExecute(success);
            if (exception != null) {
                Log.d("onexception", "startOrderPositionTask/////");
            }
        }
    }

    /**
     * One listener for every clickable view on the screen, dispatched by view id. Buy, sell,
     * positions, account and transactions need a logged-in user and otherwise go to login.
     */
    class HomeClickListener extends BaseClickListener {
        @Override
        public void onViewClick(View view) {
            switch (view.getId()) {
                case com.lorvario.R.id.tvFollow:
                    WeipanHomeActivity.this.followTrade();
                    break;
                case com.lorvario.R.id.btnBuy:
                    if (WeipanHomeActivity.this.isLoggedIn()) {
                        // Buy opens the product dialog with type 2; sell below uses type 1.
                        WeipanHomeActivity.this.showProductSelectDialog(2);
                        break;
                    }
                    WeipanHomeActivity.this.startLogin();
                    break;
                case com.lorvario.R.id.llMore:
                    WeipanHomeActivity.this.showActionPopup(WeipanHomeActivity.this.menuIcon);
                    break;
                case com.lorvario.R.id.llLive:
                    // On a non-wifi network the confirm dialog appears first instead of opening
                    // the live panel.
                    if (!AppUtils.isWifiConnected(WeipanHomeActivity.this)) {
                        WeipanHomeActivity.this.showWifiTipDialog();
                        break;
                    }
                    WeipanHomeActivity.this.toggleLive();
                    break;
                case com.lorvario.R.id.ivLiveRefresh:
                    if (WeipanHomeActivity.this.livePlayer != null) {
                        WeipanHomeActivity.this.livePlayer.reload();
                    }
                    break;
                case com.lorvario.R.id.ivMinimize:
                    WeipanHomeActivity.this.toggleLive();
                    break;
                case com.lorvario.R.id.ivClose:
                    WeipanHomeActivity.this.closeLive();
                    break;
                case com.lorvario.R.id.tvHG:
                    // Ignored while a load is running: startWeipanHomeIndexTask would skip the
                    // reload then, leaving switchProject with cleared data and nothing to refill
                    // it.
                    if (!WeipanHomeActivity.this.refreshing) {
                        WeipanHomeActivity.this.switchProject(WpProjectname.HG.getName());
                    }
                    break;
                case com.lorvario.R.id.tvGG:
                    if (!WeipanHomeActivity.this.refreshing) {
                        WeipanHomeActivity.this.switchProject(WpProjectname.GG.getName());
                    }
                    break;
                case com.lorvario.R.id.ivFollowColse:
                    {
                        // Dropping followInfo also keeps the next home load from reopening the
                        // card.
                        WeipanHomeActivity.this.followLayout.setVisibility(View.GONE);
                        WeipanHomeActivity.this.followInfo = null;
                        break;
                    }
                case com.lorvario.R.id.llWeipanHoldBg:
                    if (WeipanHomeActivity.this.isLoggedIn()) {
                        // The position list gets the balance, the coupon total and the asset and
                        // income text exactly as currently displayed.
                        Bundle bundle = new Bundle();
                        bundle.putDouble("weipan_balance", WeipanHomeActivity.this.balance);
                        bundle.putInt("weipan_coupon_count", WeipanHomeActivity.this.couponTotal);
                        bundle.putString("weipan_asset_string", WeipanHomeActivity.this.totalAssetsText.getText().toString());
                        bundle.putString("weipan_income_string", WeipanHomeActivity.this.incomeText.getText().toString());
                        IntentUtil.startActivity(WeipanHomeActivity.this, WeipanHoldListActivity.class, bundle);
                        break;
                    }
                    WeipanHomeActivity.this.startLogin();
                    break;
                case com.lorvario.R.id.llMinute:
                    WeipanHomeActivity.this.showMinuteTypeMenu(view);
                    break;
                case com.lorvario.R.id.tvKlineMin5:
                    WeipanHomeActivity.this.switchChart(WeipanHttp.KlineReqEnum.KLINE_5.minute());
                    break;
                case com.lorvario.R.id.tvKlineMin15:
                    WeipanHomeActivity.this.switchChart(WeipanHttp.KlineReqEnum.KLINE_15.minute());
                    break;
                case com.lorvario.R.id.tvKlineMin30:
                    WeipanHomeActivity.this.switchChart(WeipanHttp.KlineReqEnum.KLINE_30.minute());
                    break;
                case com.lorvario.R.id.tvKlineMin60:
                    WeipanHomeActivity.this.switchChart(WeipanHttp.KlineReqEnum.KLINE_60.minute());
                    break;
                case com.lorvario.R.id.llKlineMore:
                    WeipanHomeActivity.this.showCycleMinMenu(view);
                    break;
                case com.lorvario.R.id.llCircleChat:
                    WeipanHomeActivity.this.startAutoPassCircleTask();
                    break;
                case com.lorvario.R.id.llMoreRank:
                    {
                        IntentUtil.startActivity(WeipanHomeActivity.this, WeipanWeekBoardActivity.class);
                        break;
                    }
                case com.lorvario.R.id.llMoreNews:
                    {
                        AppUtils.pageJump(WeipanHomeActivity.this, WeipanNewsListActivity.class, false, false);
                        break;
                    }
                case com.lorvario.R.id.btnSell:
                    if (WeipanHomeActivity.this.isLoggedIn()) {
                        WeipanHomeActivity.this.showProductSelectDialog(1);
                        break;
                    }
                    WeipanHomeActivity.this.startLogin();
                    break;
                case com.lorvario.R.id.llRefresh:
                    if (!WeipanHomeActivity.this.refreshing) {
                        Log.d("weipanHome", "llRefresh////////////refreshing==" + WeipanHomeActivity.this.refreshing);
                        // Ends any half-finished pull and scrolls to the top before starting a new
                        // pull-to-refresh, whose listener runs the reload.
                        WeipanHomeActivity.this.refreshScrollView.onRefreshComplete();
                        WeipanHomeActivity.this.refreshScrollView.getRefreshableView().fullScroll(View.FOCUS_UP);
                        WeipanHomeActivity.this.refreshScrollView.setRefreshing();
                    }
                    break;
                case com.lorvario.R.id.llActionAccount:
                    if (WeipanHomeActivity.this.isLoggedIn()) {
                        // The counts are handed to the account screen and then zeroed locally so
                        // both badges clear at once.
                        Bundle bundle = new Bundle();
                        bundle.putDouble("weipan_balance", WeipanHomeActivity.this.balance);
                        bundle.putBoolean("weipan_has_hold", WeipanHomeActivity.this.hasHold);
                        bundle.putInt("actCount", WeipanHomeActivity.this.actCount);
                        bundle.putInt("followCount", WeipanHomeActivity.this.followCount);
                        IntentUtil.startActivity(WeipanHomeActivity.this, WeipanUserAccountActivity.class, bundle);
                        WeipanHomeActivity.this.actCount = WeipanHomeActivity.this.followCount = 0;
                        WeipanHomeActivity.this.updateAccountBadge();
                        WeipanHomeActivity.this.updateMenuBadge();
                    } else {
                        WeipanHomeActivity.this.startLogin();
                    }
                    // Each popup action closes the popup whether or not the user was logged in.
                    if (WeipanHomeActivity.this.actionPopup != null && WeipanHomeActivity.this.actionPopup.isShowing()) {
                        WeipanHomeActivity.this.actionPopup.dismiss();
                    }
                    break;
                case com.lorvario.R.id.action_traction_info:
                    if (WeipanHomeActivity.this.isLoggedIn()) {
                        IntentUtil.startActivity(WeipanHomeActivity.this, WeipanTransactionListActivity.class);
                    } else {
                        WeipanHomeActivity.this.startLogin();
                    }
                    if (WeipanHomeActivity.this.actionPopup != null && WeipanHomeActivity.this.actionPopup.isShowing()) {
                        WeipanHomeActivity.this.actionPopup.dismiss();
                    }
                    break;
                case com.lorvario.R.id.action_share:
                    WeipanHomeActivity.this.openShareActivity();
                    if (WeipanHomeActivity.this.actionPopup != null && WeipanHomeActivity.this.actionPopup.isShowing()) {
                        WeipanHomeActivity.this.actionPopup.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
