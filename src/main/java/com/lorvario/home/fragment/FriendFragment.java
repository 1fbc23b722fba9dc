/*
 * Shows the friends feed in a pull-to-refresh list that loads more at the end, and lets the user
 * post reviews on its entries. Pull-down and load-more both go to the presenter with userId,
 * initialUserId and friendsType. FriendListController owns the list container, the input bar and
 * the comment view. When a review is requested, the fragment stores the target entry's id,
 * position and user name, then after a delay runs ReviewLoadTask, which posts the review through
 * the API, saves it locally and inserts it into the adapter. Refreshes are started by posting
 * setRefreshing after a short delay.
 */
package com.lorvario.home.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.social.util.ResizeLayout;
import com.lorvario.database.DatabaseManager;
import com.lorvario.listener.FriendsPageHelper;
import com.lorvario.friendscircle.FriendsCircleCallback;
import com.lorvario.friendscircle.FriendsCirclePresenter;
import com.lorvario.friendscircle.adapter.FriendsCircleAdapter;
import com.lorvario.friendscircle.model.FriendReviewInfo;
import com.lorvario.friendscircle.model.parser.FriendReviewParser;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.square.util.FriendListController;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONObject;

/**
 * 
 * 好友广场
 *
 */
public class FriendFragment extends UserBaseFragment implements ResizeLayout.OnResizeListener, FriendsCircleCallback {
	/**
	 * Set in onAttach by casting, so the host must be a TJRBaseActionBarActivity or attaching
	 * throws ClassCastException.
	 */
	TJRBaseActionBarActivity activity;
	private ListView listView;
	FriendsCircleAdapter adapter;
	FriendListController listHelper;
	int pageIndex;
	/**
	 * Both ids come from user.getUserId() in onAttach, so they start equal.
	 */
	long userId;
	private long initialUserId;
	int friendsType;
	FriendsCirclePresenter presenter;
	PullToRefreshListViewAutoLoadMore refreshListView;
	private View contentView;
	/**
	 * Deferred arguments; a "refreshList" entry in it is consumed once, the first time the
	 * fragment becomes visible with the list built.
	 */
	private Bundle pendingArgs;
	private boolean paused;
	View emptyLayout;
	long lastId;
	/**
	 * A value of 0 is sent to the API as a null review id in requestReview.
	 */
	long reviewId;
	/**
	 * The adapter position where a loaded review is inserted.
	 */
	int position;
	String userName;
	FriendsPageHelper pageHelper;
	private SuggestionClickListener itemListener;
	private LinearLayout commentLayout;
	private ReviewLoadTask reviewTask;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (TJRBaseActionBarActivity) activity;
		userId = user.getUserId();
		initialUserId = userId;
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		   return  createContentView();
	}
	

	/**
	 * Adapter and controller are paused on every pause, but released only when the host activity
	 * is finishing.
	 */
	@Override
	public void onPause() {
		super.onPause();
		paused = true;
		if(adapter != null) {
			adapter.pause();
		}
		if (listHelper != null) {
			listHelper.pause();
		}
		if(getActivity() != null && getActivity().isFinishing()) {
			releaseResources();
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// All three conditions are needed: visible, pending arguments present, and the list
		// already created, since refreshIfNeeded posts to refreshListView.
		if(isVisibleToUser && pendingArgs != null && refreshListView != null) {
			if(pendingArgs.containsKey("refreshList")) {
				refreshIfNeeded(pendingArgs.getBoolean("refreshList"));
				// Removing the key stops the same refresh from running again each time the
				// fragment becomes visible.
				pendingArgs.remove("refreshList");
			}
		}
	}
	

	/**
	 * The adapter must exist before the presenter, which takes it. The list and empty layout go
	 * into the controller's container, the controller's comment view into ll_comment, and the
	 * input bar is kept as contentView for visibility checks.
	 */
	private View createContentView() {
		ResizeLayout rootLayout = (ResizeLayout) ViewUtil.inflate(getActivity(), R.layout.friends_circle_main);
		rootLayout.setResizeLayoutSize(this);
		adapter = new FriendsCircleAdapter(activity, this,0);
		presenter = new FriendsCirclePresenter(activity, adapter);
		commentLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_comment);
		
		listHelper = new FriendListController(activity, 2);
		refreshListView = (PullToRefreshListViewAutoLoadMore) ViewUtil.inflate(activity, R.layout.home_fragment_friends);
		listView = (ListView) refreshListView.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.pageBackground)));
		listView.setDividerHeight(AppUtils.dpToPx(
				getResources(), 8.0F));
		refreshListView.setAdapter(adapter);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads from the start, while load-more below asks the presenter for
				// the next page with the same three arguments.
				presenter.loadData(userId, initialUserId, friendsType);
				
			}
		});
		refreshListView.setFootLoadTask(new PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				presenter.loadMore(userId, initialUserId, friendsType);
			
			}
			
		});
		refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Pauses the controller whenever scrolling comes to rest; other scroll states are
				// ignored.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					listHelper.pause();
					break;
				default:
					break;
				}
				
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		emptyLayout = ViewUtil.inflate(getActivity(), R.layout.home_nofriend_empty);
		listHelper.getListContainer().addView(refreshListView, params);
		listHelper.getListContainer().addView(emptyLayout,params);
		// Stacked over the list in the same container with the same full-size params, and starts
		// hidden.
		emptyLayout.setVisibility(View.GONE);
		listHelper.setOnReviewRequestedListener(new FriendListController.OnReviewRequestedListener() {

			@Override
			public void onRequest(final long lastId, final long reviewId, final int position, final String userName) {

					// A review request from the controller schedules a list refresh and updates
					// the adapter item at the given position.
					scheduleReload();
					adapter.refreshItem(lastId, position);		
				
			}
		});
		commentLayout.addView(listHelper.getCommentView());
		contentView = listHelper.getInputBar();
		presenter.loadData(userId, initialUserId, friendsType);
		// Called here so any pending refresh is applied now that refreshListView exists.
		setUserVisibleHint(true);
		return rootLayout;
	}
	
	  /**
	   * Starts the pull-to-refresh 200 ms later through the list view's own message queue, so it
	   * is only valid after createContentView.
	   */
	  final void scheduleReload() {
	        refreshListView.postDelayed(new Runnable() {

	            @Override
	            public void run() {
	            	refreshListView.setRefreshing();
	            }
	        }, 200);
	    }

	/**
	 * The null checks let this run even if the view was never created.
	 */
	public void releaseResources() {
		if(adapter != null) {
			adapter.release();
		}
		if(listHelper != null){
			listHelper.release();
		}
	}

	@Override
	public void onResize(int w, int h, int oldw, int oldh) {
		if(paused){
			return;
		}
	}
	/**
	 * The suggestion listener is created once and reused. The search also receives the userName
	 * stored by the last review request.
	 */
	protected void searchFriends(String name) {
		if(itemListener == null){
			itemListener = new SuggestionClickListener();
		
		}
		listHelper.search(name, userName, itemListener);
	}
	@Override
	public void onReviewRequested(String userName, long lastId,
			long reviewId, int position, String messageId) {
		// Everything below runs only when the input bar is not visible; if it is already shown, a
		// new request is ignored.
		if(contentView.getVisibility() != View.VISIBLE){
		    new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// Input mode 1 is applied 200 ms later, on a new Handler bound to the calling
					// thread's looper.
					listHelper.setInputMode(1);
				}
			},200);
		// Text and hint are cleared only when switching to a different entry, so a draft for the
		// same entry is kept.
		if(this.lastId != lastId){
		  listHelper.getInputEditText().setText("");
		  listHelper.getInputEditText().setHint("");
		}
		this.lastId = lastId;
		this.position = position;
		this.userName = userName;
		    new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
				 // Ids go to the task as strings, so lastId 42 becomes "42". This runs 500 ms
				 // after the request, after the input mode change.
				 loadReview(userName,lastId+"",reviewId+"",messageId);
				}
			},500);
		}
		
		
	}
	protected void loadReview(String userName2, String lastId, String reviewId,
			String messageId2) {
		// Any running review task is cancelled first, so only the latest request shows its result.
		AppUtils.cancelTask(reviewTask);
       	reviewTask = (ReviewLoadTask) new ReviewLoadTask().executeParallel(userName2,lastId,reviewId,messageId2);
		
	}
	private class SuggestionClickListener implements AdapterView.OnItemClickListener {

		SuggestionClickListener() {
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked item is cast to String, so the suggestion adapter must hold user names.
			// Only the name is sent; the other three task parameters are null.
			String userName = (String) parent.getItemAtPosition(position);
			loadReview(userName,null,null,null);
			

		}
		
	}
	
	/**
	 * refresh为true时刷新，否则列表不足15条时刷新
	 * @param refresh  是否强制刷新
	 */
	public void refreshIfNeeded(boolean refresh) {
		// For example, with refresh false and 10 items in the adapter, 10 < 15 triggers a refresh;
		// with 20 items nothing happens.
		if(refresh) {
			scheduleRefresh();
		} else {
			if(adapter != null && adapter.getCount() < 15) {
				scheduleRefresh();
			}
		}
	}
	/**
	 * Delay in milliseconds before a scheduled refresh starts.
	 */
	private final int refreshDelay = 500;
	/**
	 * Created when the fragment is constructed, so it posts to that thread's looper.
	 */
	private Handler handler = new Handler();
	long lastRequestTime = 0;
	/**
	 * Skipped when the list has not been created, which happens before createContentView runs.
	 */
	private void scheduleRefresh() {
		if(refreshListView != null) {
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					refreshListView.setRefreshing();
				}
			}, refreshDelay);
		}
	}
	
	/**
	 * Shows a progress dialog before starting, sends the review in the background, then hands the
	 * result to onReviewLoaded on the main thread.
	 */
	class ReviewLoadTask extends BaseAsyncTask<String, Void, FriendReviewInfo> {
		/**
		 * Holds any failure from the background call; a null result with no exception means no
		 * review data came back.
		 */
		private Exception visibleException;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgressDialog();
		}

		@Override
		protected FriendReviewInfo doInBackground(String... taskParams) {
			return requestReview(taskParams);
		}

		@Override
		protected void onPostExecute(FriendReviewInfo result) {
			onReviewLoaded(result);
		}

		
		protected FriendReviewInfo requestReview(String...params) {
			try {
				// Parameter order is user name, last id string, review id string, message id. The
				// fragment's userId, lastId and reviewId fields are also sent.
				String result = LorvarioApi.getInstance()
						.addFriendsReview(userId, lastId, params[0], reviewId == 0 ? null : reviewId +"", params[1], params[2], params[3]);
				if(result != null) {
                  JSONObject response = new JSONObject(result);
                  // Parses only when the response passes the msgInfoFrReview check; otherwise the
                  // method falls through and returns null.
                  if(JsonParamUtil.hasNonEmptyString(response, "msgInfoFrReview")) {
                	  FriendReviewInfo selectedInfo = new FriendReviewParser().parse(response.getJSONObject("msgInfoFrReview"));
                	  if(selectedInfo != null) {
                		  // The parsed review is filled in with the current user as sender and the
                		  // stored userName as receiver before it is saved under the user's id.
                		  selectedInfo.senderName = user.getName();
                		  selectedInfo.receiverName = userName;
                		  getDatabase().saveReview(String.valueOf(userId), selectedInfo);
                	  }
                	  return selectedInfo;
                  }
                  
					
				}
			} catch(Exception e) {
				visibleException = e;
			}
			return null;
		}
		
		protected void onReviewLoaded(FriendReviewInfo result) {
			// The base onPostExecute is called here because the override above passes straight to
			// this method.
			super.onPostExecute(result);
			activity.dismissProgressDialog();
			if(result != null) {
				// On success the input is reset, a list refresh is scheduled and the review is
				// inserted at the stored position.
				listHelper.resetInput(true);
    		scheduleReload();
				adapter.addReview(result,position);
					
			} else {
				// An error is shown only when an exception was caught; a null result without one
				// ends silently.
				if(visibleException != null) {
					HttpErrorHandler.handle(getActivity(), visibleException);
				} 
			}
		}
	}
	

	/**
	 * Looked up on each call using the current activity, so it needs the fragment to be attached.
	 */
	public DatabaseManager getDatabase() {
		return DatabaseManager.getInstance(getActivity());
	}
}
