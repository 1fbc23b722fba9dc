/*
 * On any received broadcast, schedules a repeating wakeup alarm that broadcasts to
 * OnAlarmReceiver, first one minute later and then every five minutes.
 */
package com.lorvario.subpush.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

/**
 * 开机启动消息监听器
 */
public class OnBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("SubPushService", "OnBootReceiver....");
		// 获取AlarmManager系统服务
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// 包装需要发送的广播Intent
		Intent intentService = new Intent(context, OnAlarmReceiver.class);

		// 重复执行Intent
		PendingIntent sender = PendingIntent.getBroadcast(context, 0,
				intentService, 0);
		// Times are elapsed realtime to match ELAPSED_REALTIME_WAKEUP: first trigger at now +
		// 60000 ms, then repeats every 300000 ms (5 minutes).
		long triggerAtTime = SystemClock.elapsedRealtime()
				+ 60000L;
		// 计划每5分钟触发一次
		long interval = 300000L;
		// 开始执行计划任务
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime,
				interval, sender);
	}

}
