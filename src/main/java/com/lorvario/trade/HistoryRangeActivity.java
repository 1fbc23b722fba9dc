/*
 * Keeps a history screen's date range as two yyyyMMdd strings and checks each day the user picks
 * against today and against the other end of the range. initRange seeds the range and must run
 * before checkStart or checkEnd, because both read the other field. createDatePicker builds the
 * year, month and day wheels. It passes them to the subclass's bindDatePicker together with the
 * months of 31 and of 30 days. checkStart and checkEnd first use isRecentPastDay for the six-month
 * rule, then use days for the order and span rules. When a span is too long they move the other
 * end with addMonths.
 */
package com.lorvario.trade;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A history screen's range of two past days (yyyyMMdd), at most a month apart and within the last six
 * months, picked on the year, month and day wheels.
 */
abstract class HistoryRangeActivity extends TJRBaseActionBarSwipeBackActivity {
	/**
	 * Both ends are yyyyMMdd strings and stay null until initRange runs.
	 */
	String startDate;
	String endDate;

	/** By default yesterday and the month before it. */
	void initRange(TextView startView, TextView endView) {
		Calendar day = Calendar.getInstance();
		// The range ends yesterday because isRecentPastDay rejects today itself.
		day.add(Calendar.DATE, -1);
		endDate = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
		// Calendar.add clamps the day to the shorter month, so yesterday 20240331 gives a start of
		// 20240229.
		day.add(Calendar.MONTH, -1);
		startDate = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
		startView.setText(TimeUtil.formatTime(startDate, "yyyyMMdd", "yyyy-MM-dd"));
		endView.setText(TimeUtil.formatTime(endDate, "yyyyMMdd", "yyyy-MM-dd"));
	}

	/** The wheels' popup, opened at today; the screen hangs its own listeners on it in bindDatePicker. */
	PopupWindow createDatePicker(int minYear) {
		Calendar now = Calendar.getInstance();
		View view = ViewUtil.inflate(this, R.layout.birthday_setting_layout);
		WheelView yearWheel = (WheelView) view.findViewById(R.id.year);
		WheelView monthWheel = (WheelView) view.findViewById(R.id.month);
		WheelView dayWheel = (WheelView) view.findViewById(R.id.day);
		// The year wheel runs from minYear to the current year, so item index 0 is minYear.
		yearWheel.setAdapter(new NumericWheelAdapter(minYear, now.get(Calendar.YEAR)));
		yearWheel.setLabel("\u5e74");
		yearWheel.setCurrentItem(now.get(Calendar.YEAR) - minYear);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		monthWheel.setLabel("\u6708");
		// Calendar.MONTH is zero-based, which matches the index into the wheel of 1 to 12: June
		// gives index 5, which shows 6.
		monthWheel.setCurrentItem(now.get(Calendar.MONTH));
		// The day wheel starts sized to the current month's length. The listeners bound below
		// resize it when another month is chosen.
		dayWheel.setAdapter(new NumericWheelAdapter(1, now.getActualMaximum(Calendar.DATE)));
		dayWheel.setLabel("\u65e5");
		dayWheel.setCurrentItem(now.get(Calendar.DATE) - 1);
		// Months are passed as strings. February is in neither list, so its length is left to the
		// listeners.
		bindDatePicker(view, yearWheel, monthWheel, dayWheel, Arrays.asList("1", "3", "5", "7", "8", "10", "12"),
				Arrays.asList("4", "6", "9", "11"));
		PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_ss_layout_bg)));
		popup.setFocusable(true);
		popup.setAnimationStyle(R.style.datePickerPop);
		return popup;
	}

	/** The wheels' change listeners and the picker's confirm and cancel buttons (btn_datetime_sure, btn_datetime_cancel). */
	abstract void bindDatePicker(View picker, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel,
			List<String> longMonths, List<String> shortMonths);

	/** A past day of the last six months, not after the end; more than a month before it moves the end. */
	boolean checkStart(String date, TextView endView) {
		try {
			if (!isRecentPastDay(date, "起始时间"))
				return false;
			// A negative span means the start falls after the end. Because days rounds, the span
			// counts whole days.
			long span = days(date, endDate);
			if (span < 0) {
				AppUtils.showShortToast("起始时间不能大于截止时间", this);
				return false;
			}
			// For example, start 20240101 against end 20240215 gives a span of 45. The end moves
			// to 20240201 and the pick is still accepted.
			if (span > 30) {
				AppUtils.showShortToast("单次只能查询一个月的数据", this);
				endDate = addMonths(date, 1);
				endView.setText(TimeUtil.formatTime(endDate, "yyyyMMdd", "yyyy-MM-dd"));
			}
			return true;
		} catch (ParseException e) {
			// A date that fails to parse is rejected without a toast.
			return false;
		}
	}

	/** A past day of the last six months, not before the start; more than a month after it moves the start. */
	boolean checkEnd(String date, TextView startView) {
		try {
			if (!isRecentPastDay(date, "截止时间"))
				return false;
			// Here the span runs from the stored start to the picked end.
			long span = days(startDate, date);
			if (span < 0) {
				AppUtils.showShortToast("截止时间不能小于起始时间", this);
				return false;
			}
			if (span > 30) {
				AppUtils.showShortToast("单次只能查询一个月的数据", this);
				// The start moves to one month before the picked end, for example end 20240315
				// gives start 20240215.
				startDate = addMonths(date, -1);
				startView.setText(TimeUtil.formatTime(startDate, "yyyyMMdd", "yyyy-MM-dd"));
			}
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * The date must lie 1 to 180 days before today. With today 20240701, the date 20240101 is 182
	 * days ago and is rejected, while 20240630 passes.
	 */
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
		// Rounding absorbs daylight-saving shifts: a 23-hour day gives 0.958, which still counts
		// as one day.
		return Math.round((format.parse(to).getTime() - format.parse(from).getTime()) / 86400000.0);
	}

	/**
	 * Calendar month arithmetic clamps the day, so 20240131 plus one month is 20240229.
	 */
	private static String addMonths(String date, int months) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(format.parse(date));
		calendar.add(Calendar.MONTH, months);
		return format.format(calendar.getTime());
	}
}
