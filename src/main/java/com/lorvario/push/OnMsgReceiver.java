/*
 * Handles push broadcasts with the message-arrived action and branches on the "cmd_action" extra.
 * For a message command, the JSON payload is parsed into a PushMessage. If a chat screen is on top
 * and the message type is "ch", a refresh broadcast carrying the type and level is sent instead of
 * a notification. Any other parsed message becomes a notification that opens HomeActivity.
 */
package com.lorvario.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorvario.MainApplication;
import com.lorvario.home.HomeActivity;
import com.lorvario.push.model.PushMessage;
import com.lorvario.push.notification.NotificationHelper;

import java.util.List;

public class OnMsgReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.lorvario.tpushclient.action.MESSAGE_ARRIVED")) { 
            // The default of 0 matches no case, so an intent without the extra does nothing.
            switch (intent.getIntExtra("cmd_action", 0)) {
                case 1:
                    String msg = intent.getStringExtra("payload");
                    // A missing or empty payload ends handling before any parsing.
                    if(msg == null || msg.length() == 0){
                    	return;
                    }
                    PushMessage pushMessage = parseNotification(msg);
                    if (pushMessage != null) {
                    	String topActivityClass = getTopActivityClassName(context);
                    	// Both tests must hold. A "ch" message while another screen is on top, or
                    	// any other type on a chat screen, still gets a notification.
                    	if(topActivityClass!=null && topActivityClass.startsWith("com.lorvario.chat")
                    			&& "ch".equals(pushMessage.msgType)){//在聊天界面又收到了新消息
							Intent it = new Intent("com.lorvario.NOTIFICATION_SHOWNEWANDREFRESH");
							it.putExtra("notificationMsgType", pushMessage.msgType);
							it.putExtra("notificationMsgLevel", pushMessage.msgLevel);
							context.sendBroadcast(it);
						}else{
							// The payload is parsed a second time here, which builds a fresh
							// PushMessage with the same content.
							NotificationHelper.showNotification(context, HomeActivity.class,parseNotification(msg));
						}
                    }
                    break;
                case 2:
                	String clientid = intent.getStringExtra("clientid");
                	if(clientid != null){
                		if (context.getApplicationContext() instanceof MainApplication) {
                		    MainApplication application = ((MainApplication) context.getApplicationContext());
                		}
                	}
                    break;
                case 3:
                    break;
                case 4:
                    break;
            }
        }
	}
	
	/**
	 * Asks for just the most recent running task and returns its top activity's class name.
	 * Returns null when no task or component comes back.
	 */
	private String getTopActivityClassName(Context context) {
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	 
	    List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);
	     
	    if (taskInfo != null && taskInfo.size() > 0) {
	    	ComponentName componentName = taskInfo.get(0).topActivity;
	    	if(componentName != null){
	    		return componentName.getClassName();
	    	}
	    }
	     
	    return null;
	}

	/**
	 * 解析通知
	 * @param content
	 * @return
	 */
	private PushMessage parseNotification(String content){
		// Any parse failure is swallowed and gives null, as does a payload without "tjrNotify".
		// Absent fields keep their defaults. For example,
		// {"tjrNotify":{"msgType":"ch","msgLevel":2}} gives msgType "ch" and msgLevel 2, and every
		// other field stays at its default.
		try{
			JSONObject jsonObject = JSON.parseObject(content);
			if(jsonObject.containsKey("tjrNotify")){
				JSONObject notification = jsonObject.getJSONObject("tjrNotify");
				PushMessage pushMessage = new PushMessage();
				if(notification.containsKey("pushId")){
					pushMessage.pushId = notification.getIntValue("pushId");
				}
				if(notification.containsKey("title")){
					pushMessage.title = notification.getString("title");
				}
				if(notification.containsKey("text")){
					pushMessage.text = notification.getString("text");
				}
				if(notification.containsKey("msgType")){
					pushMessage.msgType = notification.getString("msgType");
				}
				if(notification.containsKey("msgLevel")){
					pushMessage.msgLevel = notification.getIntValue("msgLevel");
				}
				if(notification.containsKey("ring")){
					pushMessage.ring = notification.getIntValue("ring");
				}
				if(notification.containsKey("vibrate")){
					pushMessage.vibrate = notification.getIntValue("vibrate");
				}
				if(notification.containsKey("time")){
					pushMessage.time = notification.getLongValue("time");
				}
				return pushMessage;
			}
		}catch(Exception e){}
		return null;
	}
}
