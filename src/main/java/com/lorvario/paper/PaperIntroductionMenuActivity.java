/*
 * Shows a menu after a paper is subscribed, with close, read and subscribe options, and returns
 * the user's choice to the caller. onCreate reads the paper name and a flag from the intent, and
 * buildContentView wires one shared click listener to all three views. Read and subscribe send
 * back the launching intent with result code 1929 and a "postion" extra.
 */
package com.lorvario.paper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;

public class PaperIntroductionMenuActivity extends Activity {

	private TextView paperNameView;
	private ImageButton closeButton;
	private TextView readPaperView;
	private TextView subscribeView;
	private String paperName;
	private Intent intent;
	/**
	 * Taken from "isparams". When true, the subscribe option is hidden.
	 */
	private boolean hideSubscribe;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		if (intent != null) {
			if (intent.getExtras() != null) {
				if (intent.getExtras().containsKey("paperName")) {
					paperName = intent.getExtras().getString("paperName");
				}
				if (intent.getExtras().containsKey("isparams")) {
					hideSubscribe = intent.getExtras().getBoolean("isparams");
				}
			} else {
				AppUtils.showShortToast("传递数据出错，请重新进入！", this);
				// finish() does not return from onCreate, so the layout below is still built.
				this.finish();
			}
		} else {
			AppUtils.showShortToast("传递数据出错，请重新进入！", this);
			this.finish();
		}

		setContentView(buildContentView());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置画面内容
	 * 
	 * @return View 返回画面
	 */
	public View buildContentView() {

		MenuClickListener menuClickListener = new MenuClickListener();
		View view = ViewUtil.inflate(this, R.layout.pp_subscribe_paper_successmenu);
		closeButton = (ImageButton) view.findViewById(R.id.btnClose);
		closeButton.setOnClickListener(menuClickListener);
		readPaperView = (TextView) view.findViewById(R.id.readPaper);
		readPaperView.setOnClickListener(menuClickListener);
		subscribeView = (TextView) view.findViewById(R.id.subscribePaper);
		if (hideSubscribe)
			subscribeView.setVisibility(View.GONE);
		subscribeView.setOnClickListener(menuClickListener);
		paperNameView = (TextView) view.findViewById(R.id.paperName);
		// The title is "成功订阅" followed by paperName. paperName is null when the extra was missing.
		paperNameView.setText("成功订阅" + paperName);
		return view;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Any touch that no child view consumes closes the menu without setting a result.
		finish();
		return true;
	}

	/**
	 * 监听菜单点击事件
	 */
	private class MenuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.btnClose: {
				// Close finishes without calling setResult.
				finish();
				break;

			}
			case R.id.readPaper: {
				// "postion" 0 marks read. The caller tells the two choices apart by this extra,
				// because both use result code 1929.
				intent.putExtra("postion", 0);
				// The same intent that started this activity is returned, so its original extras
				// come back too.
				setResult(1929, intent);
				finish();
				break;
			}

			case R.id.subscribePaper: {
				// "postion" 1 marks subscribe.
				intent.putExtra("postion", 1);
				setResult(1929, intent);
				finish();
				break;
			}

			}

		}
	}
}
