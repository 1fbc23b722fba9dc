/*
 * Shows one favorite category as a paged list and lets the user remove records from it. Two
 * adapters share the ListView: contentAdapter for browsing, and deleteAdapter with check boxes
 * while editing; the edit button switches between them through onClick and showList. LoadTask
 * appends each page to contentAdapter and sets hasMore. DeleteTask removes the checked records
 * there after the server confirms. A broadcast receiver is registered for the life of the screen.
 */
package com.lorvario.favorites;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.favorites.adapter.FavoriteContentAdapter;
import com.lorvario.favorites.adapter.FavoriteDeleteAdapter;
import com.lorvario.favorites.entity.FavoritesList;
import com.lorvario.http.model2.ResultList;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The records of one favorite category ("favorite_type", titled "favorite_title"), paged by the
 * last record's id and time. A tap opens the record in its component; "编辑" lists them with
 * check boxes and "删除" unfavorites the checked ones.
 */
public class FavoriteContentActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
	Bundle extras;
	FavoriteContentAdapter contentAdapter;
	int clickedPosition;
	boolean hasMore;
	private int favoriteType;
	private ListView listView;
	private TextView editView;
	private FavoriteDeleteAdapter deleteAdapter;
	private FavoriteContentReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();
		// The intent must carry extras; a missing category reads as 0.
		favoriteType = extras.getInt("favorite_type");
		setTitle(extras.getString("favorite_title"));
		setContentView(R.layout.favorite_content_activity);
		listView = (ListView) findViewById(R.id.lvFavorites);
		editView = (TextView) findViewById(R.id.tvEdit);
		editView.setOnClickListener(this);
		contentAdapter = new FavoriteContentAdapter(this);
		deleteAdapter = new FavoriteDeleteAdapter(this);
		listView.setAdapter(contentAdapter);
		listView.setOnItemClickListener(new FavoriteContentItemClickListener(this));
		listView.setOnScrollListener(new FavoriteContentScrollListener(this));
		receiver = new FavoriteContentReceiver(this);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the screen.
		registerReceiver(receiver, new IntentFilter("favorite_type"));
		loadMoreFavorites(0, 0);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/** Loads the page after the record of that id and time; 0 and 0 load the first page. */
	void loadMoreFavorites(long favoriteId, long time) {
		// hasMore stays false while a page is loading and after a failed one; it turns true only
		// when a page brings at least one record.
		hasMore = false;
		new LoadTask(favoriteId, time).executeTask();
	}

	/** "编辑" switches to the check list, "删除" then removes what is checked. */
	@Override
	public void onClick(View v) {
		if (listView.getAdapter() == contentAdapter) {
			// deleteAdapter is given contentAdapter's items, and the delete branch below reads
			// checkState from contentAdapter.getItems(), so checks made in the delete list must
			// land on those same objects.
			deleteAdapter.setItems(contentAdapter.getItems());
			listView.setAdapter(deleteAdapter);
			// Taps must not open records while editing; showList restores the listener.
			listView.setOnItemClickListener(null);
			editView.setText(R.string.favorite_delete);
			return;
		}
		StringBuilder ids = new StringBuilder();
		ResultList<FavoritesList> checked = new ResultList<FavoritesList>();
		for (FavoritesList item : contentAdapter.getItems()) {
			if (item.checkState == 1) {
				// Builds a comma-separated id list: checked records 7 and 12 give "7,12".
				ids.append(ids.length() > 0 ? "," : "").append(item.favoriteId);
				checked.add(item);
			}
		}
		if (checked.isEmpty()) {
			// With nothing checked, edit mode just closes without a request.
			showList();
		} else {
			new DeleteTask(ids.toString(), checked).executeTask();
		}
	}

	private void showList() {
		listView.setAdapter(contentAdapter);
		listView.setOnItemClickListener(new FavoriteContentItemClickListener(this));
		editView.setText(R.string.favorite_edit);
	}

	class LoadTask extends BaseAsyncTask<Void, Void, ResultList<FavoritesList>> {
		private final long favoriteId, time;

		LoadTask(long favoriteId, long time) {
			this.favoriteId = favoriteId;
			this.time = time;
		}

		@Override
		protected ResultList<FavoritesList> doInBackground(Void... params) {
			try {
				String json = getApp().getHttpApi().getMyFavoritesRecordList(getCurrentUserId(), favoriteType,
						favoriteId, time);
				return parse(new JSONObject(json));
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(ResultList<FavoritesList> result) {
			if (result == null) {
				AppUtils.showShortToast("网络出错", FavoriteContentActivity.this);
				return;
			}
			// Pages are appended, never replaced, so the list grows as later pages arrive.
			contentAdapter.addAll(result);
			contentAdapter.notifyDataSetChanged();
			hasMore = result.size() > 0;
		}
	}

	private ResultList<FavoritesList> parse(JSONObject json) throws JSONException {
		ResultList<FavoritesList> list = new ResultList<FavoritesList>();
		// When the "list" check fails, the page is empty, which leaves hasMore false.
		if (JsonParamUtil.hasNonEmptyString(json, "list")) {
			JSONArray array = json.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				FavoritesList item = new FavoritesList();
				item.favoriteId = o.optLong("favoriteId");
				// optString with a null fallback keeps absent keys null instead of empty text; an
				// absent favoriteId becomes 0.
				item.time = o.optString("time", null);
				item.title = o.optString("title", null);
				item.content = o.optString("content", null);
				item.params = o.optString("params", null);
				item.packageName = o.optString("packageName", null);
				item.className = o.optString("className", null);
				list.add(item);
			}
		}
		return list;
	}

	class DeleteTask extends BaseAsyncTask<Void, Void, Boolean> {
		private final String ids;
		private final ResultList<FavoritesList> checked;

		DeleteTask(String ids, ResultList<FavoritesList> checked) {
			this.ids = ids;
			this.checked = checked;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				JSONObject json = new JSONObject(getApp().getHttpApi().deleteFavoriteRecords(getCurrentUserId(),
						favoriteType, ids));
				// An answer without "success" counts as a failure.
				return json.optBoolean("success");
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (success) {
				for (FavoritesList item : checked) {
					// Records leave the list only after the server confirms; on failure the screen
					// stays in delete mode with its checks.
					contentAdapter.remove(item);
				}
				contentAdapter.notifyDataSetChanged();
				showList();
			} else {
				AppUtils.showShortToast("网络出错", FavoriteContentActivity.this);
			}
		}
	}
}
