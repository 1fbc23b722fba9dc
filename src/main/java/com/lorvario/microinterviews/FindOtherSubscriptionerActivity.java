/*
 * Shows the users subscribed to one talk in a pull-to-refresh list with a load-more footer.
 * onCreate rejects a missing or empty talkId extra with a toast and finish(). Otherwise it records
 * the current user id and builds the view, which schedules a refresh runnable 500 ms later.
 * loadSubscriptioners swaps any running SubscriptionerLoadTask for a fresh one. That task calls
 * TalkApi for the order list off the UI thread, parses orderList into a task-local list, and
 * afterwards replaces or extends the adapter rows, reports the error, or shows the no-subscription
 * toast.
 */
package com.lorvario.microinterviews;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkApi;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.microinterviews.adapter.MvRoomListenAdapter;
import com.lorvario.microinterviews.entity.FriendEntity;
import com.lorvario.microinterviews.entity.parser.UserParser;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindOtherSubscriptionerActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener{

	PullToRefreshListViewAutoLoadMore refreshListView;
	private ListView listView;
	Context context=this;
	String userId;

	private String talkId;
	String startId = "0";
	/**
	 * Passed to the server and tested in showResult, where the value "0" makes a result replace
	 * the adapter rows instead of being added after them.
	 */
	String lastId = "0";
	int pageSize = 20;
	String sortType = "0"; 
	MvRoomListenAdapter adapter;
	private View contentView;
	private SubscriptionerLoadTask loadTask;
	private int subscriptionNum;
	private Bundle extras;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getIntent()!=null){
			extras = getIntent().getExtras();
			if (extras != null) {
				parseParams(extras, null);
				if (extras.containsKey("talkId")) {
					talkId = extras.getString("talkId");
				}
				if (extras.containsKey("subscriptionNum")) {
					subscriptionNum = extras.getInt("subscriptionNum", 0);
				}
			}
		}
		// The check covers both null and "", and in either case the activity finishes without a
		// content view.
		if (talkId != null && !"".equals(talkId)) {
			userId = String.valueOf(getApp().getCurrentUser().getUserId());
			setContentView(createContentView());
		}else{
			AppUtils.showShortToast("参数错误", this);
			finish();
		}
	}
	private View createContentView(){
		// Repeat calls get the same cached view back, so inflation and listener setup happen only
		// on the first call.
		if(contentView!=null) return contentView;
		contentView = View.inflate(this,R.layout.mv_find_other_subscriptioner, null);
		refreshListView = (PullToRefreshListViewAutoLoadMore) contentView.findViewById(R.id.pullToRefreshListView);
		listView = refreshListView.getRefreshableView();
		listView.setFooterDividersEnabled(false);
		adapter = new MvRoomListenAdapter(this);
		refreshListView.setAdapter(adapter);
		refreshListView.setOnItemClickListener(new FindOtherSubscriptionerItemClickListener(this));
		refreshListView.setOnRefreshListener(new FindOtherSubscriptionerRefreshListener(this));
		refreshListView.setFootLoadTask(new FindOtherSubscriptionerLoadMoreListener(this));
		
		refreshListView.postDelayed(new FindOtherSubscriptionerRefreshRunnable(this), 500);
		
		return  contentView;
	}

	
	/**
	 * 查看Talk的订阅用户
	 */
	final void loadSubscriptioners(){
		// Cancelling first means the old task is stopped through AppUtils before its only
		// reference in loadTask is replaced.
		AppUtils.cancelTask(loadTask);
		loadTask  = (SubscriptionerLoadTask) new SubscriptionerLoadTask().startTask(new String[0]);
	}

	/**
	 * 查看Talk的订阅用户LoadTask
	 */
	private class SubscriptionerLoadTask extends BaseAsyncTask{
		
		/**
		 * Null at the start of every task and set only by parseSubscriptioners; it stays null when
		 * orderList is absent or empty, and showResult then reports no subscribers.
		 */
		private ResultList<FriendEntity> items;
        private Exception error;
        
        /**
         * The result is "1" if no exception escapes, even when the response is null or empty. It
         * is null when an exception was caught, and that exception is saved in error for
         * showResult.
         */
        protected String fetchSubscriptioners(String... params) {
            String json = null;
            try {
                json = TalkApi.getInstance()
                        .findTalkOrderList(userId,talkId,sortType,startId,lastId);
                if (!TextUtils.isEmpty(json)) {
                    JSONObject map = new JSONObject(json);
                    if (JsonParamUtil.hasNonEmptyString(map, "orderList")) {
                        parseSubscriptioners(map.getJSONArray("orderList"));
                    }
					// The server's pageSize is kept on the activity, but showResult tests the
					// batch against the literal 20.
					if(JsonParamUtil.hasNonEmptyString(map, "pageSize")){
						pageSize = map.getInt("pageSize");
					}
                }
                // "1" marks a request that finished without an exception
                json = "1";
            } catch (Exception e) {
                error = e;
            }
            return json;
        }
        
        protected void showResult(String result){
        	super.onPostExecute(result);
        	
            // A parsed list wins over an error: if reading pageSize throws after orderList was
            // parsed, the rows are shown and error is ignored.
            if (items != null && items.size() > 0) {
            	if(lastId.equals("0")){
            		adapter.setItems(this.items);
            	}else{
            		adapter.addAll(this.items);
            		adapter.notifyDataSetChanged();
            	}
				// For example, 7 subscribers in one response pass true as the second flag, and
				// exactly 20 pass false.
				if(items.size()<20){
					refreshListView.setLoadMoreState(true, true);
				}else{
					refreshListView.setLoadMoreState(true, false);
				}
			}else if(error != null){
            	HttpErrorHandler.handleError(FindOtherSubscriptionerActivity.this,error);
            }else{
            	AppUtils.showShortToast(getString(R.string.noSubscription), context);
            }
            refreshListView.onRefreshComplete();
        }
		@Override
		protected Object doInBackground(Object[] params) {
			return fetchSubscriptioners((String[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			 showResult((String)result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		/**
		 * Clears or creates items only for a non-empty array, so with an empty array the loop runs
		 * zero times and items is left untouched. A JSONException stops at the failing entry but
		 * keeps the earlier ones, and the boolean result is always false.
		 */
		private boolean parseSubscriptioners(JSONArray subscriptioners){
			
			if (subscriptioners != null) {
				try {
					UserParser parser = new UserParser();
					if (subscriptioners.length() > 0) {
						if (items != null) {
							items.clear();
						} else {
							items = new ResultList<FriendEntity>();
						}
					}
					int size = subscriptioners.length();
					FriendEntity friendEntity = null;
					for (int i = 0; i < size; i++) {
						friendEntity = parser.parse(subscriptioners.getJSONObject(i));
						items.add(friendEntity);
					}
				} catch (JSONException e) {
				}
			}
			return false;
		}
		
	}


	@Override
	public void onClick(View v) {
		if(v.getId() == com.lorvario.R.id.btnBack){
			FindOtherSubscriptionerActivity.this.onBackPressed();
		}
	}
	
}
