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
import com.lorvario.trade.adapter.BankTransferHistoryAdapter;
import com.lorvario.trade.entity.BankTransaction;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.TradeResponse;
import com.lorvario.trade.entity.parser.AccountInfoParser;
import com.lorvario.trade.entity.parser.AssetsParser;
import com.lorvario.trade.entity.parser.BankTransactionParser;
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
 * 历史银证转账 between two past days (yyyyMMdd), at most a month apart and within the last six months,
 * paged through position_str.
 */
public class BankSecuritiesTransferHistoryActivity extends TJRBaseActionBarSwipeBackActivity {
	static int yearBase = 1900;

	PullToRefreshListViewAutoLoadMore refreshView;
	BankTransferHistoryAdapter transferAdapter;
	TextView startDateView;
	TextView endDateView;
	PopupWindow dateDialog;
	String startDate;
	String endDate;
	/** 0: the picker sets the start date, 1: the end date */
	int dateSelectMode;
	/** 下一页的位置, empty for the first page */
	String pageToken = "";
	private HistoryTask queryTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_query_history_transaction);
		setTitle("历史转账");
		startDateView = (TextView) findViewById(R.id.tvStartTime);
		endDateView = (TextView) findViewById(R.id.tvEndTime);
		HistoryDateClickListener dateClickListener = new HistoryDateClickListener(this);
		startDateView.setOnClickListener(dateClickListener);
		endDateView.setOnClickListener(dateClickListener);
		// By default yesterday and the month before it.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		endDate = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
		day.add(Calendar.MONTH, -1);
		startDate = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
		startDateView.setText(TimeUtil.formatTime(startDate, "yyyyMMdd", "yyyy-MM-dd"));
		endDateView.setText(TimeUtil.formatTime(endDate, "yyyyMMdd", "yyyy-MM-dd"));

		refreshView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshView.setOnRefreshListener(new HistoryRefreshListener(this));
		refreshView.setFootLoadTask(new HistoryLoadMoreListener(this));
		refreshView.getRefreshableView().setSelector(android.R.color.transparent);
		transferAdapter = new BankTransferHistoryAdapter(this);
		refreshView.setAdapter(transferAdapter);
		loadHistory(startDate, endDate, "", true);
	}

	/** The year, month and day wheels, built once and opened at today. */
	void showDatePicker() {
		if (dateDialog == null) {
			Calendar now = Calendar.getInstance();
			List<String> longMonths = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
			List<String> shortMonths = Arrays.asList("4", "6", "9", "11");
			View view = ViewUtil.inflate(this, R.layout.birthday_setting_layout);
			WheelView yearWheel = (WheelView) view.findViewById(R.id.year);
			WheelView monthWheel = (WheelView) view.findViewById(R.id.month);
			WheelView dayWheel = (WheelView) view.findViewById(R.id.day);
			yearWheel.setAdapter(new NumericWheelAdapter(yearBase, now.get(Calendar.YEAR)));
			yearWheel.setLabel("\u5e74");
			yearWheel.setCurrentItem(now.get(Calendar.YEAR) - yearBase);
			monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
			monthWheel.setLabel("\u6708");
			monthWheel.setCurrentItem(now.get(Calendar.MONTH));
			dayWheel.setAdapter(new NumericWheelAdapter(1, now.getActualMaximum(Calendar.DATE)));
			dayWheel.setLabel("\u65e5");
			dayWheel.setCurrentItem(now.get(Calendar.DATE) - 1);
			// HistoryMonthWheelListener reads its new value as a year, HistoryYearWheelListener as a month.
			yearWheel.addChangingListener(new HistoryMonthWheelListener(this, dayWheel, longMonths, monthWheel, shortMonths));
			monthWheel.addChangingListener(new HistoryYearWheelListener(this, dayWheel, longMonths, shortMonths, yearWheel));
			view.findViewById(R.id.btn_datetime_sure).setOnClickListener(
					new HistoryDateConfirmListener(this, yearWheel, monthWheel, dayWheel));
			view.findViewById(R.id.btn_datetime_cancel).setOnClickListener(new HistoryDialogDismissListener(this));
			dateDialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dateDialog.setOutsideTouchable(true);
			dateDialog.setBackgroundDrawable(new BitmapDrawable(getResources(),
					BitmapFactory.decodeResource(getResources(), R.drawable.ic_ss_layout_bg)));
			dateDialog.setFocusable(true);
			dateDialog.setAnimationStyle(R.style.datePickerPop);
		}
		dateDialog.showAtLocation(startDateView, Gravity.BOTTOM, 0, 0);
	}

	/** A past day of the last six months, not after the end; more than a month before it moves the end. */
	boolean isValidStartDate(String date) {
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
				endDateView.setText(TimeUtil.formatTime(endDate, "yyyyMMdd", "yyyy-MM-dd"));
			}
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	/** A past day of the last six months, not before the start; more than a month after it moves the start. */
	boolean isValidEndDate(String date) {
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
				startDateView.setText(TimeUtil.formatTime(startDate, "yyyyMMdd", "yyyy-MM-dd"));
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
	final void loadHistory(String start, String end, String position, boolean showProgress) {
		AppUtils.cancelTask(queryTask);
		queryTask = (HistoryTask) new HistoryTask(start, end, position, showProgress).executeTask();
	}

	class HistoryTask extends BaseAsyncTask<Void, Void, TradeResponse> {
		private final String start;
		private final String end;
		private final String position;
		private final boolean showProgress;
		private Exception exception;
		private TradeParams params;

		HistoryTask(String start, String end, String position, boolean showProgress) {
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
			params = TradePrefs.loadParams(BankSecuritiesTransferHistoryActivity.this);
		}

		@Override
		protected TradeResponse doInBackground(Void... p) {
			try {
				String result = AccountApi.getInstance().requestTransferHistory(getApp().getClientId(), params.userId,
						params.sessionId, params.userToken, params.clientId, params.tjrToken, start, end, position);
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
					HttpErrorHandler.handle(BankSecuritiesTransferHistoryActivity.this, exception);
			} else if (response.isSuccess()) {
				try {
					JSONObject data = new JSONObject(response.data);
					AppUtils.handleUpdateJson(BankSecuritiesTransferHistoryActivity.this, data, new AccountInfoParser());
					ResultList<BankTransaction> list = new ResultList<BankTransaction>();
					if (JsonParamUtil.hasNonEmptyString(data, "transferQuerys")) {
						JSONArray array = data.getJSONArray("transferQuerys");
						BankTransactionParser parser = new BankTransactionParser();
						for (int i = 0; i < array.length(); i++)
							list.add(parser.parse(array.getJSONObject(i)));
					}
					if (TextUtils.isEmpty(position)) {
						transferAdapter.setItems(list);
						if (list.isEmpty())
							AppUtils.showShortToast("没有记录", BankSecuritiesTransferHistoryActivity.this);
					} else {
						transferAdapter.addAll(list);
						transferAdapter.notifyDataSetChanged();
					}
					pageToken = data.optString("position_str", "");
					refreshView.setLoadMoreState(true, TextUtils.isEmpty(pageToken));
				} catch (Exception e) {
				}
			} else {
				new TradeErrorHandler(BankSecuritiesTransferHistoryActivity.this, response.resultCode, response.message,
						getApp().getCurrentUser().getUserId()).handle();
			}
		}
	}
}
