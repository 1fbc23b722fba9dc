/*
 * Collects a title, content and at most one picture, then posts them to the circle through
 * PublishTask off the main thread. The add-picture view opens the image picker with request code
 * 3, and a result of 327 carrying a "uri" replaces the adapter's single picture. Every other click
 * is treated as publish. Both fields must be non-blank after trimming, and the first adapter
 * item's path, if there is one, goes with the request. Success sets result 3 and closes the
 * screen; failure shows the server message or the HTTP error.
 */
package com.lorvario.circle;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.lorvario.R;
import com.lorvario.circle.adapter.PicGridAdapter;
import com.lorvario.circle.entity.CircleLogoHolder;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.myhome.MyhomeSelectImageActivity;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * Publishes an info-flow item (title, content, one optional picture) into a circle; on success
 * returns result code 3.
 */
public class PublicInfoFlowActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {

	int deletePosition;
	AlertDialog.Builder dialogBuilder;
	AlertDialog dialog;
	PicGridAdapter imageAdapter;
	private String circleNum;
	private EditText titleEdit;
	private EditText contentEdit;
	private PublishTask publishTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null) {
			circleNum = getIntent().getExtras().getString("circleNum");
		}
		setContentView(R.layout.circle_public_info_flow);
		titleEdit = (EditText) findViewById(R.id.etTitle);
		contentEdit = (EditText) findViewById(R.id.etContent);
		GridView picGrid = (GridView) findViewById(R.id.gvPic);
		imageAdapter = new PicGridAdapter(this);
		picGrid.setAdapter(imageAdapter);
		picGrid.setOnItemClickListener(new DeleteItemClickListener(this));
		findViewById(R.id.tvAddPic).setOnClickListener(this);
		findViewById(R.id.tvPublish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any view other than tvAddPic falls through to publishing, so tvPublish needs no check of
		// its own.
		if (v.getId() == R.id.tvAddPic) {
			Intent intent = new Intent();
			intent.putExtra("type", "sendPic");
			IntentUtil.startActivityForResult(this, MyhomeSelectImageActivity.class, intent, 3);
			return;
		}
		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		// Example: a blank title shows the title hint even when the content is also blank; a
		// filled title with blank content shows the content hint.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
			AppUtils.showShortToast(getString(TextUtils.isEmpty(title) ? R.string.infoFlowTitleHint
					: R.string.infoFlowContentHint), this);
			return;
		}
		// With no picture the path is null, and the request flag becomes 0.
		String path = imageAdapter.getCount() > 0 ? imageAdapter.getItemAt(0).getPath() : null;
		AppUtils.cancelTask(publishTask);
		publishTask = (PublishTask) new PublishTask(title, content, path).executeTask();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// One picture is sent with the item, so a new pick replaces the earlier one.
		if (requestCode == 3 && resultCode == 327 && data != null && data.getStringExtra("uri") != null) {
			String uri = data.getStringExtra("uri");
			CircleLogoHolder pic = new CircleLogoHolder();
			pic.tag = uri;
			pic.setPath(Uri.parse(uri).getPath());
			imageAdapter.clear();
			imageAdapter.add(pic);
			imageAdapter.notifyDataSetChanged();
		}
	}

	class PublishTask extends BaseAsyncTask<Void, Void, Boolean> {
		private final String title, content, path;
		private String message;
		private Exception error;

		PublishTask(String title, String content, String path) {
			this.title = title;
			this.content = content;
			this.path = path;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// The flag argument is 1 when a picture path is sent and 0 otherwise.
				String result = TjrCircleApi.getInstance().addInfoFlow(getApp().getCurrentUser().getUserId(),
						circleNum, title, content, path == null ? 0 : 1, path);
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
			// Reached on an empty response or an exception; only the exception sets error.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dismissProgressDialog();
			// The server message is shown on success and on failure alike.
			if (!TextUtils.isEmpty(message)) {
				AppUtils.showShortToast(message, PublicInfoFlowActivity.this);
			}
			if (result) {
				// Result code 3 tells the caller that an item was published.
				setResult(3);
				finish();
			} else if (error != null) {
				HttpErrorHandler.handle(PublicInfoFlowActivity.this, error);
			}
		}
	}
}
