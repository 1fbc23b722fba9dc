/*
 * Lets the user change either a column's name or its description and store the change on the
 * server. onCreate requires a "talkId" and picks the length limit from "type". It attaches a
 * TextLengthWatcher before inserting the current text, so the counter starts filled. The save
 * button validates the input, then UpdateTask sends it; on success the activity returns the text
 * to its caller and closes.
 */
package com.lorvario.microinterviews;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.TalkApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TextLengthWatcher;

import org.json.JSONObject;

/**
 * Edits one text of a column: "type" 0 the name, 1 the description ("content" is the current
 * text). The new text is saved with TalkApi.updateMyTalk and handed back under "content".
 */
public class UpdateTextActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
	int maxLength;
	TextView countView;
	private EditText contentInput;
	private TextLengthWatcher lengthWatcher;
	private String talkId;
	private int type;
	private UpdateTask updateTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras == null || TextUtils.isEmpty(extras.getString("talkId"))) {
			AppUtils.showShortToast("参数错误", this);
			finish();
			return;
		}
		talkId = extras.getString("talkId");
		// Any type other than 0 is treated as the description, both for the limit and for which
		// request argument carries the text.
		type = extras.getInt("type", 0);
		// same limits as CreateColumnActivity: name 10, description 140 (guess for this screen)
		maxLength = type == 0 ? 10 : 140;
		setContentView(R.layout.mv_update_text);
		contentInput = (EditText) findViewById(R.id.etContent);
		countView = (TextView) findViewById(R.id.tvCount);
		// The watcher is added before setText, so the initial text already passes through it and
		// the counter reflects it.
		lengthWatcher = new TextLengthWatcher(maxLength, new UpdateTextCountListener(this));
		contentInput.addTextChangedListener(lengthWatcher);
		contentInput.setText(extras.getString("content"));
		findViewById(R.id.btnSave).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The trimmed text is what gets checked and sent, e.g. "  abc " is saved as "abc" and an
		// all-blank entry is rejected.
		String content = contentInput.getText().toString().trim();
		if (content.length() == 0) {
			AppUtils.showShortToast("内容不能为空", this);
		} else if (!lengthWatcher.isWithinLimit()) {
			AppUtils.showShortToast("不能超过" + maxLength + "个字符", this);
		} else {
			AppUtils.cancelTask(updateTask);
			updateTask = new UpdateTask(content);
			updateTask.executeTask();
		}
	}

	class UpdateTask extends BaseAsyncTask<Void, Void, Boolean> {
		private String content, message;
		private Exception exception;

		UpdateTask(String content) {
			this.content = content;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success = false;
			try {
				String result = TalkApi.getInstance().updateMyTalk(String.valueOf(getApp().getCurrentUser().getUserId()),
						talkId, type == 0 ? content : "", type == 0 ? "" : content, null, null);
				if (!TextUtils.isEmpty(result)) {
					JSONObject obj = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(obj, "success")) {
						success = obj.getBoolean("success");
					}
					if (JsonParamUtil.hasNonEmptyString(obj, "msg")) {
						message = obj.getString("msg");
					}
				}
			} catch (Exception e) {
				exception = e;
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (!TextUtils.isEmpty(message)) {
				AppUtils.showShortToast(message, UpdateTextActivity.this);
			}
			// On success the activity returns RESULT_OK with the saved text and closes. On failure
			// it stays open with the input intact, so the user can try again.
			if (result) {
				Intent data = new Intent();
				data.putExtra("content", content);
				setResult(RESULT_OK, data);
				finish();
			} else if (exception != null) {
				HttpErrorHandler.handleError(UpdateTextActivity.this, exception);
			}
		}
	}
}
