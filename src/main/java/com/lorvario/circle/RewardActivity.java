/*
 * Sends a reward to one user through RewardTask, choosing the private-chat API or the circle API
 * by isPrivateChat. In a private chat the target id comes from taUserId and the name is shown at
 * once. In a circle the user view opens the member list (type 2, request 1110), and a result code
 * of 1110 supplies userId and UserName. A reward needs a positive taUserId; success closes the
 * screen, and failure shows the server message or the HTTP error.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * Rewards a user: in a private chat the chat partner (taUserId, UserName), in a circle a member
 * picked from the member list (result code 1110 with userId and UserName).
 */
public class RewardActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {

	private boolean isPrivateChat;
	private String circleNum;
	/**
	 * -1 means no target is chosen; onClick refuses to reward while the value is zero or below.
	 */
	private long taUserId = -1;
	private TextView userText;
	private RewardTask rewardTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			isPrivateChat = extras.getBoolean("isPrivateChat");
			taUserId = extras.getLong("taUserId", -1);
			circleNum = extras.getString("circleNum");
		}
		setContentView(R.layout.circle_reward);
		userText = (TextView) findViewById(R.id.tvRewardUser);
		if (isPrivateChat) {
			// isPrivateChat can be true only when extras existed, so extras is non-null here.
			userText.setText(extras.getString("UserName"));
		} else {
			// Only in circle mode does the user view open the member picker.
			userText.setOnClickListener(this);
		}
		findViewById(R.id.tvReward).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvRewardUser) {
			Intent intent = new Intent(this, ManagerCircleMembersActivity.class);
			intent.putExtra("circleNum", circleNum);
			intent.putExtra("type", 2);
			startActivityForResult(intent, 1110);
		} else if (taUserId <= 0) {
			AppUtils.showShortToast(getString(R.string.rewardUserHint), this);
		} else {
			AppUtils.cancelTask(rewardTask);
			rewardTask = (RewardTask) new RewardTask().executeTask();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked; a missing userId extra gives -1, which blocks the
		// reward again.
		if (resultCode == 1110 && data != null) {
			taUserId = data.getLongExtra("userId", -1);
			userText.setText(data.getStringExtra("UserName"));
		}
	}

	class RewardTask extends BaseAsyncTask<Void, Void, Boolean> {
		private String message;
		private Exception error;

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Both ids are sent to the API as strings.
				String userId = String.valueOf(getApp().getCurrentUser().getUserId());
				String result = isPrivateChat
						? TjrCircleApi.getInstance().payPrivateArewardBeanIO(userId, String.valueOf(taUserId))
						: TjrCircleApi.getInstance().payArewardBeanIO(userId, circleNum, String.valueOf(taUserId));
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
						message = json.getString("msg");
					}
					// success is read only after the JsonParamUtil check passes; otherwise the
					// result is false.
					return JsonParamUtil.hasNonEmptyString(json, "success") && json.getBoolean("success");
				}
			} catch (Exception e) {
				error = e;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dismissProgressDialog();
			if (!TextUtils.isEmpty(message)) {
				AppUtils.showShortToast(message, RewardActivity.this);
			}
			if (result) {
				// Success closes the screen without setting a result code.
				finish();
			} else if (error != null) {
				HttpErrorHandler.handle(RewardActivity.this, error);
			}
		}
	}
}
