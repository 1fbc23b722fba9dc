/*
 * Sends a lucky box into a circle. The circle number comes from the extras and the user from the
 * app, three text watchers track the box count, bean count and wish, and the send button's
 * listener calls sendLuckyBox. That call cancels any earlier SendBoxTask and runs a new one. The
 * new task shows a progress dialog, posts the box to the server, toasts any server message, and
 * either closes the screen on success or hands an exception to the shared error handler.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * Sends a lucky box (beans split over a number of boxes, with a wish) into a circle chat room.
 */
public class SendLuckyBoxActivity extends TJRBaseActionBarSwipeBackActivity {

	EditText countEdit;
	EditText beanEdit;
	EditText wishEdit;
	int boxNum;
	long beanNum;
	long circleNum;
	long userId;
	private SendBoxTask sendTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// circleNum stays 0 without extras, and Bundle.getLong also returns 0 when the key is
		// missing.
		if (getIntent().getExtras() != null) {
			circleNum = getIntent().getExtras().getLong("circleNum");
		}
		userId = getApp().getCurrentUser().getUserId();
		setContentView(R.layout.circle_send_lucky_box);
		countEdit = (EditText) findViewById(R.id.etBoxCount);
		beanEdit = (EditText) findViewById(R.id.etBeanCount);
		wishEdit = (EditText) findViewById(R.id.etWish);
		countEdit.addTextChangedListener(new SendLuckyBoxCountWatcher(this));
		beanEdit.addTextChangedListener(new SendLuckyBoxBeanCountWatcher(this));
		wishEdit.addTextChangedListener(new SendLuckyBoxWishWatcher(this));
		findViewById(R.id.tvSend).setOnClickListener(new SendLuckyBoxSendClickListener(this));
	}

	/**
	 * All values come in as arguments, so the task works on the values given at the call and not
	 * on later field changes.
	 */
	final void sendLuckyBox(long circleNum, long userId, long beanNum, int boxNum, String say) {
		// Only the newest task is kept; on the first send sendTask is null.
		AppUtils.cancelTask(sendTask);
		sendTask = (SendBoxTask) new SendBoxTask(circleNum, userId, beanNum, boxNum, say).executeTask();
	}

	class SendBoxTask extends BaseAsyncTask<Void, Void, Boolean> {
		private final long circleNum, userId, beanNum;
		private final int boxNum;
		private final String say;
		private String message;
		private Exception error;

		SendBoxTask(long circleNum, long userId, long beanNum, int boxNum, String say) {
			this.circleNum = circleNum;
			this.userId = userId;
			this.beanNum = beanNum;
			this.boxNum = boxNum;
			this.say = say;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// A null or empty reply skips parsing and counts as a failure with neither a
				// message nor an error.
				String result = TjrCircleApi.getInstance().addBoxBeanGame(userId, circleNum, beanNum, boxNum, say);
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
						message = json.getString("msg");
					}
					// The key must pass hasNonEmptyString and getBoolean must read true. A missing
					// key gives false, and a value getBoolean cannot read throws and is kept in
					// error.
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
				AppUtils.showShortToast(message, SendLuckyBoxActivity.this);
			}
			// The server message is shown whether or not the send worked; a failure without an
			// exception just leaves the screen open.
			if (result) {
				finish();
			} else if (error != null) {
				HttpErrorHandler.handle(SendLuckyBoxActivity.this, error);
			}
		}
	}
}
