/*
 * Builds and posts one status-bar notification from a PushMessage. The ring and vibrate flags pick
 * the default alerts, and p.time sets the timestamp, or the current time when it is 0. Tapping the
 * notification opens tocls through a back stack built from its declared parent activities, with
 * backType 1 in the extras.
 */
package com.lorvario.push.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.lorvario.R;
import com.lorvario.push.model.PushMessage;

public class NotificationHelper {
	public static void showNotification(Context cx,Class<?> tocls,PushMessage p){
		if(p==null)return;
		// Notification.DEFAULT_ALL turns on sound, vibration and lights together.
		int defaultsVal=Notification.DEFAULT_ALL;
		// Only the values 0 and 1 are matched; any other ring or vibrate value keeps DEFAULT_ALL,
		// and ring 1 with vibrate 0, for example, gives sound alone.
		if(p.ring==1&&p.vibrate==1){
			defaultsVal=Notification.DEFAULT_ALL;
		}else if(p.ring==1&&p.vibrate==0){
			defaultsVal=Notification.DEFAULT_SOUND;
		}else if(p.ring==0&&p.vibrate==1) {
			defaultsVal=Notification.DEFAULT_VIBRATE;
		}else if(p.ring==0&&p.vibrate==0) {
			defaultsVal=0;
		}
		long when=System.currentTimeMillis();
		if(p.time!=0){
			when=p.time;
		}
		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(cx)
		        .setSmallIcon(R.drawable.push)
		        .setContentTitle(p.title)
		        .setContentText(p.text)
		        .setTicker(p.text)
		        .setAutoCancel(true)
		        .setWhen(when)
		        .setDefaults(defaultsVal);
		Intent backIntent=new Intent(cx, tocls);
		Bundle b=new Bundle();
		b.putInt("backType", 1);
		backIntent.putExtras(b);
		// The launched activity starts in a new task if needed, clears activities above an
		// existing instance and brings it to the front.
		backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(cx);
		stackBuilder.addParentStack(tocls);
		stackBuilder.addNextIntent(backIntent);
		// All notifications share request code 0, so FLAG_UPDATE_CURRENT makes them reuse one
		// PendingIntent whose extras are refreshed on each call.
		PendingIntent resultPendingIntent =stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager =(NotificationManager) cx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting again with the same p.pushId replaces the earlier notification instead of adding
		// one.
		mNotificationManager.notify(p.pushId,mBuilder.build());
	}
}
