/*
 * Loads one info-flow post of a circle and lets a privileged viewer delete it. onCreate reads
 * infoId, circleNum and role from the extras, binds the views and starts LoadTask, which fetches
 * the post off the main thread and hands the parsed CircleFlow to showFlow. A tap on the delete
 * view opens a confirmation dialog, and confirming it calls onDialogConfirm, which runs
 * DeleteTask. The two tasks share circleNum and infoId with the activity, and only the delete path
 * finishes the screen.
 */
package com.lorvario.circle;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.adapter.PicGridAdapter;
import com.lorvario.circle.entity.CircleFlow;
import com.lorvario.circle.entity.CircleLogoHolder;
import com.lorvario.circle.entity.InfoFlowParser;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One info-flow item of a circle (TjrCircleApi.getInfoFlow); admins (role 5, 10) may delete it,
 * which returns result code 4.
 */
public class InfoFlowDetailActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {

	Context context;
	/**
	 * Mirrors the adapter's pictures as plain URLs; showFlow clears and refills both together, so
	 * each holds zero or one entry.
	 */
	ArrayList<String> imageUrls = new ArrayList<String>();
	/**
	 * Built on the first delete tap and reused for every later tap.
	 */
	AlertDialog confirmDialog;
	private String circleNum;
	private long infoId;
	private PicGridAdapter imageAdapter;
	private TextView titleText, nameText, timeText, contentText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Stays 0 when the intent has no extras, so the delete view is then never wired.
		int role = 0;
		if (getIntent().getExtras() != null) {
			infoId = getIntent().getExtras().getLong("infoId");
			circleNum = getIntent().getExtras().getString("circleNum");
			role = getIntent().getExtras().getInt("role");
		}
		setContentView(R.layout.circle_info_flow_detail);
		titleText = (TextView) findViewById(R.id.tvTitle);
		nameText = (TextView) findViewById(R.id.tvName);
		timeText = (TextView) findViewById(R.id.tvTime);
		contentText = (TextView) findViewById(R.id.tvContent);
		GridView imageGrid = (GridView) findViewById(R.id.gvImages);
		imageAdapter = new PicGridAdapter(this);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(new InfoFlowImagePageClickListener(this));
		// Only roles 5 and 10 get tvDelete made visible and given a click listener; for any other
		// role it has no listener.
		if (role == 5 || role == 10) {
			View deleteView = findViewById(R.id.tvDelete);
			deleteView.setVisibility(View.VISIBLE);
			deleteView.setOnClickListener(this);
		}
		// Started after every view is bound because onPostExecute writes straight into them.
		new LoadTask().executeTask();
	}

	@Override
	public void onClick(View v) {
		if (confirmDialog == null) {
			confirmDialog = new AlertDialog.Builder(this).setTitle(R.string.sureDelete)
					.setPositiveButton(R.string.sure, new InfoFlowDetailConfirmListener(this))
					.setNegativeButton(R.string.cancleNoSpace, new InfoFlowDetailCancelListener(this)).create();
		}
		confirmDialog.show();
	}

	/**
	 * Each call starts a fresh DeleteTask, so confirming twice sends two delete requests.
	 */
	final void onDialogConfirm() {
		new DeleteTask().executeTask();
	}

	private void showFlow(CircleFlow flow) {
		titleText.setText(flow.title);
		nameText.setText(flow.infoName);
		timeText.setText(flow.createTime);
		contentText.setText(flow.content);
		// Old content is cleared first so a reload never keeps the previous post's picture; only
		// picUrl is shown, so the grid holds at most one item.
		imageUrls.clear();
		imageAdapter.clear();
		if (!TextUtils.isEmpty(flow.picUrl)) {
			imageUrls.add(flow.picUrl);
			CircleLogoHolder pic = new CircleLogoHolder();
			pic.tag = flow.picUrl;
			imageAdapter.add(pic);
		}
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns null both when the reply is empty or lacks "infoFlow" and when an exception occurs;
	 * only the exception sets error, so an empty reply just closes the progress dialog.
	 */
	class LoadTask extends BaseAsyncTask<Void, Void, CircleFlow> {
		private Exception error;

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected CircleFlow doInBackground(Void... params) {
			try {
				String result = TjrCircleApi.getInstance().getInfoFlow(getApp().getCurrentUser().getUserId(),
						circleNum, infoId);
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					// "infoFlow" is checked before getJSONObject, which would throw on a missing
					// key.
					if (JsonParamUtil.hasNonEmptyString(json, "infoFlow")) {
						return new InfoFlowParser().parse(json.getJSONObject("infoFlow"));
					}
				}
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(CircleFlow flow) {
			dismissProgressDialog();
			if (flow != null) {
				showFlow(flow);
			} else if (error != null) {
				HttpErrorHandler.handle(InfoFlowDetailActivity.this, error);
			}
		}
	}

	/**
	 * Runs without a progress dialog; the toast of the server's "msg" appears whatever the
	 * outcome.
	 */
	class DeleteTask extends BaseAsyncTask<Void, Void, Boolean> {
		private String message;
		private Exception error;

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				String result = TjrCircleApi.getInstance().delInfoFlow(getApp().getCurrentUser().getUserId(),
						circleNum, infoId);
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
						message = json.getString("msg");
					}
					// Example: {"success":true,"msg":"ok"} sets message to "ok" and returns true;
					// {"msg":"denied"} returns false with no error, so only the toast shows.
					return JsonParamUtil.hasNonEmptyString(json, "success") && json.getBoolean("success");
				}
			} catch (Exception e) {
				error = e;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!TextUtils.isEmpty(message)) {
				AppUtils.showShortToast(message, InfoFlowDetailActivity.this);
			}
			if (result) {
				// Result code 4 tells the caller the post is gone before the screen closes.
				setResult(4);
				finish();
			} else if (error != null) {
				HttpErrorHandler.handle(InfoFlowDetailActivity.this, error);
			}
		}
	}
}
