/*
 * Shows one full-screen system-alert window built from a notification intent and removes it again.
 * show builds the view from the head, body and params extras, adds it through WindowManager and
 * sets isShown; hide removes the same popupView and clears the flag. The cancel, confirm and
 * back-key listeners all hold this instance and call hide. A show while isShown is true returns at
 * once, so a new notification never replaces the visible one.
 */
package com.lorvario.subpush.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sina.weibo.sdk.utils.LogUtil;
import com.lorvario.R;

/**
 * 全屏弹窗工具类
 */
public class PopupWindowManager {
	
	private View popupView = null;
	/**
	 * 弹窗管理器
	 */
	private WindowManager windowManager = null;
	/**
	 * 应用程序Context
	 */
	private Context appContext = null;
	/**
	 * 是否已显示
	 */
	public Boolean isShown = false;
	
	/**
	 * 单例模式
	 */
	private static PopupWindowManager instance;
	private PopupWindowManager() {
	}

	public static PopupWindowManager getInstance() {
		if(instance == null) {
			synchronized (PopupWindowManager.class) {
				instance = new PopupWindowManager();
			}
		}
		return instance;
	}
	
	/**
	 * 显示全屏窗体
	 * 
	 * @param context
	 * @param intent
	 */
	synchronized public void show(Context context,Intent intent) {	
			
		
		LogUtil.i("WindowUtils", "isShown=="+isShown);
		if(isShown) {
			LogUtil.i("WindowUtils", "return cause already shown");
			return;
		} else {
			// The flag is set before the view is built, so any later call returns early until hide
			// clears it.
			isShown = true;
			LogUtil.i("WindowUtils", "showPopupWindow");
		}
		this.appContext = context.getApplicationContext();
		// 获得WindowManager对象
		windowManager = (WindowManager) appContext
				.getSystemService(Context.WINDOW_SERVICE);
		popupView = buildView(context, intent);
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// TYPE_SYSTEM_ALERT draws above other apps; MATCH_PARENT both ways with a translucent
		// format makes the popup cover the whole screen.
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		params.format = PixelFormat.TRANSLUCENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER;
		
		windowManager.addView(popupView, params);
		LogUtil.i("WindowUtils", "add view");
	}

	/**
	 * 隐藏弹出框
	 */
	public void hide() {
		LogUtil.i("WindowUtils", "hide "+isShown+", "+popupView);
		// With no shown view this does nothing, so calls after the first from other listeners have
		// no effect.
		if (isShown && popupView != null) {
			LogUtil.i("WindowUtils", "hidePopupWindow");
			windowManager.removeView(popupView);
			isShown = false;
		}
	}

	/**
	 * 根据Intent中的数据构建弹窗View
	 * 
	 * @param context
	 * @param intent
	 * @return
	 */
	private View buildView(Context context,Intent intent) {
		
		LogUtil.i("WindowUtils", "setUp view");
		
		String params;
		String head;
		String body;
		Bundle extras = intent.getExtras();
	
		// Without extras the title and content end up empty, because nulls become empty strings
		// before Html.fromHtml.
		if(extras!=null){
		   
		    head = extras.getString("head");
			body = extras.getString("body");
			params = extras.getString("params");
		
		}else{
			body = null;
			head = null;
			params = null;
		}
		
		View topView=LayoutInflater.from(context).inflate(R.layout.ducomentary_pop, null);
		TextView titleView = (TextView) topView.findViewById(R.id.title);
		TextView contentView = (TextView) topView.findViewById(R.id.content);
		titleView.setText((Html.fromHtml(head == null ? "" : head)));
		contentView.setText(Html.fromHtml(body == null ? "" : body));
		
        Button cancleBtn = (Button) topView.findViewById(R.id.cancleBtn);
        cancleBtn.setOnClickListener(new CancelClickListener(this));
		Button okBtn = (Button)topView.findViewById(R.id.okBtn);
		// A missing or empty params value picks the first confirm label, any other value the
		// second.
		if(extras == null || TextUtils.isEmpty(params)) {
			okBtn.setText("\u53bb\u770b\u770b");
		} else {
			okBtn.setText("\u9a6c\u4e0a\u64cd\u4f5c");
		}
		okBtn.setOnClickListener(new ConfirmClickListener(this, extras, context, intent));
		
		/**
		 * 监听Back键按下事件
		 */
		topView.setOnKeyListener(new BackKeyListener(this));
		return topView;
	}

}
