/*
 * Shows historical entrust orders for a date range chosen with two tappable date labels; the range
 * defaults to one month back through today. Every resume calls queryHisOrder, which sends
 * pageSize, pageNum and the yyyyMMdd start and end keys to upGoldQueryHisOrder with a
 * HisOrderDataCallback. Tapping a label sets dateType and opens a bottom popup with year, month
 * and day wheels, built on first use and then reused. The wheel, confirm, dismiss, load-more and
 * cancel-order listeners all receive this activity.
 */
package com.lorvario.upgold;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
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
import com.lorvario.upgold.adapter.EntrustOrderAdapter;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;
import com.velrodor.tradesdk.UPGoldTradeManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UPGoldHisOrderActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {

	EntrustOrderAdapter adapter;
	
	PopupWindow datePopup;
	
	/**
	 * 0 selects the start date for editing and 1 the end date; showDatePicker loads the matching
	 * Date into the wheels.
	 */
	int dateType;
	
	/**
	 * The Key strings hold the yyyyMMdd form passed to the order query; the Display strings hold
	 * the yyyy-MM-dd text shown in the two labels.
	 */
	String startDateKey;
	
	String endDateKey;
	
	String startDisplay;
	
	String endDisplay;
	
	String tempDate;
	
	/**
	 * Fields of selectedDate, parsed each time the picker opens and used to place the wheels.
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
	 * Year wheel lower bound; the index is year - minYear, so 1900 is index 0 and 2000 is index
	 * 100.
	 */
	int minYear = 1900;

	/**
	 * Overwritten with the current year in initDates, which runs before the popup can be built.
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
		// Pull-to-refresh is disabled, so more rows load only through the footer task.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setFootLoadTask(new HisOrderLoadMoreListener(this));
		listView.setFootDividerEnable(false);
		listView.setFootTextColor(Color.BLACK);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume with the current range and pageNum.
		queryHisOrder();
	}

	private void initDates() {
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		// Parsed from the yyyyMMdd text of now, so only the calendar day is carried over.
		maxDate = TimeUtil.parse(formatDate(cal.getTime(), "yyyyMMdd"));
		maxYear = Integer.parseInt(formatDate(maxDate, "yyyy"));
		endDate = TimeUtil.parse(formatDate(cal.getTime(), "yyyyMMdd"));
		endDateKey = formatDate(endDate, "yyyyMMdd");
		endDisplay = formatDate(endDate, "yyyy-MM-dd");
		// Calendar.add moves back one month and clamps the day when needed: from the 31st of a
		// month whose previous month has 30 days it lands on the 30th, so the default range spans
		// about one month.
		cal.add(Calendar.MONTH, -1);
		startDate = TimeUtil.parse(formatDate(cal.getTime(), "yyyyMMdd"));
		startDateKey = formatDate(startDate, "yyyyMMdd");
		startDisplay = formatDate(startDate, "yyyy-MM-dd");
		startTimeView.setText(startDisplay);
		endTimeView.setText(endDisplay);
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		adapter = new EntrustOrderAdapter(this);
		// Shares EntrustOrderAdapter with the current-orders screen, but order cancels here go to
		// HisOrderCancelListener.
		adapter.setOnCancelOrderListener(new HisOrderCancelListener(this));
		listView.setAdapter(adapter);
	}

	/**
	 * Creates a new SimpleDateFormat in the default locale per call, for both the keys and the
	 * single yyyy, MM and dd fields.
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
		
		// The first opening builds the popup and its wheels; later openings only reposition the
		// existing wheels in the else branch.
		if(datePopup == null){
			Log.d("time","is  null");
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
			HisOrderYearChangedListener wheelListener_year = new HisOrderYearChangedListener(this, list_big, list_little);
			// 添加"月"监听
			HisOrderMonthChangedListener wheelListener_month = new HisOrderMonthChangedListener(this, list_big, list_little);
	
			yearWheel.addChangingListener(wheelListener_year);
			monthWheel.addChangingListener(wheelListener_month);
	
			int textSize = AppUtils.dpToPx(getResources(), 20);//根据屏幕密度来指定选择器字体的大小
			monthWheel.textSize = textSize;
			yearWheel.textSize = textSize;
			dayWheel.textSize = textSize;
	
			Button bt = (Button) view.findViewById(R.id.btn_datetime_sure);
			Button cancel_bt = (Button) view.findViewById(R.id.btn_datetime_cancel);
			bt.setOnClickListener(new HisOrderConfirmClickListener(this));
			cancel_bt.setOnClickListener(new HisOrderDismissClickListener(this));
			datePopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Outside touches dismiss the popup only because a background drawable is set along
			// with setOutsideTouchable; setFocusable lets it receive Back.
			datePopup.setOutsideTouchable(true);
			datePopup.setBackgroundDrawable(new BitmapDrawable(getResources(),(BitmapFactory.decodeResource(getResources(),R.drawable.ic_ss_layout_bg))));
			datePopup.setFocusable(true);
			datePopup.setAnimationStyle(R.style.datePickerPop);
		}else{
			// Reuses the wheels built earlier; only their positions follow the date being edited,
			// and the day adapter is not replaced here.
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

	final void queryHisOrder() {
		// Page 1 resets the footer load-more state before querying, so a new first-page request
		// starts paging afresh; other pages keep it.
		if (pageNum == 1) {
			listView.resetLoadMore();
		}
		UPGoldTradeManager.getTradeManager(this).upGoldQueryHisOrder(pageSize, pageNum, startDateKey, endDateKey, new HisOrderDataCallback(this));
	}
}
