/*
 * Lists the user's past exchange trades for a date range that starts one month back and ends
 * today. onCreate inflates the layout, sets the default start and end dates, attaches the adapter
 * and the footer load task, and runs the first query. queryHistory resets to page 1 and sends both
 * dates, formatted by TimeUtil.formatDay, to the trade manager. Tapping a date field records which
 * end is being edited and opens the shared DatePickerPopup on that end's current date. The popup's
 * choice goes to a listener built with this activity.
 */
package com.lorvario.upgold;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.util.TimeUtil;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.upgold.adapter.ExchangeRecordAdapter;
import com.lorvario.upgold.widget.DatePickerPopup;
import com.velrodor.tradesdk.UPGoldTradeManager;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 交易所 -- 历史成交
 */
public class UPGoldHistoryExchangeActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener  {
	TextView startTimeView;
	TextView endTimeView;
	private View contentView;
	ExchangeRecordAdapter historyAdapter;
	/**
	 * Both range ends are kept as Date and formatted fresh on each query.
	 */
	Date startDate;
	Date endDate;
	PullToRefreshListViewAutoLoadMore listView;
	private final int pageSize = 20;
	int pageIndex=1;
	//要修改的是开始时间还是结束时间，true是开始，false是结束
	boolean pickingStart;
	
	DatePickerPopup datePopup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The inflated root is kept because the date popup is shown against it.
		contentView = LayoutInflater.from(getActivityContext()).inflate(R.layout.upgold_activity_his_listview, null);
		setContentView(contentView);
		
		startTimeView=(TextView)findViewById(R.id.tvStartTime);
		endTimeView=(TextView)findViewById(R.id.tvEndTime);
		
		listView=(PullToRefreshListViewAutoLoadMore)findViewById(R.id.pullToRefreshListView);
		listView.setFootDividerEnable(false);
		historyAdapter=new ExchangeRecordAdapter(getActivityContext());
		
		// Built once here and reused for both date fields.
		datePopup = new DatePickerPopup(this, new DatePopupSelectListener(this));
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		
		// Formatting to a day string and parsing it back keeps only the calendar day. The same is
		// done for the date one month earlier.
		endDate = TimeUtil.parse(TimeUtil.formatDay(calendar.getTime()));
		calendar.add(Calendar.MONTH, -1);
		startDate = TimeUtil.parse(TimeUtil.formatDay(calendar.getTime()));
		endTimeView.setText(TimeUtil.formatDate(endDate));
		startTimeView.setText(TimeUtil.formatDate(startDate));
		
		endTimeView.setOnClickListener(this);
		startTimeView.setOnClickListener(this);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setAdapter(historyAdapter);
		
		listView.setFootLoadTask(new HistoryExchangeLoadMoreTask(UPGoldHistoryExchangeActivity.this));
		queryHistory();
	}
	
	final void queryHistory() {
		showProgressDialog();
		// Every new query starts again from the first page.
		pageIndex = 1;
		Log.i("MainActivity", "UPGoldHistoryExchangeActivity--->历史成交 刷新 VeDate.getDateYYYYMMDD(startDate) =  " + TimeUtil.formatDay(startDate)+" VeDate.getDateYYYYMMDD(endDate) = "+TimeUtil.formatDay(endDate));
		UPGoldTradeManager.getTradeManager(this).upGoldQueryHisExch(pageSize, pageIndex, TimeUtil.formatDay(startDate),  TimeUtil.formatDay(endDate), new HistoryExchangeQueryCallback(
				UPGoldHistoryExchangeActivity.this));
	}

	@Override
	public void onClick(View v) {
		//要传给pop window的父布局
		switch(v.getId()) {
			// Records which end the popup is editing before showing it on that end's current date.
			case R.id.tvStartTime : pickingStart = true;
									datePopup.show(contentView, Gravity.BOTTOM, 0, 0, startDate);
									break;
			case R.id.tvEndTime : pickingStart = false;
									datePopup.show(contentView, Gravity.BOTTOM, 0, 0, endDate);
									break;
			default : break;
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here stops a popup that is still showing from outliving the destroyed
		// activity's window.
		if(datePopup!=null) {
			datePopup.dismissPopup();
		}
	}
}
