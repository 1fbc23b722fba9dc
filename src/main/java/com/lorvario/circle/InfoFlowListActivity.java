/*
 * Shows a circle's info-flow feed in a pull-to-refresh list. Up to 20 rows cached in the local
 * database appear first, and a network reload follows 500 ms later. LoadInfoFlowTask fetches rows
 * from TjrCircleApi: type 0 replaces the adapter contents and writes each row to the cache, while
 * any other type appends to the list. Members with role 5 or 10 also get a create button and a
 * long-click listener. DeleteInfoFlowTask removes the row at clickedPosition. Both inner tasks
 * read the activity's userId, circleNum and circleDao, so onCreate has to set these before any
 * load starts.
 */
package com.lorvario.circle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.circle.adapter.InfoFlowAdapter;
import com.lorvario.circle.entity.CircleFlow;
import com.lorvario.circle.entity.InfoFlowParser;
import com.lorvario.database.DatabaseManager;
import com.lorvario.http.exception.HttpException;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.microinterviews.SelectedTalktActivity;
import com.lorvario.ui.CircleImageView;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoFlowListActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
	/**
	 * Serves two purposes: it is the request code when PublicInfoFlowActivity is started, and
	 * onActivityResult compares the returned result code against it.
	 */
	private int requestCode = 3;
	String circleNum = "";
	/**
	 * -1 means no role was passed, and onCreate closes the activity on that value; roles 5 and 10
	 * unlock the creation and long-click features.
	 */
	int userRole = -1;
	PullToRefreshListViewAutoLoadMore refreshListView;
	private ListView listView;
	InfoFlowAdapter infoFlowAdapter;
	private LoadInfoFlowTask loadTask;
	private String circleName;
	private TextView createButton;
	private CircleImageView createInfoButton, createMIButton;
	private Dialog createDialog;
	private View dialogView;
	/**
	 * A value of 1 opens the create dialog as soon as the screen is built; a missing extra reads
	 * as 0 and does nothing.
	 */
	private long toInfoFlowType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bundle = null;
		if (intent != null) {
			bundle = intent.getExtras();
		}
		if (bundle != null) {
			circleNum = bundle.getString("circleNum");
			userRole = bundle.getInt("role", -1);
			circleName = bundle.getString("circleName");
			toInfoFlowType = bundle.getLong("toInfoflowType");
		}
		// With no circle number or role there is nothing to load, so the activity shows a toast
		// and closes before inflating any view.
		if (TextUtils.isEmpty(circleNum) || userRole == -1) {
			AppUtils.showShortToast(getString(R.string.parameterError), this);
			this.finish();
			return;
		}
		// These two fields must be set before the cache query below and before either task runs,
		// because both tasks read them on their worker thread.
		userId = getApp().getCurrentUser().getUserId();
		circleDao = getApp().getDatabaseManager();
		// createContentView assigns refreshListView and listView, so it must run before the
		// listeners are attached on the next lines.
		setContentView(createContentView());
		infoFlowAdapter = new InfoFlowAdapter(this);
		listView.setOnItemClickListener(new InfoFlowListItemClickListener(this));
		refreshListView.setOnRefreshListener(new InfoFlowListRefreshListener(this));
		refreshListView.setFootLoadTask(new InfoFlowListLoadMoreListener(this));
		Log.d("circle_role_list", "infow userRole==" + userRole);
		if (userRole == 5 || userRole == 10) {
			addCreateActionBarButton();
			listView.setOnItemLongClickListener(new InfoFlowListLongClickListener(this));
		}
		refreshListView.setAdapter(infoFlowAdapter);
		if (toInfoFlowType == 1) {
			showCreateDialog();
		}
		// The cached rows fill the list at once. InfoFlowListReloadRunnable runs 500 ms later and
		// replaces them with server data.
		ResultList<CircleFlow> lists = circleDao.queryCircleFlows(circleNum, 20);
		infoFlowAdapter.setItems(lists);
		refreshListView.postDelayed(new InfoFlowListReloadRunnable(this), 500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the circle's news marker (type 1) for this user only when the screen is really
		// closing, not when it is just paused.
		if (this.isFinishing()) {
			getApp().getDatabaseManager().clearCircleNews(circleNum, userId, 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Passes the circle and role on and starts PublicInfoFlowActivity for a result, so a
		// successful publish can trigger a reload in onActivityResult.
		case R.id.createInfo:
			Intent infoIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("circleNum", circleNum);
			bundle.putInt("role", userRole);
			infoIntent.putExtras(bundle);
			createDialog.dismiss();
			IntentUtil.startActivityForResult(this, PublicInfoFlowActivity.class, infoIntent, requestCode);
			break;
		// This screen is started without a result, so returning from it does not refresh the list.
		case R.id.createMI:
			Bundle miBundle = new Bundle();
			miBundle.putString("circleNum", circleNum);
			miBundle.putString("circleName", circleName);
			miBundle.putInt("role", userRole);
			createDialog.dismiss();
			IntentUtil.startActivity((Context) this, SelectedTalktActivity.class, miBundle);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code, not the request code, is compared with the field value 3. On a match
		// the list scrolls to the top and reloads after 300 ms.
		if (resultCode == this.requestCode) {
			listView.setSelection(0);
			refreshListView.postDelayed(new InfoFlowListDelayedReloadRunnable(this), 300);
		} else if (resultCode == 4) {
			infoFlowAdapter.getItems().remove(removePosition - 1);
			infoFlowAdapter.notifyDataSetChanged();
		}
	}

	private void addCreateActionBarButton() {
		View parent = ViewUtil.inflate(this, R.layout.circle_party_and_infoflow_custom_view);
		createButton = (TextView) parent.findViewById(R.id.btn);
		createButton.setText(getString(R.string.create));
		createButton.setOnClickListener(new InfoFlowListRefreshClickListener(this));
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		// Puts the create button at the right end of the action bar, vertically centred.
		actionBar.setCustomView(parent, lp);
	}

	final void showCreateDialog() {
		// The dialog is built once and reused, so its two buttons get their listeners only one
		// time.
		if (createDialog == null) {
			createDialog = new Dialog(this, R.style.ProgressHUD);
			dialogView = View.inflate(this, R.layout.circle_select_create_iformi, null);
			createInfoButton = (CircleImageView) dialogView.findViewById(R.id.createInfo);
			createMIButton = (CircleImageView) dialogView.findViewById(R.id.createMI);
			createInfoButton.setOnClickListener(this);
			createMIButton.setOnClickListener(this);
			createDialog.setContentView(dialogView);
			// The gravity is set on the window's live attributes object, and the same object is
			// then fetched again to set the dim level.
			createDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			WindowManager.LayoutParams lp = createDialog.getWindow().getAttributes();
			lp.dimAmount = 0.8f;
			createDialog.getWindow().setAttributes(lp);
		}
		createDialog.show();
	}

	public View createContentView() {
		View contentView = View.inflate(this, R.layout.circle_infoflow_list, null);
		refreshListView = (PullToRefreshListViewAutoLoadMore) contentView.findViewById(R.id.pullToRefreshListView);
		emptyImage = (ImageView) contentView.findViewById(R.id.noInfoFlow);
		publicInfoFlowView = (TextView) contentView.findViewById(R.id.publicInfoFlow);
		// Rows and listeners are attached to the inner ListView, and setDivider(null) removes the
		// lines between rows.
		listView = refreshListView.getRefreshableView();
		listView.setDivider(null);
		return contentView;
	}

	/**
	 * Cancels any running load first, so only the newest request updates the list. infoFlowId is
	 * passed on to the server as the reference row for the page.
	 */
	final void loadInfoFlow(int type, long infoFlowId, String circleName) {
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadInfoFlowTask) new LoadInfoFlowTask(type, infoFlowId, circleName).execute(new Void[0]);
	}

	class LoadInfoFlowTask extends BaseAsyncTask {

		public LoadInfoFlowTask(int type, long infoFlowId, String circleName) {
			this.type = type;
			this.infoFlowId = infoFlowId;
			this.circleName = circleName;
		}

		protected String requestInfoFlows(Void... params) {

			try {
				// An HttpException is only printed and leaves success false, so handleLoadResult
				// falls through to the retry toast.
				response = TjrCircleApi.getInstance().findInfoFlowList(userId, circleNum, infoFlowId, circleName, type);

				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject obj = new JSONObject(response);
						if (JsonParamUtil.hasNonEmptyString(obj, "infoFlowList")) {
							parseInfoFlows(obj.getJSONArray("infoFlowList"));
						}
						if (JsonParamUtil.hasNonEmptyString(obj, "success")) {
							success = obj.getBoolean("success");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (HttpException e) {
				e.printStackTrace();
			}
			return response;
		}

		/**
		 * Runs on the UI thread. A successful reply with rows updates the list; a successful but
		 * empty reply keeps existing rows, shows an error, or shows the empty view; any other
		 * reply shows an error or a retry toast.
		 */
		protected void handleLoadResult(String result) {
			super.onPostExecute(result);
			if (success) {
				if (infoFlows != null && infoFlows.size() > 0) {
					if (type == 0) {
						infoFlowAdapter.setItems(infoFlows);
					} else {
						infoFlowAdapter.addAll(infoFlows);
						infoFlowAdapter.notifyDataSetChanged();
					}

					// A page of fewer than 10 rows passes true as the second flag, the same value
					// used when an empty page arrives after rows are already shown.
					if (infoFlows.size() < 10) {
						refreshListView.setLoadMoreState(true, true);

					} else {
						refreshListView.setLoadMoreState(true, false);
					}
					refreshListView.setVisibility(View.VISIBLE);
					emptyImage.setVisibility(View.GONE);
					publicInfoFlowView.setVisibility(View.GONE);
				} else {
					// An empty page on a list that already has rows only updates the load-more
					// state; the empty view appears only when the adapter has nothing at all.
					if (infoFlowAdapter.getCount() > 0) {
						refreshListView.setLoadMoreState(true, true);
					} else {
						if (error != null) {
							HttpErrorHandler.handle(InfoFlowListActivity.this, error);
						} else {
							refreshListView.setVisibility(View.GONE);
							emptyImage.setVisibility(View.VISIBLE);
							// Only roles 5 and 10 see the prompt to publish the first item; it
							// gets its click listener here, not in onCreate.
							if (userRole == 5 || userRole == 10) {
								publicInfoFlowView.setVisibility(View.VISIBLE);
								publicInfoFlowView.setOnClickListener(new InfoFlowHeaderClickListener(InfoFlowListActivity.this));
							}else {
								publicInfoFlowView.setVisibility(View.GONE);	
							}
						}
					}
				}
			} else {
				if (error != null) {
					HttpErrorHandler.handle(InfoFlowListActivity.this, error);
				} else {
					AppUtils.showShortToast(getString(R.string.retryAgain), InfoFlowListActivity.this);
				}
			}
			// Called on every path, so the pull-to-refresh spinner always stops.
			refreshListView.onRefreshComplete();

		}

		/**
		 * The result list is created or cleared only when the array has elements. An empty array
		 * leaves infoFlows null on a new task, and handleLoadResult treats that as an empty page.
		 */
		private void parseInfoFlows(JSONArray jsonArray) throws JSONException {
			if (jsonArray != null) {
				InfoFlowParser parser = new InfoFlowParser();
				if (jsonArray.length() > 0) {
					if (infoFlows != null) {
						infoFlows.clear();
					} else {
						infoFlows = new ResultList<CircleFlow>();
					}
				}
				for (int i = 0, length = jsonArray.length(); i < length; i++) {
					CircleFlow flow = parser.parse(jsonArray.getJSONObject(i));
					// Only type 0 (refresh) pages go into the local cache that onCreate reads
					// from.
					if (type == 0) {
						long result = circleDao.insertCircleFlow(flow);
						Log.d("insertCircleFlow", "result==" + result);
					}
					infoFlows.add(flow);
				}
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestInfoFlows((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleLoadResult((String) result);
		}

		String response;
		private int type;
		private long infoFlowId;
		private String circleName;
		ResultList<CircleFlow> infoFlows;
		boolean success;
		Exception error;
	}

	/**
	 * Cancels any running delete before starting a new one; the row to delete is chosen from
	 * clickedPosition in onPreExecute.
	 */
	final void deleteInfoFlow() {
		AppUtils.cancelTask(deleteTask);
		deleteTask = (DeleteInfoFlowTask) new DeleteInfoFlowTask().execute(new Void[0]);
	}

	class DeleteInfoFlowTask extends BaseAsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return requestDelete((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleDeleteResult((String) result);
		}

		/**
		 * Always returns an empty string. The outcome travels back through success, msg and error,
		 * which handleDeleteResult reads.
		 */
		protected String requestDelete(Void... params) {
			try {
				response = TjrCircleApi.getInstance().delInfoFlow(userId, circleNum, infoFlowId);
				if (response != null && !response.equals("")) {
					JSONObject obj = new JSONObject(response);
					if (obj.has("success")) {
						success = obj.getBoolean("success");
					}
					if (obj.has("msg")) {
						msg = obj.getString("msg");
					}
				}
			} catch (HttpException e) {
				error = e;
			} catch (JSONException e) {
				error = e;
			}
			return "";
		}

		protected void handleDeleteResult(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (success) {
				// Removes the row locally instead of reloading. The index is clickedPosition - 1,
				// the same offset onPreExecute used to find the id.
				infoFlowAdapter.getItems().remove(clickedPosition - 1);
				infoFlowAdapter.notifyDataSetChanged();
				AppUtils.showShortToast(msg, InfoFlowListActivity.this);
			} else {
				if (error != null) {
					HttpErrorHandler.handle(InfoFlowListActivity.this, error);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
			// The id is read here on the UI thread into the activity field infoFlowId, before
			// requestDelete sends it from the worker thread.
			infoFlowId = infoFlowAdapter.getItems().get(clickedPosition - 1).infoId;
		}

		Exception error;
		String response;
		boolean success;
		String msg;
	}

	Dialog progressDialog;
	private ImageView emptyImage;
	private TextView publicInfoFlowView;

	private long userId;

	AlertDialog.Builder dialogBuilder;
	private InfoFlowListActivity.DeleteInfoFlowTask deleteTask;

	private long infoFlowId;

	/**
	 * List positions, with row 1 the first adapter item; clickedPosition defaults to 0.
	 */
	int clickedPosition = 0, removePosition;

	private DatabaseManager circleDao;
}
