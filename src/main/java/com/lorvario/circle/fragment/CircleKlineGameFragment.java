/*
 * Shows a paged list of K-line games in a pull-to-refresh list that can also load more rows from
 * the bottom. The first load starts in setUserVisibleHint once the list view exists. If the page
 * became visible before its view was built, onActivityCreated posts a delayed refresh runnable
 * instead, and onResume posts a reload runnable while reloadOnResume is set. loadPage cancels the
 * previous LoadKlineGamesTask and starts a new one, which fetches and parses JSON in
 * doInBackground. Its onPostExecute replaces the adapter rows when offset is 0 and appends them
 * otherwise, then updates the load-more footer and the empty-state image.
 */
package com.lorvario.circle.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.circle.adapter.GameKlineBoxAdapter;
import com.lorvario.circle.entity.CircleGameItem;
import com.lorvario.circle.entity.parse.GameParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleKlineGameFragment extends CircleGameBaseFragment {
	//1.判断是否可见 
	private boolean visibleToUser;
	//2.判断是否尚未首次加载
	boolean initialLoadPending = true;
	//----------如果1.2.都为true 执行刷新
	//3.判断onresume页面是否需要刷新
	public  boolean reloadOnResume ;
    PullToRefreshListViewAutoLoadMore refreshView;
    TJRBaseActionBarActivity hostActivity;
    private ListView listView;
    GameKlineBoxAdapter adapter;
    private LoadKlineGamesTask loadTask;
    private ImageView noGameImage;

	
	 public static CircleKlineGameFragment newInstance() {
	        return new CircleKlineGameFragment();
	    }
	 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	      // Posts the first refresh only when the page is visible, the initial load has not
	      // started, and the list shows no rows.
	      if (visibleToUser && initialLoadPending && (adapter == null || adapter.getCount() == 0)) {
	            
	            // Created in a lifecycle callback, so the Handler posts to the main looper and the
	            // refresh runs 500 ms later.
	            new Handler().postDelayed(new CircleKlineGameRefreshRunnable(this), 500);
	        } 
	}
	
		@Override
	public void onResume() {
		super.onResume();
		if(visibleToUser&&reloadOnResume){
			new Handler().postDelayed(new CircleKlineGameReloadRunnable(this), 500);
		}
		
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity is not a TJRBaseActionBarActivity.
		hostActivity = (TJRBaseActionBarActivity) activity;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		
		super.setUserVisibleHint(isVisibleToUser);
		this.visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            // refreshView is null until onCreateView, so an early hint only records visibility and
            // the load is left to onActivityCreated.
            if (refreshView != null && initialLoadPending) {
                refreshView.setRefreshing();
                initialLoadPending = false;
            }
        }  
	}
	@Override
	public void setGameInfo(String gameName, int gameMode) {
		// Only delegates; the task reads gameName from the base fragment.
		super.setGameInfo(gameName, gameMode);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable
	ViewGroup container, @Nullable
	Bundle savedInstanceState) {
		View view = ViewUtil.inflate(getActivity(), R.layout.circle_game_list);
		noGameImage = (ImageView)view.findViewById(R.id.noGame);
		refreshView = (PullToRefreshListViewAutoLoadMore)view.findViewById(R.id.pullToRefreshListView);	            
		refreshView.setFootDividerEnable(false);
		listView = refreshView.getRefreshableView();
		listView.setDivider(null);
		listView.setFooterDividersEnabled(false);
		listView.setSelector(android.R.color.transparent);
		adapter = new GameKlineBoxAdapter(getActivity());
		refreshView.setAdapter(adapter);
	        // The pull-down, footer and item-click listeners are all built around this fragment
	        // instance.
	        refreshView.setOnRefreshListener(new CircleKlineGameRefreshListener(this));
		refreshView.setFootLoadTask(new CircleKlineGameLoadMoreListener(this));
		refreshView.setOnItemClickListener(new CircleKlineGameItemClickListener(this));
		return view;
	}
	
	  final void loadPage(long offset, long lastId, 
		        String category) {
		        
		        // The previous task, which is null on the first call, goes to AppUtils.cancelTask
		        // before the field is replaced by the new task.
		        AppUtils.cancelTask(loadTask);
		        
		        loadTask = (LoadKlineGamesTask)new LoadKlineGamesTask(
		                offset, lastId, category).startTask();
		    }
	  
	  /**
	   * Reads user and gameName from the enclosing fragment and hands its results from
	   * doInBackground to onPostExecute through fields, not through its return value.
	   */
	  class LoadKlineGamesTask extends BaseAsyncTask<Void, Void, String> {
		    private long offset;
		    private long lastId;
		    private boolean success = false;
		    private ResultList<CircleGameItem> games;
		    private int pageSize;
		    private String message = "请求失败";
		    private Exception error;
		    private String category;
		    
		    public LoadKlineGamesTask(long offset,
		            long lastId, String category) {
		        this.lastId = lastId;
		        this.category = category;
		        this.offset = offset;
		    }

		    @Override
		    protected String doInBackground(Void... arg) {

		        try {
		            // The cursor values are sent as decimal strings; the first page passes "0" for
		            // both offset and lastId.
		            String response = TjrCircleApi.getInstance()
		                    .findMainKlineList(String.valueOf(user.getUserId()), 
		                    		gameName, lastId + "", category, offset + "");

		            JSONObject jo = new JSONObject(response);

		            // success stays false unless JsonParamUtil accepts the key, so a reply without
		            // it ends in the toast branch.
		            if (JsonParamUtil.hasNonEmptyString(jo, "success")) {
		                success = jo.getBoolean("success");
		            }

		            // pageSize stays 0 if absent, and then the short-page checks below never close
		            // load-more.
		            if (JsonParamUtil.hasIntString(jo, "pageSize")) {
		                pageSize = jo.getInt("pageSize");
		            }

		            if (JsonParamUtil.hasNonEmptyString(jo, "msg")) {
		                message = jo.getString("msg");
		            }

		        

		            // games stays null when the list key is absent or rejected.
		            if (JsonParamUtil.hasNonEmptyString(jo, "klineGameList")) {
		                JSONArray jGameList = jo.getJSONArray("klineGameList");

		                GameParser gameParser = new GameParser();
		                games = new ResultList<CircleGameItem>();
		                int len = jGameList.length();

		                for (int i = 0; i < len; i++) {
		                    CircleGameItem game = gameParser
		                            .parse(jGameList.getJSONObject(i));
		                    games.add(game);
		                }

		            }

		        } catch (Exception e) {
		            // Any failure, including malformed JSON, is kept here and reported on the UI
		            // thread in onPostExecute.
		            error = e;
		        }

		        return null;
		    }

			@Override
			protected void onPostExecute(String v) {
				// Even on error, the refresh and load-more indicators below are still updated.
				if (error != null) {
					HttpErrorHandler.handle(getActivity(), error);
			            
			        } else {        	 
			            if (success) {
			                // Offset 0 is a fresh load, so rows are replaced and the footer is
			                // reset; any other offset appends a page.
			                if (offset == 0) {
			                    adapter.setItems(games);
			                    refreshView.resetLoadMore();
			                } else {
			                    adapter.addAll(games);                	
			                    adapter.notifyDataSetChanged();
			                }
			            } else {
			                if (message == null) {
			                    message = "请求失败";
			                }

			                AppUtils.showShortToast(message, getActivity());
			            }
			        }

			        //update more indicator
			        if (offset == 0) {
			            // After the first page arrives, pull-down ends; with pageSize 20 and 7
			            // rows, 7 < 20 marks the list as having no more pages.
			            refreshView.onRefreshComplete();
			            if (adapter.getCount() <  pageSize) {
				 			refreshView.setLoadMoreState(true, true);
				 		}
			        } else {
			            
			            // On later pages, the first argument is false after an error, and the
			            // second is true when the page is missing or short, for example 12 rows of
			            // 20.
			            refreshView.setLoadMoreState(error == null, games == null || games
			                    .size() < pageSize);
			        }
			        
			        if (offset == 0) {        	
			        	// An empty first page hides the list and shows the no-game image; nothing
			        	// in this class shows the list again.
			        	if( adapter.getCount() <= 0){
			        		refreshView.setVisibility(View.GONE);
			        		noGameImage.setVisibility(View.VISIBLE);
			        	}
			        } 
				
			}
		}
}
