/*
 * Shows daily settlement records for a date range chosen with two tappable date labels, both
 * starting at today. Every resume calls querySettlement, which sends pageSize, pageNum and the
 * yyyyMMdd start and end keys to upGoldQueryHisBal with a DaySettlementDataCallback. Tapping a
 * label sets dateType and opens a bottom popup with year, month and day wheels. The popup and its
 * wheels are built on first use and then reused; the year, month, confirm and dismiss listeners
 * all receive this activity.
 */
package com.lorvario.upgold;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.lorvario.upgold.adapter.DaySettlementAdapter;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;
import com.velrodor.tradesdk.UPGoldTradeManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UPGoldDaySettlementActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {

	DaySettlementAdapter adapter;
	
	PopupWindow datePopup;
	
	/**
	 * 0 while the start label is being edited and 1 for the end label; showDatePicker reads it to
	 * choose the date the wheels start at.
	 */
	int dateType;
	
	/**
	 * The Key strings hold the yyyyMMdd form sent to the query; the Display strings hold the
	 * yyyy-MM-dd form shown in the labels.
	 */
	String startDateKey;
	
	String endDateKey;
	
	String startDisplay;
	
	String endDisplay;
	
	String tempDate;
	
	/**
	 * Year, month and day of selectedDate, parsed again as ints each time the picker opens.
	 */
	private int year;
	
	private int month;
	
	private int day;
	
	private Date selectedDate;

	Date startDate;
	
	Date endDate;
	
	Date maxDate;
	
	TextView startTimeView;
	
	TextView endTimeView;
	
	private LinearLayout rootLayout;
	
	PullToRefreshListViewAutoLoadMore listView;

	WheelView yearWheel;

	WheelView monthWheel;

	WheelView dayWheel;

	/**
	 * Lower bound of the year wheel; a wheel index is year - minYear, so year 2000 sits at index
	 * 100.
	 */
	int minYear = 1900;

	/**
	 * initDates replaces this with the current year before any popup is built, so the year wheel
	 * runs up to this year.
	 */
	private int maxYear = 2017;

	int pageSize = 20;

	int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgold_activity_his_listview);
		listView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		startTimeView = (TextView) findViewById(R.id.tvStartTime);
		endTimeView = (TextView) findViewById(R.id.tvEndTime);
		rootLayout = (LinearLayout) findViewById(R.id.llRoot);
		initDates();
		// Pull gestures are off; the list grows only through the footer load-more task.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setFootLoadTask(new DaySettlementLoadMoreListener(this));
		listView.setFootDividerEnable(false);
		listView.setFootTextColor(Color.BLACK);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Queries on every resume, not only the first, so coming back to the screen reloads with
		// the current range.
		querySettlement();
	}

	private void initDates() {
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		// Parsed from the yyyyMMdd text of the current time, so the clock time plays no part.
		maxDate = TimeUtil.parse(formatDate(cal.getTime(), "yyyyMMdd"));
		maxYear = Integer.parseInt(formatDate(maxDate, "yyyy"));
		endDate = TimeUtil.parse(formatDate(cal.getTime(), "yyyyMMdd"));
		endDateKey = formatDate(endDate, "yyyyMMdd");
		endDisplay = formatDate(endDate, "yyyy-MM-dd");
		// The range starts as a single day: start shares end's Date object as well as its key and
		// display strings.
		startDate = endDate;
		startDateKey = endDateKey;
		startDisplay = endDisplay;
		startTimeView.setText(startDisplay);
		endTimeView.setText(endDisplay);
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		adapter = new DaySettlementAdapter(this);
		listView.setAdapter(adapter);
	}

	/**
	 * Creates a new SimpleDateFormat in the default locale on each call; the patterns used here
	 * are yyyyMMdd, yyyy-MM-dd and the single fields yyyy, MM and dd.
	 */
	public String formatDate(Date date, String pattern) {
		SimpleDateFormat sf = new SimpleDateFormat(pattern);
		return sf.format(date);
	}

	public void showDatePicker() {
		if(dateType == 0){
			selectedDate = startDate;
		}else if(dateType == 1){
			selectedDate = endDate;
		}
		year = Integer.parseInt(formatDate(selectedDate, "yyyy"));

		month = Integer.parseInt(formatDate(selectedDate, "MM"));

		day = Integer.parseInt(formatDate(selectedDate, "dd"));
		
		// Only the first opening builds the popup; later openings take the else branch and just
		// move the three wheels.
		if(datePopup == null){
			// 添加大小月月份并将其转换为list,方便之后的判断
			String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
			String[] months_little = { "4", "6", "9", "11" };

			final List<String> list_big = Arrays.asList(months_big);
			final List<String> list_little = Arrays.asList(months_little);
			View view = ViewUtil.inflate(this, R.layout.birthday_setting_layout);
			yearWheel = (WheelView) view.findViewById(R.id.year);
			yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));
			yearWheel.setCyclic(true);
			yearWheel.setLabel("年");
			yearWheel.setCurrentItem(year - minYear);
	
			monthWheel = (WheelView) view.findViewById(R.id.month);
			monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
			monthWheel.setCyclic(true);
			monthWheel.setLabel("月");
			monthWheel.setCurrentItem(month - 1);
	
			dayWheel = (WheelView) view.findViewById(R.id.day);
			dayWheel.setCyclic(true);
			// 判断大小月及是否闰年,用来确定"日"的数据
			if (list_big.contains(String.valueOf(month))) {
				dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
			} else if (list_little.contains(String.valueOf(month))) {
				dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
			} else {
				// 闰年
				if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
					dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
				else
					dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
			dayWheel.setLabel("日");
			dayWheel.setCurrentItem(day - 1);
	
			// 添加"年"监听
			DaySettlementYearChangedListener wheelListener_year = new DaySettlementYearChangedListener(this, list_big, list_little);
			// 添加"月"监听
			DaySettlementMonthChangedListener wheelListener_month = new DaySettlementMonthChangedListener(this, list_big, list_little);
	
			yearWheel.addChangingListener(wheelListener_year);
			monthWheel.addChangingListener(wheelListener_month);
	
			int textSize = AppUtils.dpToPx(getResources(), 20);//根据屏幕密度来指定选择器字体的大小
			monthWheel.textSize = textSize;
			yearWheel.textSize = textSize;
			dayWheel.textSize = textSize;
	
			Button bt = (Button) view.findViewById(R.id.btn_datetime_sure);
			Button cancel_bt = (Button) view.findViewById(R.id.btn_datetime_cancel);
			bt.setOnClickListener(new DaySettlementConfirmClickListener(this));
			cancel_bt.setOnClickListener(new DaySettlementDismissClickListener(this));
			datePopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			datePopup.setOutsideTouchable(true);
			// Setting a background drawable together with setOutsideTouchable lets a touch outside
			// dismiss the popup; setFocusable lets it take key input such as Back.
			datePopup.setBackgroundDrawable(new BitmapDrawable(getResources(),(BitmapFactory.decodeResource(getResources(),R.drawable.ic_ss_layout_bg))));
			datePopup.setFocusable(true);
			datePopup.setAnimationStyle(R.style.datePickerPop);
		}else{
			// Wheel positions come from the newly selected date; the day wheel's adapter is not
			// rebuilt here.
			yearWheel.setCurrentItem(year - minYear);
			monthWheel.setCurrentItem(month - 1);
			dayWheel.setCurrentItem(day - 1);
		}
		datePopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tvEndTime:
			dateType = 1;
			showDatePicker();
			break;
		case R.id.tvStartTime:
			dateType = 0;
			showDatePicker();
			break;

		default:
			break;
		}
	}

	final void querySettlement() {
		// On the first page the footer's load-more state is reset before the request; any other
		// page number leaves it as it is.
		if (pageNum == 1) {
			listView.resetLoadMore();
		}
		UPGoldTradeManager.getTradeManager(this).upGoldQueryHisBal(pageSize, pageNum, startDateKey, endDateKey, new DaySettlementDataCallback(this));
	}
}
