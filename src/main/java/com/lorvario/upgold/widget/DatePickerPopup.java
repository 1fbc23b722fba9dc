/*
 * Popup with year, month and day wheels for choosing a date no later than maxDate. The constructor
 * builds the popup and its views, computes maxDate and currentYear, then configures the wheels,
 * which need currentYear for the year range. show positions the wheels at a given date and
 * displays the popup; YearChangeListener and MonthChangeListener rebuild the day range as the
 * other wheels turn. Confirm turns the wheel positions into a date and passes it to the listener,
 * or shows a toast when it lies after maxDate; neither path dismisses the popup.
 */
package com.lorvario.upgold.widget;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lorvario.R;
import com.lorvario.util.TimeUtil;
import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择器
 */
public class DatePickerPopup implements View.OnClickListener
{
  private PopupWindow popupWindow;

  private Activity activity;

  private View contentView;
  /**
   * Package-private because YearChangeListener and MonthChangeListener read the wheels and the
   * month lists directly.
   */
  WheelView yearWheel;
  WheelView monthWheel;
  WheelView dayWheel;
  private Button cancelButton;
  private Button sureButton;

  /**
   * A month number found in longMonths gets 31 days, one in shortMonths gets 30, and any other
   * month follows the leap-year rule for 29 or 28.
   */
  List<String> longMonths;
  List<String> shortMonths;

  private OnDateSelectedListener listener;

  /** 允许选择的最大日期 */
  private Date maxDate;

  private int currentYear;

  private SimpleDateFormat dateFormat;

  /**
   * With a null activity nothing is built; show then returns at its activity check and
   * dismissPopup at its null check.
   */
  public DatePickerPopup(Activity activity, OnDateSelectedListener listener)
  {
    if (activity == null)
    {
      return;
    }
    this.activity = activity;
    this.listener = listener;
    initViews();
    initDates();
    initWheels();

  }

  /**
   * 初始化视图
   */
  private void initViews()
  {
    contentView = LayoutInflater.from(activity).inflate(R.layout.birthday_setting_layout, null);
    popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    popupWindow.setOutsideTouchable(true);
    popupWindow
        .setBackgroundDrawable(new BitmapDrawable(activity.getResources(), BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_ss_layout_bg)));
    popupWindow.setFocusable(true);
    popupWindow.setAnimationStyle(R.style.datePickerPop);

    yearWheel = (WheelView) contentView.findViewById(R.id.year);
    monthWheel = (WheelView) contentView.findViewById(R.id.month);
    dayWheel = (WheelView) contentView.findViewById(R.id.day);
    sureButton = (Button) contentView.findViewById(R.id.btn_datetime_sure);
    cancelButton = (Button) contentView.findViewById(R.id.btn_datetime_cancel);
  }

  public void initDates()
  {
    // maxDate is the current time sent through formatDate and TimeUtil.parse, the same parse
    // onClick applies to the picked date, so both sides of the after() check come from
    // TimeUtil.parse. currentYear is then taken from maxDate and caps the year wheel.
    maxDate = TimeUtil.parse(formatDate(Calendar.getInstance(Locale.getDefault()).getTime(), ""));
    currentYear = Integer.parseInt(formatDate(maxDate, ""));
    String[] longMonth = new String[] { "", "", "", "", "", "", "" };
    String[] shortMonth = new String[] { "", "", "", "" };
    longMonths = Arrays.asList(longMonth);
    shortMonths = Arrays.asList(shortMonth);
  }

  private void initWheels()
  {
    // 20dp converted to pixels; despite its name the value becomes the text size of all three
    // wheels.
    int padding = AppUtils.dpToPx(activity.getResources(), 20);

    // 年
    yearWheel.setAdapter(new NumericWheelAdapter(1990, currentYear));
    // 设置"年"的显示数据
    yearWheel.setCyclic(true);// 可循环滚动
    yearWheel.setLabel("");// 添加文字
    yearWheel.addChangingListener(new YearChangeListener(this));
    yearWheel.textSize = padding;

    // 月
    monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
    // 设置"月"的显示数据
    monthWheel.setCyclic(true);// 可循环滚动
    monthWheel.setLabel("");// 添加文字
    monthWheel.addChangingListener(new MonthChangeListener(this));
    monthWheel.textSize = padding;

    // 日
    // 根据屏幕密度来指定选择器字体的大小(不同屏幕可能不同)
    dayWheel.setCyclic(true);
    // The day wheel gets no adapter here; updateWheels sets one on each show and the change
    // listeners replace it afterwards.
    dayWheel.setLabel("");// 添加文字
    dayWheel.textSize = padding;

    cancelButton.setOnClickListener(this);
    sureButton.setOnClickListener(this);
  }

  /**
   * 显示Popup
   * 
   * @param parent 锚点view
   * @param gravity 位置
   * @param x 横向偏移
   * @param y 纵向偏移
   * @param currentDate 当前日期
   */
  public void show(View parent, int gravity, int x, int y, Date currentDate)
  {
    if (currentDate == null || activity == null || activity.isFinishing())
    {
      return;
    }

    if (null == popupWindow)
    {
      return;
    }

    // An already visible popup is left as it is, so the user's current wheel positions are not
    // overwritten.
    if (popupWindow.isShowing())
    {
      return;
    }

    updateWheels(currentDate);

    popupWindow.showAtLocation(parent, gravity, x, y);

  }

  private void updateWheels(Date currentDate)
  {
    int year = Integer.parseInt(formatDate(currentDate, ""));
    int month = Integer.parseInt(formatDate(currentDate, ""));
    int date = Integer.parseInt(formatDate(currentDate, ""));

    // Wheel indices are offsets from each adapter's first value: year 2016 becomes index 26, month
    // 3 index 2, day 15 index 14.
    yearWheel.setCurrentItem(year - 1990);
    monthWheel.setCurrentItem(month - 1);
    if (longMonths.contains(String.valueOf(month)))
    {
      dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
    }
    else if (shortMonths.contains(String.valueOf(month)))
    {
      dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
    }
    else
    {
      // Leap-year test: 2016 and 2000 give 29 days, 2100 gives 28.
      if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0))
      {
        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
      }
      else
      {
        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
      }
    }
    dayWheel.setCurrentItem(date - 1);
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.btn_datetime_cancel:
      dismissPopup();
      break;
    case R.id.btn_datetime_sure:
      // The string is built from the wheel indices shifted back by the offsets used in
      // updateWheels: year item + 1990, month and day items + 1.
      String date = String.valueOf(yearWheel.getCurrentItem() + 1990) + String.format("", monthWheel.getCurrentItem() + 1)
          + String.format("", dayWheel.getCurrentItem() + 1);
      // A date after maxDate only triggers a toast; the listener is called only otherwise.
      if (TimeUtil.parse(date).after(maxDate))
      {
        AppUtils.showToastWithGravity(activity, "", Gravity.CENTER);
      }
      else
      {
        listener.onDateSelected(TimeUtil.parse(date));
      }

      break;

    }
  }

  /**
   * 关闭Popup
   */
  public void dismissPopup()
  {
    if (null != popupWindow && popupWindow.isShowing())
    {
      popupWindow.dismiss();
    }
  }

  public interface OnDateSelectedListener
  {
    public void onDateSelected(Date date);
  }

  /**
   * One SimpleDateFormat is created lazily and reused with a new pattern on each call, so calls
   * must stay on one thread.
   */
  private String formatDate(Date date, String format)
  {
    if (dateFormat == null)
    {
      dateFormat = new SimpleDateFormat();
    }
    dateFormat.applyPattern(format);
    return dateFormat.format(date);
  }

}
