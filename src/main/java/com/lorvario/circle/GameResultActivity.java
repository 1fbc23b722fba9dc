/*
 * A results screen for a circle's games, loaded page by page into RankAdapter. Pull-refresh, auto
 * load-more and row clicks are handled by separate listener classes that receive this activity,
 * and a runnable is posted to the list once setup is done. Every load goes through
 * loadGameResults, which keeps a single LoadResultsTask in loadTask. Each task stores the optional
 * game in gameInfo and either replaces or appends the rankList rows, depending on updown.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.circle.entity.CircleGameItem;
import com.lorvario.circle.entity.CircleGameRank;
import com.lorvario.circle.entity.parse.CircleGameRankParser;
import com.lorvario.circle.entity.parse.GameParser;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Results of a circle's games (extras circleNum, gameId, role): one row per game with my rank and
 * rate, paged by the last row's gameId; a row or the enter button opens that game.
 */
public class GameResultActivity extends TJRBaseActionBarSwipeBackActivity {
	/**
	 * Package-private so other classes in this package can reach them.
	 */
	String circleNum;
	long gameId;
	int role;
	CircleGameItem gameInfo;
	PullToRefreshListViewAutoLoadMore pullToRefreshListView;
	private RankAdapter adapter;
	private LoadResultsTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			circleNum = extras.getString("circleNum");
			gameId = extras.getLong("gameId");
			role = extras.getInt("role");
		}
		setContentView(R.layout.circle_game_result);
		findViewById(R.id.tvEnterGame).setOnClickListener(new GameResultEnterClickListener(this));
		pullToRefreshListView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		adapter = new RankAdapter();
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setOnRefreshListener(new GameResultRefreshListener(this));
		pullToRefreshListView.setFootLoadTask(new GameResultLoadMoreListener(this));
		pullToRefreshListView.setOnItemClickListener(new GameResultItemClickListener(this));
		// post queues the runnable on the UI thread, so it runs after onCreate returns.
		pullToRefreshListView.post(new GameResultReloadRunnable(this));
	}

	long getLastGameId() {
		// An empty list gives 0, which the task then replaces with the extras' gameId.
		return adapter.getCount() == 0 ? 0 : adapter.getItemAt(adapter.getCount() - 1).gameId;
	}

	/** updown 0 reloads from the start, 1 appends the page after lastGameId. */
	static void loadGameResults(GameResultActivity activity, long lastGameId, int updown) {
		// The old task is passed to AppUtils.cancelTask before loadTask is replaced, so the field
		// always holds the newest load.
		AppUtils.cancelTask(activity.loadTask);
		activity.loadTask = (LoadResultsTask) activity.new LoadResultsTask(lastGameId, updown).startTask();
	}

	class LoadResultsTask extends BaseAsyncTask<Void, Void, ResultList<CircleGameRank>> {
		private final long lastGameId;
		private final int updown;
		private CircleGameItem game;
		private Exception error;
		private String msg;

		LoadResultsTask(long lastGameId, int updown) {
			this.lastGameId = lastGameId;
			this.updown = updown;
		}

		@Override
		protected ResultList<CircleGameRank> doInBackground(Void... params) {
			try {
				long userId = getCurrentUserId();
				// When lastGameId is 0, the extras' gameId is sent instead; for example, gameId 57
				// with an empty list sends "57". Otherwise the last row's gameId is the paging
				// cursor.
				JSONObject json = new JSONObject(TjrCircleApi.getInstance().findGameRank(String.valueOf(userId), circleNum,
						String.valueOf(lastGameId == 0 ? gameId : lastGameId), "0", String.valueOf(updown)));
				// msg is read before the success check, so a failed call can still show it as a
				// toast.
				msg = json.optString("msg", null);
				if (!json.optBoolean("success")) {
					return null;
				}
				// guess: the game under "game", the rows under "rankList"
				if (JsonParamUtil.hasNonEmptyString(json, "game")) {
					game = new GameParser(userId).parse(json.getJSONObject("game"));
				}
				// A successful answer always yields a list, empty if rankList is missing, so the
				// success branch of onPostExecute runs.
				ResultList<CircleGameRank> ranks = new ResultList<CircleGameRank>();
				if (JsonParamUtil.hasNonEmptyString(json, "rankList")) {
					JSONArray array = json.getJSONArray("rankList");
					CircleGameRankParser parser = new CircleGameRankParser();
					for (int i = 0; i < array.length(); i++) {
						ranks.add(parser.parse(array.getJSONObject(i)));
					}
				}
				return ranks;
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ResultList<CircleGameRank> ranks) {
			if (ranks != null) {
				// A page that comes back without a game keeps the previous gameInfo.
				if (game != null) {
					gameInfo = game;
				}
				// updown 0 replaces the rows; any other value appends them.
				if (updown == 0) {
					adapter.setItems(ranks);
				} else {
					adapter.addAll(ranks);
				}
				adapter.notifyDataSetChanged();
			} else if (error != null) {
				HttpErrorHandler.handle(GameResultActivity.this, error);
			} else if (msg != null) {
				AppUtils.showShortToast(msg, GameResultActivity.this);
			}
			// Refresh completion and the load-more state are updated on every outcome. The state
			// receives whether no exception occurred and whether no rows came back.
			pullToRefreshListView.onRefreshComplete();
			pullToRefreshListView.setLoadMoreState(error == null, ranks == null || ranks.isEmpty());
		}
	}

	class RankAdapter extends BaseListAdapter<CircleGameRank> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused. A new simple_list_item_2 row is inflated only when none is
			// given.
			if (convertView == null) {
				convertView = View.inflate(GameResultActivity.this, android.R.layout.simple_list_item_2, null);
			}
			// Rank 0 shows "--" in place of the number, and the rate is followed by a percent
			// sign; for example, rank 3 with rate 12.5 ends in "12.5%".
			CircleGameRank rank = getItemAt(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(rank.gameName);
			((TextView) convertView.findViewById(android.R.id.text2)).setText(
					"第" + (rank.rank == 0 ? "--" : String.valueOf(rank.rank)) + "名  " + rank.rate + "%");
			return convertView;
		}
	}
}
