package com.lorvario.square.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.database.DatabaseManager;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.square.SquareInfoActivity;
import com.lorvario.square.adapter.SquareFeedAdapter;
import com.lorvario.square.entity.SquareNotice;
import com.lorvario.square.entity.SquareRecord;
import com.lorvario.square.entity.parser.SquareItemParser;
import com.lorvario.square.entity.parser.SquareRecordParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One square feed page of SquareActivity. squareType picks the feed: 0 and 3 all posts
 * (LorvarioApi.getSquare, paged by updateTime), 1 posts on the user's stocks (getUserStockSquare,
 * by updateTime), 2 the user's own posts (getUserSquare, by createTime). A refresh loads what is
 * newer than the first row and merges it in front; load-more appends what is older than the last.
 * The all-posts feed (type 0) carries a second header row above its posts: the pinned posts
 * (SquareNotice, by SquareItemParser), each opening its post. Guess: a reply lists them under
 * "topList".
 */
public class SquareFragment extends UserBaseFragment implements SquareFeedAdapter.CommentClickListener {

	/** Upper bound above any real time: asks for the newest page. */
	private static final String NEWEST = "99999999999999";
	static final int REQUEST_SQUARE_INFO = 1110;

	int squareType;
	int clickedPosition = -1;
	SquareFeedAdapter adapter;
	PullToRefreshListViewAutoLoadMore refreshLayout;
	/** Stays true until the first visible refresh has been fired. */
	boolean firstLoad = true;
	private boolean userVisible;
	private int pageSize = 10;
	private BaseAsyncTask loadTask;
	private LinearLayout pinnedLayout;
	/** The pinned posts of the last reply that listed any, null otherwise. */
	ResultList<SquareNotice> pinned;

	public static SquareFragment newInstance(int squareType) {
		SquareFragment fragment = new SquareFragment();
		fragment.squareType = squareType;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		refreshLayout = (PullToRefreshListViewAutoLoadMore) ViewUtil.inflate(getActivity(), R.layout.square_lv);
		if (squareType == 0) {
			pinnedLayout = (LinearLayout) ViewUtil.inflate(getActivity(), R.layout.square_feed_head);
			refreshLayout.getRefreshableView().addHeaderView(pinnedLayout, null, false);
		}
		adapter = new SquareFeedAdapter((TJRBaseActionBarActivity) getActivity(), this, squareType);
		refreshLayout.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(new SquareRefreshListener(this));
		refreshLayout.setFootLoadTask(new SquareLoadMoreListener(this));
		refreshLayout.setOnItemClickListener(new SquareItemClickListener(this));
		return refreshLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (userVisible && firstLoad) {
			new Handler().postDelayed(new SquareRefreshRunnable(this), 500);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		userVisible = isVisibleToUser;
		// Before onCreateView only the flag is kept; onActivityCreated then starts the first load.
		if (isVisibleToUser && refreshLayout != null && firstLoad) {
			firstLoad = false;
			new Handler().post(new SquareStartRefreshRunnable(this));
		}
	}

	void refreshByUpdateTime(String updateTime, boolean refresh) {
		startLoad(new FeedPageTask(0, updateTime, NEWEST, refresh));
	}

	void loadMoreByUpdateTime(String updateTime, boolean refresh) {
		startLoad(new FeedPageTask(0, "0", updateTime, refresh));
	}

	void refreshByUpdateTimeAlt(String updateTime, boolean refresh) {
		startLoad(new FeedPageTask(1, updateTime, NEWEST, refresh));
	}

	void loadMoreByUpdateTimeAlt(String updateTime, boolean refresh) {
		startLoad(new FeedPageTask(1, "0", updateTime, refresh));
	}

	void refreshByCreateTime(String createTime, boolean refresh) {
		startLoad(new OwnPostsPageTask(createTime, NEWEST, refresh));
	}

	void loadMoreByCreateTime(String createTime, boolean refresh) {
		startLoad(new OwnPostsPageTask("0", createTime, refresh));
	}

	private void startLoad(BaseAsyncTask task) {
		AppUtils.cancelTask(loadTask);
		loadTask = task;
		task.startTask(new Void[0]);
	}

	/** Opens one post; SquareInfoActivity answers 291 when it was deleted, 1929 to refresh. */
	void openSquareDetail(long squareId, int position, boolean showInput) {
		clickedPosition = position;
		Intent intent = new Intent().putExtra("squareId", squareId).putExtra("jumpType", 0)
				.putExtra("fromComment", showInput);
		intent.setClass(getActivity(), SquareInfoActivity.class);
		IntentUtil.startActivityForResult(this, intent, REQUEST_SQUARE_INFO);
	}

	@Override
	public void onCommentClick(long squareId, int position, boolean showInput) {
		openSquareDetail(squareId, position, showInput);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SQUARE_INFO) {
			if (resultCode == 291) {
				SquareRecord record = adapter.getItemAt(clickedPosition);
				if (record != null) {
					DatabaseManager.getInstance(getActivity()).deleteSquareRecord(record);
					adapter.removeAt(clickedPosition);
				}
			} else if (resultCode == 1929) {
				refreshLayout.setRefreshing();
			}
		}
	}

	/** The squareList of a reply, or null when it has none; pageSize is taken when given. */
	ResultList<SquareRecord> parseSquareList(String response) throws Exception {
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		JSONObject json = new JSONObject(response);
		if (JsonParamUtil.hasNonEmptyString(json, "topList")) {
			pinned = new SquareItemParser().parseArray(json.getJSONArray("topList"));
		}
		if (JsonParamUtil.hasIntString(json, "pageSize")) {
			pageSize = json.getInt("pageSize");
		}
		if (!JsonParamUtil.hasNonEmptyString(json, "squareList")) {
			return null;
		}
		JSONArray array = json.getJSONArray("squareList");
		SquareRecordParser parser = new SquareRecordParser();
		ResultList<SquareRecord> list = new ResultList<SquareRecord>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parser.fromJson(array.getJSONObject(i)));
		}
		return list;
	}

	/** Shows a loaded page: a refresh merges it in front (same squareId replaced), more appends. */
	void showPage(ResultList<SquareRecord> result, Exception error, boolean refresh,
			com.lorvario.http.model2.RecordComparator<SquareRecord> matcher) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		// Taken before the merge, which empties the given list.
		boolean lastPage = result == null || result.size() < pageSize;
		if (error != null) {
			HttpErrorHandler.handle(getActivity(), error);
		} else if (result != null && result.size() > 0) {
			if (refresh) {
				adapter.mergeItems(result, matcher);
			} else {
				adapter.addAll(result);
			}
			adapter.notifyDataSetChanged();
		}
		if (refresh) {
			refreshLayout.onRefreshComplete(error == null);
			showPinned();
		}
		refreshLayout.setLoadMoreState(error == null, lastPage);
	}

	/** One row a pinned post, in the order given; a tap opens the post. */
	private void showPinned() {
		if (pinnedLayout == null || pinned == null) {
			return;
		}
		pinnedLayout.removeAllViews();
		for (final SquareNotice notice : pinned) {
			TextView row = (TextView) ViewUtil.inflate(getActivity(), R.layout.square_feed_pinned_item);
			row.setText(notice.title);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openSquareDetail(notice.squareId, -1, false);
				}
			});
			pinnedLayout.addView(row);
		}
	}

	/** Loads an updateTime-paged feed: kind 0 all posts, 1 posts on the user's stocks. */
	class FeedPageTask extends BaseAsyncTask<Void, Void, ResultList<SquareRecord>> {
		private final int kind;
		private final String beginTime;
		private final String findTime;
		private final boolean refresh;
		private Exception error;

		FeedPageTask(int kind, String beginTime, String findTime, boolean refresh) {
			this.kind = kind;
			this.beginTime = beginTime;
			this.findTime = findTime;
			this.refresh = refresh;
		}

		@Override
		protected ResultList<SquareRecord> doInBackground(Void... params) {
			try {
				long userId = user.getUserId();
				String response = kind == 0
						? LorvarioApi.getInstance().getSquare(userId, beginTime, findTime, 20)
						: LorvarioApi.getInstance().getUserStockSquare(findTime, beginTime, 20, userId);
				return parseSquareList(response);
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(ResultList<SquareRecord> result) {
			super.onPostExecute(result);
			showPage(result, error, refresh, new FeedRecordIdMatcher(this));
		}
	}

	/** Loads the user's own posts, paged by createTime. */
	class OwnPostsPageTask extends BaseAsyncTask<Void, Void, ResultList<SquareRecord>> {
		private final String beginTime;
		private final String findTime;
		private final boolean refresh;
		private Exception error;

		OwnPostsPageTask(String beginTime, String findTime, boolean refresh) {
			this.beginTime = beginTime;
			this.findTime = findTime;
			this.refresh = refresh;
		}

		@Override
		protected ResultList<SquareRecord> doInBackground(Void... params) {
			try {
				return parseSquareList(LorvarioApi.getInstance().getUserSquare(user.getUserId(), beginTime, findTime, 20));
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(ResultList<SquareRecord> result) {
			super.onPostExecute(result);
			showPage(result, error, refresh, new OwnPostsRecordIdMatcher(this));
		}
	}
}
