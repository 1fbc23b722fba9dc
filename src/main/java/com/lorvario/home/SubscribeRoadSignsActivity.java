/*
 * Shows the user's HomeCardMsg cards in a pull-to-refresh list and lets cards be removed.
 * LoadRoadSignsTask fetches data through AdvertService.getRecommendList and parses it with
 * parseRecommendList. With offset 0 it replaces the list and the cache; any other offset appends a
 * page. RemoveRoadSignTask performs a removal. The loading flag, set when a removal starts, blocks
 * further removals until that removal fails or onActivityResult removes the card from the adapter
 * and the cache. onCreate posts a SubscribeRoadSignsReloadTask after 500 ms.
 */
package com.lorvario.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.cache.CacheKey;
import com.lorvario.home.adapter.RoadSignAdapter;
import com.lorvario.home.cache.HomeCacheUtils;
import com.lorvario.home.entity.HomeCardMsg;
import com.lorvario.home.entity.parser.HomeCardMsgParser;
import com.lorvario.http.service.AdvertService;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeRoadSignsActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
	RoadSignAdapter roadSignsAdapter;
	private LoadRoadSignsTask loadTask;
	private RemoveRoadSignTask removeTask;
	PullToRefreshListViewAutoLoadMore refreshListView;
	private ListView listView;
	/**
	 * Starts at 20 and is replaced whenever a response carries pageSize. Both load paths compare
	 * result sizes against it to decide whether more pages remain.
	 */
	private int pageSize = 20;
	/**
	 * Reset only when a removal fails, or when onActivityResult gets the matching codes and a
	 * valid position.
	 */
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_road_signs);
		refreshListView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		((FrameLayout.LayoutParams) refreshListView.getLayoutParams()).setMargins(0, 0, 0, 0);
		// Pulling works only from the top, and the footer load task handles paging.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView = refreshListView.getRefreshableView();
		listView.setDividerHeight(AppUtils.dpToPx(getResources(), 8f));
		listView.setSelector(android.R.color.transparent);
		roadSignsAdapter = new RoadSignAdapter(this);
		refreshListView.setAdapter(roadSignsAdapter);
		refreshListView.setFootDividerEnable(false);
		refreshListView.setOnRefreshListener(new SubscribeRoadSignsRefreshListener(this));
		refreshListView.setFootLoadTask(new SubscribeRoadSignsLoadMoreListener(this));
		refreshListView.setOnItemClickListener(new SubscribeRoadSignsItemClickListener(this));
		new Handler().postDelayed(new SubscribeRoadSignsReloadTask(this), 500);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llRoot:
			SubscribeRoadSignsActivity.this.onBackPressed();
		}
	}

	public void removeRoadSign(int p) {
		if (!loading)
			startRemoveTask(p);
		else
			AppUtils.showShortToast("请稍后点击", this);
	}

	public void startLoadTask(int offset, String fromToken) {
		// Cancelling any earlier load first means only the newest task's results reach the
		// adapter.
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadRoadSignsTask) new LoadRoadSignsTask(offset, fromToken).startTask(new Void[] {});
	}

	/**
	 * Returns null for an empty response or when recommendList is missing. A JSONException partway
	 * through the loop returns the items parsed so far, because the list already exists by then.
	 * It also updates pageSize as a side effect.
	 */
	public ResultList<HomeCardMsg> parseRecommendList(String result) {
		ResultList<HomeCardMsg> list = null;
		JSONArray array = null;
		Log.d("result", "recommendList==" + result);
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				if (JsonParamUtil.hasIntString(json, "pageSize"))
					pageSize = json.getInt("pageSize");
				if (JsonParamUtil.hasNonEmptyString(json, "recommendList")) {
					array = json.getJSONArray("recommendList");
					HomeCardMsgParser parser = new HomeCardMsgParser();
					list = new ResultList<HomeCardMsg>();
					int length = array.length();
					for (int i = 0; i < length; i++)
						list.add(parser.parse(array.getJSONObject(i)));
				}
			} catch (JSONException e) {
			}
		}
		return list;
	}

	public void startRemoveTask(int p) {
		// As with loads, any earlier removal task is cancelled before the new one starts.
		AppUtils.cancelTask(removeTask);
		removeTask = (RemoveRoadSignTask) new RemoveRoadSignTask(p).startTask(new Void[] {});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1110 && resultCode == 1929) {
			// The default of -1 makes a missing pos extra a no-op.
			int pos = data.getIntExtra("pos", -1);
			if (pos >= 0) {
				roadSignsAdapter.removeItem(pos);
				roadSignsAdapter.notifyDataSetChanged();
				// The cache is rewritten with the remaining items so cached and displayed lists
				// match.
				HomeCacheUtils.saveList(this, CacheKey.subcribeRoadSigns, roadSignsAdapter.getItems());
				Log.d("onDismiss", "position==" + pos + " size==" + roadSignsAdapter.getCount());
				loading = false;
			}
		}
	}

	class RemoveRoadSignTask extends BaseAsyncTask<Void, Void, Boolean> {
		final SubscribeRoadSignsActivity activity = SubscribeRoadSignsActivity.this;
		private HomeCardMsg card;
		int position;
		private String message;
		private Exception exception;

		public RemoveRoadSignTask(int p) {
			position = p;
			// The card is captured when the task is created, so the request uses the card that was
			// at p at that moment.
			card = roadSignsAdapter.getCard(p);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set before the dialog shows so removeRoadSign rejects further taps while this
			// request runs.
			loading = true;
			SubscribeRoadSignsActivity.this.showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				String result = AdvertService.getInstance().removeRecommend(getApp().getCurrentUser().getUserId(),
						card.msgType, card.msgLevel, card.params, card.subType);
				boolean isSuccess = false;
				Log.d("result", "result==" + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(json, "msg"))
						message = json.getString("msg");
					if (JsonParamUtil.hasNonEmptyString(json, "success"))
						isSuccess = json.getBoolean("success");
				}
				// Returns false for an empty response or when success is missing. Any thrown
				// exception also ends in false below.
				return isSuccess;
			} catch (Exception e) {
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onRemoved(result);

		}

		/**
		 * Because onPostExecute delegates here, this method calls the base onPostExecute itself.
		 */
		protected void onRemoved(Boolean result) {
			super.onPostExecute(result);
			SubscribeRoadSignsActivity.this.dismissProgressDialog();
			if (result) {
				AppUtils.showToastWithGravity(SubscribeRoadSignsActivity.this, message, Gravity.CENTER);
				// loading stays true on success; a SubscribeRoadSignsDismissTask holding this task
				// is posted 300 ms later.
				new Handler().postDelayed(new SubscribeRoadSignsDismissTask(this), 300);

			} else {
				// Clearing loading on failure lets the user try the removal again.
				loading = false;
				if (exception != null)
					HttpErrorHandler.handleException(SubscribeRoadSignsActivity.this, exception);
			}
		}
	}

	class LoadRoadSignsTask extends BaseAsyncTask<Void, Void, ResultList<HomeCardMsg>> {
		private int offset;
		private String fromToken;
		private Exception exception;

		public LoadRoadSignsTask(int offset, String fromToken) {
			this.offset = offset;
			this.fromToken = fromToken;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(ResultList<HomeCardMsg> result) {
			onLoaded(result);
		}

		@Override
		protected ResultList<HomeCardMsg> doInBackground(Void... params) {
			try {
				String result = AdvertService.getInstance().getRecommendList(getApp().getCurrentUser().getUserId(),
						offset, fromToken);
				return parseRecommendList(result);
			} catch (Exception e) {
				// A stored exception makes onLoaded report the error instead of touching the list.
				exception = e;
				return null;
			}
		}

		protected void onLoaded(ResultList<HomeCardMsg> result) {
			super.onPostExecute(result);
			// Skipping a finishing activity avoids updating views that are being torn down.
			if (SubscribeRoadSignsActivity.this.isFinishing()) {
				return;
			}
			if (exception != null)
				HttpErrorHandler.handleException(SubscribeRoadSignsActivity.this, exception);
			else {
				// A null or empty result leaves the adapter unchanged. Only a full first-page
				// refresh updates the cache.
				if (result != null && result.size() > 0) {
					if (offset == 0) {
						roadSignsAdapter.setList(result);
						HomeCacheUtils.saveList(SubscribeRoadSignsActivity.this, CacheKey.subcribeRoadSigns, result);
					} else {
						roadSignsAdapter.appendList(result);
						roadSignsAdapter.notifyDataSetChanged();
					}
				}
			}
			// On refresh the header is closed first. With pageSize 20, 12 cards mark loading as
			// finished, while 20 cards reset load-more. For later pages, a page of 7 or a null
			// result marks the end.
			if (offset == 0) {
				refreshListView.onRefreshComplete(exception == null);
				if (exception == null) {
					if (roadSignsAdapter.getCount() < pageSize)
						refreshListView.setLoadMoreState(true, true);
					else
						refreshListView.resetLoadMore();
				}
			} else
				refreshListView.setLoadMoreState(exception == null, result == null || result.size() < pageSize);

		}
	}
}
