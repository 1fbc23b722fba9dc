/*
 * Shows the signed-in user's comments in a pull-to-refresh list that is first filled from a cached
 * response, then refreshed from the server and paged further on demand. Every network load goes
 * through loadPage, which cancels the running LoadCommentsTask and starts one for the given page,
 * where 0 means a refresh from the top. Both the cached text and each server reply are read by
 * parseComments, which also updates the shared pageSize. showResult then uses that pageSize to
 * choose between replacing and merging items, and to set the load-more footer.
 */
package com.lorvario.square;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.cache.CacheKey;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.SquareApiHolder;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.square.adapter.MyCommentAdapter;
import com.lorvario.square.entity.SquareMyComment;
import com.lorvario.square.entity.parser.SquareMyCommentParser;
import com.lorvario.square.util.SquareCacheStore;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentActivity extends TJRBaseActionBarSwipeBackActivity{
	
	PullToRefreshListViewAutoLoadMore refreshList;
	private ListView listView;
	MyCommentAdapter adapter;
	private LoadCommentsTask loadTask;
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(initView());
	}	
	
	
	private View initView(){
		refreshList = (PullToRefreshListViewAutoLoadMore) ViewUtil.inflate(this,R.layout.square_lv);
		// The second flag is the one showResult later sets to true when a page comes back short,
		// so here load-more starts out as not finished.
		refreshList.setLoadMoreState(true, false);
		refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		listView = refreshList.getRefreshableView();
		listView.setSelector(android.R.color.transparent);
		listView.setHeaderDividersEnabled(false);
		
		adapter = new MyCommentAdapter(this);
		refreshList.setAdapter(adapter);
		
		refreshList.setOnRefreshListener(new MyCommentRefreshListener(this));
		refreshList.setFootLoadTask(new MyCommentLoadMoreListener(this));
		refreshList.setOnItemClickListener(new MyCommentItemClickListener(this));
		
		// Cached items go into the adapter before the runnable posted below fires 500 ms later, so
		// the list has content while the first request runs.
		loadCache();
		
		refreshList.postDelayed(new MyCommentRefreshingRunnable(this), 500);
		return refreshList;
	}

	private void loadCache(){ 
		// The cached string is read with the server-reply parser, so it has to carry a commentList
		// array. An empty or unreadable cache yields null and leaves the adapter as it was.
		ResultList<SquareMyComment> cacheRecords = parseComments(SquareCacheStore.getCacheString(this, CacheKey.squareMyComment.getKeyType()));
		if(cacheRecords != null && cacheRecords.size() > 0){
			adapter.setItems(cacheRecords);
		}
	}
	
	void loadPage(String idString,int type){
		// The previous task is cancelled before the reference is replaced, so loadTask always
		// points at the latest request.
		HttpLogger.cancelTask(loadTask);
		loadTask = (LoadCommentsTask) new LoadCommentsTask(type).startTask(idString);
	}
	
	/**
	 * Returns null for an empty string, for a missing or empty commentList, or for a body that is
	 * not a JSON object, and entries the parser turns into null are skipped. A pageSize field in
	 * the body overwrites the activity's pageSize, even when this runs on a task's background
	 * thread. A JSONException in the middle of the array still returns the records added before
	 * it.
	 */
	public ResultList<SquareMyComment> parseComments(String result){
		ResultList<SquareMyComment> comments = null;
		Log.d("result","result=="+result);
		if(!TextUtils.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				if(JsonParamUtil.hasIntString(json, "pageSize")) {
					pageSize = json.getInt("pageSize");
				}
				if(JsonParamUtil.hasNonEmptyString(json, "commentList")) {
					JSONArray arr = json.getJSONArray("commentList");
					if(arr != null && arr.length() > 0) {
						SquareMyComment record;
						comments = new ResultList<SquareMyComment>();
						SquareMyCommentParser myParser = new SquareMyCommentParser();
						for (int i = 0; i < arr.length(); i++) {
							JSONObject jo = arr.getJSONObject(i);
							record = myParser.fromJson(jo);
							if(record != null) {
								comments.add(record);
							}
							
						}
					}
				}
			} catch (JSONException e) {
			}
		}
		return comments;
	}
	
	/**
	 * Loads one page off the UI thread. Page 0 is a refresh and any other value appends. A failure
	 * is kept in error instead of being thrown, so showResult can report it on the UI thread.
	 */
	class LoadCommentsTask extends BaseAsyncTask<String, Void, ResultList<SquareMyComment>> {
		private int page;
		private Exception error;
		public LoadCommentsTask(int page) {
			this.page = page;
		}
		
		@Override
		protected ResultList<SquareMyComment> doInBackground(String... params) {
			return fetchPage(params);
		}
		
		protected ResultList<SquareMyComment> fetchPage(String... ss){
			ResultList<SquareMyComment> pair = null;
			try {
				//此处传入需要看第几页showList
				String result = SquareApiHolder.getInstance().getMyComments(String.valueOf(getApp().getCurrentUser().getUserId()), ss[0],page);
				pair = parseComments(result);
			} catch (Exception e) {
				error = e;
			}
			return pair;
		}

		@Override
		protected void onPostExecute(ResultList<SquareMyComment> result) {
			showResult(result);
		}

		protected void showResult(ResultList<SquareMyComment> result){
			super.onPostExecute(result);
			if(error != null) {
				HttpErrorHandler.handleException(MyCommentActivity.this, error);
			}else if(result != null && result.size() > 0) {
				if(page == 0){
					// With pageSize 20, 20 items replace the list and 7 items go through
					// swapItems, in front of the old ones.
					if(result.size() == pageSize){
						adapter.setItems(result);
					}else{
						adapter.swapItems(result);
						adapter.notifyDataSetChanged();
					}
					
					// Only a refresh rewrites the cache, and it stores everything the adapter now
					// holds, not just this reply.
					SquareCacheStore.cacheList(MyCommentActivity.this, CacheKey.squareMyComment, adapter.getItems());
				}else{
					adapter.addAll(result);
					adapter.notifyDataSetChanged();
				}
			}
			// The refresh is completed on failure or on an empty reply too, with onRefreshComplete
			// told whether it succeeded.
			if(page == 0){
				refreshList.onRefreshComplete(error == null);
				if(error == null){
					//如果返回的数据小于每页的记录数就隐藏loadmore
						if(adapter.getCount() % pageSize != 0 ){
							// A total that is not a multiple of pageSize means the last page came
							// back short. With pageSize 20, a total of 27 leaves 7 over and takes
							// this branch, while 40, or 0, goes to resetLoadMore.
							refreshList.setLoadMoreState(true,true);
						}else{
							refreshList.resetLoadMore();
						}
				}
			}else {
				// For load-more, the first flag reports success and the second is true when the
				// reply was null or shorter than pageSize. With pageSize 20, a reply of 12 sets it
				// true.
				refreshList.setLoadMoreState(error == null,result == null || result.size() < pageSize);
			}
		}
	}
}
