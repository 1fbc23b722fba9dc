/*
 * Queries the current user's past trade orders for a date range and lists them in a
 * pull-to-refresh list. onCreate sets a default range running from one month before yesterday to
 * yesterday and starts the first query. Date strings are kept in yyyyMMdd form in the fields and
 * shown as yyyy-MM-dd in the two text views. checkStartDate and checkEndDate validate a chosen
 * date against today and against the other bound, and may move that other bound. requestEntrust
 * hands any running EntrustQueryTask to AppUtils.cancelTask before starting a new one, and that
 * task parses the response and passes the records to the adapter.
 */
package com.lorvario.virualtrade;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrTradeApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;
import com.lorvario.virualtrade.adapter.EntrustRecordAdapter;
import com.lorvario.virualtrade.entity.EntrustResult;
import com.lorvario.virualtrade.entity.parser.EntrustRecordParser;
import com.lorvario.virualtrade.entity.parser.EntrustResponseParser;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询历史委托
 */
public class QueryHistoryEntrustActivity extends TJRBaseActionBarSwipeBackActivity {
	private ListView listView;
	/**
	 * Lower bound of the year wheel; maxYear is overwritten with the current year when the popup
	 * is built, so 2014 is only its starting value.
	 */
	static int minYear = 1900;
	private static int maxYear = 2014;
	TextView startTimeView;
	TextView endTimeView;
	// 用来展示可转日期的popup
	PopupWindow datePopup;
	int selectedIndex = 0;
	/**
	 * The same listener instance is attached to both the start and end date views.
	 */
	private BaseClickListener clickListener = new StartDateClickListener(this);
	/**
	 * Both dates are yyyyMMdd strings sent to the API; the text views show the same dates as
	 * yyyy-MM-dd.
	 */
	String startDate;
	String endDate;
	private PullToRefreshListViewAutoLoadMore refreshListView;
	private ImageView convertImage;
	private EntrustRecordAdapter entrustAdapter;
	private EntrustQueryTask queryTask;
	private EntrustResponseParser responseParser;
	private EntrustRecordParser recordParser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.trade_query_history_commission);
		responseParser = new EntrustResponseParser();
		recordParser = new EntrustRecordParser();
		startTimeView = (TextView) findViewById(R.id.tvStartTime);
		endTimeView = (TextView) findViewById(R.id.tvEndTime);
		// 设置点击事件
		startTimeView.setOnClickListener(clickListener);
		endTimeView.setOnClickListener(clickListener);

		// 初始化默认日期
		initStartDate();
		initEndDate();

		convertImage = (ImageView) findViewById(R.id.ivConvert);
		refreshListView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		// Only pull-from-start is enabled, so a pull reruns the query and never loads more pages.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshListView.setOnRefreshListener(new EntrustRefreshListener(this));

		listView = refreshListView.getRefreshableView();
		listView.setSelector(android.R.color.transparent);

		entrustAdapter = new EntrustRecordAdapter(this);
		refreshListView.setAdapter(entrustAdapter);

		// true makes the first load show a progress dialog instead of the pull indicator.
		requestEntrust(startDate, endDate, true);

	}

	public void showDatePicker() {
		// The popup is built once and then reused, so the year range and the day count reflect the
		// moment the picker was first opened.
		if (datePopup == null) {
			Calendar cal = Calendar.getInstance();
			maxYear = cal.get(Calendar.YEAR);
			int mMonth = cal.get(Calendar.MONTH);
			int mDay = cal.get(Calendar.DATE);
			String months_big[] = { "1", "3", "5", "7", "8", "10", "12" };
			String months_little[] = { "4", "6", "9", "11" };
			final List<String> list_big = Arrays.asList(months_big);
			final List<String> list_little = Arrays.asList(months_little);

			View contentView = ViewUtil.inflate(this, R.layout.birthday_setting_layout);

			// 年
			final WheelView wv_year = (WheelView) contentView.findViewById(R.id.year);
			wv_year.setAdapter(new NumericWheelAdapter(minYear, maxYear));// 设置"年"的显示数据
			wv_year.setCyclic(true);// 可循环滚动
			wv_year.setLabel("年");// 添加文字
			// The adapter starts at minYear, so this index selects the current year; for example,
			// 2024 - 1900 = 124.
			wv_year.setCurrentItem(maxYear - minYear);// 初始化时显示的数据

			// 月
			final WheelView wv_month = (WheelView) contentView.findViewById(R.id.month);
			wv_month.setAdapter(new NumericWheelAdapter(1, 12));
			wv_month.setCyclic(true);
			wv_month.setLabel("月");
			// Calendar.MONTH is zero-based, which matches the index into the 1..12 adapter: March
			// is 2 and shows "3".
			wv_month.setCurrentItem(mMonth);

			// 日
			final WheelView wv_day = (WheelView) contentView.findViewById(R.id.day);
			wv_day.setCyclic(true);
			// 判断大小月及是否闰年,用来确定"日"的数据
			if (list_big.contains(String.valueOf(mMonth + 1))) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 31));
			} else if (list_little.contains(String.valueOf(mMonth + 1))) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 30));
			} else {
				// Gregorian leap-year rule: 2024 gives 29 days, 1900 gives 28, and 2000 gives 29.
				if ((maxYear % 4 == 0 && maxYear % 100 != 0) || maxYear % 400 == 0)
					wv_day.setAdapter(new NumericWheelAdapter(1, 29));
				else
					wv_day.setAdapter(new NumericWheelAdapter(1, 28));
			}
			wv_day.setLabel("日");
			// The day adapter starts at 1, so day N sits at index N-1.
			wv_day.setCurrentItem(mDay - 1);

			// 添加"年"监听
			YearChangedListener wheelListener_year = new YearChangedListener(this, wv_day, list_big, wv_month, list_little);
			// 添加"月"监听
			MonthChangedListener wheelListener_month = new MonthChangedListener(this, wv_day, list_big, list_little, wv_year);
			// Each changing listener receives the day wheel, the other wheel and the month lists.
			wv_year.addChangingListener(wheelListener_year);
			wv_month.addChangingListener(wheelListener_month);

			// 20dp is converted to pixels and applied to all three wheels.
			int textSize = AppUtils.dpToPx(getResources(), 20);
			wv_month.textSize = textSize;
			wv_year.textSize = textSize;
			wv_day.textSize = textSize;

			// 确认取消
			Button btn_sure = (Button) contentView.findViewById(R.id.btn_datetime_sure);
			Button btn_cancel = (Button) contentView.findViewById(R.id.btn_datetime_cancel);
			btn_sure.setOnClickListener(new DateSureListener(this, wv_year, wv_month, wv_day));
			btn_cancel.setOnClickListener(new DateCancelListener(this));
			datePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			datePopup.setOutsideTouchable(true);
			datePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_ss_layout_bg)));
			datePopup.setFocusable(true);
			datePopup.setAnimationStyle(R.style.datePickerPop);
		}
		// startTimeView only supplies the window to attach to; Gravity.BOTTOM places the popup at
		// the bottom of the screen.
		datePopup.showAtLocation(startTimeView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 设置默认值
	 */
	private void initStartDate() {
		// 上个月
		Calendar todayCal = Calendar.getInstance();
		// One day is subtracted and then one month. On 31 March this gives 30 March and then the
		// last day of February, because Calendar clamps the day.
		todayCal.add(Calendar.DATE, -1);
		todayCal.add(Calendar.MONTH, -1);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
		startDate = sdf2.format(todayCal.getTime());
		startTimeView.setText(sdf.format(todayCal.getTime()));
	}

	private void initEndDate() {
		Calendar todayCal = Calendar.getInstance();
		// The end date defaults to yesterday, which fits checkEndDate rejecting today or any later
		// date.
		todayCal.add(Calendar.DATE, -1);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
		endDate = sdf2.format(todayCal.getTime());
		endTimeView.setText(sdf.format(todayCal.getTime()));
	}

	/**
	 * Returns false after a toast when the date is today or later, more than 180 days ago, or
	 * after endDate. When the range spans more than 30 days, it shows a toast, moves endDate to
	 * one month after this date, and still returns true.
	 */
	public boolean checkStartDate(String dateTagString) {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			String now = dateFormat.format(new Date());
			Log.d("checkTime", "now==" + now);
			// Reparsing today's formatted string drops the time of day, so both dates fall at
			// midnight and the division below counts whole days.
			Date dateNow = dateFormat.parse(now);
			Date dateTag = dateFormat.parse(dateTagString);
			Log.d("checkTime", "dateNow==" + dateNow.getTime());
			Log.d("checkTime", "dateTag==" + dateTag.getTime());
			// For example, tag 20240301 and today 20240305 give -4.
			long day1 = (dateTag.getTime() - dateNow.getTime()) / 1000 / (24 * 60 * 60);

			Log.d("checkTime", "day1==" + day1);
			if (day1 >= 0) {
				AppUtils.showShortToast("起始时间不能大于或者等于当前时间", this);
				return false;
			}
			if (day1 < -180) {
				AppUtils.showShortToast("只能查最近6个月的记录 ", this);
				return false;
			}
			if (!TextUtils.isEmpty(endDate)) {
				Date dateEnd = dateFormat.parse(endDate);
				Log.d("checkTime", "endDate==" + endDate);
				Log.d("checkTime", "dateTagString==" + dateTagString);
				long day2 = (dateTag.getTime() - dateEnd.getTime()) / 1000 / (24 * 60 * 60);
				Log.d("checkTime", "day2==" + day2);
				if (day2 > 0) {
					AppUtils.showShortToast("起始时间不能大于截止时间", this);
					return false;
				}
				// For example, start 20240101 and end 20240215 give -45, so endDate becomes
				// 20240201.
				if (day2 < -30) {
					AppUtils.showShortToast("单次只能查询一个月的数据", this);
					Calendar todayCal = Calendar.getInstance();
					todayCal.setTime(dateTag);
					todayCal.add(Calendar.MONTH, 1);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					endTimeView.setText(sdf.format(todayCal.getTime()));
					endDate = dateFormat.format(todayCal.getTime());

				}
			}

		} catch (Exception e) {
			// A parse failure, such as a malformed string, is only logged, and the method then
			// returns true.
			Log.d("checkTime", "e==" + e.toString());
		}
		return true;
	}

	/**
	 * Mirrors checkStartDate for the end bound: it rejects today or later, more than 180 days ago,
	 * or a date before startDate. A span over 30 days moves startDate to one month before this
	 * date.
	 */
	public boolean checkEndDate(String dateTagString) {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			String now = dateFormat.format(new Date());
			Log.d("checkTime", "now==" + now);
			Date dateNow = dateFormat.parse(now);
			Date dateTag = dateFormat.parse(dateTagString);
			Log.d("checkTime", "dateNow==" + dateNow.getTime());
			Log.d("checkTime", "dateTag==" + dateTag.getTime());
			long day1 = (dateTag.getTime() - dateNow.getTime()) / 1000 / (24 * 60 * 60);
			Log.d("checkTime", "day1==" + day1);
			if (day1 >= 0) {
				AppUtils.showShortToast("截止时间不能大于或者等于当前时间", this);
				return false;
			}
			if (day1 < -180) {
				AppUtils.showShortToast("只能查最近6个月的记录", this);
				return false;
			}
			if (!TextUtils.isEmpty(startDate)) {
				Date dateStart = dateFormat.parse(startDate);
				long day2 = (dateTag.getTime() - dateStart.getTime()) / 1000 / (24 * 60 * 60);
				Log.d("checkTime", "day2==" + day2);
				if (day2 < 0) {
					AppUtils.showShortToast("截止时间不能小于起始时间", this);
					return false;
				}

				// For example, start 20240101 and end 20240215 give 45, so startDate becomes
				// 20240115.
				if (day2 > 30) {
					AppUtils.showShortToast("单次只能查询一个月的数据", this);
					Calendar todayCal = Calendar.getInstance();
					todayCal.setTime(dateTag);
					todayCal.add(Calendar.MONTH, -1);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					startTimeView.setText(sdf.format(todayCal.getTime()));
					startDate = dateFormat.format(todayCal.getTime());
				}
			}

		} catch (Exception e) {
		}
		// Exceptions in the block above are swallowed without logging, so a bad string is reported
		// as valid.
		return true;
	}

	/**
	 * 查询历史委托
	 */
	final void requestEntrust(String startDate, String endDate, boolean isRefresh) {
		// The previous task goes to AppUtils.cancelTask before the field is replaced, so the field
		// always holds the most recent query.
		AppUtils.cancelTask(queryTask);
		queryTask = (EntrustQueryTask) new EntrustQueryTask(startDate, endDate, isRefresh).executeTask(new Void[0]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only when both the request code and the result code are 1365 is the range reset to its
		// defaults and the list reloaded.
		if (requestCode == 1365 && resultCode == 1365) {
			initStartDate();
			initEndDate();
			requestEntrust(startDate, endDate, true);
		}
	}

	/**
	 * These fields shadow the activity's startDate and endDate, so the task keeps the range it was
	 * created with even if the user changes the dates while it runs.
	 */
	private class EntrustQueryTask extends BaseAsyncTask<Void, Void, EntrustResult> {
		private String startDate;
		private String endDate;
		private Exception error;
		private boolean isRefresh;

		public EntrustQueryTask(String startDate, String endDate, boolean isRefresh) {
			this.startDate = startDate;
			this.endDate = endDate;
			this.isRefresh = isRefresh;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// isRefresh decides which progress indicator is used; onPostExecute must close the
			// same one.
			if (isRefresh) {
				showProgressDialog();
			}
		}

		@Override
		protected EntrustResult doInBackground(Void... params) {
			try {
				String result = TjrTradeApi.getInstance().queryEntrust(String.valueOf(getCurrentUserId()), startDate, endDate);
				Log.d("result", "result==" + result);
				if (!TextUtils.isEmpty(result)) {
					// An empty response returns null without setting error, so onPostExecute then
					// shows nothing.
					return responseParser.parse(new JSONObject(result));
				}
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(EntrustResult result) {
			super.onPostExecute(result);
			// Matches onPreExecute: it closes the dialog for a full refresh, or otherwise ends the
			// pull indicator.
			if (isRefresh) {
				dismissProgressDialog();
			} else {
				refreshListView.onRefreshComplete();
			}
			// Null with an error goes to HttpErrorHandler; null from an empty response is ignored
			// silently.
			if (result == null) {
				if (error != null) {
					HttpErrorHandler.handle(QueryHistoryEntrustActivity.this, error);
				}
			} else {
				if (result.isSuccess()) {
					if (!TextUtils.isEmpty(result.data)) {
						try {
							JSONObject json = new JSONObject(result.data);
							ResultList resultList = new ResultList<>();
							// Records are read only when JsonParamUtil.hasNonEmptyString accepts
							// "entrustRecords"; otherwise the list stays empty.
							if (JsonParamUtil.hasNonEmptyString(json, "entrustRecords")) {
								JSONArray recordJsonArray = json.getJSONArray("entrustRecords");
								if (recordJsonArray != null && recordJsonArray.length() > 0) {
									int size = recordJsonArray.length();
									for (int i = 0; i < size; i++) {
										resultList.add(recordParser.parse(recordJsonArray.getJSONObject(i)));
									}
								}
							}
							// An empty result resets load-more and shows a "no records" toast, but
							// setData still runs, so the list is cleared.
							if (resultList.size() == 0) {
								refreshListView.resetLoadMore();
								AppUtils.showShortToast("没有记录", QueryHistoryEntrustActivity.this);
							}
							entrustAdapter.setData(resultList);

						} catch (Exception e) {
						}

					}
				} else {
					// A failed result shows the server message only when it is non-empty.
					if (!TextUtils.isEmpty(result.message)) {
						AppUtils.showShortToast(result.message, QueryHistoryEntrustActivity.this);
					}
				}
			}
		}
	}
}
