/*
 * Shows pages of party background images in a pull-to-refresh list. onCreate wires the refresh,
 * foot-load and item-click listeners and starts refreshing, and those listeners call loadImages.
 * Each call cancels the running LoadImagesTask and starts another, so only one task is held at a
 * time. The task fetches and parses the list off the UI thread. It then replaces or appends rows,
 * reports an exception or the server message, updates the load-more state and posts a dismiss
 * runnable.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.circle.adapter.BackgroundImageAdapter;
import com.lorvario.circle.entity.CircleUserRef;
import com.lorvario.circle.entity.parse.BackgroundParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * Paged party background images (TjrCircleApi.findPicBgList); the tapped one goes back under
 * result code 56 as imageURL.
 */
public class SelectPartyBackgroundImageActivity extends TJRBaseActionBarSwipeBackActivity {
	PullToRefreshListViewAutoLoadMore loadingView;
	BackgroundImageAdapter adapter;
	private LoadImagesTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_select_party_background);
		loadingView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		adapter = new BackgroundImageAdapter(this);
		loadingView.setAdapter(adapter);
		loadingView.setOnRefreshListener(new SelectPartyBackgroundRefreshListener(this));
		loadingView.setFootLoadTask(new SelectPartyBackgroundLoadMoreListener(this));
		loadingView.setOnItemClickListener(new SelectPartyBackgroundItemClickListener(this));
		loadingView.setRefreshing();
	}

	/** updown 0 loads the first page, 1 the page after bgId/time. */
	void loadImages(int updown, long bgId, long time) {
		// Any running task is cancelled before a new one starts, so loadTask always holds the
		// newest request; on the first load it is null.
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadImagesTask) new LoadImagesTask(updown, bgId, time).startTask();
	}

	class LoadImagesTask extends BaseAsyncTask<Void, Void, ResultList<CircleUserRef>> {
		private final int updown;
		private final long bgId, time;
		private Exception error;
		private String msg;

		LoadImagesTask(int updown, long bgId, long time) {
			this.updown = updown;
			this.bgId = bgId;
			this.time = time;
		}

		@Override
		protected ResultList<CircleUserRef> doInBackground(Void... params) {
			try {
				// The request carries the current user, the paging anchor bgId/time and updown. A
				// response without success or with an empty picBgList yields null, and so does any
				// exception, which is kept in error.
				JSONObject json = new JSONObject(TjrCircleApi.getInstance().findPicBgList(getApp().getCurrentUser().getUserId(), bgId, time, updown));
				// msg is read even on success, but onPostExecute shows it only when no images came
				// back and no exception occurred.
				msg = json.optString("msg", null);
				if (json.optBoolean("success") && JsonParamUtil.hasNonEmptyString(json, "picBgList")) {
					return new BackgroundParser().parseArray(json.getJSONArray("picBgList"));
				}
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ResultList<CircleUserRef> images) {
			if (images != null) {
				// updown 0 replaces all rows, as a refresh does; any other value appends the page.
				if (updown == 0) {
					adapter.setItems(images);
				} else {
					adapter.addAll(images);
				}
				adapter.notifyDataSetChanged();
			} else if (error != null) {
				HttpErrorHandler.handle(SelectPartyBackgroundImageActivity.this, error);
			} else if (msg != null) {
				AppUtils.showShortToast(msg, SelectPartyBackgroundImageActivity.this);
			}
			// The first argument is false only after an exception; the second is true when nothing
			// came back or the page was empty. E.g. a network exception gives (false, true), and a
			// success with 20 images gives (true, false).
			loadingView.setLoadMoreState(error == null, images == null || images.isEmpty());
			// Posted to the list's queue rather than run directly, so it runs after the current
			// message has finished.
			loadingView.post(new SelectPartyBackgroundDismissRunnable(SelectPartyBackgroundImageActivity.this));
		}
	}
}
