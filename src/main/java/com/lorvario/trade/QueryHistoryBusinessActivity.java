package com.lorvario.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.AccountApi;
import com.lorvario.http.util.HttpErrorHandler;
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
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 历史成交 of all stocks between two past days (yyyyMMdd), at most a month apart and within the last six
 * months, paged through position_str.
 */
public class QueryHistoryBusinessActivity extends HistoryRangeActivity {
	static int minYear = 1900;

	PullToRefreshListViewAutoLoadMore refreshView;
	QueryTransactionAdapter businessAdapter;
	TextView startTimeView;
	TextView endTimeView;
	PopupWindow datePopup;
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
		initRange(startTimeView, endTimeView);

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
		if (datePopup == null)
			datePopup = createDatePicker(minYear);
		datePopup.showAtLocation(startTimeView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	void bindDatePicker(View view, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel,
			List<String> longMonths, List<String> shortMonths) {
		yearWheel.addChangingListener(new HistoryBusinessYearWheelListener(this, dayWheel, longMonths, monthWheel, shortMonths));
		monthWheel.addChangingListener(new HistoryBusinessMonthWheelListener(this, dayWheel, longMonths, shortMonths, yearWheel));
		view.findViewById(R.id.btn_datetime_sure).setOnClickListener(
				new HistoryBusinessDateConfirmListener(this, yearWheel, monthWheel, dayWheel));
		view.findViewById(R.id.btn_datetime_cancel).setOnClickListener(new HistoryBusinessDatePickerCancelListener(this));
	}

	boolean checkStartDate(String date) {
		return checkStart(date, endTimeView);
	}

	boolean checkEndDate(String date) {
		return checkEnd(date, startTimeView);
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
