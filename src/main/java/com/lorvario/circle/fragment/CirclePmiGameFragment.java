/*
 * Shows a paged list of games under a header image; the header image and link come from the
 * "gameSes" object in the reply. The first load starts in setUserVisibleHint once the list exists,
 * and onActivityCreated replays the hint when visibility came earlier. onResume refreshes once
 * whenever reloadOnResume is set. loadPage cancels the old LoadPmiGamesTask and starts a new one.
 * The task parses the list and session in doInBackground. Its onPostExecute fills the header,
 * replaces rows for offset 0 or appends them, and updates the footer and empty state.
 */
package com.lorvario.circle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.circle.adapter.GameListAdapter;
import com.lorvario.circle.entity.CircleGameItem;
import com.lorvario.circle.entity.parse.GameParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CirclePmiGameFragment extends CircleGameBaseFragment {
	private ImageView noGameImage;
	private boolean initialLoadPending = true;
	/**
	 * Package-private and set outside this class; onResume uses it once and then clears it.
	 */
	boolean reloadOnResume = false;
	private boolean visibleToUser;
	private PullToRefreshListViewAutoLoadMore pullToRefreshView;
	private ListView listView;
    GameListAdapter adapter;
    private LoadPmiGamesTask loadTask;
    /**
     * Hidden until parseGameSession makes it visible and loads the logo into it.
     */
    private ImageView headerBg;
    /**
     * Filled from the session's "url"; like logoUrl it keeps its previous value when a reply omits
     * the key.
     */
    String linkUrl;
    private String logoUrl;

	public static CirclePmiGameFragment newInstance() {
		return new CirclePmiGameFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppUtils.logMessage(android.util.Log.VERBOSE,"CirclePmiGameFragment onActivityCreated ");
		// Visibility reported before the view existed could not start the load; it starts here,
		// as on the K-line page.
		if (visibleToUser && initialLoadPending) {
			setUserVisibleHint(true);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		AppUtils.logMessage(android.util.Log.VERBOSE,"CirclePmiGameFragment setUserVisibleHint "+isVisibleToUser);
		this.visibleToUser = isVisibleToUser;
		if (isVisibleToUser) {
			// pullToRefreshView is null until onCreateView, so early hints leave
			// initialLoadPending set.
			if (pullToRefreshView != null && initialLoadPending) {
				pullToRefreshView.setRefreshing();
				initialLoadPending = false;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AppUtils.logMessage(android.util.Log.VERBOSE,"CirclePmiGameFragment onresume ");
		if (reloadOnResume) {
			// onResume runs after onCreateView, so the list exists here.
			pullToRefreshView.setRefreshing();
			reloadOnResume = false;
		}   

	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable
	ViewGroup container, @Nullable
	Bundle savedInstanceState) {
		View view = ViewUtil.inflate(getActivity(), R.layout.circle_game_list);
		noGameImage = (ImageView) view.findViewById(R.id.noGame);
		pullToRefreshView = (PullToRefreshListViewAutoLoadMore) view
				.findViewById(R.id.pullToRefreshListView);
		pullToRefreshView.setFootDividerEnable(false);
		listView = pullToRefreshView.getRefreshableView();
		listView.setDivider(null);
        // Added before setAdapter, which older ListView versions require; the header takes list
        // position 0.
        listView.addHeaderView(createHeaderView());
		listView.setFooterDividersEnabled(false);
		listView.setSelector(android.R.color.transparent);
		adapter = new GameListAdapter(getActivity());
		pullToRefreshView.setAdapter(adapter);
		pullToRefreshView.setOnRefreshListener(new PmiGameRefreshListener(this));
		pullToRefreshView
				.setFootLoadTask(new PmiGameLoadMoreListener(this));
		pullToRefreshView.setOnItemClickListener(new PmiGameItemClickListener(this));
		return view;
	}

	private View createHeaderView() {
		View header = View.inflate(getActivity(), R.layout.circle_game_list_head, null);
		// Kept so parseGameSession can show and fill the header later.
		headerBg = (ImageView) header.findViewById(R.id.gameListHeadBg);
		return header;
	}

	/**
	 * 设置请求
	 */
	final void loadPage(long offset, long lastId, String category) {

		// Passes the running task to AppUtils.cancelTask before replacing the reference.
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadPmiGamesTask) new LoadPmiGamesTask(offset,
				lastId, category).startTask();
	}

	/**
	 * 请求游戏列表
	 *
	 */
	class LoadPmiGamesTask extends BaseAsyncTask<Void, Void, String> {
		final CirclePmiGameFragment fragment = CirclePmiGameFragment.this;

		private long offset;
		private long lastId;
		private boolean success = false;
		private ResultList<CircleGameItem> games;
		private int pageSize;
		private String message = "请求失败";
		private Exception error;
		private String category;
		/**
		 * The reply's "gameSes" object, left null when absent; it drives both the header and the
		 * empty-state check.
		 */
		private JSONObject gameSession;

		public LoadPmiGamesTask(long offset, long lastId, String category) {
			this.lastId = lastId;
			this.category = category;
			this.offset = offset;
		}

		@Override
		protected String doInBackground(Void... arg) {

			try {
		            String response = TjrCircleApi
		                    .getInstance()
		                    .findGameList(String.valueOf(user.getUserId()),
		                            gameName, lastId + "", category,
		                            offset + "");

		            JSONObject jo = new JSONObject(response);

		            if (JsonParamUtil.hasNonEmptyString(jo, "success")) {
		                success = jo.getBoolean("success");
		            }

		            if (JsonParamUtil.hasIntString(jo, "pageSize")) {
		                pageSize = jo.getInt("pageSize");
		            }

		            if (JsonParamUtil.hasNonEmptyString(jo, "msg")) {
		                message = jo.getString("msg");
		            }

		        	if (JsonParamUtil.hasNonEmptyString(jo, "gameSes")) {
		                // A "gameSes" value that is not an object throws here, sending the whole
		                // reply to the error path.
		                gameSession = jo.getJSONObject("gameSes");
		            }

		            if (JsonParamUtil.hasNonEmptyString(jo, "gameList")) {
		                parseGames(jo.getJSONArray("gameList"));
		            }

		        } catch (Exception e) {
		            error = e;
		        }

		        return null;
		    }

			@Override
			protected void onPostExecute(String v) {
				if (error != null) {
					HttpErrorHandler.handle(getActivity(), error);

				} else {
					if (success) {
						// The header is updated only on a successful reply, before the rows
						// change.
						if (gameSession != null) {
			                parseGameSession(gameSession);
			            }

						if (offset == 0) {
							adapter.setItems(games);
							pullToRefreshView.resetLoadMore();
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

				// update more indicator
				if (offset == 0) {
					pullToRefreshView.onRefreshComplete();
					// With pageSize 20 and 5 rows on the first page, 5 < 20 closes load-more.
					if (adapter.getCount() < pageSize) {
						pullToRefreshView.setLoadMoreState(true, true);
					}
				} else {
					// A failed page disables load-more; a missing or short page, for example 8 of
					// 20, marks the end.
					pullToRefreshView.setLoadMoreState(error == null, games == null
							|| games.size() < pageSize);
				}

				// With a session present, the list stays visible even when empty, because hiding
				// it would also hide the header.
				if (offset == 0 && gameSession == null) {
					if(adapter.getCount() <= 0) {
						pullToRefreshView.setVisibility(View.GONE);
						noGameImage.setVisibility(View.VISIBLE);
					}
				}
			}

			/**
		     * 游戏列表数据解析
		     * @param jGameList
		     */
		    private void parseGames(JSONArray jGameList) {
		        // A null array adds nothing; a non-empty array clears any earlier rows, and an
		        // empty array leaves games as it was, null on a new task.
		        if (jGameList != null) {
		            try {
		                GameParser gameParser = new GameParser();
		                if(jGameList.length() > 0) {
		                    if (games != null) {
		                        games.clear();

		                    } else {
		                        games = new ResultList<CircleGameItem>();

		                    }
		                }

		                int len = jGameList.length();

		                for (int i = 0; i < len; i++) {
		                    final CircleGameItem game = gameParser
		                            .parse(jGameList.getJSONObject(i));
		                    // A JSONException stops the loop but keeps the rows parsed so far.
		                    games.add(game);

		                }
		            } catch (JSONException e) {

		            }
		        }
		    }

		    /**
		     * 头部数据解析
		     * @param gameSess
		     */
		    private void parseGameSession(final JSONObject gameSess) {
		        try {
		            if (JsonParamUtil.hasNonEmptyString(gameSess, "logo")) {
		                // Written to fragment fields, so values from an earlier reply survive when
		                // this one omits the key.
		                logoUrl = gameSess.getString("logo");
		            }

		            if (JsonParamUtil.hasNonEmptyString(gameSess, "url")) {
		                linkUrl = gameSess.getString("url");
		            }
		            headerBg.setVisibility(View.VISIBLE);
		            new HeadImageLoader().displayPlain(logoUrl, headerBg);
		            // The listener is built with this task instance, not the fragment.
		            headerBg.setOnClickListener(new PmiGameLinkClickListener(this));
		        } catch (JSONException e) {
		            e.printStackTrace();
		        }
		    }
		}
}
