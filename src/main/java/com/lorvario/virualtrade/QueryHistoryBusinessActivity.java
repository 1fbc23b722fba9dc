/*
 * Loads the current user's entrust records between a start and an end date and shows them in a
 * pull-to-refresh list. On creation the range defaults to yesterday and the same day one month
 * earlier, and it is queried at once. The date fields startDate and endDate are shared state: the
 * validation methods read and may rewrite them, and loadHistory is called with them. A date-picker
 * popup is built the first time it is opened and reused afterwards. loadHistory cancels any
 * running query before starting a new QueryHistoryTask, which fetches and parses on a background
 * thread and fills the adapter on the UI thread.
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
import com.lorvario.virualtrade.adapter.HistoryAdapter;
import com.lorvario.virualtrade.entity.EntrustResult;
import com.lorvario.virualtrade.entity.parser.EntrustResponseParser;
import com.lorvario.virualtrade.entity.parser.RecordParser;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryHistoryBusinessActivity extends TJRBaseActionBarSwipeBackActivity {
	private PullToRefreshListViewAutoLoadMore refreshListView;

	private QueryHistoryTask queryTask;
	private EntrustResponseParser responseParser;
	private RecordParser recordParser;
	private ListView listView;
	private HistoryAdapter adapter;
	TextView startTimeView, endTimeView;
	PopupWindow datePopup;
	/**
	 * Both hold yyyyMMdd strings sent as query parameters, while the text views show the same day
	 * as yyyy-MM-dd.
	 */
	String startDate, endDate;
	private ImageView convertImage;
	int pageIndex = 0;
	private String keyword = "";
	static int minYear = 1900;
	/**
	 * Bounds of the year wheel; maxYear is overwritten with the current year when the popup is
	 * first built.
	 */
	private static int maxYear = 2014;
	private BaseClickListener clickListener = new TimeClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_query_history_transaction);

		responseParser = new EntrustResponseParser();
		recordParser = new RecordParser();

		refreshListView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		// Only pulling down from the top triggers a refresh.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshListView.setOnRefreshListener(new RefreshListener(this));
		listView = refreshListView.getRefreshableView();
		listView.setFooterDividersEnabled(false);
		listView.setSelector(android.R.color.transparent);
		adapter = new HistoryAdapter(this);
		refreshListView.setAdapter(adapter);

		startTimeView = (TextView) findViewById(R.id.tvStartTime);
		endTimeView = (TextView) findViewById(R.id.tvEndTime);

		// Both defaults are computed from today independently, so their order does not matter, but
		// both must run before loadHistory reads the fields.
		setDefaultEndDate();
		setDefaultStartDate();

		convertImage = (ImageView) findViewById(R.id.ivConvert);
		// 绑定点击事件
		startTimeView.setOnClickListener(clickListener);
		endTimeView.setOnClickListener(clickListener);

		loadHistory(startDate, endDate, true);
	}

	// 得到前一天日期转换为yyyy-MM-dd格式并赋给时间选择框
	private void setDefaultEndDate() {
		Calendar c = Calendar.getInstance();
		// Going back one day rolls over month and year, so on the 1st this gives the last day of
		// the previous month.
		c.add(Calendar.DAY_OF_MONTH, -1);
		SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		endDate = f.format(c.getTime());
		endTimeView.setText(f2.format(c.getTime()));
	}

	private void setDefaultStartDate() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		// Calendar clamps the day when the earlier month is shorter, so a 31st becomes the 30th of
		// a 30-day month.
		c.add(Calendar.MONTH, -1);
		SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		startDate = f.format(c.getTime());
		startTimeView.setText(f2.format(c.getTime()));
	}

	/**
	 * 显示时间选择器
	 */
	public void showDatePicker() {
		// Built only once, so the wheels keep the year, month and day limits from the first
		// opening on later calls.
		if (datePopup == null) {
			Calendar calendar = Calendar.getInstance();
			maxYear = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			String[] months31 = { "1", "3", "5", "7", "8", "10", "12" };
			String[] months30 = { "4", "6", "9", "11" };

			List<String> list31 = Arrays.asList(months31);
			List<String> list30 = Arrays.asList(months30);

			View popupContent = ViewUtil.inflate(QueryHistoryBusinessActivity.this,
					R.layout.birthday_setting_layout);
			WheelView yearPicker = (WheelView) popupContent.findViewById(R.id.year);
			yearPicker.setAdapter(new NumericWheelAdapter(minYear, maxYear));
			yearPicker.setCyclic(true);
			yearPicker.setLabel("年");
			// The adapter starts at minYear, so this index selects maxYear, the current year.
			yearPicker.setCurrentItem(maxYear - minYear);

			WheelView monthPicker = (WheelView) popupContent.findViewById(R.id.month);
			monthPicker.setAdapter(new NumericWheelAdapter(1, 12));
			monthPicker.setCyclic(true);
			monthPicker.setLabel("月");
			// Calendar months are 0-based, which matches the wheel index for an adapter starting
			// at 1.
			monthPicker.setCurrentItem(month);

			WheelView dayPicker = (WheelView) popupContent.findViewById(R.id.day);
			dayPicker.setCyclic(true);
			// The day range follows the current month, compared as a 1-based string; February gets
			// 29 days in a leap year: divisible by 4 but not by 100, or divisible by 400.
			if (list31.contains(String.valueOf(month + 1))) {
				dayPicker.setAdapter(new NumericWheelAdapter(1, 31));
			} else if (list30.contains(String.valueOf(month + 1))) {
				dayPicker.setAdapter(new NumericWheelAdapter(1, 30));
			} else {
				if ((maxYear % 4 == 0 && maxYear % 100 != 0) || (maxYear % 400 == 0)) {
					dayPicker.setAdapter(new NumericWheelAdapter(1, 29));
				} else {
					dayPicker.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
			dayPicker.setLabel("日");
			// The day wheel starts at 1, so index day - 1 selects today.
			dayPicker.setCurrentItem(day - 1);

			// Both change listeners get the day wheel and the two month-length lists, and each
			// also gets the other wheel.
			yearPicker.addChangingListener(new YearChangedListener(this, dayPicker, list31, monthPicker, list30));

			// 添加“月”监听
			monthPicker.addChangingListener(new MonthChangedListener(this, dayPicker, list31, list30, yearPicker));

			// 按屏幕密度换算选择器的尺寸
			int textSize = AppUtils.dpToPx(getResources(), 20);
			monthPicker.textSize = textSize;
			yearPicker.textSize = textSize;
			dayPicker.textSize = textSize;

			Button sure = (Button) popupContent.findViewById(R.id.btn_datetime_sure);
			Button cancel = (Button) popupContent.findViewById(R.id.btn_datetime_cancel);

			sure.setOnClickListener(new SureClickListener(this, yearPicker, monthPicker, dayPicker));
			cancel.setOnClickListener(new CancelClickListener(this));
			datePopup = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			datePopup.setOutsideTouchable(true);
			datePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(
					getResources(), R.drawable.ic_ss_layout_bg)));
			datePopup.setFocusable(true);
			datePopup.setAnimationStyle(R.style.datePickerPop);
		}
		// The anchor view only supplies the window; the popup sits at the bottom of the screen.
		datePopup.showAtLocation(startTimeView, Gravity.BOTTOM, 0, 0);
	}

	// 检验开始时间是否正确
	public boolean validateStartDate(String dateTagString) {

		// Returns false with a toast when the start is today or later, more than 180 days back, or
		// after the end date; otherwise returns true, which includes any parse failure caught
		// below.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			// Formatting and re-parsing drops the time of day, so both dates are midnight and the
			// difference is whole days.
			String now = sdf.format(new Date());
			Log.d("checkTime", "now==" + now);
			Date dateNow = sdf.parse(now);
			Date dateTag = sdf.parse(dateTagString);
			Log.d("checkTime", "dateNow==" + dateNow.getTime());
			Log.d("checkTime", "dateTag==" + dateTag.getTime());

			// Milliseconds divided down to days, truncating toward zero: a start three days before
			// today gives -3, and today itself gives 0 and is rejected.
			long day1 = (dateTag.getTime() - dateNow.getTime()) / 1000 / (24 * 60 * 60);
			Log.d("checkTime", "day1==" + day1);

			if (day1 >= 0) {
				AppUtils.showShortToast("起始时间不能大于或者等于当前时间", this);
				return false;
			} else if (day1 < -180) {
				AppUtils.showShortToast("只能查最近6个月的记录 ", this);
				return false;
			}

			if (TextUtils.isEmpty(endDate) == false) {
				Date endDateTime = sdf.parse(endDate);
				Log.d("checkTime", "endDate==" + endDate);
				Log.d("checkTime", "dateTagString==" + dateTagString);
				// Positive when the start falls after the end.
				long day2 = (dateTag.getTime() - endDateTime.getTime()) / 1000 / (24 * 60 * 60);
				Log.d("checkTime", "day2==" + day2);

				if (day2 > 0) {
					AppUtils.showShortToast("起始时间不能大于截止时间", this);
					return false;
				}

				else if (day2 < -30) {
					// The range is over 30 days, so the end is moved to one calendar month after
					// the start (28 to 31 days), and the method still returns true.
					AppUtils.showShortToast("单次只能查询一个月的数据", this);

					Calendar calendar = Calendar.getInstance();
					calendar.setTime(dateTag);
					calendar.add(Calendar.MONTH, +1);
					SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd");
					endTimeView.setText(f2.format(calendar.getTime()));
					endDate = sdf.format(calendar.getTime());
				}
			}

		} catch (Exception e) {

			Log.d("checkTime", "e==" + e.toString());

		}

		// Also reached after an exception, since the catch only logs it.
		return true;

	}

	// 检验截至时间是否正确
	public boolean validateEndDate(String dateTagString) {

		// Same checks as validateStartDate, mirrored for the end date and the existing start date.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String now = sdf.format(new Date());
			Log.d("checkTime", "now==" + now);
			Date dateNow = sdf.parse(now);
			Date dateTag = sdf.parse(dateTagString);
			Log.d("checkTime", "dateNow==" + dateNow.getTime());
			Log.d("checkTime", "dateTag==" + dateTag.getTime());

			long day1 = (dateTag.getTime() - dateNow.getTime()) / 1000 / (24 * 60 * 60);
			Log.d("checkTime", "day1==" + day1);

			if (day1 >= 0) {
				AppUtils.showShortToast("截止时间不能大于或者等于当前时间", this);
				return false;
			} else if (day1 < -180) {
				AppUtils.showShortToast("只能查最近6个月的记录 ", this);
				return false;
			}

			if (TextUtils.isEmpty(startDate) == false) {
				Date startDateTime = sdf.parse(startDate);
				// Number of days from the start to the candidate end; negative means the end is
				// earlier.
				long day2 = (dateTag.getTime() - startDateTime.getTime()) / 1000 / (24 * 60 * 60);
				Log.d("checkTime", "day2==" + day2);

				if (day2 < 0) {
					AppUtils.showShortToast("截止时间不能小于起始时间", this);
					return false;
				}

				else if (day2 > 30) {
					// The range is over 30 days, so the start is moved to one calendar month
					// before the end, and true is still returned.
					AppUtils.showShortToast("单次只能查询一个月的数据", this);

					Calendar calendar = Calendar.getInstance();
					calendar.setTime(dateTag);
					calendar.add(Calendar.MONTH, -1);
					SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd");
					startTimeView.setText(f2.format(calendar.getTime()));
					startDate = sdf.format(calendar.getTime());
				}
			}

		} catch (Exception e) {

		}

		// Also reached after an exception, since the catch does nothing.
		return true;

	}

	final void loadHistory(String startTag, String endTag, boolean showLoading) {
		// Cancelling first keeps a single query in flight, so an older, slower response cannot
		// overwrite a newer range.
		AppUtils.cancelTask(queryTask);
		QueryHistoryTask task = new QueryHistoryTask(startTag, endTag, showLoading);
		// The returned handle is kept so the next call can cancel it.
		queryTask = (QueryHistoryTask) task.executeTask(new Void[0]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 1365 must match as both request and result code; the range is reset to the defaults and
		// reloaded with the progress dialog.
		if (requestCode == 1365 && resultCode == 1365) {
			setDefaultStartDate();
			setDefaultEndDate();
			loadHistory(startDate, endDate, true);
		}

	}

	/**
	 * Runs one query for a fixed date range: the request and parse happen in doInBackground, and
	 * result handling happens in onPostExecute.
	 */
	class QueryHistoryTask extends BaseAsyncTask<Void, Void, EntrustResult> {
		/**
		 * Holds the background exception so onPostExecute can report it on the UI thread.
		 */
		private Exception er;
		private String startTag, endTag;
		/**
		 * True shows a progress dialog for the whole query; false means a pull refresh, whose
		 * indicator is stopped when the query ends.
		 */
		private boolean showLoading;

		public QueryHistoryTask(String startTag, String endTag, boolean showLoading) {
			super();
			this.startTag = startTag;
			this.endTag = endTag;
			this.showLoading = showLoading;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (showLoading) {
				showProgressDialog();
			}
		}

		@Override
		protected EntrustResult doInBackground(Void... params) {
			try {
				// Sends the current user id as a string with three fixed arguments and the two
				// yyyyMMdd tags.
				String result = TjrTradeApi.getInstance().queryEntrustRecords(String.valueOf(getCurrentUserId()), "", "0",
						"0", startTag, endTag);
				Log.d("result", "result==" + result);
				// An empty response returns null with er left null, so nothing is reported.
				if (TextUtils.isEmpty(result) == false) {
					JSONObject object = new JSONObject(result);
					return responseParser.parse(object);

				}
			} catch (Exception e) {
				er = e;

			}
			return null;
		}

		@Override
		protected void onPostExecute(EntrustResult result) {
			super.onPostExecute(result);
			if (showLoading) {
				dismissProgressDialog();
			} else {
				refreshListView.onRefreshComplete();
			}
			// A null result shows an error only when an exception was caught; an empty response
			// stays silent.
			if (result == null) {
				if (er != null)
					HttpErrorHandler.handle(QueryHistoryBusinessActivity.this, er);
			} else if (result.isSuccess()) {
				// Success with empty data leaves the list's current rows unchanged.
				if (TextUtils.isEmpty(result.data) == false) {
					try {
						JSONObject data = new JSONObject(result.data);
						ResultList records = new ResultList();
						// Records are parsed one by one in array order; a missing or empty
						// entrustRecords key leaves the list empty.
						if (JsonParamUtil.hasNonEmptyString(data, "entrustRecords")) {
							JSONArray array = data.getJSONArray("entrustRecords");
							if (array != null && array.length() > 0) {
								int count = array.length();
								for (int i = 0; i < count; i++) {
									JSONObject object = array.getJSONObject(i);
									Object record = recordParser.parse(object);
									records.add(record);
								}
							}
						}
						// With no records the load-more state is reset and a toast shown, but the
						// empty list is still passed on, clearing the old rows.
						if (records.size() == 0) {

							refreshListView.resetLoadMore();
							AppUtils.showShortToast("没有记录", QueryHistoryBusinessActivity.this);
						}
						adapter.setData(records);

					} catch (Exception e) {

					}

				}
			} else if (TextUtils.isEmpty(result.message) == false) {
				// A failed result is toasted only when it carries a message; otherwise it is
				// ignored.
				AppUtils.showShortToast(result.message, QueryHistoryBusinessActivity.this);
				return;
			}

		}

	}
}
