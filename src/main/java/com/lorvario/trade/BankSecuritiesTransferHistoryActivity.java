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
import com.lorvario.trade.adapter.BankTransferHistoryAdapter;
import com.lorvario.trade.entity.BankTransaction;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.TradeResponse;
import com.lorvario.trade.entity.parser.AccountInfoParser;
import com.lorvario.trade.entity.parser.AssetsParser;
import com.lorvario.trade.entity.parser.BankTransactionParser;
import com.lorvario.trade.support.TradeErrorHandler;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 历史银证转账 between two past days (yyyyMMdd), at most a month apart and within the last six months,
 * paged through position_str.
 */
public class BankSecuritiesTransferHistoryActivity extends HistoryRangeActivity {
	static int yearBase = 1900;

	PullToRefreshListViewAutoLoadMore refreshView;
	BankTransferHistoryAdapter transferAdapter;
	TextView startDateView;
	TextView endDateView;
	PopupWindow dateDialog;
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
		initRange(startDateView, endDateView);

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
		if (dateDialog == null)
			dateDialog = createDatePicker(yearBase);
		dateDialog.showAtLocation(startDateView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	void bindDatePicker(View view, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel,
			List<String> longMonths, List<String> shortMonths) {
		// HistoryMonthWheelListener reads its new value as a year, HistoryYearWheelListener as a month.
		yearWheel.addChangingListener(new HistoryMonthWheelListener(this, dayWheel, longMonths, monthWheel, shortMonths));
		monthWheel.addChangingListener(new HistoryYearWheelListener(this, dayWheel, longMonths, shortMonths, yearWheel));
		view.findViewById(R.id.btn_datetime_sure).setOnClickListener(
				new HistoryDateConfirmListener(this, yearWheel, monthWheel, dayWheel));
		view.findViewById(R.id.btn_datetime_cancel).setOnClickListener(new HistoryDialogDismissListener(this));
	}

	boolean isValidStartDate(String date) {
		return checkStart(date, endDateView);
	}

	boolean isValidEndDate(String date) {
		return checkEnd(date, startDateView);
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
