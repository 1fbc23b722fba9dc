/*
 * Push-notification settings screen. onCreate reads each saved setting from the PushNotifyManager
 * singleton, sets a time label and four ToggleViews from those values, and attaches a listener to
 * each toggle. Each listener calls back into one of this activity's update methods, and each of
 * those sends the current user's id to PushNotifyManager. The hour range is kept in startHour and
 * endHour. The time picker popup reads these fields only when it is first built, and
 * TimePickerConfirmListener writes them back before it saves the range and refreshes the label.
 */
package com.lorvario.home;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.subpush.notify.PushNotifyManager;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.ui.ToggleView;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;

public class PushSettingsActivity extends TJRBaseActionBarSwipeBackActivity {
	/**
	 * Null until the first showTimePicker call. The cancel and confirm listeners dismiss the popup
	 * through this field.
	 */
	PopupWindow timePopup;
	private ToggleView disturbModeToggle;
	private ToggleView timeRangeToggle;
	private ToggleView soundToggle;
	private ToggleView vibrateToggle;
	/**
	 * Package-visible so DisturbModeToggleListener can show or hide this row; timeLayout is
	 * handled the same way by TimeRangeToggleListener.
	 */
	LinearLayout disturbModeLayout;
	LinearLayout timeLayout;
	private TextView timeText;
	/**
	 * startHour comes from a 0–23 wheel and endHour from a 1–24 wheel. TimePickerConfirmListener
	 * writes both fields directly.
	 */
	int startHour;
	int endHour;

	// lets the confirm listener update the private time label
	static void refreshTimeText(PushSettingsActivity activity, int startHour, int endHour) {
		activity.showTimeRange(startHour, endHour);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_settings);
		disturbModeLayout = (LinearLayout) findViewById(R.id.llDisturbMode);
		timeLayout = (LinearLayout) findViewById(R.id.llTime);
		timeText = (TextView) findViewById(R.id.tvTime);
		TimeClickListener listener = new TimeClickListener();
		timeLayout.setOnClickListener(listener);

		startHour = PushNotifyManager.getInstance().getStartHour();
		endHour = PushNotifyManager.getInstance().getEndHour();
		showTimeRange(startHour, endHour);
		boolean isDisturb = PushNotifyManager.getInstance().isDisturbModeOn();
		disturbModeToggle = (ToggleView) findViewById(R.id.toggleView);
		disturbModeToggle.setOnToggleStateChange(new DisturbModeToggleListener(this));
		disturbModeToggle.setToggleState(isDisturb, false);
		boolean isTimeRange = PushNotifyManager.getInstance().isTimeRangeOn();
		timeRangeToggle = (ToggleView) findViewById(R.id.toggleView2);
		timeRangeToggle.setOnToggleStateChange(new TimeRangeToggleListener(this));
		timeRangeToggle.setToggleState(isTimeRange, false);
		int sound = PushNotifyManager.getInstance().getSoundState();
		soundToggle = (ToggleView) findViewById(R.id.toggleView3);
		soundToggle.setOnToggleStateChange(new SoundToggleListener(this));
		// Sound and vibrate are stored as ints, and only the value 1 turns a toggle on.
		soundToggle.setToggleState(sound == 1, false);
		int vibrate = PushNotifyManager.getInstance().getVibrateState();
		vibrateToggle = (ToggleView) findViewById(R.id.toggleView4);
		// The vibrate toggle is wired to PushSwitchListener, so its changes go out through
		// updatePushRemote.
		vibrateToggle.setOnToggleStateChange(new PushSwitchListener(this));
		vibrateToggle.setToggleState(vibrate == 1, false);
	}

	protected void updateDisturbModeRemote(boolean isOn) {
		// The boolean is sent as 1 or 0, and the numeric user id is converted to a String. This
		// activity is passed as the final argument.
		PushNotifyManager.getInstance().updateDisturbMode(String.valueOf(getApp().getCurrentUser().getUserId()), isOn ? 1 : 0, this);
	}

	protected void updatePushRemote(boolean isOn) {
		PushNotifyManager.getInstance().updatePush(String.valueOf(getApp().getCurrentUser().getUserId()), isOn ? 1 : 0, this);
	}

	private void showTimeRange(int startHour, int endHour) {
		// When the end hour is lower than the start hour, the marker "次日" is placed before the
		// end. For example, 22 and 6 give 6 − 22 < 0, so the label reads "晚上22:00-次日上午6:00".
		timeText.setText(new StringBuilder().append(formatHour(startHour)).append("-")
				.append((endHour - startHour) < 0 ? "次日" : "").append(formatHour(endHour)).toString());
	}

	/**
	 * The prefix depends on the hour: 18–23, 13–17, 6–11, below 6, or exactly 12. Hour 24 returns
	 * a fixed string, so an end hour of 24 is shown as 23:59. Hours above 24 get no prefix.
	 */
	private String formatHour(int hour) {
		String prefix = "";
		if (hour < 24 && hour >= 18) {
			prefix = "晚上";
		} else if (hour < 18 && hour > 12) {
			prefix = "下午";
		} else if (hour < 12 && hour >= 6) {
			prefix = "上午";
		} else if (hour < 6) {
			prefix = "凌晨";
		} else if (hour == 12) {
			prefix = "中午";
		} else if (hour == 24)
			return "晚上23:59";
		return prefix + hour + ":00";
	}

	protected void updateTimeRangeRemote(boolean isOn) {
		// Unlike updateDisturbModeRemote and updatePushRemote, this method passes the boolean
		// directly rather than converting it to 1 or 0.
		PushNotifyManager.getInstance().updateTimeRange(String.valueOf(getApp().getCurrentUser().getUserId()), isOn, this);
	}

	protected void updateSoundRemote(boolean isOn) {
		PushNotifyManager.getInstance().updateSound(String.valueOf(getApp().getCurrentUser().getUserId()), isOn, this);
	}

	public void showTimePicker() {
		// The popup is built only once. Later calls reuse the wheels at their last positions
		// instead of reading startHour and endHour again.
		if (timePopup == null) {
			View v = ViewUtil.inflate(this, R.layout.push_time_setting_layout);
			WheelView startTime = (WheelView) v.findViewById(R.id.startTime);
			startTime.setAdapter(new NumericWheelAdapter(0, 23));
			startTime.setCyclic(true);
			startTime.setLabel(":00");
			startTime.setCurrentItem(startHour);
			WheelView endTime = (WheelView) v.findViewById(R.id.endTime);
			endTime.setAdapter(new NumericWheelAdapter(1, 24));
			endTime.setCyclic(true);
			endTime.setLabel(":00");
			// The end wheel starts at 1, so its item index is the hour minus 1. For example,
			// endHour 6 selects item 5. The confirm listener adds the 1 back.
			endTime.setCurrentItem(endHour - 1);
			startTime.textSize = endTime.textSize = AppUtils.dpToPx(getResources(), 20);
			Button bt_datetime_sure = (Button) v.findViewById(R.id.btn_datetime_sure);
			Button bt_datetime_cancel = (Button) v.findViewById(R.id.btn_datetime_cancel);
			bt_datetime_sure.setOnClickListener(new TimePickerConfirmListener(this, startTime, endTime));
			bt_datetime_cancel.setOnClickListener(new TimePickerCancelListener(this));
			timePopup = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			timePopup.setOutsideTouchable(true);
			timePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(
					getResources(), R.drawable.ic_actionbar_logo)));
			timePopup.setFocusable(true);
			// 设置动画
			timePopup.setAnimationStyle(R.style.datePickerPop);
		}
		// The anchor view supplies the window to show in, and Gravity.BOTTOM with zero offsets
		// places the popup at the bottom of that window.
		timePopup.showAtLocation(disturbModeToggle, Gravity.BOTTOM, 0, 0);
	}

	protected void saveTimeRange(int start, int end) {
		// Called by TimePickerConfirmListener only when the start and end hours differ.
		PushNotifyManager.getInstance().saveTimeRange(String.valueOf(getApp().getCurrentUser().getUserId()), start, end, this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private class TimeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only llTime has this listener registered, so only one id needs handling.
			case R.id.llTime:
				showTimePicker();
				break;
			}
		}
	}

}
