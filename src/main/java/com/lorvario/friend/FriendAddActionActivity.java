/*
 * Collects a verification message and sends a friend request to the userId given in the extras.
 * Typing is watched by a TextLengthWatcher whose callback is an InputLengthWatcher on this
 * activity; a send tap checks the limit and starts AddFriendTask with the trimmed text. The task
 * shows a progress dialog, reports errors or the server message, and closes the screen only on
 * success.
 */
package com.lorvario.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TextLengthWatcher;

import org.json.JSONObject;

/**
 * Sends a friend request with a message (at most 140 characters) to userId. Opened for a result
 * (isActivityForResult) it returns result code 100 with the userId once the request is sent.
 */
public class FriendAddActionActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {

	TextView remainingCountText;
	private EditText messageEdit;
	private TextLengthWatcher lengthWatcher;
	private long userId;
	private boolean forResult;
	private AddFriendTask addTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Only the key is checked, so an explicit id of 0 passes; without it a toast shows and the
		// screen closes before the layout is set.
		if (extras == null || !extras.containsKey("userId")) {
			AppUtils.showShortToast("参数错误", this);
			finish();
			return;
		}
		userId = extras.getLong("userId");
		// An absent flag reads as false, so by default no result is set.
		forResult = extras.getBoolean("isActivityForResult");
		setContentView(R.layout.friend_add_action);
		setTitle("好友验证");
		remainingCountText = (TextView) findViewById(R.id.tvCount);
		messageEdit = (EditText) findViewById(R.id.etContent);
		lengthWatcher = new TextLengthWatcher(140, new InputLengthWatcher(this));
		messageEdit.addTextChangedListener(lengthWatcher);
		findViewById(R.id.tvSend).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Over the limit, the tap only toasts; no task is cancelled or started.
		if (!lengthWatcher.isWithinLimit()) {
			AppUtils.showShortToast("不能超过140个字符", this);
			return;
		}
		AppUtils.cancelTask(addTask);
		// Trimming comes after the check, so surrounding spaces count toward the limit but are not
		// sent.
		addTask = new AddFriendTask(messageEdit.getText().toString().trim());
		addTask.executeTask();
	}

	private class AddFriendTask extends BaseAsyncTask<Void, Void, Boolean> {
		private final String content;
		private String msg;
		private Exception error;

		AddFriendTask(String content) {
			this.content = content;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				String result = UserCenterApi.getInstance().addFriend(getCurrentUserId(), userId, content);
				if (result != null) {
					JSONObject json = new JSONObject(result);
					msg = json.optString("msg", null);
					// A reply without success counts as failure, since optBoolean defaults to
					// false.
					return json.optBoolean("success");
				}
			} catch (Exception e) {
				error = e;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			dismissProgressDialog();
			// An exception goes to HttpErrorHandler; otherwise the server message, when present,
			// is toasted on success and failure alike.
			if (error != null) {
				HttpErrorHandler.handle(FriendAddActionActivity.this, error);
			} else if (msg != null) {
				AppUtils.showShortToast(msg, FriendAddActionActivity.this);
			}
			// On failure the screen stays open with the typed text for another try.
			if (success) {
				if (forResult) {
					Intent data = new Intent();
					data.putExtra("userId", userId);
					setResult(100, data);
				}
				finish();
			}
		}
	}
}
