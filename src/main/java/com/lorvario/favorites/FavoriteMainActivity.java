/*
 * Shows the user's favorite categories in a grid. onCreate builds the view once and then starts a
 * background task that fetches the current user's favorites over HTTP, parses each entry of the
 * JSON "list" into favorites, and on success hands that list to the grid adapter. Taps on grid
 * cells go to a separate listener that reads back from adapter. Component events delivered through
 * onAction launch the named app.
 */
package com.lorvario.favorites;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.lorvario.R;
import com.lorvario.app.download.ComponentLauncher;
import com.lorvario.entity.ComponentEvent;
import com.lorvario.favorites.adapter.FavoriteMainAdapter;
import com.lorvario.favorites.entity.FavoriteEntry;
import com.lorvario.favorites.entity.parser.FavoriteParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.exception.HttpException;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.ui.callback.ActionCallback;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏功能主页面
 */
public class FavoriteMainActivity extends TJRBaseActionBarSwipeBackActivity implements ActionCallback {
	private View rootView;
	private GridView gridView;
	FavoriteMainAdapter adapter;
	private FavoriteParser parser;
	private ResultList<FavoriteEntry> favorites;
	private LoadFavoritesTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(initView());
		loadFavorites();
	}

	private View initView() {
		// The view tree, adapter, parser and result list are created only on the first call; later
		// calls return the cached root view.
		if (rootView == null) {
			rootView = ViewUtil.inflate(this, R.layout.favorite_main_activity);

			gridView = (GridView) rootView.findViewById(R.id.lvchoice);
			gridView.setOnItemClickListener(new FavoriteMainItemClickListener(this));

			adapter = new FavoriteMainAdapter(this);

			parser = new FavoriteParser();

			favorites = new ResultList<FavoriteEntry>();

			gridView.setAdapter(adapter);

		}
		return rootView;
	}

	private void loadFavorites() {
		// Any earlier load task is cancelled before a new one starts.
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadFavoritesTask) new LoadFavoritesTask().executeTask();
	}

	@Override
	public void onAction(String action, Object args) {
		
		// Only the "uploadComponet" action with a ComponentEvent payload is handled; other actions
		// are ignored.
		if (args != null && args instanceof ComponentEvent && "uploadComponet".equals(action)) {
			ComponentEvent componentEvent = (ComponentEvent) args;
			ComponentLauncher.openOneApp(this, componentEvent.packageName, componentEvent.appName,
					componentEvent.params);
		}
	}

	class LoadFavoritesTask extends BaseAsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(getResources().getString(R.string.loading_wait));
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				String json = getApp().getHttpApi().getMyFavorites(getApp().getCurrentUser().getUserId());
				return parseFavorites(json);
			}
			catch (HttpException e) {
				e.printStackTrace();
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			// HTTP and JSON failures are printed and reported as false, which makes showResult
			// show the network error toast.
			return false;
		}

		private boolean parseFavorites(String json) throws JSONException {
			JSONObject jsonObject = new JSONObject(json);
			if (JsonParamUtil.hasNonEmptyString(jsonObject, "list")) {
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				if (jsonArray.length() < 1)
					;
				else {
					for (int i = 0; i < jsonArray.length(); i++) {
						// Entries are appended to the activity's favorites list, which is not
						// cleared here.
						favorites.add(parser.parse(jsonArray.getJSONObject(i)));
					}
				}
			}
			// When hasNonEmptyString does not report a "success" key, the result is true. A
			// response with neither "success" nor "list" therefore still yields true and an empty
			// grid.
			boolean isSuccess = JsonParamUtil.hasNonEmptyString(jsonObject, "success") ? jsonObject
					.getBoolean("success") : true;
			return isSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			showResult(result);
		}

		protected void showResult(Boolean isSuccess) {
			super.onPostExecute(isSuccess);
			if (isSuccess) {
				adapter.setItems(favorites);
				adapter.notifyDataSetChanged();
			}
			else {
				AppUtils.showShortToast("网络出错", FavoriteMainActivity.this);
			}
			// The progress dialog opened in onPreExecute is dismissed on both branches.
			dismissProgressDialog();
		}

	}
}
