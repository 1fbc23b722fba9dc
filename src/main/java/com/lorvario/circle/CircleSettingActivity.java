/*
 * Lets a circle member switch reminder settings for party, chat, info and game, open the circle
 * guide, and leave the circle. Each toggle reads its stored state through CircleStorage when the
 * view is built and writes it back on every change, keyed by user id and circle number. Leaving
 * goes through a confirm dialog. QuitCircleTask then calls the quit API in the background and, on
 * success, removes the local circle relation and opens the home activity.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.util.CircleStorage;
import com.lorvario.database.DatabaseManager;
import com.lorvario.home.HomeActivity;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.widget.dialog.common.ConfirmDialog;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.ui.ToggleView;
import com.lorvario.ui.ToggleView.OnToggleStateChangeListener;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.web.CommonWebViewActivity;

import org.json.JSONObject;

public class CircleSettingActivity extends TJRBaseActionBarSwipeBackActivity implements OnClickListener {

	private DatabaseManager dataManager;
	String circleNum;
	/** 圈子号人员身份 */
	private int role;
	/** 退出按钮 */
	private TextView exitView;

	private ToggleView partyToggle;
	private ToggleView chatToggle;
	private ToggleView infoToggle;
	private ToggleView gameToggle;

	// 关于圈子
	private LinearLayout aboutLayout;

	private View createContentView() {
		View contentView = ViewUtil.inflate(this, R.layout.circle_setting);

		exitView = (TextView) contentView.findViewById(R.id.tvExitCircle);
		// The exit entry appears only for roles 5 and 0. A missing role extra reads as 0, so the
		// entry shows then too.
		if (role == 5 || role == 0) {
			exitView.setVisibility(View.VISIBLE);
			exitView.setOnClickListener(this);
		} else {
			exitView.setVisibility(View.GONE);
		}

		// userId must already be set; onCreate assigns it before calling this method.
		boolean partyRemind = CircleStorage.isPartyRemind(this,userId, circleNum);
		boolean chatRemind = CircleStorage.isChatRemind(this,userId, circleNum);
		boolean infoRemind = CircleStorage.isInfoRemind(this,userId, circleNum);
		boolean gameRemind = CircleStorage.isGameRemind(this,userId, circleNum);
		Log.d("onToggleStateChange", "chatRemind==" + chatRemind);
		partyToggle = (ToggleView) contentView.findViewById(R.id.toggleViewParty);
		partyToggle.setOnToggleStateChange(new OnToggleStateChangeListener() {

			@Override
			public void onStateChanged(boolean on) {
				CircleStorage.setPartyRemind(CircleSettingActivity.this,userId, circleNum, on);
			}
		});
		partyToggle.setToggleState(partyRemind, false);

		chatToggle = (ToggleView) contentView.findViewById(R.id.toggleViewChat);
		chatToggle.setOnToggleStateChange(new OnToggleStateChangeListener() {

			@Override
			public void onStateChanged(boolean on) {
				Log.d("onToggleStateChange", "chatRemind==" + on);
				CircleStorage.setChatRemind(CircleSettingActivity.this,userId, circleNum, on);
			}
		});
		chatToggle.setToggleState(chatRemind, false);

		infoToggle = (ToggleView) contentView.findViewById(R.id.toggleViewInfo);
		infoToggle.setOnToggleStateChange(new OnToggleStateChangeListener() {

			@Override
			public void onStateChanged(boolean on) {
				CircleStorage.setInfoRemind(CircleSettingActivity.this,userId, circleNum, on);
			}
		});
		infoToggle.setToggleState(infoRemind, false);

		gameToggle = (ToggleView) contentView.findViewById(R.id.toggleViewGame);
		gameToggle.setOnToggleStateChange(new OnToggleStateChangeListener() {

			@Override
			public void onStateChanged(boolean on) {
				CircleStorage.setGameRemind(CircleSettingActivity.this,userId, circleNum, on);
			}
		});
		gameToggle.setToggleState(gameRemind, false);

		aboutLayout = (LinearLayout) contentView.findViewById(R.id.llAboutCircle);
		aboutLayout.setOnClickListener(this);

		return contentView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null) {
			circleNum = getIntent().getExtras().getString("circleNum");
			if (TextUtils.isEmpty(circleNum)) {
				AppUtils.showShortToast("参数错误", this);
				finish();
				return;
			}
			role = getIntent().getExtras().getInt("role");
		}
		userId = getApp().getCurrentUser().getUserId();
		setContentView(createContentView());

		dataManager = getApp().getDatabaseManager();
	}

	long userId;
	private ConfirmDialog exitDialog;

	@Override
	public void onClick(View v) {
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.tvExitCircle:
			// The dialog is built once and reused. It is shown only if the activity is not
			// finishing and the dialog is not already showing, so repeated taps do not stack
			// dialogs.
			if (exitDialog == null) {
				exitDialog = new ConfirmDialog(this) {

					@Override
					public void onClickOk() {
						startQuitTask();
					}

				};
				exitDialog.setTitleText("提示");
				exitDialog.setContentText("是否退出圈子？");
			}
			if (!isFinishing() && !exitDialog.isShowing()) {
				exitDialog.show();
			}

			break;
		case R.id.llAboutCircle:
			bundle = new Bundle();
			bundle.putString("urls", "http://circle.app.example/circle/views/circleguide.jsp");
			bundle.putString("title", "什么是圈子");
			IntentUtil.startActivity(this, CommonWebViewActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	private QuitCircleTask quitTask;

	final void startQuitTask() {
		// Any running quit task is cancelled first, so only one request is in flight.
		AppUtils.cancelTask(quitTask);
		quitTask = (QuitCircleTask) new QuitCircleTask().start(new Void[] {});
	}

	class QuitCircleTask extends BaseAsyncTask {
		private Exception error;
		private String message;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		/**
		 * success becomes true only when the response has a non-empty success value that
		 * getBoolean reads as true. An empty response returns false with no error; any exception
		 * is kept in error and also returns false.
		 */
		protected Boolean doQuit(Void... params) {
			Boolean success = false;
			try {
				String result = com.lorvario.http.tjrcpt.TjrCircleApi.getInstance().quitCircle(getApp().getCurrentUser().getUserId(), circleNum);
				Log.d("result", "result==" + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
						message = json.getString("msg");
					}
					if (JsonParamUtil.hasNonEmptyString(json, "success")) {
						success = json.getBoolean("success");
					}
				}
			} catch (Exception e) {
				error = e;
			}
			return success;
		}

		/**
		 * On success the local relation is deleted and the home activity opens with type
		 * quitCircle. A failure with a saved exception goes to HttpErrorHandler, while a plain
		 * false only shows the server message.
		 */
		protected void onQuitResult(Boolean isSuccess) {
			super.onPostExecute(isSuccess);
			dismissProgressDialog();
			AppUtils.showShortToast(message, CircleSettingActivity.this);

			if (isSuccess) {
				Log.d("result", "delResult==" + dataManager.deleteCircleRel(circleNum, getApp().getCurrentUser().getUserId()));
				Bundle bundle = new Bundle();
				bundle.putString("type", "quitCircle");
				IntentUtil.startActivity(CircleSettingActivity.this, HomeActivity.class, bundle);
			} else if (error != null) {
				HttpErrorHandler.handle(CircleSettingActivity.this, error);
			}
		}

		/**
		 * doInBackground and onPostExecute only forward to the typed doQuit and onQuitResult.
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			return doQuit((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onQuitResult((Boolean) result);
		}
	}

}
