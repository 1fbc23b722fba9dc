/*
 * Shows a stock schedule timeline. Category tabs pick what is listed, a pinned-section list shows
 * entries under month header rows, and a year/month popup picks a date. Two background tasks load
 * data. TimelineLoadTask pages from an anchor row, and ReloadTask fetches one date. Both parse the
 * same JSON, which also updates the page size and server time, then insert month headers before
 * handing rows to the adapter. Each start passes the previous task of its kind to
 * AppUtils.cancelTask before replacing it.
 */
package com.lorvario.stockschedule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PinnedSectionListView;
import com.handmark.pulltorefresh.library.ui.PullToRefreshPinnedSectionListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TimelineApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.stockschedule.adapter.TimelineAdapter;
import com.lorvario.stockschedule.parser.TimelineParser;
import com.lorvario.stockschedule.entity.Timeline;
import com.lorvario.util.TimeUtil;
import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AdvertBanner;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends TJRBaseActionBarSwipeBackActivity {

	/** 视图控件 **/
	private TextView currentTabView;// 当前按钮
	private TextView tabOne;// 全部
	private TextView tabTwo;// 大盘
	private TextView tabThree;// 板块
	private TextView tabFour;// 个股
	private TextView tabFive;// 报表
	private ImageButton todayButton;// 直接跳到今日按钮
	private PullToRefreshPinnedSectionListViewAutoLoadMore refreshList;// 时间轴列表
	PinnedSectionListView pinnedList;
	private RelativeLayout bannerLayout;// 广告视图
	private AdvertBanner adBanner;
	HorizontalScrollView tabScroll;

	/**
	 * Sent with every request; empty means all categories, and each tab click sets it before
	 * loading.
	 */
	private String category = "";// 类别(宏：macro; 板块：plate; 个股：stock; 报表：report)
	private String stockCode = "";// 股票代码

	private ReloadTask reloadTask;
	private TimelineLoadTask timelineTask;
	TimelineAdapter adapter;
	/**
	 * True while a TimelineLoadTask runs; ReloadTask does not touch it.
	 */
	private boolean loading = false;
	/**
	 * Defaults to 10 and is replaced whenever a response carries pageSize; a page shorter than
	 * this tells the footer that no more data remains.
	 */
	private int pageSize = 10;
	/**
	 * Server time from the last response, as yyyyMMddhhmmss; the today button derives today's date
	 * from it.
	 */
	private String serverNow;
	Handler handler = new Handler();

	/**
	 * Set when the view is built and cleared by the first finished TimelineLoadTask, which plays
	 * the tab strip's slide-in.
	 */
	private boolean pendingTabAnimation = false;

	// 日历组件
	PopupWindow datePopup;
	WheelView yearWheel;

	WheelView monthWheel;
	/**
	 * Lowest year on the year wheel; wheel index is year minus this, e.g. 1995 is index 5.
	 */
	static int minYear = 1990;
	private static int maxYear = 2100;

	View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = buildView();
		setContentView(view);
	}

	/**
	 * Refreshes the banner each time the screen returns; onPause stops its auto-scroll.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (adBanner != null) {
			adBanner.refresh();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adBanner != null) {
			adBanner.stopAutoScroll();
		}
	}

	/**
	 * Inflates the layout and wires five category tabs and the today button to one shared click
	 * listener. It then configures the pull-to-refresh list with labels and page listeners, and
	 * adds the banner only when it has adverts.
	 */
	private View buildView() {
		pendingTabAnimation = true;

		rootView = ViewUtil.inflate(this, R.layout.ss_activity_main);

		tabScroll = (HorizontalScrollView) rootView.findViewById(R.id.hsv);

		// tab事件
		TabClickListener tabClickListener = new TabClickListener();

		currentTabView = (TextView) rootView.findViewById(R.id.tvCurr);
		currentTabView.getPaint().setFakeBoldText(true);
		tabOne = (TextView) rootView.findViewById(R.id.tvOne);
		tabOne.getPaint().setFakeBoldText(true);
		tabTwo = (TextView) rootView.findViewById(R.id.tvTwo);
		tabTwo.getPaint().setFakeBoldText(true);
		tabThree = (TextView) rootView.findViewById(R.id.tvThree);
		tabThree.getPaint().setFakeBoldText(true);
		tabFour = (TextView) rootView.findViewById(R.id.tvFour);
		tabFour.getPaint().setFakeBoldText(true);
		tabFive = (TextView) rootView.findViewById(R.id.tvFive);
		tabFive.getPaint().setFakeBoldText(true);

		tabOne.setOnClickListener(tabClickListener);
		tabTwo.setOnClickListener(tabClickListener);
		tabThree.setOnClickListener(tabClickListener);
		tabFour.setOnClickListener(tabClickListener);
		tabFive.setOnClickListener(tabClickListener);

		bannerLayout = (RelativeLayout) rootView
				.findViewById(R.id.rlAdvBanner);

		refreshList = (PullToRefreshPinnedSectionListViewAutoLoadMore) rootView
				.findViewById(R.id.ptrListView);
		pinnedList = refreshList.getRefreshableView();
		refreshList.setShowRefreshTime(false);// 不显示刷新时间
		// The (true, false) proxy changes only the top pull-down labels, not the footer's.
		refreshList.getLoadingLayoutProxy(true, false).setPullLabel(
				getString(R.string.stockschedule_pullLable));
		refreshList.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				getString(R.string.stockschedule_refreshingLabel));
		refreshList.getLoadingLayoutProxy(true, false).setReleaseLabel(
				getString(R.string.stockschedule_releaseLabel));
		refreshList.getLoadingLayoutProxy(true, false).setRefreshSuccessLabel(
				getString(R.string.stockschedule_refreshSuccessLabel));
		// A transparent selector removes the pressed highlight on rows.
		pinnedList.setSelector(new ColorDrawable(0));
		pinnedList.setShadowVisible(false); // 隐藏分割线设置

		refreshList
				.setOnRefreshListener(new PreviousPageRefreshListener(this));
		refreshList.setFootLoadTask(new NextPageLoadListener(this));
		refreshList.setOnItemClickListener(new TimelineItemClickListener(this));

		todayButton = (ImageButton) rootView.findViewById(R.id.btnToday);
		todayButton.setOnClickListener(tabClickListener);
		adapter = new TimelineAdapter(this);
		refreshList.setAdapter(adapter);

		// 设置tab定时显示
		scheduleScroll();

		adBanner = new AdvertBanner(this, "otherBannerList");
		adBanner.tag = "MTA2PLUS4ADSchedule";
		// Without adverts the layout's existing children are left in place.
		if (adBanner.hasAdverts()) {
			bannerLayout.removeAllViews();
			bannerLayout.addView(adBanner.getView());
		}
		return rootView;
	}

	/**
	 * 设置tab定时显示
	 */
	private void scheduleScroll() {
		// Posting queues the runnable on the main thread's queue, so it runs after the current
		// onCreate work finishes.
		HsvHideRunnable hideRunnable = new HsvHideRunnable(this);
		handler.post(hideRunnable);
	}

	/**
	 * 加载时间轴数据
	 */
	void startLoad(Timeline anchor, String direction) {
		// Hands the running task to the cancel helper first. A null anchor means a fresh load that
		// clears the list; "previous" swaps results in, and any other direction appends.
		AppUtils.cancelTask(timelineTask);
		timelineTask = new TimelineLoadTask(category, anchor, stockCode,
				direction);
		timelineTask.startTask(new String[0]);
	}

	/**
	 * 显示选择日期框
	 */
	public void showDatePicker(int year, int month) {

		// Builds the popup once and reuses it; later calls only reset the wheels and show it
		// again.
		if (datePopup == null) {
			View menuView = ViewUtil.inflate(this, R.layout.ss_time_layout);
			// 年
			yearWheel = (WheelView) menuView.findViewById(R.id.year);
			yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));
			yearWheel.setCyclic(true);
			yearWheel.setLabel("年");

			// 月
			monthWheel = (WheelView) menuView.findViewById(R.id.month);
			monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
			monthWheel.setCyclic(true);
			monthWheel.setLabel("月");

			Button btnDatetimeSure = (Button) menuView
					.findViewById(R.id.btn_datetime_sure);
			Button btnDatetimeCancel = (Button) menuView
					.findViewById(R.id.btn_datetime_cancel);
			btnDatetimeSure.setOnClickListener(new JumpToDateClickListener(this));
			btnDatetimeCancel.setOnClickListener(new DismissClickListener(this));

			datePopup = new PopupWindow(menuView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
			datePopup.setOutsideTouchable(true);
			// A background drawable is set so that outside touches can dismiss the popup.
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_actionbar_logo);
			datePopup.setBackgroundDrawable(new BitmapDrawable(getResources(),
					bmp));
			datePopup.setFocusable(true);
			datePopup.setAnimationStyle(R.style.datePickerPop);
		}

		// The year must lie within 1990..2100. The month is used as a zero-based index: passing 0
		// shows 1, and passing 11 shows 12.
		yearWheel.setCurrentItem(year - minYear);
		monthWheel.setCurrentItem(month);
		// 20dp at density 2.0 gives 40px, applied on every show.
		int textSize = dpToPx(this, 20);
		monthWheel.textSize = textSize;
		yearWheel.textSize = textSize;
		datePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 转换dp
	 */
	public static int dpToPx(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 20dp at 1.5 gives 30.5, so 30; 15dp at
		// 1.5 gives 23.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 插入时间头信息
	 */
	private ResultList<Timeline> insertDateHeaders(
			ResultList<Timeline> result, Timeline anchor) {

		if (result == null || result.size() == 0) {
			return null;
		}

		ResultList<Timeline> data = new ResultList<Timeline>();

		String lastYMD = null;
		String anchorYMD = anchor == null ? "" : anchor.happenedDate;
		String currYMD;

		Timeline tempTimeline;
		Timeline currMessage;

		for (int i = 0, len = result.size(); i < len; i++) {
			tempTimeline = result.get(i);
			currYMD = tempTimeline.happenedDate;

			if (anchor != null) {
				// A type-1 anchor is a month header row. The first entry always gets a header, and
				// the old anchor header is removed from the adapter when the new header names the
				// same month, so that month is not shown twice.
				if (anchor.getViewType() == 1) {
					if (lastYMD == null || !isSameMonth(lastYMD, currYMD)) {
						currMessage = new Timeline(1, currYMD,
								tempTimeline.happenedTime);
						lastYMD = tempTimeline.happenedDate;
						data.add(currMessage);
						if (isSameMonth(currYMD, anchorYMD)) {
							adapter.remove(anchor);// 删除anchor
						}
					}
					data.add(tempTimeline);
				} else {
					// Here anchorYMD tracks the last header's month. The first entry gets a header
					// only if its month differs from the anchor entry's.
					if (!isSameMonth(currYMD, anchorYMD)) {
						currMessage = new Timeline(1, currYMD,
								tempTimeline.happenedTime);
						anchorYMD = tempTimeline.happenedDate;
						data.add(currMessage);
					}
					data.add(tempTimeline);
				}
			} else {
				// No anchor: the first entry always gets a header, because lastYMD starts null.
				if (lastYMD == null || !isSameMonth(lastYMD, currYMD)) {
					currMessage = new Timeline(1, currYMD,
							tempTimeline.happenedTime);
					lastYMD = tempTimeline.happenedDate;
					data.add(currMessage);
				}
				data.add(tempTimeline);
			}

		}

		return data;
	}

	/**
	 * 比较两个日期是否是同一个月
	 */
	private boolean isSameMonth(String date, String target) {
		// An empty or null side counts as a different month, so an anchor with an empty date
		// always yields a header for the first entry.
		if (TextUtils.isEmpty(date) || TextUtils.isEmpty(target)) {
			return false;
		}
		// Both yyyyMMdd strings are reduced to their year and month, so any two days in one month
		// match.
		String sourceYM = TimeUtil.formatTime(date, "yyyyMMdd", "yyyy年MM月");
		String targetYM = TimeUtil.formatTime(target, "yyyyMMdd", "yyyy年MM月");
		return sourceYM.equals(targetYM);
	}

	/**
	 * 解析时间轴数据
	 */
	public ResultList<Timeline> parseTimelines(String response)
			throws JSONException {

		// Returns null for empty text and also when the JSON lacks timelineList; callers treat
		// both as no data.
		if (response == null || "".equals(response)) {
			return null;
		}

		ResultList<Timeline> timelineList = null;

		JSONObject json = new JSONObject(response);
		TimelineParser parser = new TimelineParser();

		if (parser.hasValue(json, "timelineList")) {
			timelineList = new ResultList<Timeline>();
			JSONArray array = json.getJSONArray("timelineList");
			Timeline timeline;
			for (int i = 0, len = array.length(); i < len; i++) {
				JSONObject o = array.getJSONObject(i);
				timeline = parser.parseTimeline(o);
				timelineList.add(timeline);
			}
		}

		// Side effects: pageSize and serverNow change on every parse, including during date
		// reloads.
		if (parser.hasNumber(json, "pageSize")) {
			pageSize = json.getInt("pageSize");
		}

		if (parser.hasValue(json, "now")) {
			serverNow = json.getString("now");
			// The server time is cut to its yyyyMMdd day to mark the selected date in the adapter.
			adapter.setSelectedDate(TimeUtil.formatTime(serverNow,
					"yyyyMMddhhmmss", "yyyyMMdd"));
		}

		return timelineList;
	}

	/**
	 * 加载对应日期的时间轴
	 */
	protected void loadTimelineForDate(String date) {
		// Replaces the list with the server's entries for one date in the current category.
		AppUtils.cancelTask(reloadTask);
		reloadTask = new ReloadTask(date);
		reloadTask.startTask(new Void[0]);
	}

	/**
	 * tab点击事件
	 */
	private class TabClickListener implements View.OnClickListener {

		/**
		 * Each category tab sets the category and the header label, then starts a fresh load with
		 * no anchor and an empty direction, which clears the list. Tab one maps to the empty
		 * category.
		 */
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tvOne:
				currentTabView.setText(tabOne.getText());
				category = "";
				startLoad(null, "");

				break;
			case R.id.tvTwo:
				currentTabView.setText(tabTwo.getText());
				category = "macro";
				startLoad(null, "");
				break;
			case R.id.tvThree:
				category = "plate";
				currentTabView.setText(tabThree.getText());
				startLoad(null, "");
				break;
			case R.id.tvFour:
				category = "stock";
				currentTabView.setText(tabFour.getText());
				startLoad(null, "");
				break;
			case R.id.tvFive:
				category = "report";
				currentTabView.setText(tabFive.getText());
				startLoad(null, "");
				break;
			case R.id.btnToday:// 直接跳到今日

				String currentDate = TimeUtil.formatTime(serverNow,
						"yyyyMMddhhmmss", "yyyyMMdd");
				// A result of -1 means today has no loaded row, so the category is reloaded from
				// the start.
				int position = adapter.findPositionByDate(currentDate);
				if (position != -1) {
					pinnedList.setSelection(position);
				} else {
					startLoad(null, "");
				}
				break;
			}
		}
	}

	/**
	 * Loads one page for a category around an anchor row. A null anchor is a fresh load: it shows
	 * a progress dialog, clears the adapter, resets load-more and sends cursor "0". Direction
	 * "previous" swaps rows in and ends the pull refresh; other directions append rows and update
	 * the footer.
	 */
	private class TimelineLoadTask extends BaseAsyncTask<String, Void, ResultList<Timeline>> {
		private String category = "";// 类别(宏：macro; 板块：plate; 个股：stock; 报表：report)
		private Timeline anchor;
		private String stockCode = "";// 股票代码
		private Exception error;
		private String direction;

		public TimelineLoadTask(String category, Timeline anchor,
				String stockCode, String direction) {
			super();
			this.category = category;
			this.anchor = anchor;
			this.stockCode = stockCode;
			this.direction = direction;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading = true;
			if (anchor == null) {
				showProgressDialog();

				// 清空数据
				adapter.clear();

				adapter.notifyDataSetChanged();

				// 刷新列表
				refreshList.resetLoadMore();

			}
		}

		@Override
		protected ResultList<Timeline> doInBackground(String... params) {
			ResultList<Timeline> timelines = null;
			String anchorId = null;
			try {
				// The anchor's happenedTime, not an id, is sent as the cursor.
				anchorId = anchor == null ? "0" : String.valueOf(anchor.happenedTime);
				String response = TimelineApi.getInstance().getTimeline(
						category, anchorId, stockCode, direction);
				timelines = parseTimelines(response);
			} catch (Exception e) {
				// The error is kept for onPostExecute, and the result stays null.
				error = e;
			}
			return timelines;
		}

		@Override
		protected void onPostExecute(ResultList<Timeline> timelines) {
			super.onPostExecute(timelines);

			ResultList<Timeline> data = insertDateHeaders(timelines, anchor);

			if (data != null) {
				if ("previous".equals(direction)) {
					adapter.swapItems(data);
					adapter.notifyDataSetChanged();

				} else {
					adapter.addAll(data);
					adapter.notifyDataSetChanged();
				}
			}

			if ("previous".equals(direction)) {
				refreshList.onRefreshComplete(error == null);
			} else {

				// With no error the footer may keep loading. A missing or short page, e.g. 7 rows
				// when pageSize is 10, marks the end.
				refreshList.setLoadMoreState(
						error == null,
						timelines == null || timelines.size() < pageSize);
			}

			if (error != null) {
				HttpErrorHandler.handle(MainActivity.this, error);
			}

			loading = false;

			if (anchor == null) {
				dismissProgressDialog();
			}

			// Only the first finished load plays the slide-in, since only buildView sets the flag.
			if (pendingTabAnimation) {
				pendingTabAnimation = false;
				View tabTempView = tabScroll.findViewById(R.id.llHsv);
				tabTempView.startAnimation(AnimationUtils.loadAnimation(
						MainActivity.this, R.anim.ss_hsv_in));

			}
		}

	}

	/**
	 * Fetches one date by search rather than paging. It clears the adapter before the request and
	 * replaces its items with the headed result; an empty or failed result leaves the list empty
	 * and shows a toast.
	 */
	private class ReloadTask extends BaseAsyncTask<Void, Void, ResultList<Timeline>> {
		private String date;
		private Exception error;

		private ReloadTask(String date) {
			this.date = date;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();

			// 清空数据
			adapter.clear();
		}

		@Override
		protected ResultList<Timeline> doInBackground(Void... params) {
			ResultList<Timeline> timelines = null;
			String response;
			try {
				response = TimelineApi.getInstance().searchTimeline(category,
						date);
				timelines = parseTimelines(response);

			} catch (Exception e) {

				error = e;
			}
			return timelines;
		}

		@Override
		protected void onPostExecute(ResultList<Timeline> result) {
			super.onPostExecute(result);
			// With a null anchor, every month gets a header, including the first.
			ResultList<Timeline> data = insertDateHeaders(result, null);
			if (data != null && data.size() > 0) {
				adapter.setItems(data);
			} else {
				// 如果没有更多了，提示一下
				AppUtils.showShortToast("没有更多了", MainActivity.this);
				// An exception always leaves result null, so reporting it only in this branch
				// misses no error.
				if (error != null) {
					HttpErrorHandler.handle(MainActivity.this, error);
				}
			}

			refreshList.setLoadMoreState(error == null, result == null
					|| result.size() < pageSize);

			dismissProgressDialog();
		}
	}

	/**
	 * Returns null on an empty adapter; otherwise returns the first or last row, which may be a
	 * month header rather than an entry.
	 */
	public Timeline getFirstTimeline() {
		return adapter.getCount() == 0 ? null : adapter.getItemAt(0);
	}

	public Timeline getLastTimeline() {
		return adapter.getCount() == 0 ? null : adapter.getItemAt(adapter
				.getCount() - 1);
	}

}
