/*
 * Offers one button that asks the server to create a chat topic for the current user. On success
 * the returned user is saved as chat info and as a contact, and the chat is opened. A click goes
 * through requestVerify, which starts VerifyTask.
 */
package com.lorvario.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.http.model.json.UserParser;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.http.util.JsonFieldChecker;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

import org.json.JSONObject;

public class HomeVActivity extends TJRBaseActionBarSwipeBackActivity {

	private TextView renzhengButton;
	
	private VerifyTask verifyTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RenzhengClickListener renzhengClickListener = new RenzhengClickListener();
		setContentView(R.layout.home_shenqing_v);
		renzhengButton = (TextView) findViewById(R.id.btnrz);
		renzhengButton.setOnClickListener(renzhengClickListener);
	}

	private class RenzhengClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnrz:
				requestVerify();
				break;

			}
		}

	}
	
	public void requestVerify() {
		// Any previous request is cancelled before the field is replaced, so only the newest task
		// is referenced.
		AppUtils.cancelTask(verifyTask);

		verifyTask = (VerifyTask) new VerifyTask().executeTask(new String[0]);
	}
	
	private class VerifyTask extends BaseAsyncTask {

		/**
		 * These fields are filled on the background thread in fetchVerify and read on the main
		 * thread in onVerifyResult.
		 */
		private Exception error;
		private String msg;
		private String chatTopic;
		private User user;

		public VerifyTask() {

		}

		@Override
		protected void onPreExecute() {
			HomeVActivity.this.showProgressDialog(getResources().getString(R.string.loading_date_message));
		}

		@Override
		protected Object doInBackground(Object... args) {
			return fetchVerify((String[]) args);
		}

		@Override
		protected void onPostExecute(Object result) {
			onVerifyResult((Boolean) result);
		}

		protected void onVerifyResult(Boolean result) {
			HomeVActivity.this.dismissProgressDialog();
			// null covers both a caught exception and a reply without a true "success". The server
			// msg and the error are reported independently, so both can appear.
			if (result == null || !result) {
				if (!TextUtils.isEmpty(msg)) {
					HttpLogger.showToast(HomeVActivity.this, msg,
							Gravity.CENTER);
				}
				if (error != null) {
					HttpErrorHandler.handle(HomeVActivity.this, error);
				}
			} else {
				// Success without a chatTopic does nothing. The user is saved only when present,
				// but the chat opens either way.
				if (!TextUtils.isEmpty(chatTopic)) {
					if(user != null){
						//用户信息入库
						getApp().getDatabaseManager().saveChatInfo(getApp().getCurrentUser().getUserId(), user.getUserId(),
								user.getHeadurl(), user.getName(), chatTopic);
						//联系人信息入库
						getApp().getDatabaseManager().saveUser(
								user.getUserId(), user.getName(),
								user.getHeadurl());
					}
					IntentUtil.openChat(HomeVActivity.this, chatTopic);
				}
			}
		}

		protected Boolean fetchVerify(String... args) {
			
				try {
					String json = TjrCircleApi
							.getInstance().createVipChatTopic(getApp().getCurrentUser().getUserId());
					JSONObject obj = new JSONObject(json);
					// msg, chatTopic and user are read before "success" is checked, so a server
					// message is still available for the failure toast.
					if(JsonFieldChecker.hasField(obj, "msg")){
						msg = obj.getString("msg");
					}
					if(JsonFieldChecker.hasField(obj, "chatTopic")){
						chatTopic = obj.getString("chatTopic");
					}
					if(JsonFieldChecker.hasField(obj, "user")){
						user = new UserParser().parse(obj.getJSONObject("user"));
					}
					// Returns true or null, never false; onVerifyResult treats null as failure.
					if(JsonFieldChecker.hasField(obj, "success")){
						if(obj.getBoolean("success")){
							return true;
						}
					}
				} catch (Exception e) {
					error = e;
					e.printStackTrace();
				}
			return null;
		}

	}

}
