/*
 * Shows the signed-in user's messages in a pull-to-refresh list that is fed from a local database.
 * A pull runs SyncMyMsgTask, which asks the server for messages newer than the newest stored one,
 * writes them to the database and then reloads the first page from it. Reaching the footer runs
 * LoadMoreMsgTask, which sends the createTime of the last shown row and appends the parsed page
 * straight to the adapter without storing it. The per-entry tasks (PkStatusTask, PickVoteTask,
 * KlineArenaTask) ask the server for the entry's current state, choose a target activity class
 * from the answer and start it as an explicit component. Each task field holds only the latest
 * task of its kind, because a new one cancels the previous one first.
 */
package com.lorvario.home;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorvario.R;
import com.lorvario.app.download.ComponentLauncher;
import com.lorvario.database.DatabaseManager;
import com.lorvario.entity.ComponentEvent;
import com.lorvario.entity.parser.MessageParser;
import com.lorvario.home.adapter.FriendMessageAdapter;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.service.AdvertService;
import com.lorvario.http.tjrcpt.StockPkApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.PullToRefreshTjrBaseActionBarActivity;
import com.lorvario.ui.callback.ActionCallback;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息列表
 */
public class HomeSubMyMsgActivity extends PullToRefreshTjrBaseActionBarActivity
		implements View.OnClickListener, ActionCallback {
	/**
	 * Used only to post SetRefreshingRunnable 800 ms after onCreate when the list starts out
	 * empty.
	 */
	static Handler handler = new Handler();
	private FriendMessageAdapter adapter;
	private DatabaseManager db;
	private PkStatusTask pkStatusTask;
	private PickVoteTask pickStatusTask;
	private KlineArenaTask arenaTask;
	/**
	 * offset and pageSize bound the database read in showCachedMessages. They are set only in
	 * onCreate, to 0 and 20, so that read always returns the first 20 rows.
	 */
	private int offset;
	private int pageSize;
	private SyncMyMsgTask syncTask;
	private LoadMoreMsgTask loadMoreTask;
	/**
	 * Buffer shared by LoadMoreMsgTask: parseMessages fills it on the background thread and
	 * onMoreLoaded drains and clears it, so its size always reflects only the last page fetched.
	 */
	private ResultList<ComponentEvent> messages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		offset = 0;
		pageSize = 20;
		messages = new ResultList<ComponentEvent>();
		db = DatabaseManager.getInstance(this);

		listView.setLoadMoreState(true, false);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		contentListView = listView.getRefreshableView();
		// adapter comes from createAdapter; if it is still null here, the empty-list auto-refresh
		// below is skipped.
		listView.setAdapter(adapter);
		contentListView.setOnItemClickListener(new MyMsgItemClickListener(this));

		listView.setOnRefreshListener(new MyMsgRefreshListener(this));

		this.listView.setFootLoadTask(new MyMsgLoadMoreListener(this));
		// Only an empty list schedules the delayed automatic refresh; a list that already has rows
		// is left alone.
		if (adapter != null) {
			if (adapter.getCount() == 0) {
				handler.postDelayed(new SetRefreshingRunnable(this), 800);
			}
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.llRoot:
			onBackPressed();
			break;
		}
	}

	/**
	 * Reads from the local database, not the network. A null or empty result leaves the adapter's
	 * items untouched, so the rows already on screen stay visible.
	 */
	final void showCachedMessages() {
		ResultList<ComponentEvent> list = getApp().getDatabaseManager()
				.queryMsgs(getApp().getCurrentUser().getUserId(), offset, pageSize);

		if (list != null && list.size() > 0) {
			if (adapter != null) {
				adapter.setItems(list);
			}
		}
	}

	/**
	 * Any earlier sync is cancelled through AppUtils.cancelTask before the field is replaced, so
	 * the field always refers to the newest sync.
	 */
	final void startSync() {
		AppUtils.cancelTask(syncTask);

		syncTask = (SyncMyMsgTask) new SyncMyMsgTask().executeTask(new Long[0]);
	}

	/**
	 * Paging is keyed by the createTime of the last row, not by a count. For example, with 20 rows
	 * shown, the 20th row's createTime is the cursor sent to the server. With no rows there is no
	 * cursor, so the footer state is reset and no request is made.
	 */
	final void loadMore() {
		if (adapter.getCount() > 0) {
			ComponentEvent last = adapter.getItemAt(adapter
					.getCount() - 1);
			String discover = last.createTime;

			AppUtils.cancelTask(loadMoreTask);

			loadMoreTask = (LoadMoreMsgTask) new LoadMoreMsgTask()
					.executeTask(new String[] { discover });
		} else {
			this.listView.setLoadMoreState(true, false);
		}
	}

	/**
	 * Replaces any running status check with a new one for this entry; that task shows a progress
	 * dialog and may start a PK screen.
	 */
	public void checkKartellStatus(ComponentEvent entry) {
		AppUtils.cancelTask(pkStatusTask);

		pkStatusTask = (PkStatusTask) new PkStatusTask(entry).executeTask(new Void[0]);
	}

	/**
	 * Same pattern as checkKartellStatus, for entries whose state the server reports through an
	 * "ispart" field.
	 */
	public void checkPickStatus(ComponentEvent entry) {
		AppUtils.cancelTask(pickStatusTask);

		pickStatusTask = (PickVoteTask) new PickVoteTask(entry)
				.executeTask(new Void[0]);
	}

	/**
	 * Same pattern again; KlineArenaTask starts one of two screens whatever the server answers.
	 */
	public void openArena(ComponentEvent entry) {
		AppUtils.cancelTask(arenaTask);

		arenaTask = (KlineArenaTask) new KlineArenaTask(entry)
				.executeTask(new Void[0]);
	}

	/**
	 * Fills the launch bundle and may rewrite entry.className according to entry.type and
	 * entry.status. For example, type "spk" with status 1 sets className to PkAcitivity, while a
	 * status outside 0..2 keeps the existing className. "params" is stored for every non-null
	 * entry, even when it is null. A malformed params JSON for type "ms" throws JSONException to
	 * the caller.
	 */
	void fillLaunchParams(Bundle bundle, ComponentEvent entry)
			throws JSONException {
		if (entry != null) {
			if ("ms".equals(entry.type)) {
				if (entry.params != null) {
					bundle.putInt("backInt", 0);
					bundle.putInt("StockScrollPage", 2);
					JSONObject jsonObj = new JSONObject(entry.params);
					if (JsonParamUtil.hasNonEmptyString(jsonObj, "fullcode")) {
						bundle.putString("fullcode",
								jsonObj.getString("fullcode"));
					}
					if (JsonParamUtil.hasNonEmptyString(jsonObj, "stockName")) {
						bundle.putString("stockName",
								jsonObj.getString("stockName"));
					}
					if (JsonParamUtil.hasNonEmptyString(jsonObj,
							"f10TypeNumber")) {
						bundle.putInt("f10TypeNumber",
								jsonObj.getInt("f10TypeNumber"));
					}
				}
			} else if ("spk".equals(entry.type)) {
				// Same status-to-class mapping as PkStatusTask.launchPk.
				if (entry.status == 0) {
					entry.className = "com.lorvario.stockpk.WrittenPkAcitivity";
				} else if (entry.status == 1) {
					entry.className = "com.lorvario.stockpk.PkAcitivity";
				} else if (entry.status == 2) {
					entry.className = "com.lorvario.stockpk.PkResultAcitivity";
				}
			} else if ("hp".equals(entry.type)) {
				// Only subType 1 is remapped; any other subType keeps its className.
				if (entry.subType == 1) {
					if (entry.status == 0) {
						entry.className = "com.lorvario.helppick.ParticiPateInVoteActivity";
					} else if (entry.status == 1) {
						entry.className = "com.lorvario.helppick.VoteResultActivity";
					}
				}
			}
			bundle.putString("params", entry.params);
		}
	}
	
	/**
	 * Only the "uploadComponet" action with a ComponentEvent payload does anything; it opens the
	 * component by package, class and params through ComponentLauncher. Any other action or
	 * payload is ignored.
	 */
	@Override
	public void onAction(String action, Object object) {
		if (object != null && object instanceof ComponentEvent) {
			if ("uploadComponet".equals(action)) {
				ComponentEvent data = (ComponentEvent) object;
				ComponentLauncher.openOneApp(this, data.packageName, data.className, data.params);
			}
		}
	}
	
	@Override
	protected void loadData() {
		
	}
	
	@Override
	protected void initListView(ListView listView) {
		// Half-dp divider in the divider colour, a transparent selector and no header or footer
		// dividers.
		this.listView.setFootDividerEnable(false);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
		listView.setDividerHeight(AppUtils.dpToPx(getResources(), .5f));
		listView.setSelector(android.R.color.transparent);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
	}
	
	@Override
	protected void configureListView(ListView listView) {
		
	}
	
	@Override
	protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	@Override
	protected void onPullRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
	
	@Override
	protected ListAdapter createAdapter() {
		// Kept in the field as well as returned, so that the tasks and onCreate can reach the same
		// adapter.
		adapter = new FriendMessageAdapter(this, getApp().getCurrentUser().getUserId());
		return adapter;
	}
	
	private class SyncMyMsgTask extends BaseAsyncTask {
		/**
		 * Set on the background thread and read in onSynced; a null value tells onRefreshComplete
		 * that the sync succeeded.
		 */
		Exception error;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			return fetchSync((Long[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onSynced((String) result);
		}

		protected void onSynced(String string) {

			// A null result means fetchSync caught an exception; the error is reported and the
			// list is left as it was. On success the first page is reloaded from the database and
			// the footer's load-more state is reset.
			if (string == null) {
				HttpErrorHandler.handle(HomeSubMyMsgActivity.this, error);
			} else {
				showCachedMessages();
				HomeSubMyMsgActivity.this.listView.resetLoadMore();
			}
			// Runs on both paths, so the pull header is always released.
			HomeSubMyMsgActivity.this.listView.onRefreshComplete(error == null);
		}

		protected String fetchSync(Long... params) {
			String string = null;

			try {
				// The newest stored createTime is the lower bound sent to the server; if no
				// message is stored, the fixed default string is sent instead.
				ComponentEvent entry = db.queryLatestMsg(getApp().getCurrentUser()
						.getUserId());
				String lasttime = "20110808080808";
				if (entry != null) {
					lasttime = entry.createTime;
				}
				String json = AdvertService.getInstance().getNewMessages(getApp().getCurrentUser().getUserId(),
						lasttime);
				AppUtils.logMessage(Log.DEBUG, " 我的消息json=" + json);
				saveMessages(json);

				// "1" marks success once getNewMessages returns without throwing; saveMessages'
				// return value is not used.
				string = "1";
			} catch (Exception e) {
				error = e;
			}

			return string;
		}

		private String saveMessages(String json) {
			if (json != null) {
				// A transaction is opened only for more than 20 entries: 21 messages are written
				// as one batch, 20 are written row by row. begin and end share this flag, so they
				// always pair. If an exception skips setTransactionSuccessful, endTransaction
				// rolls the batch back.
				boolean transaction = false;
				try {
					JSONObject jsonObj = new JSONObject(json);
					if (JsonParamUtil.hasNonEmptyString(jsonObj, "msgList")) {
						JSONArray jsonArray = jsonObj.getJSONArray("msgList");
						MessageParser parser = new MessageParser();
						int size = jsonArray.length();
						if (size > 20) {
							transaction = true;
						}

						if (transaction) {
							db.getDatabase(true).beginTransaction();
						}
						for (int i = 0; i < size; i++) {
							ComponentEvent entry = null;

							entry = parser.parse(jsonArray.getJSONObject(i));

							// An entry is stored only when its toUserId equals the current user id
							// as a string; all others are dropped.
							if (String.valueOf(getApp().getCurrentUser().getUserId()).equals(entry.toUserId)) {
								// For "ff" entries, an existing "ff" row with the same params is
								// updated in place, with status 0 and the new createTime, instead
								// of a second row being inserted.
								if ("ff".equals(entry.type)) {
									ComponentEvent ffentry = db
											.queryMsgByType(getApp().getCurrentUser()
													.getUserId(), "ff",
													1,
													entry.params);
									if (ffentry != null) {
										db.updateMsg(ffentry.id,
												0, entry.createTime,
												entry);
									} else {
										db.insertMsg(entry, getApp().getCurrentUser()
												.getUserId());
									}
								} else {
									db.insertMsg(entry, getApp().getCurrentUser().getUserId());
								}
							}
						}
						if (transaction) {
							db.getDatabase(true).setTransactionSuccessful();
						}
					}

				} catch (Exception e) {

				} finally {
					if (transaction) {
						db.getDatabase(true).endTransaction();
					}
				}
			}

			return null;
		}
		
	}

	/**
	 * Unlike SyncMyMsgTask, this task keeps the fetched page only in memory (the messages field)
	 * and never writes it to the database.
	 */
	private class LoadMoreMsgTask extends BaseAsyncTask {

		Exception error;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			return fetchMore((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onMoreLoaded((String) result);
		}

		protected void onMoreLoaded(String string) {
			// On error the footer's first flag is set false. On success the page is appended and
			// the second flag is true exactly when the page was empty. Clearing afterwards makes
			// the next page start from an empty buffer.
			if (error != null) {
				HttpErrorHandler.handle(HomeSubMyMsgActivity.this, error);
				HomeSubMyMsgActivity.this.listView.setLoadMoreState(false, false);
			} else {
				adapter.addAll(messages);
				adapter.notifyDataSetChanged();

				HomeSubMyMsgActivity.this.listView.setLoadMoreState(true, messages.size() == 0);
				messages.clear();
			}
		}

		protected String fetchMore(String... params) {
			String string = null;

			try {
				String json = AdvertService.getInstance().getMoreMessages(
						getApp().getCurrentUser().getUserId(), params[0]);
				parseMessages(json);
				string = "1";
			} catch (Exception e) {
				error = e;
			}

			return string;
		}

		/**
		 * messages is replaced only when the response holds a non-empty "msgList". Otherwise it
		 * stays empty from the previous clear, so onMoreLoaded sees size 0. Exceptions are caught
		 * here and do not set error.
		 */
		private String parseMessages(String json) {
			try {
				AppUtils.logMessage(Log.DEBUG, "获取更多我的消息:" + json);
				if (json != null) {
					JSONObject jsonObj = new JSONObject(json);
					if (JsonParamUtil.hasNonEmptyString(jsonObj, "msgList")) {
						JSONArray jsonArray = jsonObj.getJSONArray("msgList");
						int size = jsonArray.length();
						if (size > 0) {
							messages.clear();
							MessageParser parser = new MessageParser();
							for (int i = 0; i < size; i++) {
								ComponentEvent entry = parser
										.parse(jsonArray.getJSONObject(i));
								messages.add(entry);
							}
						}
					}
				}
			} catch (Exception e) {

			}
			return null;
		}
	}
	
	/**
	 * Asks StockPkApi whether the entry's kartell is running. On success the returned status is
	 * written into the entry and its database row, and the activity chosen by that status is
	 * started.
	 */
	private class PkStatusTask extends BaseAsyncTask {

		private ComponentEvent entry;

		public PkStatusTask(ComponentEvent entry) {
			super();
			this.entry = entry;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			HomeSubMyMsgActivity.this.showProgressDialog(getResources().getString(R.string.load_desc_loading));
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			return queryKartell((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			launchPk((String) result);
		}

		protected String queryKartell(Void... params) {
			String result = null;
			try {
				JSONObject jsonObj = new JSONObject(entry.params);
				// A missing kartellId, a null reply, a false "success" or a missing "status"
				// leaves result null, so launchPk only dismisses the dialog.
				if (JsonParamUtil.hasNonEmptyString(jsonObj, "kartellId")) {
					String str = StockPkApi.getInstance().isRunning(
							jsonObj.getString("kartellId"));
					if (str != null) {
						jsonObj = new JSONObject(str);
						if (JsonParamUtil.hasNonEmptyString(jsonObj, "success")
								&& jsonObj.getBoolean("success")
								&& JsonParamUtil.hasNonEmptyString(jsonObj,
										"status")) {
							entry.status = jsonObj.getInt("status");
							getApp().getDatabaseManager().updateMsg(entry.id, entry.status,
									entry.createTime, entry);
							result = "1";
						}
					}
				}
			} catch (Exception e) {

			}
			return result;
		}

		protected void launchPk(String result) {
			if (adapter != null) {
				// Runs before the result check, so the row is redrawn with any status written
				// during the background step.
				adapter.notifyDataSetChanged();
			}
			if (result != null) {
				try {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// A status outside 0..2 keeps whatever className the entry already had.
					if (entry.status == 0) {
						entry.className = "com.lorvario.stockpk.WrittenPkAcitivity";
					} else if (entry.status == 1) {
						entry.className = "com.lorvario.stockpk.PkAcitivity";
					} else if (entry.status == 2) {
						entry.className = "com.lorvario.stockpk.PkResultAcitivity";
					}
					bundle.putLong("userId", getApp().getCurrentUser().getUserId());
					bundle.putString("userName", getApp().getCurrentUser().getName());
					bundle.putString("params", entry.params);
					intent.putExtras(bundle);
					// Explicit component built from the entry's package and class; if starting it
					// throws, the exception is caught and the dialog is still dismissed below.
					intent.setComponent(new ComponentName(entry.packageName, entry.className));
					intent.setAction(Intent.ACTION_VIEW);
					IntentUtil.startActivity(HomeSubMyMsgActivity.this, intent);
				} catch (Exception e) {

				}
			}
			HomeSubMyMsgActivity.this.dismissProgressDialog();
		}
	}
	
	/**
	 * The server's "ispart" value becomes entry.status and is saved to the database: 0 opens
	 * ParticiPateInVoteActivity and 1 opens VoteResultActivity.
	 */
	private class PickVoteTask extends BaseAsyncTask {

		private ComponentEvent entry;

		public PickVoteTask(ComponentEvent entry) {
			super();
			this.entry = entry;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			HomeSubMyMsgActivity.this.showProgressDialog(getResources().getString(R.string.load_desc_loading));
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			return queryPick((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			launchPick((String) result);
		}

		protected String queryPick(Void... params) {
			String result = null;
			try {
				JSONObject jsonObj = new JSONObject(entry.params);
				// Without a non-empty pickId, or without success and "ispart" in the reply, result
				// stays null and nothing is launched.
				if (JsonParamUtil.hasNonEmptyString(jsonObj, "pickId")) {
					String str = getApp().getHttpApi()
							.checkHelpPick(
									jsonObj.getString("pickId"),
									String.valueOf(getApp().getCurrentUser().getUserId()));
					if (str != null) {
						jsonObj = new JSONObject(str);
						if (JsonParamUtil.hasNonEmptyString(jsonObj, "success")
								&& jsonObj.getBoolean("success")
								&& JsonParamUtil.hasNonEmptyString(jsonObj,
										"ispart")) {
							entry.status = jsonObj.getInt("ispart");
							getApp().getDatabaseManager().updateMsg(entry.id, entry.status,
									entry.createTime, entry);
							result = "1";
						}
					}
				}
			} catch (Exception e) {

			}
			return result;
		}

		protected void launchPick(String result) {
			if (result != null) {
				try {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					if (entry.status == 0) {
						entry.className = "com.lorvario.helppick.ParticiPateInVoteActivity";
					} else if (entry.status == 1) {
						entry.className = "com.lorvario.helppick.VoteResultActivity";
					}
					bundle.putLong("userId", getApp().getCurrentUser().getUserId());
					bundle.putString("userName", getApp().getCurrentUser().getName());
					bundle.putString("params", entry.params);
					intent.putExtras(bundle);
					intent.setComponent(new ComponentName(entry.packageName, entry.className));
					intent.setAction(Intent.ACTION_VIEW);
					IntentUtil.startActivity(HomeSubMyMsgActivity.this, intent);
				} catch (Exception e) {

				}
			}
			HomeSubMyMsgActivity.this.dismissProgressDialog();
		}
	}
	
	/**
	 * Unlike the other two status tasks, this one launches a screen on both outcomes; it writes
	 * nothing to the database.
	 */
	private class KlineArenaTask extends BaseAsyncTask {

		private ComponentEvent entry;

		public KlineArenaTask(ComponentEvent entry) {
			super();
			this.entry = entry;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			HomeSubMyMsgActivity.this.showProgressDialog(getResources().getString(R.string.load_desc_loading));
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			return queryArena((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			launchGame((String) result);
		}

		protected String queryArena(Void... params) {
			String result = null;
			try {
				JSONObject jsonObj = new JSONObject(entry.params);
				if (JsonParamUtil.hasNonEmptyString(jsonObj, "klineArenaId")) {
					String str = getApp().getHttpApi()
							.isKlineArenaPart(
									getApp().getCurrentUser()
											.getUserId(),
									jsonObj.getString("klineArenaId"));
					if (str != null) {
						jsonObj = new JSONObject(str);
						if (JsonParamUtil.hasNonEmptyString(jsonObj, "success")
								&& jsonObj.getBoolean("success")){
							result = "1";
						}
					}
				}
			} catch (Exception e) {

			}
			return result;
		}

		protected void launchGame(String result) {
			try {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putLong("userId", getApp().getCurrentUser().getUserId());
				bundle.putString("userName", getApp().getCurrentUser().getName());
				// A confirmed result opens GameEndActivity with the entry's params; any failure,
				// including a missing klineArenaId, opens WelcomeActivity without params.
				if (result != null){
					bundle.putString("params", entry.params);
					entry.className = "com.lorvario.klineabattoir.GameEndActivity";
				} else {
					entry.className = "com.lorvario.klineabattoir.WelcomeActivity";
				}
				intent.putExtras(bundle);
				intent.setComponent(new ComponentName(entry.packageName, entry.className));
				intent.setAction(Intent.ACTION_VIEW);
				IntentUtil.startActivity(HomeSubMyMsgActivity.this, intent);
			} catch (Exception e) {

			}
			HomeSubMyMsgActivity.this.dismissProgressDialog();
		}
	}
}
