/*
 * Drives a home screen made of a header with watchlist quotes, an intraday index chart with a
 * scrolling comment overlay, and a pull-to-refresh list of cards loaded page by page. loadMyStocks
 * starts MyStockLoadTask, which reads or fetches the watchlist, keeps up to five codes through
 * saveStockList, fetches quotes, fills quoteList in applyQuoteJson and hands a clone to the header
 * adapter. While MainApplication.isRunning is true, a 5-second scheduler posts to the main
 * handler, which calls loadMyStocks again; onPause stops that cycle and onResume restarts it.
 * loadHomeCards runs HomeCardLoadTask, and parseHomeCards places hot cards ahead of the ordinary
 * ones. Shared static flags in MainApplication (isRunning, headPending, myStockChanged,
 * stockLoadCount) decide when each load happens.
 */
package com.lorvario.home.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.app.installer.AppInstaller;
import com.lorvario.cache.CacheKey;
import com.lorvario.cache.CacheManager;
import com.lorvario.danmaku.DanmakuController;
import com.lorvario.database.DatabaseManager;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.home.StockChartView;
import com.lorvario.home.adapter.HomeCardAdapter;
import com.lorvario.home.adapter.MyStockAdapter;
import com.lorvario.home.cache.HomeCardCache;
import com.lorvario.home.entity.HomeCardMsg;
import com.lorvario.home.entity.parser.HomeCardParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.home.HomeHttpClient;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.keyboard.KeyboardHelper;
import com.lorvario.keyboard.model.KeyboardItem;
import com.lorvario.listener.FriendsPageHelper;
import com.lorvario.quotation.entity.QuoteEntity;
import com.lorvario.quotation.entity.StockEntity;
import com.lorvario.quotation.entity.parser.QuoteParser;
import com.lorvario.quotation.entity.parser.StockParser;
import com.lorvario.quotation.manager.QuoteManager;
import com.lorvario.task.ANTaskCallback;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.task.ILoadMoreTask;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.ActivityUtil;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also a keyboard listener; onKeyboardAction passes the clicked key on to the host activity's
 * keyboard.
 */
public class RoadSignsFragment extends UserBaseFragment implements View.OnClickListener, KeyboardHelper.KeyboardListener{

	
	/**
	 * Returns the id of the first card whose type is not "home_hot", skipping the hot cards that
	 * page 0 places first. It returns "0" when the adapter is missing, empty or holds only hot
	 * cards. The result is the group id for pull-to-refresh and the id saved with the card cache.
	 */
	final String getFirstCardId(){
		if(cardAdapter!=null && cardAdapter.getCount()>0){
			 int size=cardAdapter.getCount();
			 HomeCardMsg card=null;
			 for(int i=0; i<size; i++){
				 card=cardAdapter.getCard(i);
				 if(!"home_hot".equals(card.cardType)){
					 return card.cardId;
				 }
			 }
		}
		return "0";
	}

	
	/**
	 * Set in onPause and compared in onResume against refreshIntervalMs to tell whether the screen
	 * was away long enough to force a reload.
	 */
	private long lastPauseTime;
	@Override
	public void onPause() {
		super.onPause();
		lastPauseTime=System.currentTimeMillis();
		AppUtils.logMessage(Log.VERBOSE, "RoadFragment is onPause"); 
		if(danmakuController!=null){
			danmakuController.setPaused(true);
		}
		// The periodic quote refresh stops while the fragment is paused; onResume schedules it
		// again.
		stopTimer();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// After a pause of 10 minutes or more the running flag is forced on, even if the last
		// quote reply set isRun false. For example, pausing at t and resuming at t+600000 gives a
		// difference of 600000, which satisfies >=.
		if(System.currentTimeMillis()-lastPauseTime>=refreshIntervalMs){
			MainApplication.setRunning(true);
		}
		if(MainApplication.refreshEnabled && !MainApplication.isRunning){
			MainApplication.setRunning(true);
		}
		// Reloads the header when no stock load has been counted yet, when quotes are running, or
		// when the chart reports a pending refresh.
		if((MainApplication.stockLoadCount==0)
				||(MainApplication.isRunning)
				||(chartView!=null && chartView.hasPendingRefresh())
		){
			loadMyStocks();
		}
		// startTimer only schedules while MainApplication.isRunning is true, so the running flag
		// must be settled above before this call.
		startTimer();
		AppUtils.logMessage(Log.VERBOSE, "RoadFragment is onResume");
		if(danmakuController!=null){
			danmakuController.setPaused(false);
		}
		AppUtils.logMessage(Log.INFO, ".........RoadFragment........onResume.................");
	}



	/**
	 * Builds the list header: a row of watchlist items from MyStockAdapter, a chart area 3/14 of
	 * the screen tall, and a comment overlay stacked above the chart in the same RelativeLayout.
	 * The overlay is added second, so it draws on top.
	 */
	private View createHeadView(LayoutInflater inflater){
		View view=inflater.inflate(R.layout.home_main_head, null);
		
		myStockContainer=(LinearLayout) view.findViewById(R.id.home_main_head_mystock);
		
		myStockAdapter=new MyStockAdapter(getActivity(), user.getUserId());
		myStockContainer.removeAllViews();
		View item=null;
		LinearLayout.LayoutParams params=null;
		FrameLayout iconFrameLayout=null;
		for(int i=0; i<myStockAdapter.getCount(); i++){
			item=myStockAdapter.getView(i,null,null);
			myStockContainer.addView(item);
			
			// The params are read after addView, which gives the child LinearLayout params if it
			// had none. The cast and the edits that follow therefore act on the container's
			// layout.
			params=(LinearLayout.LayoutParams) item.getLayoutParams();
			params.weight=1;
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			params.height = LinearLayout.LayoutParams.MATCH_PARENT;
			params.gravity = Gravity.CENTER;
			
			iconFrameLayout = (FrameLayout) item.findViewById(R.id.fl);
			
			// Every item has equal weight. The first item gets a 5dp right margin, the last a 5dp
			// left margin and the middle ones both, so neighbours sit 10dp apart. A single item
			// takes the i==0 branch.
			if(i==0){
				params.rightMargin = AppUtils.dpToPx(getResources(), 5.0F);
				params.leftMargin = 0;
			}else if(i==myStockAdapter.getCount()-1){
				params.leftMargin = AppUtils.dpToPx(getResources(), 5.0F);
				params.rightMargin = 0;
			}else{
				params.rightMargin = AppUtils.dpToPx(getResources(), 5.0F);
				params.leftMargin = AppUtils.dpToPx(getResources(), 5.0F);
			}
		}
		
		
		progressBar = (ProgressBar) view.findViewById(R.id.progressBarWait);
		// Stays visible until the first stock load ends; onStockDataLoaded hides it on success and
		// on failure.
		progressBar.setVisibility(View.VISIBLE);
		//1分时图点击事件
		RelativeLayout rl=(RelativeLayout) view.findViewById(R.id.home_main_head_chart);
		rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
				getChartHeight()));
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		chartView=new StockChartView(getActivity());
		rl.addView(chartView);
		
		//init danmu
		danmakuView=new DanmakuView(getActivity());
		rl.addView(danmakuView);
		// A header rebuilt by onCreateView would otherwise leave the previous controller running
		// on its old view.
		if(danmakuController!=null){
			danmakuController.release();
		}
		// Bound to the current user and the index code sh000001. It is paused in onPause, resumed
		// in onResume and released in onDestroy.
		danmakuController=new DanmakuController(getActivity(), user.getUserId(),"sh000001",danmakuView);
		danmakuController.speed=400L;
		danmakuController.start();
		
		LinearLayout moreStockLayout=(LinearLayout) view.findViewById(R.id.llMoreStock);
		moreStockLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		chartView.init();
		
		AppUtils.logMessage(Log.INFO, ".................create head view.................");
		
		return view;
	}
	
	/**
	 * One worker thread whose only job is timerRunnable, which hops to the main thread, so
	 * loadMyStocks never runs on this thread. After releaseTimer shuts it down, startTimer does
	 * nothing for the rest of this instance's life.
	 */
	private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	
	public void releaseTimer(){
		if(refreshFuture!=null){
			refreshFuture.cancel(true);
		}
		scheduler.shutdown(); 
	}

	private ScheduledFuture<?> refreshFuture;
	/**
	 * 600000 ms is 10 minutes: the pause length in onResume that forces quotes to run again.
	 */
	private final long refreshIntervalMs=600000L;
	/**
	 * Comma-separated quote codes built by saveStockList inside the background task and sent in
	 * the quote query. It is volatile because it is written and read from task threads.
	 */
	volatile String stockCodes;

    
    /**
     * 加载自选行情数据
     */
	private class MyStockLoadTask extends BaseAsyncTask{
		Exception lastError;
		/**
		 * Runs off the main thread. It takes the watchlist from the in-memory cache key
		 * "my_stock_list" and fetches it again only when the entry is missing or
		 * MainApplication.myStockChanged is set. It then trims the list to five codes, queries
		 * quotes for those codes plus the index, and feeds the reply to both applyQuoteJson and
		 * the chart. Any exception gives a null result and keeps the exception for
		 * onStockDataLoaded.
		 */
		protected String loadStockData(Void... vs) {
			String result=null;
			try {
				//1获取自选股,本地缓存
				@SuppressWarnings("unchecked")
				ResultList<StockEntity> stockList=(ResultList<StockEntity>) CacheManager.getInstance().get("my_stock_list");
				if(stockList==null || MainApplication.myStockChanged){
					String stockString=UserCenterApi.getInstance().viewMyStock(String.valueOf(user.getUserId()),String.valueOf(user.getUserId()));
					stockList=parseMyStocks(stockString);
					// The flag is cleared once the fetch returns, so the next load reads the
					// cache.
					MainApplication.myStockChanged=false;
				}
				saveStockList(stockList);
				
				//2获取自选股及上证分时线数据stockCodes
				String quoteString=TjrStockHttp.getInstance().queryQuotes(stockCodes, "sh000001");
				AppUtils.logMessage(Log.INFO, "获取我的自选股及上证分时线数据完成.......");
				AppUtils.logMessage(Log.INFO, "获取我的自选股及上证分时线数据完成......."+quoteString);
				
				//设置数据
				applyQuoteJson(quoteString);
				chartView.updateData(quoteString, "s_sh000001", "sh01");
				
				result="1";
			} catch (Exception e) {
				e.printStackTrace();
				lastError=e;
				result=null;
			}
			return result;
		}

		@SuppressWarnings("unchecked")
		protected void onStockDataLoaded(String result) {
			if(result==null){
				HttpErrorHandler.handle(getActivity(), lastError);
			}else{
				myStockAdapter.setStocks((ResultList<QuoteEntity>)quoteList.clone());
				if(myStockAdapter!=null){
					myStockAdapter.notifyDataSetChanged();
				}
			}
			
			progressBar.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadStockData((Void[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onStockDataLoaded((String)result);
		}
		
		/**
		 * Returns a list only when the reply has a non-null "mystocks" array. An empty array still
		 * produces, caches and returns an empty list. A null reply, a missing key or any parse
		 * error returns null without touching the cache.
		 */
		private ResultList<StockEntity> parseMyStocks(String quoteString){
			try {
				if(quoteString!=null){
					final JSONObject json=new JSONObject(quoteString);
					if(json.has("mystocks") && !json.isNull("mystocks")){
						final JSONArray array=json.getJSONArray("mystocks");
						final int size=array.length();	
						ResultList<StockEntity> stockList=new ResultList<StockEntity>();
						if(size>0){
							StockParser parser=new StockParser();
							for(int i=0; i<size; i++){
								stockList.add(parser.parse(array.getJSONObject(i)));
							}
						}
						
						CacheManager.getInstance().put("my_stock_list", stockList);
						return stockList;
					}
				}
			} catch (Exception e) {
			}
			
			return null;
		}
		
	}
	
	/**
	 * Synchronized because quoteList and stockEntities are shared between overlapping loads. It
	 * builds one quote per entry of stockEntities, in the same order. A missing or null code gets
	 * a placeholder with -100.0: with stocks [A, B] and a reply holding only A, quoteList becomes
	 * [quote A, placeholder B]. An empty object {} leaves the previous quotes in place. The
	 * reply's "isRun" value sets the global running flag that startTimer checks.
	 */
	private synchronized void applyQuoteJson(String quoteString) throws JSONException{
		if(quoteString!=null){
			JSONObject rootJson=new JSONObject(quoteString);
			//当json有读取内容的时候，才更新
			if(rootJson.length()!=0){
				StockEntity stock=null;
				quoteList.clear();
				int size=stockEntities.size();
				for(int i=0; i<size; i++){
					stock=stockEntities.get(i);// 当前自选股
					if(rootJson.has(stock.quoteCode) && rootJson.isNull(stock.quoteCode)==false){
						quoteList.add(quoteParser.parse(rootJson.getJSONObject(stock.quoteCode)));
					}else{
						quoteList.add(new QuoteEntity(stock.code, stock.name, -100.0));
					}
				}
				
				if(rootJson.has("isRun"))
					MainApplication.setRunning(rootJson.getBoolean("isRun"));
			}
	    	
		}
	}
	/**
	 * Created in onCreate and kept parallel to stockEntities by applyQuoteJson.
	 */
	ResultList<QuoteEntity> quoteList;
	private List<StockEntity> stockEntities;
	private QuoteParser quoteParser;
	
	
	
	private DatabaseManager cacheDb;
	/**
	 * Keeps the first five stocks in stockEntities and in stockCodes, then always appends the
	 * index code last. For example, seven stocks give "c1,c2,c3,c4,c5,s_sh000001", and null or
	 * empty input gives "s_sh000001" alone. Only a non-empty list is written to cacheDb, and the
	 * full list is written, not the five.
	 */
	public void saveStockList(ResultList<StockEntity> stocks){
		StringBuffer sb=new StringBuffer();
		stockEntities.clear();
		int i=1;
		if(stocks!=null && stocks.size()>0){
			for (StockEntity stock : stocks) {
				if(i<=5){  //最多取前五只自选股
					sb.append(stock.quoteCode).append(",");
				}else{
					break;
				}
				stockEntities.add(stock);
				i++;
			}
			cacheDb.cacheStockList(user.getUserId() , stocks);
		}
		//股票上证指数
		sb.append("s_sh000001");  //固定追加上证指数
		stockCodes=sb.toString();
	}
	
	/**
	 * 启动时间任务（5s刷新）
	 */
	public void startTimer(){
		// Schedules only when the scheduler is still alive and quotes are running. Any earlier
		// future is cancelled first, so only the latest periodic refresh stays active. The first
		// run comes after 5 s, then every 5 s.
		if(!scheduler.isShutdown()){
			AppUtils.logMessage(Log.VERBOSE,"..RoadSignsFragment.....start timer.......");
			if(MainApplication.isRunning){
				if(refreshFuture!=null && !refreshFuture.isCancelled()){
					refreshFuture.cancel(true);
				}
				refreshFuture=scheduler.scheduleAtFixedRate(timerRunnable, 5, 5, TimeUnit.SECONDS);
			}
		}
	}
	
	/**
	 * 关闭时间任务（5s刷新）
	 */
	public void stopTimer(){
		AppUtils.logMessage(Log.VERBOSE,"..RoadSignsFragment.....close timer.......");
		if(refreshFuture!=null){
			refreshFuture.cancel(true);
		}
	}
	
	public void refreshHead(){
		// A 500 ms delay before reloading the header.
		refreshAfterDelay(500);
	}
	
	/**
	 * 重新刷新头部信息
	 * @param millis
	 */
	public void refreshAfterDelay(int millis){
		// Posting through the list view runs loadMyStocks on the UI thread, which needs
		// onCreateView to have set pullRefreshList.
		pullRefreshList.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadMyStocks();
			}
		}, millis);
	}
	
	@Override
	public void onKeyboardAction(int dismisstype, KeyboardItem clickKey) {
		ActivityUtil.showKeyboard((TJRBaseActionBarActivity)getActivity(), 0, clickKey,false,false);
	}
	
	
	
	
	
	/**
	 * timerRunnable posts refreshRunnable here so the reload starts on the main thread; onDestroy
	 * empties its queue.
	 */
	static Handler mainHandler = new Handler();
	private DanmakuView danmakuView;
	private DanmakuController danmakuController;
	private LinearLayout myStockContainer;
	private ProgressBar progressBar;
	StockChartView chartView;
	

	
	private AlertDialog.Builder alertBuilder;
	
	public static RoadSignsFragment newInstance() {
		return new RoadSignsFragment();
	}
	
	
	
	@Override
	public void onClick(View v) {
		// No view id is handled, so every click falls through to default.
		switch (v.getId()) {
				
		default:
			break;
		}
	}
	
	
	
	public RoadSignsFragment() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These objects are created here so they exist before onCreateView builds the header and
		// before any load task uses them.
		cacheDb=DatabaseManager.getInstance(getActivity());
		quoteParser=new QuoteParser();
		//跟随自选股，实时数据对象
		quoteList=new ResultList<QuoteEntity>();
		//自选股对象
		stockEntities=new ArrayList<StockEntity>();
		
	}
	
	
	ListView listView;
	HomeCardAdapter cardAdapter;
	PullToRefreshListViewAutoLoadMore pullRefreshList;
	private HomeCardLoadTask homeLoadTask;
	private MyStockLoadTask myStockTask;
	
	private QuoteManager quoteManager;
	/**
	 * Defaults to 20 and is replaced by the server's "pageSize" in parseHomeCards. A page 0 that
	 * fills it counts as a full page.
	 */
	private int pageSize=20;
	
	
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_road_signs, container,false);

		if(quoteManager==null){
			quoteManager=new QuoteManager();
		}
		
		pullRefreshList=(PullToRefreshListViewAutoLoadMore) view.findViewById(R.id.pullToRefreshListView);
		pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView=pullRefreshList.getRefreshableView();
		listView.setSelector(android.R.color.transparent);
		listView.setDivider(null);
		
		cardAdapter=new HomeCardAdapter(getActivity());

		//add head view
		listView.addHeaderView(createHeadView(inflater));
		
		pullRefreshList.setAdapter(cardAdapter);

		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// While the header is still pending, the refresh asks with group id "0"; otherwise
				// it passes the first non-hot card id.
				String id="0";
				if(!MainApplication.headPending){
					id=getFirstCardId();
				}
				loadHomeCards(0, id, false);
			}
		});
		pullRefreshList.setFootLoadTask(new ILoadMoreTask() {
			
			@Override
			public void loadTask() {
				int count=cardAdapter.getCount();
				// The last card's id is the cursor for the next page; an empty list sends "0".
				String lastId=count>0?cardAdapter.getCard(count-1).cardId:"0";
				loadHomeCards(1, lastId, false);
			}
			
		});
		pullRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header view, which has no card.
				if(position==0){
					return;
				}
				HomeCardMsg card=cardAdapter.getCard((int) id);
				if(card!=null){
					showUninstalledDialog(card);
				}
			}
		});
		
		String firstCardId="0";
		if(!MainApplication.headPending){
			firstCardId=getFirstCardId();
		}
		// The first load passes showLoading true, so it shows the activity's progress dialog
		// instead of the pull indicator.
		loadHomeCards(0, firstCardId,true);
		
		return view;
	}
	
	
	private Runnable timerRunnable;
	
	{
		// The instance initializer runs before the constructor body, so both runnables exist
		// before any lifecycle callback can start the timer.
		timerRunnable=new Runnable() {
	        public void run() {
	        	mainHandler.post(refreshRunnable);
	        }
	    };
	    
	    refreshRunnable=new Runnable() {
        	@Override
        	public void run() {
        		loadMyStocks();
        	}
		};
	}

    /**
     * 加载首页信息流
     */
	class HomeCardLoadTask extends BaseAsyncTask{
		/**
		 * hotCount is the length of the reply's hotList. onHomeDataLoaded subtracts it from the
		 * page size when it decides whether page 0 came back full.
		 */
		private int pageIndex, hotCount;
		private String groupId;
		private Exception lastError;
		private boolean showLoading;
		
		public HomeCardLoadTask(int pageIndex, String groupId ,boolean showLoading) {
			super();
			this.pageIndex = pageIndex;
			this.groupId = groupId;
			this.showLoading=showLoading;
		}


		/**
		 * Reads hotList from the raw reply to set hotCount, then parses the cards with
		 * parseHomeCards. Any exception is stored in lastError and the method returns null.
		 */
		protected ResultList<HomeCardMsg> loadHomeData(Void... vs) {
			try {
				String homeResult=HomeHttpClient.getInstance().fetchHomeCards(user.getUserId(), pageIndex, groupId);
				if(!TextUtils.isEmpty(homeResult)){
					//Get hotList
					JSONObject root=new JSONObject(homeResult);
					String hotListKey="hotList";
					if(JsonParamUtil.hasNonEmptyString(root, hotListKey)){
						JSONArray homeHotList=root.getJSONArray(hotListKey);
						if(homeHotList!=null){
							hotCount=homeHotList.length();
						}
					}
				}
				return parseHomeCards(homeResult, pageIndex);
			} catch (Exception e) {
				lastError=e;
				e.printStackTrace();
			}
			return null;
		}
		
		/**
		 * Skips all UI work when the fragment is detached. A non-empty page 0 clears the
		 * pending-header flag, notifies stockListener, clears the adapter if hot cards came,
		 * replaces the data and saves the cache; later pages append. Example: pageSize 20,
		 * hotCount 3 and 23 cards give 23-3 == 20, so setData runs without a callback and
		 * load-more is reset. A short page uses the callback form, which notifies again when the
		 * adapter finishes.
		 */
		protected void onHomeDataLoaded(ResultList<HomeCardMsg> group){
			super.onPostExecute(group);
			int groupSize=0;
			if(getActivity()!=null){
				if(group!=null && group.size()>0){
					groupSize=group.size();
					if(pageIndex==0){
						MainApplication.headPending=false;
						if(stockListener!=null){
							stockListener.onHomeCardsLoaded();
						}
						if(hotCount>0){
							cardAdapter.clear();
						}
						
						if((groupSize-hotCount==pageSize) || "0".equals(groupId)){
							cardAdapter.setData(group);
						}else{
							cardAdapter.setData(group, new ANTaskCallback() {
								@Override
								public void finish() {
									cardAdapter.notifyDataSetChanged();
								}
							});
						}
						cardAdapter.notifyDataSetChanged();
						HomeCardCache.save(getActivity(), CacheKey.homeCardMsg, cardAdapter.getCards(),getFirstCardId());
					}else{
						cardAdapter.addData(group);
						cardAdapter.notifyDataSetChanged();
					}
				}else{
					if(lastError!=null)
						HttpErrorHandler.handle(getActivity(), lastError);
					groupSize=0;
				}
				
				// A load that showed the dialog only dismisses it. Other loads end the
				// pull-refresh or the load-more state instead.
				if(showLoading){
					((TJRBaseActionBarActivity)getActivity()).dismissProgressDialog();
				}else{
					if(pageIndex==0){
						pullRefreshList.onRefreshComplete(lastError==null?true:false);
						if(lastError==null && (groupSize-hotCount==pageSize || "0".equals(groupId))){
							pullRefreshList.resetLoadMore();
						}
					}else{
						// Reports whether the load succeeded and whether the page came back empty.
						pullRefreshList.setLoadMoreState(lastError==null, group==null || group.size()==0);
					}
				}
				
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(getActivity()!=null && showLoading){
				((TJRBaseActionBarActivity)getActivity()).showProgressDialog();
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadHomeData((Void[])params);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			this.onHomeDataLoaded((ResultList<HomeCardMsg>)result);
		}
		
	}
	
	Runnable refreshRunnable;
	
	/**
	 * Returns null for empty input. Otherwise hotList cards come first (page 0 only), followed by
	 * homeList cards. A JSONException keeps whatever was parsed so far, or null if the root
	 * failed. As a side effect it overwrites pageSize when the reply carries one.
	 */
	public ResultList<HomeCardMsg> parseHomeCards(String result,int pageIndex){
		//Get recode list
		ResultList<HomeCardMsg> group=null;

		Log.d("result", "homeSubList=="+result);
		
		if(!TextUtils.isEmpty(result)){
			try {
				JSONObject root=new JSONObject(result);
				
				String ps="pageSize";
				if(JsonParamUtil.hasNonEmptyString(root,ps)){
					pageSize=root.getInt(ps);
				}
				group=new ResultList<HomeCardMsg>();
				
				//get hot list
				String hotListKey="hotList";
				if(pageIndex==0 && JsonParamUtil.hasNonEmptyString(root, hotListKey)){
					JSONArray homeHotList=root.getJSONArray(hotListKey);
					HomeCardParser parser=new HomeCardParser();
					int size=homeHotList.length();
					for(int i=0; i<size; i++){
						group.add(parser.parse(homeHotList.getJSONObject(i)));
					}
				}
				
				//get common list
				String homeListKey="homeList";
				if(JsonParamUtil.hasNonEmptyString(root, homeListKey)){
					JSONArray homeSubList=root.getJSONArray(homeListKey);
					HomeCardParser parser=new HomeCardParser();
					int size=homeSubList.length();
					for(int i=0; i<size; i++){
						group.add(parser.parse(homeSubList.getJSONObject(i)));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if(group!=null){
				Log.d("groupsize", "group.size=="+group.size());
			}
		}
		return group;
	}

	/**
	 * 加载首页卡片列表
	 */
	public void loadHomeCards(int pageIndex, String groupId, boolean showLoading){
		// The running card task is cancelled first, so a pull-to-refresh replaces a load-more
		// still in progress.
		AppUtils.cancelTask(homeLoadTask);
		homeLoadTask=(HomeCardLoadTask)new HomeCardLoadTask(pageIndex, groupId, showLoading).startTask(new Void[0]);
	}

	private int getChartHeight(){
		DisplayMetrics metrics=new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Integer division happens before the multiply: 1920 px gives 1920/14 = 137, then 137*3 =
		// 411 px.
		return metrics.heightPixels/14*3;
	}

	MyStockAdapter myStockAdapter;
	/**
	 * 加载我的自选股及上证分时数据
	 */
	public void loadMyStocks(){
		// Cancels the running stock task first; called from onResume, the 5-second timer and
		// refreshAfterDelay.
		AppUtils.cancelTask(myStockTask);
		myStockTask=(MyStockLoadTask)new MyStockLoadTask().startTask(new Void[0]);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The load started in onCreateView is asynchronous, so the cached cards fill the list
		// first when it is still empty. Passing page index 1 makes parseHomeCards ignore any
		// hotList in the cached text.
		if(cardAdapter.getCount()==0){
			String cached=HomeCardCache.load(getActivity(), CacheKey.homeCardMsg.getKeyType());
			ResultList<HomeCardMsg> cards=parseHomeCards(cached, 1);
			cardAdapter.setData(cards);
		}
	}



	@Override
	public void onDestroy() {
		// Clears queued refreshes before the timer is released, so no loadMyStocks runs after
		// destruction through this handler.
		mainHandler.removeCallbacksAndMessages(null);
		releaseTimer();
		
		if(danmakuController!=null){
			danmakuController.release();
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// When the page becomes visible it refreshes a pending header after 500 ms and shows or
		// hides the overlay to match the controller's paused state.
		if(isVisibleToUser){
			if(MainApplication.headPending){
				refreshHead();
			}
			if(danmakuController!=null && danmakuView!=null){
				if(danmakuController.isPaused()){
					danmakuView.hide();
				}else{
					danmakuView.show();
				}
			}
		}
	}
	
	/**
	 * Binds one card to the dialog buttons. Positive installs from the card's url, title and
	 * image, and any install exception is dropped; negative cancels the dialog.
	 */
	private class DialogClickListener implements DialogInterface.OnClickListener{
		private HomeCardMsg card;
		public DialogClickListener(HomeCardMsg card){
			this.card=card;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				try {
					AppInstaller.install(getActivity(), card.url, card.title, card.imageUrl);
				} catch (Exception e) {
				}
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.cancel();
				break;
			}
		}
	}
	
	/**
	 * The listener hears onHomeCardsLoaded after each non-empty page 0.
	 */
	public void setStockListener(FriendsPageHelper stockListener) {
		this.stockListener = stockListener;
	}


	private FriendsPageHelper stockListener;
	
	
	private void showUninstalledDialog(HomeCardMsg card) {
		// The builder is created once and reused. The buttons are rebound on every call with a
		// listener for the card just clicked, so the dialog acts on that card.
		if(alertBuilder == null){
			alertBuilder = new AlertDialog.Builder(getActivity());
			alertBuilder.setTitle("该组件还没有安装,请到组件市场下载")
					.setIcon(android.R.drawable.ic_dialog_info);
		}
		DialogClickListener mDialogListener = new DialogClickListener(card);
		alertBuilder.setPositiveButton("确定", mDialogListener);
		alertBuilder.setNegativeButton("取消",mDialogListener);
		alertBuilder.show();
	}

}
