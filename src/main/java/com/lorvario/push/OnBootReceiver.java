/*
 * Once received, schedules a repeating alarm that wakes the device. It first broadcasts to
 * OnAlarmReceiver 60 seconds later, then every 5 seconds after that.
 */
package com.lorvario.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

public class OnBootReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("SubPushService", "OnBootReceiver....");
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, OnAlarmReceiver.class);
        // Request code 0 and flags 0 give the same PendingIntent each time. Because of that,
        // setRepeating replaces any earlier alarm rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, 0, alarmIntent, 0);
        // 1000 * 60 is a first delay of 60000 ms and 1000 * 5 is a 5000 ms interval. Both are
        // measured on the elapsed clock, which keeps counting during sleep.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + 1000 * 60, 1000 * 5,
                pendingIntent);	
	}
}
