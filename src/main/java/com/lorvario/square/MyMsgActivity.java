/*
 * Shows the signed-in user's messages in a pull-to-refresh list that is first filled from cache,
 * then refreshed from the server and paged on demand. loadPage is the single entry for network
 * loads: it cancels the running LoadMsgTask and starts one for a page, where 0 is a refresh.
 * parseMessages reads both the cached text and server replies and updates the shared pageSize.
 * showResult uses pageSize to replace or merge items and to drive the footer, and a non-empty
 * refresh also clears the app-wide new-message count.
 */
package com.lorvario.square;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.cache.CacheKey;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.SquareApiHolder;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.square.adapter.MyMsgAdapter;
import com.lorvario.square.entity.SquareMyMsg;
import com.lorvario.square.entity.parser.SquareMyMsgParser;
import com.lorvario.square.util.SquareCacheStore;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMsgActivity extends TJRBaseActionBarSwipeBackActivity{
	
	PullToRefreshListViewAutoLoadMore refreshList;
	private ListView listView;
	MyMsgAdapter adapter;
	private LoadMsgTask loadTask;
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(initView());
	}	
	
	
	private View initView(){
		refreshList = (PullToRefreshListViewAutoLoadMore) ViewUtil.inflate(this,R.layout.square_lv);
		// Load-more starts as not finished; showResult sets the second flag once a short page
		// arrives.
		refreshList.setLoadMoreState(true, false);
		refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		listView = refreshList.getRefreshableView();
		listView.setSelector(android.R.color.transparent);
		listView.setHeaderDividersEnabled(false);
		
		adapter = new MyMsgAdapter(this);
		refreshList.setAdapter(adapter);
		
		refreshList.setOnRefreshListener(new MyMsgRefreshListener(this));
		refreshList.setFootLoadTask(new MyMsgLoadMoreListener(this));
		refreshList.setOnItemClickListener(new MyMsgItemClickListener(this));
		
		// Cached messages are shown before the runnable posted below runs 500 ms later.
		loadCache();
		
		refreshList.postDelayed(new MyMsgRefreshingRunnable(this), 500);
		return refreshList;
	}
	
	private void loadCache(){ 
		// The cache is parsed like a server reply, so it must hold a messageList array. Null or an
		// empty result leaves the adapter untouched.
		ResultList<SquareMyMsg> cacheRecords = parseMessages(SquareCacheStore.getCacheString(this, CacheKey.squareMyMsg.getKeyType()));
		if(cacheRecords != null && cacheRecords.size() > 0){
			adapter.setItems(cacheRecords);
		}
	}
	
	void loadPage(String idString,int type){
		// Cancels the previous task before replacing the reference, so only the newest request is
		// tracked.
		HttpLogger.cancelTask(loadTask);
		loadTask = (LoadMsgTask) new LoadMsgTask(type).startTask(idString);
	}

	/**
	 * Yields null on empty input, on a missing or empty messageList, or on malformed JSON, and
	 * entries that parse to null are dropped. A pageSize in the body replaces the field as a side
	 * effect, including from the background thread. Records read before a mid-array JSONException
	 * are kept.
	 */
	public ResultList<SquareMyMsg> parseMessages(String result){
		ResultList<SquareMyMsg> message = null;
		if(!TextUtils.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				if(JsonParamUtil.hasIntString(json, "pageSize")) {
					pageSize = json.getInt("pageSize");
				}
				if(JsonParamUtil.hasNonEmptyString(json, "messageList")) {
					JSONArray arr = json.getJSONArray("messageList");
					if(arr != null && arr.length() > 0){
						SquareMyMsg record;
						message = new ResultList<SquareMyMsg>();
						SquareMyMsgParser myParser = new SquareMyMsgParser();
						for (int i = 0; i < arr.length(); i++) {
							JSONObject jo = arr.getJSONObject(i);
							record = myParser.fromJson(jo);
							if(record != null) {
								message.add(record);
							}
							
						}
					}
				}
			} catch (JSONException e) {
			}
		}
		return message;
	}
	
	/**
	 * Runs one page request in the background. Page 0 refreshes and other pages append. Exceptions
	 * are stored in error and reported in showResult.
	 */
	class LoadMsgTask extends BaseAsyncTask<String, Void, ResultList<SquareMyMsg>> {
		private int page;
		private Exception error;
		public LoadMsgTask(int page) {
			this.page = page;
		}
		
		@Override
		protected ResultList<SquareMyMsg> doInBackground(String... params) {
			return fetchPage(params);
		}
		
		protected ResultList<SquareMyMsg> fetchPage(String... ss){
			ResultList<SquareMyMsg> pair = null;
			try {
				//此处传入需要看第几页showList
				String result = SquareApiHolder.getInstance().getMyMessages(String.valueOf(getApp().getCurrentUser().getUserId()), ss[0],page);
				pair = parseMessages(result);
			} catch (Exception e) {
				error = e;
			}
			return pair;
		}

		@Override
		protected void onPostExecute(ResultList<SquareMyMsg> result) {
			showResult(result);
		}

		protected void showResult(ResultList<SquareMyMsg> result){
			super.onPostExecute(result);
			if(error != null) {
				HttpErrorHandler.handleException(MyMsgActivity.this, error);
			}else if(result != null && result.size() > 0) {
				if(page == 0){
					// The unread counter in MainApplication is cleared only after a refresh
					// returns at least one message. A failed or empty refresh leaves it unchanged.
					MainApplication.newMessageCount = 0;
					
					// With pageSize 20, 20 messages replace the list and 5 go in front through swapItems.
					if(result.size() == pageSize){
						adapter.setItems(result);
					}else{
						adapter.swapItems(result);
						adapter.notifyDataSetChanged();
					}
					
					// The cache is rewritten only on refresh, and it stores the adapter's full
					// list after the merge.
					SquareCacheStore.cacheList(MyMsgActivity.this, CacheKey.squareMyMsg, adapter.getItems());
				}else{
					adapter.addAll(result);
					adapter.notifyDataSetChanged();
				}
			}
			// The refresh is finished even on failure, with onRefreshComplete told whether it
			// succeeded.
			if(page == 0){
				refreshList.onRefreshComplete(error == null);
				if(error == null){
					//如果返回的数据小于每页的记录数就隐藏loadmore
						if(adapter.getCount() % pageSize != 0 ){
							// A remainder against pageSize marks the list as ended. With pageSize
							// 20, 25 items leave 5 and land here, while 20 or 0 items reset
							// load-more.
							refreshList.setLoadMoreState(true,true);
						}else{
							refreshList.resetLoadMore();
						}
				}
			}else {
				// The footer gets success as the first flag. The second flag is true when the
				// reply was null or shorter than pageSize, so 8 messages of 20 set it.
				refreshList.setLoadMoreState(error == null,result == null || result.size() < pageSize);
			}
		}
	}
}
