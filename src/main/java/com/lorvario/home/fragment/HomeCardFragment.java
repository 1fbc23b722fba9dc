/*
 * Drives the home tab: a pull-to-refresh list of cards under a header that holds a trend chart
 * with a danmaku overlay, up to five watchlist quotes, a component grid and a timed ad. onCreate
 * reads the chart code and name from HomeCardPrefs and starts a trade-config fetch; onCreateView
 * builds the header, fills the card list from the local database and posts a delayed refresh. Each
 * onResume reloads cards through HomeSubTask, which saves each card to the database on its worker
 * thread and posts the merge into the adapter through uiHandler. It may also reload quotes through
 * StockListTask, and it restarts the fixed-rate quote timer that onPause cancels. Quote loading
 * runs updateMyStocks, which builds the stockCodes query string, then parseStockQuotes, which
 * rebuilds quotationList in watchlist order.
 */
package com.lorvario.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.app.OneAppActivity;
import com.lorvario.app.download.ComponentLauncher;
import com.lorvario.app.entity.Components;
import com.lorvario.cache.CacheManager;
import com.lorvario.chat.util.ChatUnreadUtil;
import com.lorvario.danmaku.DanmakuManager;
import com.lorvario.database.DatabaseManager;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.home.AdPopActivity;
import com.lorvario.home.HomeActivity;
import com.lorvario.home.HomeTrendChartView;
import com.lorvario.home.adapter.HomeCardAdapter;
import com.lorvario.home.adapter.HomeComponentAdapter;
import com.lorvario.home.adapter.HomeMyStockAdapter;
import com.lorvario.home.card.HomeCardPrefs;
import com.lorvario.home.entity.HomeItemInfo;
import com.lorvario.home.entity.HomeNewsInfo;
import com.lorvario.home.entity.HomeTpEnum;
import com.lorvario.home.entity.MyComponents;
import com.lorvario.home.entity.TradeInfo;
import com.lorvario.home.entity.model.HomeCardEntity;
import com.lorvario.home.entity.parser.HomeBannerParser;
import com.lorvario.home.entity.parser.HomeCardEntityParser;
import com.lorvario.home.entity.parser.HomeEntryParser;
import com.lorvario.home.entity.parser.MyComponentsParser;
import com.lorvario.home.entity.parser.TradeInfoParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.service.AdvertService;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.keyboard.StockKeyboard;
import com.lorvario.keyboard.model.StockInfo;
import com.lorvario.quotation.entity.MyStock;
import com.lorvario.quotation.entity.parser.MyStockParser;
import com.lorvario.quotation.entity.parser.StockInfoQuoteParser;
import com.lorvario.quotation.popup.KeyboardPopupHelper;
import com.lorvario.social.widget.dialog.SocialDialog;
import com.lorvario.subpush.PushManager;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.ui.AppGridViewUI;
import com.lorvario.ui.CircleImageView;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.util.config.AppPrefs;
import com.lorvario.util.config.StockPrefs;
import com.tencent.mid.util.Util;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeCardFragment extends UserBaseFragment implements
        View.OnClickListener, StockKeyboard.KeyboardListener,Observer {

    /**
     * Static, so one Handler is shared by every instance; onDestroy removes all of its callbacks
     * and messages, which also drops work posted by any other instance.
     */
    static Handler handler = new Handler();

    private ProgressBar waitProgress;
    PullToRefreshListView refreshListView;
    private ListView listView;

    HomeCardAdapter groupAdapter;
    HomeMyStockAdapter stockAdapter;
    private AppGridViewUI componentsView;
    private HomeComponentAdapter componentAdapter;
    private FrameLayout adLayout;
    private ImageView adBgImage;

    TextView countDownText;

    private TextView smallText;
    private CircleImageView headIcon;
    private TextView iconNameText;
    private TextView timeText;
    private View rootView;
    private LinearLayout myStockLayout;
    private SocialDialog socialDialog;
    private DanmakuView danmakuView;
    
    Context context;
    /** 大盘弹幕 */
    DanmakuManager danmakuController;
    private StockListTask stockListTask;
    HomeTrendChartView chartView;

    private DatabaseManager localDao;
    /**
     * Written by updateMyStocks on the StockListTask worker thread and read there for queryQuotes;
     * it holds up to five stockReal codes, each followed by a comma, then homeCode, for example
     * "A,B,H".
     */
    volatile String stockCodes;
    private List<MyStock> myStocks;
    private StockInfoQuoteParser quotationParser;
    /**
     * Rebuilt inside the synchronized parseStockQuotes; showStocks passes the adapter the result
     * of clone() rather than this list itself.
     */
    ResultList<com.lorvario.quotation.entity.StockInfo> quotationList;
    /**
     * Ten minutes, 10 * 60 * 1000 = 600,000 ms; onResume compares the time spent paused against
     * it.
     */
    private final long refreshInterval = 10 * 60 * 1000;
    /**
     * Single-thread scheduler created in the constructor; after release shuts it down,
     * startRefresh does nothing for this instance because it checks isShutdown.
     */
    private final ScheduledExecutorService scheduler;
    private ScheduledFuture<?> refreshFuture;
    private HomeSubTask homeSubTask;
    private HomeCardEntityParser subParser;
    private HomeEntryParser extTimerParser;
    /**
     * Set by each HomeSubTask load from the extTimer field; showHomeSub shows the ad layout only
     * when it is non-null, and onClick launches it.
     */
    private HomeItemInfo timerAd;
    private KeyboardPopupHelper tradeHelper;


    /**页面暂停时间*/
    private long pauseTime;
    /**
     * At most one countdown runs: showHomeSub cancels the previous timer before starting a new
     * one.
     */
    CountDownTimer countDownTimer;
    public LinearLayout menuLayout;
    private HeadImageLoader imageLoader;
    private TradeInfoParser stockParser;
    private TradeConfigTask tradeConfigTask;
    
    public HomeCardFragment() {
        scheduler = Executors.newScheduledThreadPool(1);
    }

    /**
     * Called from onDestroy; it cancels the pending timer with interrupt and shuts down the
     * scheduler, so the timer cannot be restarted afterwards.
     */
    public void release() {
        if (refreshFuture != null) {
            refreshFuture.cancel(true);
        }
        scheduler.shutdown();
    }

    /**
     * Runs only while the scheduler is alive and MainApplication.isRunning is true, and it cancels
     * any earlier schedule so only one exists; the delay and period both come from
     * StockPrefs.getSelectSpeed in seconds, so a value of 5 runs timerRunnable after 5 s and every
     * 5 s after that.
     */
    public void startRefresh() {
        if (!scheduler.isShutdown() && MainApplication.isRunning) {
            if (refreshFuture != null && !refreshFuture.isCancelled()) {
                refreshFuture.cancel(true);
            }
            // 开启定时刷新任务
            refreshFuture = scheduler.scheduleAtFixedRate(timerRunnable,
                    StockPrefs.getSelectSpeed(getActivity()),
                    StockPrefs.getSelectSpeed(getActivity()), TimeUnit.SECONDS);
        }
    }

    /**
     * Cancels only the schedule; the scheduler stays alive so onResume can call startRefresh
     * again.
     */
    public void stopRefresh() {
        if (refreshFuture != null) {
            refreshFuture.cancel(true);
        }
    }

    /**
     * Set by loadHomeCodes; homeCode picks the chart, is passed to DanmakuManager, is appended to
     * stockCodes and decides setIsStock in StockListTask.
     */
    String homeCode = "";
    String fdmName = "";

    Runnable dataRunnable = new CardRefreshTask(this);

    /**
     * Takes push messages from update() and card merges posted by HomeSubTask; the Handler is
     * bound to the looper of the thread that constructs the fragment.
     */
    private Handler uiHandler = new CardMessageHandler(this);

    /**
     * The runnable that startRefresh schedules at the fixed rate.
     */
    private Runnable timerRunnable = new StockRefreshTask(this);

    public static HomeCardFragment newInstance() {
        return new HomeCardFragment();
    }

    /** The head menu. */
    PopupMenu headMenu = null;


    /**
     * The order matters: context must be set before DatabaseManager and the parsers are used, and
     * loadHomeCodes must run before onCreateView because createHeadView passes homeCode to
     * DanmakuManager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        localDao = DatabaseManager.getInstance(context);
        quotationParser = new StockInfoQuoteParser();
        subParser = new HomeCardEntityParser();
        extTimerParser = new HomeEntryParser();
        quotationList = new ResultList<com.lorvario.quotation.entity.StockInfo>();
        myStocks = new ArrayList<MyStock>();
        // Registers as a PushManager observer so pushes arrive in update(); onDestroy removes the
        // registration.
        PushManager.getInstance(context).addObserver(this);//接收服务器消息推送
        // Cached so that HomeSubTask can pass it to ChatUnreadUtil from its worker thread.
        userId = user.getUserId();
        imageLoader = new HeadImageLoader();
        loadHomeCodes();
        if(tradeHelper == null){
        	tradeHelper = new KeyboardPopupHelper();
        }
        startTradeConfigTask();
        Log.d("kechenng","userId : "+userId);
    }

    /**
     * Splits the stored preference on commas: the first part becomes homeCode and the second
     * fdmName, so a stored "X,Y" gives homeCode "X" and fdmName "Y".
     */
    private void loadHomeCodes() {
        String temp = HomeCardPrefs.getFdm(getActivity(), user.getUserId());
        String[] tempCodes = temp.split(",");
        homeCode = tempCodes[0];
        fdmName = tempCodes[1];
    }

    /**
     * The order in this method matters: refreshListView must exist before createHeadView builds
     * HomeMyStockAdapter with it, and createHeadView must run before refreshComponents because it
     * assigns componentsView and componentAdapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	Log.d("life", "onCreateView///////////");
        rootView = inflater.inflate(R.layout.fragment_road_signs, container, false);
        refreshListView = (PullToRefreshListView) rootView
                .findViewById(R.id.pullToRefreshListView);
        listView = refreshListView.getRefreshableView();
        listView.setHeaderDividersEnabled(false);
        listView.setSelector(android.R.color.transparent);

        groupAdapter = new HomeCardAdapter(getActivity(),user.getUserId(),localDao);
        refreshListView.setAdapter(groupAdapter);

        refreshListView.setOnRefreshListener(new CardPullRefreshListener(this));
        
        listView.addHeaderView(createHeadView());
        listView.setOnItemClickListener(new CardListItemClickListener(this));
        // Cached cards from the database appear at once; the network refresh follows 500 ms later
        // through refreshWithDelay.
        loadGroupFromDb();
        refreshComponents();
        refreshWithDelay();
        return rootView;
    }

	/**
	 * 刷新组件数据，没有数据时隐藏组件栏。
	 */
	private void refreshComponents() {
		//组件
        String json = HomeCardPrefs.getCommComponents(getActivity(),user.getUserId());
        Log.d("setComponents", "json=="+json);
        // An empty per-user components JSON hides the grid; otherwise the grid is made visible and
        // filled from parseComponents.
        if(!TextUtils.isEmpty(json)){
        	if(componentsView.getVisibility() == View.GONE){
        		componentsView.setVisibility(View.VISIBLE);
        	}
        	ResultList<MyComponents> group = parseComponents(json);
        	Log.d("setComponents", "group=="+(group == null ? "null" : group.size()));
        	// A list of one to three components is padded to four with placeholder items whose
        	// componentId is 0, so a single parsed component gets three placeholders; a list of
        	// four or more is left as it is, and a null or empty list is passed to setItems
        	// unchanged.
        	if(group != null && group.size() > 0&&group.size()<4){
        		int size = 4 - group.size();
        		for(int i = 0; i < size; i++){
        			MyComponents c = new MyComponents();
        			c.componentId =0L;
        			group.add(c);
        		}
        	}
        	Log.d("setComponents", "group=="+(group == null ? "null" : group.size()));
            componentAdapter.setItems(group);
        }else{
        	if(componentsView.getVisibility() == View.VISIBLE){
        		componentsView.setVisibility(View.GONE);
        	}
        }
	}

    /**
     * Returns null for empty JSON and an empty list when cList is absent; if parsing fails midway,
     * the exception is caught and the items added so far are returned, so a failure at index 2
     * still yields items 0 and 1.
     */
    private ResultList<MyComponents> parseComponents(String json) {
		ResultList<MyComponents> myComponents = null;
		try {
			if(!TextUtils.isEmpty(json)){
				myComponents = new ResultList<MyComponents>();
				JSONObject jsonObject = new JSONObject(json);
				MyComponents item;
				if (JsonParamUtil.hasNonEmptyString(jsonObject, "cList")){
					MyComponentsParser componentsParser = new MyComponentsParser();
					JSONArray jsonArray = jsonObject.getJSONArray("cList");
					int size = jsonArray.length();
					for (int i = 0; i < size; i++) {
						item = componentsParser.parse(jsonArray.getJSONObject(i));
						myComponents.add(item);
					}
				}
			}else{
				myComponents = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myComponents;
	}

    /**
     * 延迟更新刷新
     * @param delay, milliseconds
     */
    public void refreshAfter(int delay) {
        // Does nothing before onCreateView has created the list; otherwise it posts a
        // DelayedRefreshRunnable on the list view after delay milliseconds.
        if (refreshListView != null) {
            refreshListView.postDelayed(new DelayedRefreshRunnable(this), delay);
        }
    }

    public void refreshWithDelay() {
        refreshAfter(500);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    private View createHeadView() {
    	View tvHead = ViewUtil.inflate(getActivity(),R.layout.home_card_stock);
    	adLayout= (FrameLayout) tvHead.findViewById(R.id.flAd);
    	adBgImage= (ImageView) tvHead.findViewById(R.id.ivAdBg);
        countDownText = (TextView) tvHead.findViewById(R.id.tvCountDownTime);
        smallText = (TextView) tvHead.findViewById(R.id.tvSmall);
        componentsView = (AppGridViewUI)tvHead.findViewById(R.id.lvCompents);
        componentAdapter = new HomeComponentAdapter(getActivity());
        componentsView.setAdapter(componentAdapter);
        myStockLayout = (LinearLayout) tvHead.findViewById(R.id.home_main_head_mystock);
        // The number of quote cells and their views come from this adapter; the loop below adds
        // them directly to myStockLayout instead of using an AdapterView.
        stockAdapter = new HomeMyStockAdapter(((TJRBaseActionBarActivity) getActivity()), refreshListView, user.getUserId());
        myStockLayout.removeAllViews();
        // Every cell gets weight 1 so they share the width equally, with a 1 dp margin only on
        // inner sides: with three cells the first has a right margin, the middle has both and the
        // last has a left margin, giving 2 dp gaps; a single cell takes the i == 0 branch.
        for (int i = 0; i < stockAdapter.getCount(); i++) {
            View view = stockAdapter.getView(i, null, null);
            myStockLayout.addView(view);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            params.weight = 1;
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            FrameLayout fl = (FrameLayout) view.findViewById(R.id.fl);
            if (i == 0) {
                params.rightMargin = AppUtils.dpToPx(getResources(), 1);
                params.leftMargin = 0;
            } else if (i == stockAdapter.getCount() - 1) {
                params.leftMargin = AppUtils.dpToPx(getResources(), 1);
                params.rightMargin = 0;
            } else {
                params.rightMargin = AppUtils.dpToPx(getResources(), 1);
                params.leftMargin = AppUtils.dpToPx(getResources(), 1);
            }

        }

        waitProgress = (ProgressBar) tvHead.findViewById(R.id.progressBarWait);
        waitProgress.setVisibility(View.VISIBLE);
        RelativeLayout layout = (RelativeLayout) tvHead
                .findViewById(R.id.home_main_head_chart);
        // The chart area height comes from getChartHeight, so it scales with the screen.
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, getChartHeight()));
        layout.setOnClickListener(new CardStockClickListener(this));
        chartView = new HomeTrendChartView(context);
        chartView.showLabel = true;
        chartView.listener = new CardRefreshCallback(this);
        layout.addView(chartView);
        danmakuView = new DanmakuView(context);
        layout.addView(danmakuView);
        
        // Any earlier manager is released before a new one is created for the newly inflated
        // DanmakuView.
        if (danmakuController != null) {
            danmakuController.release();
        }
        danmakuController = new DanmakuManager(context, user.getUserId(),homeCode,danmakuView);
        danmakuController.timeOffset = 400L;
        danmakuController.connect();
        LinearLayout moreStockll = (LinearLayout) tvHead
                .findViewById(R.id.llMoreStock);
        moreStockll.setOnClickListener(new CardTabClickListener(this));
        chartView.clearData();

        headIcon = (CircleImageView) tvHead.findViewById(R.id.ivCircleIcon);
        iconNameText = (TextView) tvHead.findViewById(R.id.tvIconName);
        timeText = (TextView) tvHead.findViewById(R.id.tvTime);
        menuLayout = (LinearLayout) tvHead.findViewById(R.id.llMenu);
        // A tap on the header menu goes through onClick to showHeadMenu.
        menuLayout.setOnClickListener(this);
        //下面写死代码
        headIcon.setImageResource(R.drawable.ic_home_card_stock_head_logo);
        iconNameText.setText("组件 • 行情");
        timeText.setVisibility(View.GONE);
        
        componentsView.setOnItemClickListener(new CardItemClickListener(this));
        
        AppUtils.logMessage(Log.INFO, ".................create head view.................");
        return tvHead;
    }
    /**
     * OpenComponent
     * 
     */
    void openComponent(MyComponents group) {
        // Copies the MyComponents fields into a Components parcel marked isAddOrUpdate = 1 and
        // opens OneAppActivity with "HomeActivity" as key_activity; any exception is swallowed, so
        // a failed launch does nothing.
        try {
            //新增套件一个统一的启动入口
            Bundle bundle = new Bundle();
            Components comp = new Components();
            comp.componentId = group.componentId;
            comp.componentLogo = group.componentLogo;
            comp.componentName = group.componentName;
            comp.componentPackName = group.componentPackName;
            comp.versionDatetime = group.versionDatetime;
            comp.className = group.cls;
            comp.packageName = group.pkg;
            comp.isAddOrUpdate = 1;
            bundle.putParcelable("components_info", comp);
            bundle.putString("key_activity", "HomeActivity");
            IntentUtil.startActivity(getActivity(), OneAppActivity.class, bundle);
        } catch (Exception e) {
        }
    }

    /**
     * The height is divided before it is multiplied, so a 1920 px screen gives 1920 / 14 = 137,
     * then 137 * 3 = 411 px; context must be an Activity for the cast to work.
     */
    private int getChartHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        return metrics.heightPixels / 14 * 3;
    }

    @Override
    public void onClick(View v) {
        // The flAd case acts only when timerAd is set; llMenu is the last case, so it has no
        // break.
        switch (v.getId()) {
        case R.id.flAd:
            if (timerAd != null) {
                ComponentLauncher.launchSafely(
                        (TJRBaseActionBarActivity) getActivity(),
                        timerAd.url, timerAd.code, timerAd.name);
            }
            break;
        case R.id.llMenu:
            showHeadMenu(v);
        }

    }

    /**
     * Shows head menu
     * @param v
     */
    private void showHeadMenu(View v) {
        // The menu is built once and reused. Reflection reads PopupMenu's private mPopup field to
        // force icons to show; if that field cannot be read, the exception is printed and the menu
        // appears without icons.
        if (headMenu == null) {
            headMenu = new PopupMenu(context, v);
            headMenu.inflate(R.menu.home_card_head_menu);
            try {
                Field field = headMenu.getClass().getDeclaredField("mPopup");
                field.setAccessible(true);
                MenuPopupHelper helper = (MenuPopupHelper) field.get(headMenu);
                helper.setForceShowIcon(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            headMenu.setOnMenuItemClickListener(new CardMenuClickListener(this));
        }
        headMenu.show();
    }

    /**
     * 显示分时图设置对话框
     */
    protected void showChartSettingDialog(String fdm, String marketCode) {
        // The dialog cannot be cancelled, so the user must choose yes or no; the message joins fdm
        // and marketCode with no separator, and the dialog is shown only while the activity is not
        // finishing and not already showing it.
        confirmDialog = new IndexChartDialog(this, getActivity(), marketCode, fdm);
        confirmDialog.setCancelable(false);
        confirmDialog.setTitleText("设置分时图");
        confirmDialog.setMessageText("是否将分时图设置为:"+fdm + marketCode);
        confirmDialog.setNegativeText("否");
        confirmDialog.setPositiveText("是");

        if (!getActivity().isFinishing() && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    BaseDialog confirmDialog;
    
    /**
     * Acts only when the fragment becomes visible and then syncs the DanmakuView with the
     * manager's hidden state; the null checks cover calls made before onCreateView.
     */
    @Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
            if(danmakuController != null && danmakuView!= null){
	            if(danmakuController.isHidden()) {
	                danmakuView.hide();
	            } else {
	                danmakuView.show();
	            } 
            }
		}
	}
    
    long userId;

    @Override
    public void onResume() {
        super.onResume();
        // Silent mode: a failed card load shows no error, but showHomeSub still ends the pull
        // indicator.
        loadHomeSub(true);
        if(System.currentTimeMillis() - pauseTime>=refreshInterval){//如果页面暂停时超过定时刷新间隔，则重新刷新
        	MainApplication.setRunning(true);
        }
        // The refreshEnabled setting forces the running flag on, so that startRefresh below
        // schedules the timer.
        if(MainApplication.refreshEnabled && !MainApplication.isRunning){
        	MainApplication.setRunning(true);
        }
        // Quotes are reloaded when none have been loaded yet, when the running flag is set or when
        // the chart reports a continuous trend; otherwise the previous quotes stay on screen.
        if (MainApplication.stockLoadCount == 0 || MainApplication.isRunning ||(chartView!=null && chartView.isTrendContinuous())) {
            loadStockList();
        }
        startRefresh();
        if (danmakuController != null) {
            danmakuController.setPaused(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recorded so that onResume can tell whether the pause lasted longer than refreshInterval.
        pauseTime = System.currentTimeMillis();//记录页面暂停时间
        if (danmakuController != null) {
            danmakuController.setPaused(true);
        }
        stopRefresh();
    }

    @Override
    public void onDestroy() {
        // Teardown order: clear the shared handler, stop receiving pushes, stop the quote timer,
        // release the danmaku manager and dismiss the award dialog, then call super.
        handler.removeCallbacksAndMessages(null);
        PushManager.getInstance(context).deleteObserver(this);
        release();
        
        if (danmakuController != null) {
            danmakuController.release();
        }
        if(socialDialog != null && socialDialog.isShowing()){
        	socialDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("life", "onActivityResult////////");
        // Only a result carrying homeCompentsRefresh = true reloads the component grid from
        // preferences.
        if(data!=null){
        	if(data.getBooleanExtra("homeCompentsRefresh", false)){
        		refreshComponents();
        	}
        }
    }


    public void saveChartSetting(String stockCode, int chartType) {
        // Any earlier save still running is cancelled first; the task's result is ignored and
        // errors are swallowed in doInBackground.
        HttpLogger.cancelTask(chartSettingTask);
        chartSettingTask = (ChartSettingTask) new ChartSettingTask(stockCode,
                chartType).executeTask();
    }


    private ChartSettingTask chartSettingTask;


    private class ChartSettingTask extends BaseAsyncTask<Void, Void, String> {

        private String stockCode;
        private int chartType;

        public ChartSettingTask(String stockCode, int chartType) {
            this.stockCode = stockCode;
            this.chartType = chartType;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                AdvertService.getInstance().saveChartSetting(
                        String.valueOf(user.getUserId()), stockCode, chartType);
            } catch (Exception e) {
            }

            return null;
        }

    }

    public void loadStockList() {
        // Cancels the previous task so that only one quote load runs at a time.
        AppUtils.cancelTask(stockListTask);
        stockListTask = (StockListTask) new StockListTask().executeTask();
    }

    private class StockListTask extends BaseAsyncTask<Void, Void, String> {

        Exception lastError;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // The watchlist is fetched from the server only when the "my_stock_list" cache is
                // empty or MainApplication.myStockChanged is set, and the flag is cleared after
                // the fetch; a failed parse gives null, so stockCodes then holds only homeCode.
                ResultList<MyStock> myStocks = (ResultList<MyStock>) CacheManager
                        .getInstance().get("my_stock_list");
                if ((myStocks == null) || MainApplication.myStockChanged) {
                    String response = UserCenterApi.getInstance().viewMyStock(
                            String.valueOf(user.getUserId()),
                            String.valueOf(user.getUserId()));
                    myStocks = parseMyStocks(response);
                    MainApplication.myStockChanged = false;
                }
                updateMyStocks(myStocks);
                String response = TjrStockHttp.getInstance().queryQuotes(
                        stockCodes, homeCode);
                // The chart is marked as not a stock for these four codes and as a stock for every
                // other code.
                if (homeCode.equals("sh000001")
                        || homeCode.equals("sz399001")
                        || homeCode.equals("sz399005")
                        || homeCode.equals("sz399006")) {
                    chartView.setIsStock(false);
                } else {
                    chartView.setIsStock(true);
                }
                parseStockQuotes(response);
                // The raw quote response goes both to parseStockQuotes for the watchlist cells and
                // to the chart.
                chartView.setData(response, homeCode,"sh01");
                return "1";
            } catch (Exception ex) {
                ex.printStackTrace();
                lastError = ex;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            showStocks(result);
        }

        /**
         * Returns at once if context is gone. A failure reports lastError only when one was
         * caught; a success refreshes the quote cells; in both cases the progress bar is hidden.
         */
        protected void showStocks(String result) {
            if (context == null) {
                return;
            }
            if (result == null) {
                if (lastError != null)
                    HttpErrorHandler.handleError(context, lastError);
            } else {
                if (stockAdapter != null) {
                    if (quotationList != null) {
                        stockAdapter.refreshMyStocks((ResultList<com.lorvario.quotation.entity.StockInfo>) quotationList
                                .clone());
                    }
                    stockAdapter.notifyDataSetChanged();
                }
            }
            if (waitProgress != null) {
                waitProgress.setVisibility(View.GONE);
            }
        }

        /**
         * Returns null when the response is null, has no mystocks array or fails to parse.
         * Otherwise the list, which may be empty, is cached before it is returned, and a cached
         * empty list stops StockListTask from fetching again until myStockChanged is set.
         */
        private ResultList<MyStock> parseMyStocks(String response) {
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("mystocks") && !jsonObject.isNull("mystocks")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("mystocks");
                        int size = jsonArray.length();
                        ResultList<MyStock> stocks = new ResultList<MyStock>();
                        if (size > 0) {
                            MyStockParser stockParser = new MyStockParser();
                            for (int i = 0; i < size; i++) {
                                stocks.add(stockParser.parse(jsonArray.getJSONObject(i)));
                            }
                        }
                        CacheManager.getInstance().put("my_stock_list", stocks);
                        return stocks;
                    }
                } catch (Exception e) {
                }
            }
            return null;
        }

    }

    /**
     * Keeps the first five stocks in order: with seven stocks A to G, myStocks becomes A to E and
     * stockCodes becomes "A,B,C,D,E,H" for homeCode H, while all seven are written to the
     * database; a null or empty input leaves stockCodes as homeCode alone and does not touch the
     * database.
     */
    public void updateMyStocks(ResultList<MyStock> myStocks2) {
        StringBuffer buffer = new StringBuffer();
        myStocks.clear();
        if (myStocks2 != null && myStocks2.size() > 0) {
            int i = 1;
            for (MyStock element : myStocks2) {
                if (i > 5) {
                    break;
                }
                buffer.append(element.stockReal).append(",");
                myStocks.add(element);
                i++;
            }
            localDao.replaceMyStocks(user.getUserId(), myStocks2);
        }
        stockCodes = buffer.append(homeCode).toString();
    }
    /**
     * Parser stock quotations
     * @param response
     * @throws JSONException
     */
    synchronized void parseStockQuotes(String response)
            throws JSONException {
        // The response is keyed by stockReal; a stock with no entry gets a StockInfo built from
        // fullCode, stockName and -100.0, so quotationList keeps the same length and order as
        // myStocks. An empty JSON object leaves the previous quotes in place.
        if (response != null) {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.length() != 0) {
                quotationList.clear();
                for (MyStock stock : myStocks) {
                    if (jsonObject.has(stock.stockReal)
                            && !jsonObject.isNull(stock.stockReal)) {
                        quotationList
                                .add(quotationParser.parse(jsonObject
                                        .getJSONObject(stock.stockReal)));
                        continue;
                    } else {
                        quotationList.add(new com.lorvario.quotation.entity.StockInfo(stock.fullCode,
                                stock.stockName, -100.0));
                    }
                }
                // isRun from the quote reply updates the running flag that startRefresh and
                // onResume check.
                if(jsonObject.has("isRun")){
                	MainApplication.setRunning(jsonObject.getBoolean("isRun"));//设置isRun
                }
            }
        }
    }


    void loadHomeSub(boolean silent) {
        // Cancels any load still in flight, so only the latest HomeSubTask delivers results.
        AppUtils.cancelTask(homeSubTask);
        homeSubTask = (HomeSubTask) new HomeSubTask(silent)
                .executeTask();
    }

    class HomeSubTask extends BaseAsyncTask<Void, Void, Boolean> {
        final HomeCardFragment cardFragment = HomeCardFragment.this;

        private boolean hasBit;
        private boolean silentMode;
        private Exception loadException;
        private String awardBoxKey;
        private List<HomeNewsInfo> adPopList;
        
        public HomeSubTask(boolean silent) {
            silentMode = silent;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return queryHomeSub(params);
        }

        /**
         * Parses one reply into fields that showHomeSub applies on the UI thread afterwards, such
         * as hasBit, adPopList, awardBoxKey and timerAd. Badge counts and banner strings are
         * written to MainApplication and AppPrefs right here on the worker thread.
         */
        protected Boolean queryHomeSub(Void... params) {
            boolean hasSub = false;
            int rownum = 0;
            try {
            	String androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                // The request includes the reset value from HomeCardPrefs and the Android ID;
                // HomeCardPrefs.clearReset runs only after a load that returns cards.
                String result = AdvertService.getInstance().queryHomeSub(
                        String.valueOf(user.getUserId()), HomeCardPrefs.getReset(getActivity(), user.getUserId()),
                        String.valueOf(Util.i(getActivity()).widthPixels),
                        String.valueOf(Util.i(getActivity()).heightPixels),Util.c(getActivity()),Util.d(getActivity()),androidId);
                Log.d("result", "queryHomeSub == " + result);
                // An all-digit reply returns false without an exception, before timerAd is reset;
                // hasBit then stays false, so showHomeSub deletes the ad cards and clears the
                // list.
                if (TextUtils.isDigitsOnly(result)) {
                    return hasSub;
                }
                JSONObject tempJsonObject = new JSONObject(result);
                if (JsonParamUtil.hasNonEmptyString(tempJsonObject, "hasBit")) {
                    hasBit = tempJsonObject.getBoolean("hasBit");
                }
                
                if(JsonParamUtil.hasNonEmptyString(tempJsonObject, "adPopList")){
                	//广告弹窗
                	HomeBannerParser adPopParser = new HomeBannerParser();
                	adPopList = adPopParser.parseList(tempJsonObject.getJSONArray("adPopList"));
                }
                
                if(JsonParamUtil.hasNonEmptyString(tempJsonObject, "awardBoxKey")){
                	awardBoxKey = tempJsonObject.getString("awardBoxKey");
                }
                
                JSONArray subArray;
                // Cards are handled only when subList is a non-empty array; hasSub becomes true
                // even if every entry parses to null.
                if (JsonParamUtil.hasNonEmptyString(tempJsonObject, "subList")
                        && (subArray = tempJsonObject.getJSONArray("subList")) != null
                        && subArray.length() > 0) {
                    hasSub = true;
                    rownum = subArray.length();
                    for (int index = 0; index < rownum; ++index)
                    {
                        final HomeCardEntity entity = subParser
                                .parse(subArray.getJSONObject(index));
                        
                        if (entity != null) {
                            // Each card is saved to the database from the background thread and
                            // merged into the adapter on the UI thread. The adapter is notified
                            // later on the UI thread in showHomeSub.
                            localDao.saveHomeCard(context,
                                    user.getUserId(), entity);
                            
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    addOrUpdateSub(entity, false);
                                }
                            });
                        }
                    }
                }
                // 保存banner图片
                String bannerString = "";
                if (JsonParamUtil.hasNonEmptyString(tempJsonObject, "bannerList")) {
                    bannerString = tempJsonObject.getString("bannerList");
                }
                AppPrefs.putStringValue(context, "bannerImage", bannerString);// 保存banner图片

                String otherBannerString = "";
                if (JsonParamUtil.hasNonEmptyString(tempJsonObject,
                        "otherBannerList")) {
                    otherBannerString = tempJsonObject
                            .getString("otherBannerList");
                }

                // 保存其餘banner图片
                AppPrefs.putStringValue(context, "otherBannerList",
                        otherBannerString);

                // 设置消息数
                if (JsonParamUtil.hasIntString(tempJsonObject, "msgCount")) {
                    MainApplication.msgCount = tempJsonObject
                            .getInt("msgCount");// 消息数量！！！!

                }
                // 获得分离的消息数

                if (JsonParamUtil.hasIntString(tempJsonObject, "cashCount")) {
                    MainApplication.cashCount = tempJsonObject
                            .getInt("cashCount");// 消息数量！！！!

                }
                if (JsonParamUtil.hasIntString(tempJsonObject, "dyCount")) {
                    MainApplication.dyCount = tempJsonObject
                            .getInt("dyCount");// 定盈消息数量！！！!

                }
                 MainApplication.chatUnread = ChatUnreadUtil.getUnreadCount(context,
                        userId);
                if (JsonParamUtil.hasIntString(tempJsonObject, "addFriendCount")) {
                	MainApplication.addFriendCount = tempJsonObject
                            .getInt("addFriendCount");// 加好友的消息数量！！！!
                }
                
                if (JsonParamUtil.hasIntString(tempJsonObject, "squareAtCount")) {
                	MainApplication.squareAtCount = tempJsonObject
                            .getInt("squareAtCount");// 广场@的消息数量！！！!
                }
                if (JsonParamUtil.hasNonEmptyString(tempJsonObject, "squareMyMsgCount")) {
                	MainApplication.squareMyMsgCount = tempJsonObject
                            .getInt("squareMyMsgCount");// 收到我的话题评论数量！！！!
                }

                //活动专区信息
                String activeAreaLogo = "";
                String activeAreaSay = "";
                String activeAreaUrl = "";
                if(JsonParamUtil.hasNonEmptyString(tempJsonObject, "activeArea")){
                	JSONObject activeAreaJson = new JSONObject(tempJsonObject.getString("activeArea"));
                	 if(JsonParamUtil.hasNonEmptyString(activeAreaJson, "logo")){
                     	activeAreaLogo = activeAreaJson.getString("logo");
                     }
                	 if(JsonParamUtil.hasNonEmptyString(activeAreaJson, "say")){
                     	activeAreaSay = activeAreaJson.getString("say");
                     }
                	 if(JsonParamUtil.hasNonEmptyString(activeAreaJson, "url")){
                     	activeAreaUrl = activeAreaJson.getString("url");
                     }
                } 
               
                //新增活动专区的判断是不是新的，如果不为空且有变化
                String oldActiveAreaSay = AppPrefs.getStringValue(context, "activeAreaSay");
                if(!TextUtils.isEmpty(activeAreaSay)){
                	if(!activeAreaSay.equals(oldActiveAreaSay)){
                		AppPrefs.putStringValue(context, "activeAreaIsNew", "1");
                	}
                }
                AppPrefs.putStringValue(context, "activeAreaLogo", activeAreaLogo);
                AppPrefs.putStringValue(context, "activeAreaSay", activeAreaSay);
                AppPrefs.putStringValue(context, "activeAreaUrl", activeAreaUrl);
                
                  
                    //获取计时器数据
                // As the banners, the timed ad is reset each load: a reply without extTimer hides it.
                timerAd = null;
                if(JsonParamUtil.hasNonEmptyString(tempJsonObject, "extTimer")){
                	timerAd = extTimerParser.parse(tempJsonObject.getJSONObject("extTimer"));
                }
            } catch (Exception e) {
                // Any failure, parsing or network, marks the load as failed and keeps the
                // exception for showHomeSub.
                hasSub = false;
                loadException = e;
            }

            return hasSub;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            showHomeSub(result);
        }

        protected void showHomeSub(Boolean result) {
            // Ends the pull-to-refresh indicator first so that it stops even when the load failed;
            // a failure then returns before the ad, cards or badges are touched.
            refreshListView.onRefreshComplete();
            if (loadException != null) {
                if (!silentMode)
                    HttpErrorHandler.handleError(context, loadException);
                return;
            }
            
           
        	if(timerAd != null){
        		adLayout.setVisibility(View.VISIBLE);
        		imageLoader.displayPlain(timerAd.extra, adBgImage);
        		adLayout.setOnClickListener(HomeCardFragment.this);
        		smallText.setText(timerAd.icon);
        		// The timestamp is in seconds: a value of 90 gives a 90,000 ms countdown that
        		// ticks every 1000 ms. A non-positive value shows fixed text instead of a
        		// countdown.
        		if(timerAd.timestamp > 0){
        			if(countDownTimer != null){
        				countDownTimer.cancel();
        				countDownTimer = null;
        			}
        			countDownTimer = new GrabCountDownTimer(this, timerAd.timestamp*1000L,1000L);
        			countDownTimer.start();
        		}else{
        			countDownText.setText("抢夺中...");
        		}
        	}else{
        		adLayout.setVisibility(View.GONE);
        	}
            
            // Without hasBit, ad cards are deleted from the database and the adapter is cleared;
            // it is notified here only when no cards arrived, because a successful load notifies
            // further down.
            if (!hasBit) {
            	
            	//如果hasbit为false则删除广告
                int effectedRows = localDao.deleteAdsCards(user.getUserId());
                Log.d("hasBit", ""+effectedRows);
                groupAdapter.clear();
                if (!result) {
                    groupAdapter.notifyDataSetChanged();
                }
            }
            // The award dialog is reused across loads and shown for any non-empty awardBoxKey.
            if(!TextUtils.isEmpty(awardBoxKey)){
            	if(socialDialog == null){
            		socialDialog = new SocialDialog(getActivity());
            	}
            	socialDialog.userId = user.getUserId();
            	socialDialog.awardBoxKey = awardBoxKey;
            	if(!socialDialog.isShowing()){
                	socialDialog.show();
            	}
            }
            // The casts require the host to be a HomeActivity; they run only while the fragment is
            // attached.
            if (getActivity() != null) {
                ((HomeActivity)getActivity()).refreshHeader();
                ((HomeActivity)getActivity()).refreshBadges();
            }
            // The reset flag is cleared only after a load that returned cards, so a failed load
            // sends the same reset value again next time.
            if(result){
	        	groupAdapter.notifyDataSetChanged();
	        	HomeCardPrefs.clearReset(getActivity(),user.getUserId());
            }
            // AdPopActivity opens on every load whose adPopList is non-empty, with the list passed
            // as a Serializable extra.
            if(adPopList != null && adPopList.size() > 0){
            	Intent intent = new Intent(getActivity(),AdPopActivity.class);
    			Bundle args = new Bundle();
    			args.putSerializable("adPopList", (Serializable)adPopList);
    			intent.putExtras(args);
    			startActivity(intent);
            }
        }

    }

    /**
     * Cached cards are shown only when the database has some; an empty result leaves the adapter
     * as it is.
     */
    private void loadGroupFromDb() {
        ResultList<HomeCardEntity> groupList = localDao
                .queryHomeCards(context, user.getUserId());
        HttpLogger.log(2,
                "HomeCardFragment--->group from db === " + groupList);
        if (groupList != null && groupList.size() > 0) {
            groupAdapter.setItems(groupList);
            groupAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Skips null entities and types that HomeTpEnum does not know. A card matching an existing one
     * by type and item updates it only if its time is not older, and even an older message counts
     * as matched and returns, so it never adds a duplicate. A new card gets isTop from prefs,
     * isAds of 1 or 0 from its type and homeNewsCount from cnew, and is then appended.
     */
    void addOrUpdateSub(HomeCardEntity newEntity,
            boolean doNotifyDataSetChanged) {
        if (newEntity != null && HomeTpEnum.isExist(newEntity.type)) {
            if (groupAdapter != null && groupAdapter.getCount() > 0) { // 存在订阅就更新
                List<HomeCardEntity> groupList = groupAdapter.getItems();
                for (HomeCardEntity entity : groupList) {
                    if (entity.type == newEntity.type
                            && entity.item == newEntity.item) {
                        // 避免处理旧消息（乱序消息）
                        if (newEntity.time >= entity.time) {
                            entity.updateFrom(newEntity,context,user.getUserId());
                        }

                        if (doNotifyDataSetChanged) {
                            groupAdapter.notifyDataSetChanged();
                        }

                        return;
                    }
                }
            }

            newEntity.isTop = HomeCardPrefs.getTop(context, user.getUserId(),
                    newEntity.type, newEntity.item);
            newEntity.isAds = HomeTpEnum.isAds(newEntity.type)?1:0;
            newEntity.homeNewsCount = newEntity.cnew;
            groupAdapter.add(newEntity);
            if (doNotifyDataSetChanged) {
                groupAdapter.notifyDataSetChanged();
            }
        }
    }

	/**
	 * Observer callback from PushManager; the pushed data is wrapped in a Message whose what is
	 * left at 0 and handled on uiHandler's thread.
	 */
	@Override
	public void update(Observable o, Object data) {
		 Message message = new Message();
         message.obj = data;
         uiHandler.sendMessage(message);
	}
	
    /**
     * Opens the stock picker with this fragment as its KeyboardListener, so a pick arrives in
     * onStockSelected.
     */
    void showTradeMenu(View v) {
        tradeHelper.showPopupCompact(((TJRBaseActionBarActivity) getActivity()),
        		this, v);
    }
    
    /**
     * A null pick is ignored; otherwise the user confirms in a dialog before the chart is changed.
     */
    @Override
    public void onStockSelected(StockInfo stockInfo) {
        // 设置分时图
        if (stockInfo != null) {
            showChartSettingDialog(stockInfo.getFdm(),
                    stockInfo.getMarketCode());
        }
    }

    /**
     * 查询交易配置并保存交易地址
     */
    private void startTradeConfigTask() {
    	Log.d("tradeFragment", "startCheckTradeConfigTask/////");
        // Cancels any earlier check so that only one trade-config request runs.
        AppUtils.cancelTask(tradeConfigTask);
        tradeConfigTask = (TradeConfigTask) new TradeConfigTask().executeTask();
    }
    
    class TradeConfigTask extends BaseAsyncTask<Void, Void, Boolean>{
        
        /**
         * Saves the trade, buy and sell URLs only when success is true and a stock object parses.
         * It returns true on success even without a stock object and false on any failure;
         * stockParser is created on first use and then reused.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean result = false;
            try {
                String response = PayApi.getInstance().checkTradeConfig(String.valueOf(user.getUserId()));
                if (!TextUtils.isEmpty(response)) {
                    JSONObject resultJson = new JSONObject(response);
                    if(JsonParamUtil.hasNonEmptyString(resultJson, "success")&&resultJson.getBoolean("success")){
                    	
                    	if(stockParser == null){
                        	stockParser = new TradeInfoParser();
                        }
                        if(JsonParamUtil.hasNonEmptyString(resultJson, "stock")){
                        	JSONObject stockJson = resultJson.getJSONObject("stock");
                        	TradeInfo tradeInfo = stockParser.parse(stockJson);
                        	if(tradeInfo != null){
                        		TradePrefs.saveTradeUrls(getActivity(),tradeInfo.tradeUrl,tradeInfo.buyUrl,tradeInfo.sellUrl);
                        	}
                        }
                        
                    	
                        result = true;
                    }
                } 
            } catch (Exception e) {
                //ignore
            }
            return result;
        }
    }

}
