/*
 * Screen listing bank-securities transfers for a chosen date range. It builds the range views with
 * HistoryRangeActivity's helpers and a lazily created wheel date picker. Each page goes through
 * loadHistory, which runs a BrokerPageTask and replaces any earlier one. The picker's wheels and
 * buttons are wired to History* listener classes that call back into the package-visible fields
 * and methods here. The server's position for the next page is saved in pageToken.
 */
package com.lorvario.trade;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.tjrcpt.AccountApi;
import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.trade.adapter.BankTransferHistoryAdapter;
import com.lorvario.trade.entity.BankTransaction;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.parser.BankTransactionParser;
import com.lorvario.util.AppUtils;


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
	/**
	 * Kept so a new load can cancel the one still running.
	 */
	private BrokerPageTask<BankTransaction> queryTask;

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
		// The range views are set up before the first request, so startDate and endDate hold the
		// initial range when loadHistory uses them below.
		initRange(startDateView, endDateView);

		refreshView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshView.setOnRefreshListener(new HistoryRefreshListener(this));
		refreshView.setFootLoadTask(new HistoryLoadMoreListener(this));
		refreshView.getRefreshableView().setSelector(android.R.color.transparent);
		transferAdapter = new BankTransferHistoryAdapter(this);
		refreshView.setAdapter(transferAdapter);
		// The first page is loaded with the progress dialog and an empty position, so the list is
		// replaced.
		loadHistory(startDate, endDate, "", true);
	}

	/** The year, month and day wheels, built once and opened at today. */
	void showDatePicker() {
		// The popup is built on first use and reused afterwards.
		if (dateDialog == null)
			dateDialog = createDatePicker(yearBase);
		// Shown at the bottom of the window that startDateView belongs to.
		dateDialog.showAtLocation(startDateView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	void bindDatePicker(View view, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel,
			List<String> longMonths, List<String> shortMonths) {
		// The year and month listeners both get the day wheel and both month lists.
		yearWheel.addChangingListener(new HistoryYearWheelListener(this, dayWheel, longMonths, monthWheel, shortMonths));
		monthWheel.addChangingListener(new HistoryMonthWheelListener(this, dayWheel, longMonths, shortMonths, yearWheel));
		view.findViewById(R.id.btn_datetime_sure).setOnClickListener(
				new HistoryDateConfirmListener(this, yearWheel, monthWheel, dayWheel));
		view.findViewById(R.id.btn_datetime_cancel).setOnClickListener(new HistoryDialogDismissListener(this));
	}

	boolean isValidStartDate(String date) {
		// The start date is checked against the end date shown in endDateView, and the end date
		// against startDateView.
		return checkStart(date, endDateView);
	}

	boolean isValidEndDate(String date) {
		return checkEnd(date, startDateView);
	}

	/** showProgress: a new range, with the progress dialog; else a pull or the next page. */
	final void loadHistory(final String start, final String end, final String position, final boolean showProgress) {
		// Cancelling first means only the newest request fills the list, whatever order the
		// answers come back in.
		AppUtils.cancelTask(queryTask);
		queryTask = (BrokerPageTask<BankTransaction>) new BrokerPageTask<BankTransaction>(this, refreshView, transferAdapter,
				"transferQuerys", new BankTransactionParser(), "没有记录", position, showProgress) {
			@Override
			String request(TradeParams params) throws Exception {
				// The range and position are captured from this call's arguments, not from the
				// views.
				return AccountApi.getInstance().requestTransferHistory(getApp().getClientId(), params.userId,
						params.sessionId, params.userToken, params.clientId, params.tjrToken, start, end, position);
			}

			@Override
			void onNextPosition(String nextPosition) {
				// Stores the next position; BrokerPageTask passes an empty string after the last
				// page.
				pageToken = nextPosition;
			}
		}.executeTask();
	}
}
