/*
 * Shows the attention list for the current user in a pull-to-refresh list that loads more pages at
 * its foot. The cached response is parsed into the adapter when the activity is created, and the
 * first network refresh then starts either from setUserVisibleHint or from a runnable posted after
 * a delay. Each request goes through requestPage. The LoadTask fetches in the background, and
 * parseResult turns the text into items and updates the shared pageSize. On the UI thread,
 * showResult replaces or extends the adapter, rewrites the cache and sets the footer state.
 */
package com.lorvario.square.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.cache.CacheKey;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.SquareApiHolder;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.square.adapter.AttentionListAdapter;
import com.lorvario.square.entity.AttentionListItem;
import com.lorvario.square.entity.parser.AttentionListItemParser;
import com.lorvario.square.util.SquareCacheStore;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConcernFragment extends UserBaseFragment {

	private ListView listView;
	AttentionListAdapter adapter;
	private View emptyView;

	private boolean userVisible;
	private LoadTask loadTask;

	PullToRefreshListViewAutoLoadMore refreshLayout;
	/**
	 * Starts at 20 and is overwritten by any pageSize in a parsed response or in the cache, so the
	 * page-end checks follow the server.
	 */
	private int pageSize = 20;

	boolean firstLoad = true;

	public static ConcernFragment newInstance() {
		return new ConcernFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = ViewUtil.inflate(getActivity(), R.layout.square_concern);
		emptyView = rootView.findViewById(R.id.emptyView);
		refreshLayout = (PullToRefreshListViewAutoLoadMore) rootView
				.findViewById(R.id.pullToRefreshListView);
		refreshLayout.setLoadMoreState(true, false);
		refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView = refreshLayout.getRefreshableView();
		listView.setSelector(android.R.color.white);
		adapter = new AttentionListAdapter(getActivity());
		refreshLayout.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(new ConcernRefreshListener(this));
		refreshLayout.setFootLoadTask(new ConcernLoadMoreListener(this));
		refreshLayout.setOnItemClickListener(new ConcernItemClickListener(this));
		return rootView;
	}

	/**
	 * index is sent as the offset and page 0 means a refresh, while other pages append. The
	 * previous task goes to HttpLogger.cancelTask before loadTask is replaced, so only the newest
	 * task is held.
	 */
	final void requestPage(final String index, final int page) {
		HttpLogger.cancelTask(loadTask);
		loadTask = (LoadTask) new LoadTask(page).startTask(index);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadCachedList();
		// Covers the case where the fragment became visible before its view existed.
		// setUserVisibleHint then found refreshLayout null and left firstLoad true, so the refresh
		// is posted here after 500 ms, and only when the cache supplied no items.
		if (userVisible && firstLoad) {
			if (adapter == null || adapter.getCount() == 0) {
				(new Handler()).postDelayed(new ConcernRefreshRunnable(this), 500);
			}
		}
	}

	/**
	 * Cached text goes through the same parseResult as live responses and so also updates
	 * pageSize; an empty or unparsable cache leaves the adapter untouched.
	 */
	private void loadCachedList() {
		ResultList<AttentionListItem> resultList = parseResult(SquareCacheStore
				.getCacheString(getActivity(), CacheKey.squareConcern
						.getKeyType()));
		if (resultList != null && resultList.size() > 0) {
			adapter.setItems(resultList);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		userVisible = isVisibleToUser;
		// This hint can arrive before onCreateView, while refreshLayout is still null;
		// onActivityCreated then handles the first refresh.
		if (isVisibleToUser && null != refreshLayout) {
			if (firstLoad) {
				refreshLayout.setRefreshing();
				firstLoad = false;
			}
		}
	}

	class LoadTask extends BaseAsyncTask {
		private int page;
		private String offset;
		private Exception error;

		@Override
		protected ResultList<AttentionListItem> doInBackground(Object... params) {
			return requestList((String) params[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((ResultList<AttentionListItem>) result);
		}

        public LoadTask(int page) {
            this.page = page;
        }

        protected ResultList<AttentionListItem> requestList(String... params) {
            ResultList<AttentionListItem> result = null;
            try {
                // The assignment inside the argument list stores params[0] as offset, which
                // showResult later compares with "0". An exception is kept in error instead of
                // being thrown.
                String response = SquareApiHolder.getInstance().getAttentionList(String.valueOf(user.getUserId()),
                        offset = params[0], page);
                result = parseResult(response);
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        protected void showResult(ResultList<AttentionListItem> result) {
            super.onPostExecute(result);
            // When the activity is gone or finishing, nothing is updated, not even the refresh
            // state.
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (error != null) {
                    HttpErrorHandler.handle(getActivity(), error);
                } else {
                    if (page == 0) {
                        MainApplication.concernNewsCount = 0;
                        if (getActivity().findViewById(R.id.ivConcernNews) != null) {
                            getActivity().findViewById(R.id.ivConcernNews).setVisibility(View.GONE);
                        }
                    }
                    if (result != null && result.size() > 0) {
                        if (page == 0) {
                            emptyView.setVisibility(View.GONE);
                            // A full page (exactly pageSize items) goes through setItems, while a
                            // shorter one uses swapItems plus an explicit notifyDataSetChanged.
                            if (result.size() == pageSize) {
                                adapter.setItems(result);
                            } else {
                                adapter.swapItems(result);
                                adapter.notifyDataSetChanged();
                            }

                            SquareCacheStore.putConcernLastTime(
                                    getActivity(), CacheKey.squareConcern,
                                    adapter.getItems(), String.valueOf(adapter.getItemAt(0).createTime));
                        } else {
                            adapter.addAll(result);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (page == 0 && "0".equals(offset)) {
                        emptyView.setVisibility(View.VISIBLE);
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        SquareCacheStore.cacheList(getActivity(), CacheKey.squareConcern, null);
                    }
                    if (page == 0 && "0".equals(offset)) {
                        SquareCacheStore.setHasChangeConcern(getActivity(), 0);
                    }
                }
                if (page == 0) {
                    refreshLayout.onRefreshComplete(error == null);
                    if (error == null) {
                        // The next-page guess uses the whole adapter count. With pageSize 20, 13
                        // items give 13 % 20 = 13, so setLoadMoreState(true, true) is called. With
                        // 0, 20 or 40 items the remainder is 0, which calls resetLoadMore.
                        if (adapter.getCount() % pageSize != 0) {
                            refreshLayout.setLoadMoreState(true, true);
                        } else {
                            refreshLayout.resetLoadMore();
                        }
                    }
                } else {
                    // For later pages, the footer gets the success flag and whether the page was
                    // short, e.g. 7 of 20 items, or none at all.
                    refreshLayout.setLoadMoreState(error == null, result == null || result.size() < pageSize);
                }
            }
        }
	}

    @SuppressWarnings("unchecked")
    public ResultList<AttentionListItem> parseResult(String result) {
        Log.d("result","result=="+result);
        ResultList<AttentionListItem> resultList = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject resultObject = new JSONObject(result);
                if (JsonParamUtil.hasIntString(resultObject, "pageSize")) {
                    pageSize = resultObject.getInt("pageSize");
                }
                if (JsonParamUtil.hasNonEmptyString(resultObject, "list")) {
                    JSONArray jsonArray = resultObject.getJSONArray("list");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        resultList = new ResultList<AttentionListItem>();
                        AttentionListItemParser parser = new AttentionListItemParser();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AttentionListItem item = parser.fromJson(jsonArray.getJSONObject(i));
                            // Entries the parser returns as null are skipped, so the list can be
                            // shorter than the array.
                            if (item != null) {
                                resultList.add(item);
                            }
                        }
                    } else {
                        resultList = null;
                    }
                } else {
                    resultList = null;
                }
            } catch (JSONException e) {
                // keep the items parsed so far
            }
        }
        return resultList;
    }
}
