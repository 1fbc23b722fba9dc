/*
 * Builds the home screen: a pull-to-refresh news list whose header holds a strip of stock rows and
 * a ticker view. onCreate sets up storage, parsers, lists and animations, and onCreateView wires
 * the views to listener and runnable helpers that each get this fragment. setRecentQuotes keeps up
 * to five watchlist stocks and builds the comma-joined code string, and parseQuotes turns a server
 * JSON reply into quoteList in that same order. onResume starts a quote load and a five-second
 * poll on a one-thread scheduler, onPause cancels the poll, and onDestroy clears the shared
 * handler and shuts the scheduler down.
 */
package com.lorvario.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.database.DatabaseManager;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.home.adapter.HomeStockAdapter;
import com.lorvario.home.adapter.HotNewsAdapter;
import com.lorvario.home.entity.parser.HotNewsParser;
import com.lorvario.http.model2.ResultList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页主界面
 * 
 */
public class HomeMainFragment extends UserBaseFragment {
	HomeStockAdapter stockAdapter;

	private LinearLayout stockContainer;

	ProgressBar progressBar;

	/** 淡入和淡出动画 */
	AlphaAnimation fadeInAnimation, fadeOutAnimation;

	private ListView listView;

	PullToRefreshListViewAutoLoadMore pullToRefreshList;

	/**
	 * Each running task is passed to AppUtils.cancelTask before a replacement is started, in
	 * loadMore and refreshQuotes.
	 */
	private LoadMoreNewsTask pageTask;

	private RefreshNewsTask newsTask;

	HotNewsAdapter hotNewsAdapter;

	HotNewsParser hotNewsFactory;

	View headerView;

	TickerView tickerView;

	/** 用于延时任务的Handler */
	static Handler handler = new Handler();

	private com.lorvario.quotation.entity.parser.QuoteParser quoteHelper;

	/**
	 * 自选股中要请求行情的股票
	 * */
	private List recentQuotes;
	
	/**
	 * 行情列表对象
	 * */
	ResultList quoteList;
	/**
	 * 行情列表数据库操作对象
	 * */
	DatabaseManager quoteStore;

	/**
	 * 由选股码组成，逗号分隔
	 * */
	volatile String stockCodes;

	/**
	 * Starts at 0, so on the first onResume the elapsed time is far above ten minutes and the
	 * running flag is set.
	 */
	private long lastPauseTime;

	/**
	 * 加载行情的任务
	 * */
	private QuoteLoadTask quoteLoadTask;

	/**
	 * 10 × 60 × 1000 = 600000 ms, that is ten minutes.
	 */
	final private long refreshInterval = 10 * 60 * 1000; // 自动刷新的时间间隔

	// 1 threads only active at any one time
	private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

	/**
	 * Handle to the fixed-rate poll, cancelled by cancelRefresh and onDestroy, and before each
	 * reschedule in onResume.
	 */
	private ScheduledFuture refreshFuture;

	Runnable quoteViewRunnable = new QuoteViewRunnable(this);

	private Runnable stopRunnable = new StopRunnable(this);

	private Runnable hotNewsRunnable = new HotNewsRunnable(this);

	private Runnable pollRunnable = new PollRunnable(this);

	/**
	 * 解析服务器返回的行情信息， 股指行情
	 * */
	private synchronized void parseQuotes(final String str) throws JSONException {
		// A null reply does nothing, and malformed JSON throws from the constructor before
		// quoteList is cleared, leaving it unchanged.
		if (str != null) {
			JSONObject jsonObject = new JSONObject(str);
			// An empty object also leaves the previous quotes in place.
			if (jsonObject.length() != 0) {
				quoteList.clear();
				// Builds one entry per recent stock, in recentQuotes order: with recentQuotes [A,
				// B] and a reply holding only A, quoteList becomes [parsed A, EmptyQuote B]. Keys
				// outside recentQuotes, including the extra code appended in setRecentQuotes, are
				// not copied.
				for (Iterator iterator = recentQuotes.iterator(); iterator.hasNext();) {
					com.lorvario.quotation.entity.OptionalStock quote = (com.lorvario.quotation.entity.OptionalStock) iterator.next();
					if (jsonObject.has(quote.quoteKey) && !jsonObject.isNull(quote.quoteKey))
						quoteList.add(com.lorvario.quotation.entity.parser.QuoteParser.parse(jsonObject.getJSONObject(quote.quoteKey)));
					else
						quoteList.add(new com.lorvario.quotation.entity.EmptyQuote(quote.name, quote.code));
				}
				// The reply may also carry the app-wide running flag.
				if (jsonObject.has("isRun"))
					MainApplication.setRunning(jsonObject.getBoolean("isRun"));
			}
		}
	}

	/**
	 * 缓存热点快讯的json
	 * */
	private void saveHotNews(String json) {
		if (json != null) {
			try {
				// Clearing the whole "showHotNews" file leaves only the newest JSON, and commit
				// writes it before returning.
				SharedPreferences.Editor editor = getActivity().getSharedPreferences("showHotNews", Context.MODE_PRIVATE).edit();
				editor.clear();
				editor.putString("showHotNews_json", json);
				editor.commit();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 取消定时刷新 线程
	 * */
	public final void cancelRefresh() {
		// cancel(true) also interrupts a poll that is running at that moment.
		if (refreshFuture != null)
			refreshFuture.cancel(true);
	}

	/**
	 * 取前5只自选股，生成要请求的股票代码，并保存列表
	 * */
	public final void setRecentQuotes(ResultList quotes) {
		StringBuffer buffer = new StringBuffer();
		recentQuotes.clear();
		if (quotes != null && quotes.size() > 0) {
			// count starts at 1 and the loop breaks once it passes 5, so at most five stocks are
			// kept.
			int count = 1;
			for (Iterator iterator = quotes.iterator(); iterator.hasNext();) {
				com.lorvario.quotation.entity.OptionalStock quote = (com.lorvario.quotation.entity.OptionalStock) iterator.next();
				if (count > 5)
					break;
				// With seven stocks k1..k7, stockCodes ends as "k1,k2,k3,k4,k5,s_sh000001"; with
				// null or empty input it is just "s_sh000001".
				buffer.append(quote.quoteKey).append(",");
				recentQuotes.add(quote);
				count++;
			}
			// The full list, not only the first five, replaces the user's stored stocks.
			quoteStore.replaceMyStocks(user.getUserId().longValue(), quotes);
		}
		stockCodes = buffer.append("s_sh000001").toString();
	}

	/**
	 * 显示热点快讯
	 */
	public final void loadHotNews() {
		// Returns quietly if called before onCreate or onCreateView have set these up.
		if (quoteStore == null || pullToRefreshList == null)
			return;
		// quoteList从数据库中加载
		ResultList quoteList = quoteStore.queryMyStocks(user.getUserId());
		// Retries once a second through LoadHotNewsRunnable until stored stocks and the adapter
		// both exist.
		if (quoteList == null || quoteList.size() <= 0 || hotNewsAdapter == null) {
			// 如果为空，稍后重新加载
			handler.postDelayed(new LoadHotNewsRunnable(this), 1000);
			return;
		}

		// 把缓存的热点快讯插入到列表前面
		if (quoteList != null) {
			try {
				SharedPreferences share = getActivity().getSharedPreferences("showHotNews", Context.MODE_PRIVATE);
				String json = share.getString("showHotNews_json", "");
				if (json != null && !"".equals(json)) {
					JSONArray arr = new JSONArray(json);
					int con_hotNewsCount = arr.length();
					if (con_hotNewsCount > 0) {
						// Walking backwards while inserting at 0 keeps the cached order: [n1, n2,
						// n3] gives [n1, n2, n3, stocks...].
						for (int i = con_hotNewsCount - 1; i >= 0; i--) {
							quoteList.add(0, hotNewsFactory.parse(arr.getJSONObject(i)));
						}
					}
				}
			} catch (Exception e) {

			}
		}

		// 填充适配器，刷新列表
		hotNewsAdapter.setEntities(quoteList);
	}

	/**
	 * 重新刷新整个页面的数据
	 */
	public final void refreshQuotes() {
		handler.post(hotNewsRunnable);
		com.lorvario.util.AppUtils.cancelTask(newsTask);
		newsTask = (RefreshNewsTask) new RefreshNewsTask(this).execute(new Void[] {});
	}

	/**
	 * 加载更多数据
	 */
	public final void loadMore() {
		// The newsId of the last entry is the cursor for the next page, and the cast expects that
		// entry to be a HomeNews.
		if (hotNewsAdapter.getCount() > 0) {
			com.lorvario.home.entity.HomeNews info = (com.lorvario.home.entity.HomeNews) hotNewsAdapter.getEntity(hotNewsAdapter.getCount() - 1);
			long last_id = info.newsId;
			com.lorvario.util.AppUtils.cancelTask(pageTask);
			pageTask = (LoadMoreNewsTask) new LoadMoreNewsTask(this).execute(new String[] { String.valueOf(last_id) });
		} else {
			// With no entries there is no cursor, so no task starts and only the list's load-more
			// state is set.
			pullToRefreshList.setLoadMoreState(true, false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		quoteStore = DatabaseManager.getInstance(getActivity());
		hotNewsFactory = new HotNewsParser();
		quoteHelper = new com.lorvario.quotation.entity.parser.QuoteParser();
		quoteList = new ResultList();
		recentQuotes = new ArrayList();
		// 用户信息须已存在
		user.getUserId().longValue();
		hotNewsAdapter = new HotNewsAdapter(getActivity());
		// Listeners for both fades are attached later, in onCreateView.
		fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setDuration(2000);

		fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnimation.setDuration(2000);
	}

	/**
	 * 创建fragment时的返回结果
	 * */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		// This field keeps the headline layout; the local headerView below is a different,
		// inflated stock header, and this.headerView gets the click listener.
		headerView = view.findViewById(R.id.headline_message_linearlayout);
		pullToRefreshList = (PullToRefreshListViewAutoLoadMore) view.findViewById(R.id.fragment_home_news_listview);
		pullToRefreshList.r();

		listView = pullToRefreshList.getRefreshableView();
		// 头部是股票
		View headerView = inflater.inflate(R.layout.home_main_no, null);
		stockContainer = (LinearLayout) headerView.findViewById(R.id.intowhere_linearlayout);
		stockAdapter = new HomeStockAdapter(getActivity(), user.getUserId().longValue());
		stockContainer.removeAllViews();
		for (int j = 0; j < stockAdapter.getCount(); j++) {
			View stockRow = stockAdapter.getView(j, null, null);
			// Even rows and odd rows get different backgrounds so neighbouring rows alternate.
			if (j % 2 == 0)
				stockRow.setBackgroundResource(R.drawable.list_color_59b2d6);
			else
				stockRow.setBackgroundResource(R.drawable.list_color_4ba6d0);
			stockContainer.addView(stockRow);
			// Read only after addView, which gives a child that has no params the LinearLayout
			// defaults, so the cast holds.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stockRow.getLayoutParams();
			// Weight 1 shares the container's space equally among all rows.
			layoutParams.weight = 1;
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		progressBar = (ProgressBar) headerView.findViewById(R.id.ticker_loading);
		progressBar.setVisibility(View.VISIBLE);

		RelativeLayout tickerContainer = (RelativeLayout) headerView.findViewById(R.id.ticker_container);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer division runs first: a 1920-pixel-high screen gives 1920 / 13 = 147, then 147 ×
		// 3 = 441 pixels.
		int height = ((dm.heightPixels / 13) * 3);
		tickerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		tickerContainer.setOnClickListener(new TickerClickListener(this));
		tickerView = new TickerView(getActivity());
		tickerContainer.addView(tickerView);
		tickerView.start();
		// 加入头部视图
		listView.addHeaderView(headerView, null, false);

		// 底部是新闻列表
		// 绑定适配器和监听器
		pullToRefreshList.setAdapter(hotNewsAdapter);
		pullToRefreshList.setOnRefreshListener(new NewsRefreshListener(this));
		pullToRefreshList.setFootLoadTask(new NewsLoadMoreListener(this));
		listView.setOnItemClickListener(new NewsItemClickListener(this));

		fadeInAnimation.setAnimationListener(new FadeInListener(this));
		fadeOutAnimation.setAnimationListener(new FadeOutListener(this));
		this.headerView.setOnClickListener(new HeadlineClickListener(this));
		return view;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		if (refreshFuture != null)
			refreshFuture.cancel(true);
		// Once shut down, the isShutdown check in onResume stops any new poll from being
		// scheduled.
		scheduler.shutdown();
		super.onDestroy();
	}

	/**
	 * 记录暂停时间并停止定时刷新
	 * */
	@Override
	public void onPause() {
		super.onPause();
		lastPauseTime = System.currentTimeMillis();
		cancelRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Returning after ten minutes or more away forces the running flag on.
		if (System.currentTimeMillis() - lastPauseTime >= 10 * 60 * 1000) {
			// 超时10分钟，刷新行情
			MainApplication.setRunning(true);
		}

		// When refreshing is enabled, quotes are treated as running even if the server reported
		// otherwise.
		if (MainApplication.refreshEnabled && !MainApplication.isRunning)
			MainApplication.setRunning(true);

		// 提交异步任务
		if (MainApplication.stockLoadCount == 0 || MainApplication.isRunning) {
			com.lorvario.util.AppUtils.cancelTask(quoteLoadTask);
			quoteLoadTask = (QuoteLoadTask) new QuoteLoadTask(this).execute(new Void[] {});
		}
		if (!scheduler.isShutdown() && MainApplication.isRunning) {
			// 开启自动刷新行情
			if (refreshFuture != null && !refreshFuture.isCancelled())
				refreshFuture.cancel(true);
			// First poll after 5 seconds, then every 5 seconds on the scheduler's single thread,
			// so polls never overlap.
			refreshFuture = scheduler.scheduleAtFixedRate(pollRunnable, 5, 5, TimeUnit.SECONDS);
		}
	}

}
