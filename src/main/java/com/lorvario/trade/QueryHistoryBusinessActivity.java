/*
 * Lists past trades between the start and end dates kept by HistoryRangeActivity. onCreate seeds
 * that range with initRange and then requests the first page. Both date views share one click
 * listener, and dateIndex records which end the picker is setting. The popup picker is built on
 * first use, and bindDatePicker attaches this screen's wheel and button listeners. checkStartDate
 * and checkEndDate pass the opposite view to the base checks, so a span that is too long can move
 * the other end. queryBusiness calls requestFinishHistory with the range and the page cursor, and
 * stores the next cursor in positionStr.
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
import com.lorvario.trade.adapter.QueryTransactionAdapter;
import com.lorvario.trade.entity.BusinessRecord;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.parser.BusinessRecordParser;
import com.lorvario.util.AppUtils;


import java.util.List;

/**
 * 历史成交 of all stocks between two past days (yyyyMMdd), at most a month apart and within the last six
 * months, paged through position_str.
 */
public class QueryHistoryBusinessActivity extends HistoryRangeActivity {
	/**
	 * This is the first year on the picker's year wheel. It is static, so it is shared by every
	 * instance.
	 */
	static int minYear = 1900;

	PullToRefreshListViewAutoLoadMore refreshView;
	QueryTransactionAdapter businessAdapter;
	TextView startTimeView;
	TextView endTimeView;
	/**
	 * This stays null until showDatePicker first runs.
	 */
	PopupWindow datePopup;
	/** 0: the picker sets the start date, 1: the end date */
	int dateIndex;
	/** 下一页的位置, empty for the first page */
	String positionStr = "";
	private BrokerPageTask<BusinessRecord> queryTask;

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
		// initRange must run before queryBusiness, because that call reads startDate and endDate.
		initRange(startTimeView, endTimeView);

		refreshView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshView.setOnRefreshListener(new HistoryBusinessRefreshListener(this));
		refreshView.setFootLoadTask(new HistoryBusinessLoadMoreListener(this));
		refreshView.getRefreshableView().setSelector(android.R.color.transparent);
		businessAdapter = new QueryTransactionAdapter(this);
		refreshView.setAdapter(businessAdapter);
		// The first page is requested with an empty cursor and the progress dialog.
		queryBusiness(startDate, endDate, "", true);
	}

	/** The year, month and day wheels, built once and opened at today. */
	void showDatePicker() {
		// The popup is built once and reused afterwards, so the wheels are not rebuilt on each
		// opening.
		if (datePopup == null)
			datePopup = createDatePicker(minYear);
		// startTimeView serves only as the anchor that supplies the window. The popup sits at the
		// bottom of the screen.
		datePopup.showAtLocation(startTimeView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	void bindDatePicker(View view, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel,
			List<String> longMonths, List<String> shortMonths) {
		// Both the year and month listeners get the day wheel and the month lists, since a change
		// to either can change how many days the month has.
		yearWheel.addChangingListener(new HistoryBusinessYearWheelListener(this, dayWheel, longMonths, monthWheel, shortMonths));
		monthWheel.addChangingListener(new HistoryBusinessMonthWheelListener(this, dayWheel, longMonths, shortMonths, yearWheel));
		view.findViewById(R.id.btn_datetime_sure).setOnClickListener(
				new HistoryBusinessDateConfirmListener(this, yearWheel, monthWheel, dayWheel));
		view.findViewById(R.id.btn_datetime_cancel).setOnClickListener(new HistoryBusinessDatePickerCancelListener(this));
	}

	boolean checkStartDate(String date) {
		// The end view is passed because a start more than 30 days before the end moves the end.
		return checkStart(date, endTimeView);
	}

	boolean checkEndDate(String date) {
		// The start view is passed because an end more than 30 days after the start moves the
		// start.
		return checkEnd(date, startTimeView);
	}

	/** showProgress: a new range, with the progress dialog; else a pull or the next page. */
	final void queryBusiness(final String start, final String end, final String position, final boolean showProgress) {
		AppUtils.cancelTask(queryTask);
		queryTask = (BrokerPageTask<BusinessRecord>) new BrokerPageTask<BusinessRecord>(this, refreshView, businessAdapter,
				"businessQuerys", new BusinessRecordParser(), "没有记录", position, showProgress) {
			@Override
			String request(TradeParams params) throws Exception {
				// The yyyyMMdd range and the page cursor go straight into the request.
				return AccountApi.getInstance().requestFinishHistory(getApp().getClientId(), params.userId,
						params.sessionId, params.userToken, params.clientId, params.tjrToken, position, start, end, "");
			}

			@Override
			void onNextPosition(String nextPosition) {
				// This stores the server's cursor for the following page of this range.
				positionStr = nextPosition;
			}
		}.executeTask();
	}
}
