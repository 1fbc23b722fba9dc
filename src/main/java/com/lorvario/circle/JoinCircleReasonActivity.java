/*
 * Lets the user write a reason of up to 140 characters and send a request to join a circle. The
 * circle number comes from the "circleNum" extra. If that extra is empty, both the number and a
 * prefilled reason are read from a JSON "params" extra. JoinCircleTask sends the request with a
 * progress dialog. On success it returns result code 1110 and closes the screen.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TextLengthWatcher;

import org.json.JSONObject;

public class JoinCircleReasonActivity extends TJRBaseActionBarSwipeBackActivity {

	private String circleNum;
	EditText reasonEdit;
	TextLengthWatcher textLimitWatcher;
	private TextView applyButton;

	private JoinCircleTask joinTask;
	
	/**
	 * Starts empty so the prefill step runs only when the params JSON supplies a reason.
	 */
	private String reason = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null) {
			circleNum = getIntent().getExtras().getString("circleNum");
			if(TextUtils.isEmpty(circleNum)){
				String params =  getIntent().getExtras().getString("params");
				if(!TextUtils.isEmpty(params)){
					// Unparsable params are ignored, and the empty circleNum check below then
					// closes the activity.
					try {
						JSONObject object = new JSONObject(params);
						if(JsonParamUtil.hasNonEmptyString(object, "circleNum")){
							circleNum = object.getString("circleNum");
						}
						if(JsonParamUtil.hasNonEmptyString(object, "reason")){
							reason = object.getString("reason");
						}
					} catch (Exception e) {
						
					}
				}
			}
			if (TextUtils.isEmpty(circleNum)) {
				AppUtils.showShortToast("参数错误", this);
				this.finish();
				return;
			}
		}
		setContentView(R.layout.circle_join_reason);
		applyButton = (TextView) findViewById(R.id.tvApplyJoin);
		applyButton.setOnClickListener(new JoinCircleReasonSubmitListener(this));
		reasonEdit = (EditText) findViewById(R.id.etEdit);
		// Limits the reason to 140 characters; the watcher gets no extra view (null).
		textLimitWatcher = new TextLengthWatcher(140, null);
		reasonEdit.addTextChangedListener(textLimitWatcher);
		
		if(!TextUtils.isEmpty(reason)){
			// append keeps the watcher's limit in force, and setSelection places the cursor after
			// the prefilled text.
			reasonEdit.append(reason);
			reasonEdit.setSelection(reason.length());
		}
	}

	/**
	 * Cancels any pending request so repeated taps send only the latest reason.
	 */
	void submitJoinReason(String reason) {
		AppUtils.cancelTask(joinTask);
		joinTask = (JoinCircleTask) new JoinCircleTask(reason).execute(new Void[0]);
	}

	class JoinCircleTask extends BaseAsyncTask {

		public JoinCircleTask(String reason) {
			this.reason = reason;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestJoin((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleJoinResult((Boolean) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		protected Boolean requestJoin(Void... params) {
			try {
				// Returns the server's success flag. A missing flag, an empty reply or any
				// exception returns false; an exception is kept in error for the UI thread.
				String result = TjrCircleApi.getInstance().applyCircle(getApp().getCurrentUser().getUserId(), circleNum, reason);
				Log.d("result", "result==" + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject obj = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(obj, "msg")) {
						message = obj.getString("msg");
					}
					if (JsonParamUtil.hasNonEmptyString(obj, "success")) {
						return obj.getBoolean("success");
					}
				}
			} catch (Exception e) {
				error = e;
			}
			return false;
		}

		protected void handleJoinResult(Boolean result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			// message is shown whether the join worked or not; when the reply had no msg it stays
			// null.
			AppUtils.showShortToast(message, JoinCircleReasonActivity.this);
			if (result) {
				// Result code 1110 tells the calling screen that the application was sent.
				JoinCircleReasonActivity.this.setResult(1110);
				JoinCircleReasonActivity.this.finish();
			} else {
				if (error != null) {
					HttpErrorHandler.handle(JoinCircleReasonActivity.this, error);
				}
			}

		}

		private String reason;
		private Exception error;
		private String message;
	}

}
