package com.lorvario.trade;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.AccountApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.trade.adapter.QueryTransactionAdapter;
import com.lorvario.trade.entity.BusinessRecord;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.TradeResponse;
import com.lorvario.trade.entity.parser.AccountInfoParser;
import com.lorvario.trade.entity.parser.AssetsParser;
import com.lorvario.trade.entity.parser.BusinessRecordParser;
import com.lorvario.trade.support.TradeErrorHandler;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 历史成交 of all stocks between two past days (yyyyMMdd), at most a month apart and within the last six
 * months, paged through position_str.
 */
public class QueryHistoryBusinessActivity extends TJRBaseActionBarSwipeBackActivity {
	static int minYear = 1900;

	PullToRefreshListViewAutoLoadMore refreshView;
	QueryTransactionAdapter businessAdapter;
	TextView startTimeView;
	TextView endTimeView;
	PopupWindow datePopup;
	String startDate;
	String endDate;
	/** 0: the picker sets the start date, 1: the end date */
	int dateIndex;
	/** 下一页的位置, empty for the first page */
	String positionStr = "";
	private BusinessHistoryTask queryTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_query_history_transaction);
		setTitle("历史成交");
		startTimeView = (TextView) findViewById(R.id.tvStartTime);
		endTimeView = (TextView) findViewById(R.id.tvEndTime);
		HistoryBusinessDateClickListener dateClickListener = new HistoryBusinessDateClickListener(this);
		startTimeView.setOnClickListener(dateClickListener);
		endTimeView.setOnClickListener(dateClickListener);
		// By default yesterday and the month before it.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		endDate = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
		day.add(Calendar.MONTH, -1);
		startDate = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
		startTimeView.setText(TimeUtil.formatTime(startDate, "yyyyMMdd", "yyyy-MM-dd"));
		endTimeView.setText(TimeUtil.formatTime(endDate, "yyyyMMdd", "yyyy-MM-dd"));

		refreshView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshView.setOnRefreshListener(new HistoryBusinessRefreshListener(this));
		refreshView.setFootLoadTask(new HistoryBusinessLoadMoreListener(this));
		refreshView.getRefreshableView().setSelector(android.R.color.transparent);
		businessAdapter = new QueryTransactionAdapter(this);
		refreshView.setAdapter(businessAdapter);
		queryBusiness(startDate, endDate, "", true);
	}

	/** The year, month and day wheels, built once and opened at today. */
	void showDatePicker() {
		if (datePopup == null) {
			Calendar now = Calendar.getInstance();
			List<String> longMonths = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
			List<String> shortMonths = Arrays.asList("4", "6", "9", "11");
			View view = ViewUtil.inflate(this, R.layout.birthday_setting_layout);
			WheelView yearWheel = (WheelView) view.findViewById(R.id.year);
			WheelView monthWheel = (WheelView) view.findViewById(R.id.month);
			WheelView dayWheel = (WheelView) view.findViewById(R.id.day);
			yearWheel.setAdapter(new NumericWheelAdapter(minYear, now.get(Calendar.YEAR)));
			yearWheel.setLabel("\u5e74");
			yearWheel.setCurrentItem(now.get(Calendar.YEAR) - minYear);
			monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
			monthWheel.setLabel("\u6708");
			monthWheel.setCurrentItem(now.get(Calendar.MONTH));
			dayWheel.setAdapter(new NumericWheelAdapter(1, now.getActualMaximum(Calendar.DATE)));
			dayWheel.setLabel("\u65e5");
			dayWheel.setCurrentItem(now.get(Calendar.DATE) - 1);
			yearWheel.addChangingListener(new HistoryBusinessYearWheelListener(this, dayWheel, longMonths, monthWheel, shortMonths));
			monthWheel.addChangingListener(new HistoryBusinessMonthWheelListener(this, dayWheel, longMonths, shortMonths, yearWheel));
			view.findViewById(R.id.btn_datetime_sure).setOnClickListener(
					new HistoryBusinessDateConfirmListener(this, yearWheel, monthWheel, dayWheel));
			view.findViewById(R.id.btn_datetime_cancel).setOnClickListener(new HistoryBusinessDatePickerCancelListener(this));
			datePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			datePopup.setOutsideTouchable(true);
			datePopup.setBackgroundDrawable(new BitmapDrawable(getResources(),
					BitmapFactory.decodeResource(getResources(), R.drawable.ic_ss_layout_bg)));
			datePopup.setFocusable(true);
			datePopup.setAnimationStyle(R.style.datePickerPop);
		}
		datePopup.showAtLocation(startTimeView, Gravity.BOTTOM, 0, 0);
	}

	/** A past day of the last six months, not after the end; more than a month before it moves the end. */
	boolean checkStartDate(String date) {
		try {
			if (!isRecentPastDay(date, "起始时间"))
				return false;
			long span = days(date, endDate);
			if (span < 0) {
				AppUtils.showShortToast("起始时间不能大于截止时间", this);
				return false;
			}
			if (span > 30) {
				AppUtils.showShortToast("单次只能查询一个月的数据", this);
				endDate = addMonths(date, 1);
				endTimeView.setText(TimeUtil.formatTime(endDate, "yyyyMMdd", "yyyy-MM-dd"));
			}
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	/** A past day of the last six months, not before the start; more than a month after it moves the start. */
	boolean checkEndDate(String date) {
		try {
			if (!isRecentPastDay(date, "截止时间"))
				return false;
			long span = days(startDate, date);
			if (span < 0) {
				AppUtils.showShortToast("截止时间不能小于起始时间", this);
				return false;
			}
			if (span > 30) {
				AppUtils.showShortToast("单次只能查询一个月的数据", this);
				startDate = addMonths(date, -1);
				startTimeView.setText(TimeUtil.formatTime(startDate, "yyyyMMdd", "yyyy-MM-dd"));
			}
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	private boolean isRecentPastDay(String date, String name) throws ParseException {
		long ago = days(date, new SimpleDateFormat("yyyyMMdd").format(new Date()));
		if (ago <= 0) {
			AppUtils.showShortToast(name + "不能大于或者等于当前时间", this);
			return false;
		}
		if (ago > 180) {
			AppUtils.showShortToast("只能查最近6个月的记录", this);
			return false;
		}
		return true;
	}

	/** Whole days from one yyyyMMdd date to another. */
	private static long days(String from, String to) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		return Math.round((format.parse(to).getTime() - format.parse(from).getTime()) / 86400000.0);
	}

	private static String addMonths(String date, int months) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(format.parse(date));
		calendar.add(Calendar.MONTH, months);
		return format.format(calendar.getTime());
	}

	/** showProgress: a new range, with the progress dialog; else a pull or the next page. */
	final void queryBusiness(String start, String end, String position, boolean showProgress) {
		AppUtils.cancelTask(queryTask);
		queryTask = (BusinessHistoryTask) new BusinessHistoryTask(start, end, position, showProgress).executeTask();
	}

	class BusinessHistoryTask extends BaseAsyncTask<Void, Void, TradeResponse> {
		private final String start;
		private final String end;
		private final String position;
		private final boolean showProgress;
		private Exception exception;
		private TradeParams params;

		BusinessHistoryTask(String start, String end, String position, boolean showProgress) {
			this.start = start;
			this.end = end;
			this.position = position;
			this.showProgress = showProgress;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (showProgress)
				showProgressDialog();
			params = TradePrefs.loadParams(QueryHistoryBusinessActivity.this);
		}

		@Override
		protected TradeResponse doInBackground(Void... p) {
			try {
				String result = AccountApi.getInstance().requestFinishHistory(getApp().getClientId(), params.userId,
						params.sessionId, params.userToken, params.clientId, params.tjrToken, position, start, end, "");
				if (!TextUtils.isEmpty(result))
					return new AssetsParser().parse(new JSONObject(result));
			} catch (Exception e) {
				exception = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(TradeResponse response) {
			super.onPostExecute(response);
			if (showProgress)
				dismissProgressDialog();
			refreshView.onRefreshComplete();
			if (response == null) {
				if (exception != null)
					HttpErrorHandler.handle(QueryHistoryBusinessActivity.this, exception);
			} else if (response.isSuccess()) {
				try {
					JSONObject data = new JSONObject(response.data);
					AppUtils.handleUpdateJson(QueryHistoryBusinessActivity.this, data, new AccountInfoParser());
					ResultList<BusinessRecord> list = new ResultList<BusinessRecord>();
					if (JsonParamUtil.hasNonEmptyString(data, "businessQuerys")) {
						JSONArray array = data.getJSONArray("businessQuerys");
						BusinessRecordParser parser = new BusinessRecordParser();
						for (int i = 0; i < array.length(); i++)
							list.add(parser.parse(array.getJSONObject(i)));
					}
					if (TextUtils.isEmpty(position)) {
						businessAdapter.setItems(list);
						if (list.isEmpty())
							AppUtils.showShortToast("没有记录", QueryHistoryBusinessActivity.this);
					} else {
						businessAdapter.addAll(list);
						businessAdapter.notifyDataSetChanged();
					}
					positionStr = data.optString("position_str", "");
					refreshView.setLoadMoreState(true, TextUtils.isEmpty(positionStr));
				} catch (Exception e) {
				}
			} else {
				new TradeErrorHandler(QueryHistoryBusinessActivity.this, response.resultCode, response.message,
						getApp().getCurrentUser().getUserId()).handle();
			}
		}
	}
}
