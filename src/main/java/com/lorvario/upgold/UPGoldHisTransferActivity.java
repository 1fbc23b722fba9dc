/*
 * Shows the user's past exchange balance transfers for a date range that starts one month back and
 * ends today. onCreate finds the views and then runs initData, which stores each range end twice:
 * as a yyyyMMdd key for the query and as yyyy-MM-dd text for display. Every onResume calls
 * loadData, which sends the page size, the page index and both keys to the trade manager. A
 * callback object built with this activity receives the result. Tapping the start or end text sets
 * dateTarget and opens a wheel date picker. The picker's popup is built once and reused, and its
 * wheel and button listeners also receive this activity.
 */
package com.lorvario.upgold;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.util.TimeUtil;
import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.upgold.adapter.ExchangeBalanceAdapter;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;
import com.velrodor.tradesdk.UPGoldTradeManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 历史转账 --交易所
 */
public class UPGoldHisTransferActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener{

	ExchangeBalanceAdapter transferAdapter;
	
	// 时间控件
	//目标popup windows，方便关闭
	PopupWindow datePickerPopup;
	
	/**
	 * Chooses which date the picker edits: 0 for the start, 1 for the end. onClick sets it before
	 * calling showDatePicker.
	 */
	int dateTarget;

	//起始转账时间,格式yyyyMMdd
	String startDateYmd;
	//结束转账时间，格式yyyyMMdd
	String endDateYmd;
	//起始转账时间，用做显示yyyy-MM-dd
	String startDateText;
	//结束转账时间，用做显示yyyy-MM-dd
	String endDateText;
	
	String extraText;
	
	/**
	 * Together with pickedMonth (1-12) and pickedDay, this is read from pickedDate on each
	 * showDatePicker call, and the wheel positions come from them.
	 */
	private int pickedYear;

	private int pickedMonth;

	private int pickedDay;

	/** The yyyyMMdd key of the date the picker confirmed. */
	String pickedDateKey;
	private Date pickedDate;

	/**
	 * Start of the default range. The picker opens on this date when editing the start.
	 */
	Date monthAgoDate;
	
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;

	//最小/大年份
	int minYear = 1900;
	/**
	 * initData replaces this with the current year, so the year wheel runs from minYear to this
	 * year.
	 */
	private int maxYear = 2017;

	/**
	 * End of the default range. The picker opens on this date when editing the end.
	 */
	Date todayDate;
	
	Date nowDate;
	
	TextView startTimeView;
	TextView endTimeView;
	
	private LinearLayout rootLayout;
	
	PullToRefreshListViewAutoLoadMore listView;

	//每页个数
	int pageSize = 20;
	//当前页码，从1开始
	int pageIndex=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgold_activity_his_listview);
		listView=(PullToRefreshListViewAutoLoadMore)findViewById(R.id.pullToRefreshListView);
		startTimeView=(TextView)findViewById(R.id.tvStartTime);
		endTimeView=(TextView)findViewById(R.id.tvEndTime);
		rootLayout=(LinearLayout)findViewById(R.id.llRoot);
		// Must run after the findViewById calls, because initData writes to startTimeView,
		// endTimeView and listView.
		initData();
		// Pull-to-refresh is turned off. Further pages come only from the footer load task.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setFootLoadTask(new HisTransferLoadMoreListener(UPGoldHisTransferActivity.this));
		listView.setFootDividerEnable(false);
		listView.setFootTextColor(Color.BLACK);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, and queries with the
		// current pageIndex.
		loadData();
	}
	
	/**
	 * 初始数据
	 */
	private void initData() {
		Calendar calendar=Calendar.getInstance(Locale.getDefault());
		// The yyyyMMdd text has no time of day, so the parsed Date is built from the calendar day
		// alone.
		nowDate = TimeUtil.parse(formatDate(calendar.getTime(), "yyyyMMdd"));
		maxYear=Integer.parseInt(formatDate(nowDate, "yyyy"));
		todayDate = TimeUtil.parse(formatDate(calendar.getTime(), "yyyyMMdd"));
		endDateYmd=formatDate(todayDate, "yyyyMMdd");
		endDateText=formatDate(todayDate, "yyyy-MM-dd");
		// Calendar clamps to the end of the shorter month, so a day 31 goes back to the last day
		// of the previous month when that month has fewer days.
		calendar.add(Calendar.MONTH, -1);
		monthAgoDate=TimeUtil.parse(formatDate(calendar.getTime(), "yyyyMMdd"));
		startDateYmd=formatDate(monthAgoDate, "yyyyMMdd");
		startDateText=formatDate(monthAgoDate, "yyyy-MM-dd");
		
		startTimeView.setText(startDateText);
		endTimeView.setText(endDateText);
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		transferAdapter=new ExchangeBalanceAdapter(this);
		listView.setAdapter(transferAdapter);
	}
	
	/**
	 * 获取格式化日期
	 */
	public String formatDate(Date date,String formatStr){
		// Builds a new SimpleDateFormat on each call, using the default locale.
		return new SimpleDateFormat(formatStr).format(date);
	}
	
	/**
	 * 根据dateTarget显示对应的时间设置窗口
	 */
	public void showDatePicker() {
		if (dateTarget==0) {
			pickedDate=monthAgoDate;
		}else if (dateTarget==1) {
			pickedDate=todayDate;
		}
		// Parsing the two-digit fields gives plain ints: month text "02" becomes 2 and day text
		// "09" becomes 9.
		pickedYear = Integer.parseInt(formatDate(pickedDate, "yyyy"));
		pickedMonth = Integer.parseInt(formatDate(pickedDate, "MM"));
		pickedDay = Integer.parseInt(formatDate(pickedDate, "dd"));

		if (datePickerPopup == null) {
			// Compared with String.valueOf(pickedMonth), so these entries are written without a
			// leading zero.
			String[] _31 = { "1", "3", "5", "7", "8", "10", "12" };
			String[] _30 = { "4", "6", "9", "11" };
			final List<String> list_big = Arrays.asList(_31);
			final List<String> list_little = Arrays.asList(_30);
			View view = ViewUtil.inflate(this, R.layout.birthday_setting_layout);
			yearWheel = (WheelView) view.findViewById(R.id.year);
			// Wheel index 0 is minYear, so a year sits at index year - minYear.
			NumericWheelAdapter yearwheelAdapter = new NumericWheelAdapter(minYear, maxYear);
			yearWheel.setAdapter(yearwheelAdapter);//设置"年"的显示数据
			yearWheel.setCyclic(true);// 可循环滚动
			yearWheel.setLabel("年");// 添加文字
			yearWheel.setCurrentItem(pickedYear - minYear);// 初始化时显示的数据

			monthWheel = (WheelView) view.findViewById(R.id.month);
			NumericWheelAdapter monthWheelAdapter = new NumericWheelAdapter(1,12);
			monthWheel.setAdapter(monthWheelAdapter);//设置"月"的显示数据
			monthWheel.setCyclic(true);
			monthWheel.setLabel("月");
			monthWheel.setCurrentItem(pickedMonth - 1);

			dayWheel = (WheelView) view.findViewById(R.id.day);
			dayWheel.setCyclic(true);
			// 判断大小月及是否闰年,用来确定"日"的数据
			if (list_big.contains(String.valueOf(pickedMonth))) {
				NumericWheelAdapter wheelAdapter = new NumericWheelAdapter(1,31);
				dayWheel.setAdapter(wheelAdapter);
			} else if (list_little.contains(String.valueOf(pickedMonth))) {
				NumericWheelAdapter wheelAdapter = new NumericWheelAdapter(1, 30);
				dayWheel.setAdapter(wheelAdapter);
			} else {
				if ((pickedYear % 4 == 0 && pickedYear % 100 != 0) || pickedYear % 400 == 0) {
					NumericWheelAdapter wheelAdapter = new NumericWheelAdapter(1, 29);
					dayWheel.setAdapter(wheelAdapter);
				} else {
					NumericWheelAdapter wheelAdapter = new NumericWheelAdapter(1, 28);
					dayWheel.setAdapter(wheelAdapter);
				}
			}
			dayWheel.setLabel("日");
			// Day wheel items start at 1, so day d is at index d - 1.
			dayWheel.setCurrentItem(pickedDay - 1);

			// 添加"年"监听
			HisTransferYearChangedListener wheelListener_year = new HisTransferYearChangedListener(UPGoldHisTransferActivity.this,list_big, list_little);
			// 添加"月"监听
			HisTransferMonthChangedListener wheelListener_month = new HisTransferMonthChangedListener(UPGoldHisTransferActivity.this,list_big,list_little);
			// Only the year and month wheels get listeners, because changing either one can change
			// the valid day count. The day wheel gets none.
			yearWheel.addChangingListener(wheelListener_year);
			monthWheel.addChangingListener(wheelListener_month);

			// Twenty dp in pixels, used as the text size of all three wheels.
			int wheelViewHeight = AppUtils.dpToPx(getResources(), 20);
			monthWheel.textSize=wheelViewHeight;
			yearWheel.textSize=wheelViewHeight;
			dayWheel.textSize=wheelViewHeight;
			
			// 设置确认及取消按钮监听
			Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
			Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);
			btn_sure.setOnClickListener(new HisTransferConfirmClickListener(UPGoldHisTransferActivity.this));
			btn_cancel.setOnClickListener(new HisTransferDismissClickListener(UPGoldHisTransferActivity.this));
			
			// 外部背景
			datePickerPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Making the window outside-touchable and giving it a background drawable lets a touch
			// outside the picker close it.
			datePickerPopup.setOutsideTouchable(true);
			datePickerPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.ic_ss_layout_bg)));
			datePickerPopup.setFocusable(true);
			datePickerPopup.setAnimationStyle(R.style.datePickerPop);
		}else{
			yearWheel.setCurrentItem(pickedYear - minYear);
			monthWheel.setCurrentItem(pickedMonth - 1);
			dayWheel.setCurrentItem(pickedDay - 1);
		} 
		// Anchors the popup at the bottom of the root layout.
		datePickerPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvStartTime:
			// Must be set before showDatePicker, which reads it to choose the starting date.
			dateTarget = 0;
			showDatePicker();
			break;
		case R.id.tvEndTime:
			dateTarget = 1;
			showDatePicker();
			break;
		default:
			break;
		}
	}
	
	final void loadData(){
		// The progress dialog appears only for the first page. Later pages load through the
		// footer.
		if(pageIndex == 1){
			showProgressDialog();
		}
		// The range goes out as the yyyyMMdd keys, not the display text.
		UPGoldTradeManager.getTradeManager(this).upGoldQueryHisExchbal(pageSize, pageIndex, startDateYmd, endDateYmd, new HisTransferQueryCallback(UPGoldHisTransferActivity.this));
	}

}
