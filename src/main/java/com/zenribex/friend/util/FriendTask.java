/*
 * Loads a user's friend list from a local FriendDatabase or from UserCenterApi, merges it with a
 * caller-supplied list according to FriendTaskMode, and hands results to a FriendsListener.
 * startLoad runs RefreshFriendsTask, whose completion always launches SyncActionsTask; that task
 * applies server-side add, update and delete actions to the database, republishes the list, and
 * spawns CallbackRequestTask with the callBack token. The synced flag is cleared by every load and
 * set only when an action sync finishes, so syncActions does nothing while a load or its sync is
 * pending. FriendListTask is a separate path that parses an anchor user's list without touching
 * the database.
 */
package com.zenribex.friend.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.User;
import com.lorvario.http.model.json.UserParser;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.task.BaseAsyncTask;
import com.zenribex.friend.database.FriendDatabase;
import com.zenribex.friend.message.FriendMessageParser;
import com.zenribex.friend.message.FriendSummary;
import com.zenribex.friend.ui.index.PinyinComparator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendTask {

	// loads, merges and syncs the friend list in background tasks

	private FriendDatabase friendDb;
	private PinyinComparator sorter;
	/**
	 * The mode decides labelling, merging and sorting: order keeps database order and puts the
	 * supplied list first, filerAndSort removes the supplied list's users and sorts, and normal
	 * just sorts.
	 */
	public enum FriendTaskMode {
		normal,
		filerAndSort,
		order
	};
	private FriendTaskMode mode = FriendTaskMode.normal;
	/**
	 * Package-visible so CallbackRequestTask can read it through SyncActionsTask.owner.
	 */
	long userId;
	private FriendsListener listener;
	private RefreshFriendsTask refreshTask;
	private SyncActionsTask syncTask;
	private FriendListTask friendListTask;
	/**
	 * Cleared on every load and set true only in onActionsLoaded; syncActions checks it before
	 * starting another sync.
	 */
	private volatile boolean synced;
	/**
	 * Zero means no anchor was given; FriendListTask then overwrites it with userId, and that
	 * value stays for later fetches.
	 */
	private long anchorId;

	public interface FriendTaskCallback {
		public void onStart();
		public void onError(Exception e );
	}

	public interface FriendsListener {
		public void onResult(ResultList<User> users);
	}

	public FriendTask(Context context, long userId) {
		this.friendDb = FriendDatabase.getInstance(context.getApplicationContext());
		this.userId = userId;
		this.synced = false;
		this.sorter = new PinyinComparator();
	}

	public FriendTask(Context context, long userId, long originId) {
		this(context, userId);
		this.anchorId = originId;
	}

	public void setMode(FriendTaskMode mode) {
		this.mode = mode;
	}

	public void setListener(FriendsListener l) {
		this.listener = l;
	}

	/**
	 * Skips null or finished tasks; otherwise keeps calling cancel(true), which may interrupt the
	 * worker, until the task reports cancelled.
	 */
	private void cancelTask(AsyncTask<?,?,?> task) {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			while (!task.isCancelled() && !task.cancel(true))
				if (!task.isCancelled()) task.cancel(true);
		}
	}

	public void loadFriends(FriendTaskCallback callback) {
		startLoad(null, false, callback);
	}

	public void loadFriendsWithCache(ResultList<User> cachedFriends, FriendTaskCallback callback) {
		startLoad(cachedFriends, false, callback);
	}

	public void refreshFriends(final FriendTaskCallback callback) {
		startLoad(null, true, callback);
	}

	/**
	 * All three public load methods funnel here, and any running refresh is cancelled first so
	 * only one RefreshFriendsTask posts results; the cast assumes executeTask returns the task
	 * itself.
	 */
	private void startLoad(ResultList<User> cachedFriends, boolean fromServer, final FriendTaskCallback callback) {
		synced = false;
		cancelTask(refreshTask);
		refreshTask = (RefreshFriendsTask)new RefreshFriendsTask(cachedFriends, fromServer, callback).executeTask(new Long[0]);
	}

	@SuppressWarnings("unchecked")
	private ResultList<User> parseFriendList(String json, boolean fromServer) {
		ResultList<User> users = new ResultList<User>();
		if (json != null) {
			try {
				JSONObject response = new JSONObject(json);
				if (!response.has("fList") || response.isNull("fList"))
					return users;
				JSONArray arrays = response.getJSONArray("fList");
				UserParser parser = new UserParser();
				int cnt = arrays.length();
				if (cnt == 0)
					return users;
				// big lists should be wrapped in a transaction
				boolean useTransactions = cnt > 10;
				// For example, 11 entries are written inside one transaction, while 10 are written
				// one insert at a time.
				try {
					if (useTransactions)
						friendDb.beginTransaction();
					if (fromServer) {
						friendDb.clearFriends();
					}
					User user;
					for (int i = 0; i < cnt; i++) {
						user=parser.parse(arrays.getJSONObject(i));
						if (mode == FriendTaskMode.order) {
							user.setIslook("\u6ca1\u6709\u770b\u8fc7\u8be5\u6587\u7ae0\u7684\u597d\u53cb:");
						}
						// Users 1 and 23 get the fixed key "!" instead of the initial the
						// comparator derives from their name.
						if (user.getUserId() == 1||user.getUserId() == 23) {
							user.setShiftKey("!");
						}else {
							user.setShiftKey(sorter.getInitial(user.getName()));
						}
						friendDb.insertFriend(user, Long.valueOf(this.userId));
						users.add(user);
					}
					// Success is marked only after every user is inserted; an exception skips
					// this, and endTransaction still runs in finally.
					if (useTransactions)
						friendDb.setTransactionSuccessful();
				} catch (Exception ex) {
					HttpLogger.log(Log.VERBOSE, "Exception is  "+ ex.getMessage());
					users = null;
				} finally {
					if (useTransactions)
						friendDb.endTransaction();
				}
			} catch (Exception ex) {
				HttpLogger.log(Log.VERBOSE, "Exception is  "+ ex.getMessage());
				users = null;
			}
		}
		return users;
	}

	public void fetchFriendList(FriendTaskCallback callback) {
		cancelTask(friendListTask);
		friendListTask = (FriendListTask) new FriendListTask(callback).executeTask(new Long[0]);
	}

	/**
	 * Does nothing until the last load's sync has finished; refreshes start their own sync when
	 * they complete.
	 */
	public void syncActions() {
		if (synced) {
			cancelTask(syncTask);
			syncTask = (SyncActionsTask)new SyncActionsTask().executeTask(new Long[0]);
		}
	}

	/**
	 * Pulls pending friend actions for userId from the server, applies them to the database and
	 * republishes the whole stored list.
	 */
	class SyncActionsTask extends BaseAsyncTask<Long, Void, ResultList<User>> {

		// outer instance, used by CallbackRequestTask
		final FriendTask owner = FriendTask.this;

		private SyncActionsTask() {
		}

		@Override
		protected ResultList<User> doInBackground(Long... params) {
			return loadActions(params);
		}

		@Override
		protected void onPostExecute(ResultList<User> users) {
			onActionsLoaded(users);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Any network or parse failure is swallowed and yields null, which onActionsLoaded treats
		 * as nothing to report.
		 */
		protected ResultList<User> loadActions(Long... params) {
			ResultList<User> users = null;
			try {
				UserCenterApi api = UserCenterApi.getInstance();
				users = parseActions(api.getFrAction(userId));
			} catch (Exception ex) {}
			return users;
		}
		/**
		 * Null or empty results are not forwarded, but synced becomes true either way so later
		 * syncActions calls can run.
		 */
		protected void onActionsLoaded(ResultList<User> users) {
			if (listener != null && users != null && users.size() > 0)
				listener.onResult(users);
			synced = true;
		}

		@SuppressWarnings("unchecked")
		private ResultList<User> parseActions(String json) {
			if (json != null) {
				try {
					JSONObject response = new JSONObject(json);
					if (!response.has("actionList"))
						return null;
					if (response.isNull("actionList"))
						return null;
					JSONArray arrays = response.getJSONArray("actionList");
					int cnt = arrays.length();
					if (cnt == 0)
						return null;
					// big lists should be wrapped in a transaction
					boolean useTransactions = cnt > 10;
					try {
						if (useTransactions)
							friendDb.beginTransaction();
						FriendMessageParser parser = new FriendMessageParser();
						FriendSummary summary;
						for (int i = 0; i < cnt; i++) {
							summary = parser.parseMessage(arrays.getJSONObject(i));
							// Action 1 inserts a friend not yet stored, or refreshes the head URL,
							// description, VIP flag and name of a stored one; action 2 deletes;
							// other codes are ignored.
							if (summary.action == 1) {
								User user = friendDb.getFriend(Long.valueOf(userId), Long.valueOf(summary.userId));
								if (user == null) {
									friendDb.insertFriendSummary(summary, Long.valueOf(userId));
								}else {
									user.setHeadurl(summary.headurl);
									user.setSelfDescription(summary.selfDescription);
									user.setIsVip(summary.isVip);;
									user.setName(summary.userName);;
									friendDb.updateFriend(user);
								}
							}else if (summary.action == 2){
								friendDb.deleteFriend(Long.valueOf(userId), Long.valueOf(summary.userId));
							}
						}
						// Read back from the database, so the result holds every stored friend,
						// not just the ones this batch changed.
						ResultList<User> users = friendDb.getUserList(userId);
						if (useTransactions)
							friendDb.setTransactionSuccessful();
						// Reached only after the whole batch is applied, so an exception in an
						// earlier step means no callback is sent.
						if (response.has("callBack") && !response.isNull("callBack"))
							new CallbackRequestTask(this).executeTask(new String[] { response.getString("callBack") });
						// order mode keeps the stored order
						if (mode != FriendTaskMode.order) users = sortFriends(users);
						return users;
					} catch (Exception ex) {} finally {
						if (useTransactions)
							friendDb.endTransaction();
					}
				} catch (Exception ex) {}
			}
			return null;
		}
	}

	/**
	 * Reads stored friends for userId, in stored order when mode is order; a null or empty result
	 * triggers a server fetch that replaces the stored list, and a failed fetch leaves that null
	 * or empty result in place.
	 */
	public ResultList<User> getFriends() {
		ResultList<User> users;
		switch (mode) {
		case order:
			users = friendDb.getUserListOrdered(userId);
			break;
		default:
			users = friendDb.getUserList(userId);
			break;
		}
		if (users == null || users.size() == 0) {
			try {
				UserCenterApi api = UserCenterApi.getInstance();
				users = parseFriendList(api.viewFriends(userId, userId), true);
			} catch (Exception ex) {}
		}
		return users;
	}

	public ResultList<User> sortFriends(ResultList<User> users) {
		if (users != null)
			Collections.sort(users, this.sorter);
		return users;
	}

	/**
	 * A null friends list is treated as empty; filteredFriends is matched against friends by
	 * userId only.
	 */
	public ResultList<User> mergeFriends(ResultList<User> friends, ResultList<User> filteredFriends) {
		if (friends == null)
			friends = new ResultList<User>();
		Map<Long, Long> filter = new HashMap<Long, Long>();
		ResultList<User> mergedFriends = new ResultList<User>();
		switch (mode) {
		case order:
			if (filteredFriends == null) {
				mergedFriends = sortFriends(friends);
				break;
			}
			// Example: friends [A(1), B(2), C(3)] with filteredFriends [B(2)] gives [B, A, C],
			// with B labelled and the others in their original order.
			for (User pf: filteredFriends) {
				pf.setIslook("\u770b\u8fc7\u8be5\u6587\u7ae0\u7684\u597d\u53cb:");
				filter.put(pf.getUserId() , pf.getUserId());
			}
			for (User f: friends) {
				if (!filter.containsKey(f.getUserId()))
					mergedFriends.add(f);
			}
			mergedFriends.addAll(0, filteredFriends);
			// Empties the caller's friends list; the merged list is a separate object.
			friends.clear();
			break;
		// Here the supplied users are dropped: the same input gives [A, C], which is then sorted
		// by the comparator.
		case filerAndSort:
			if (filteredFriends != null) {
				for (User pf: filteredFriends) {
					filter.put(pf.getUserId() , pf.getUserId());
				}
				for (User f: friends) {
					if (!filter.containsKey(f.getUserId()))
						mergedFriends.add(f);
				}
			} else {
				mergedFriends.addAll(friends);
			}
			mergedFriends = sortFriends(mergedFriends);
			break;
		// normal sorts friends in place and ignores filteredFriends.
		default:
			mergedFriends = sortFriends(friends);
			break;
		}
		return mergedFriends;
	}

	/**
	 * Performs one load off the UI thread and, on completion, always starts an action sync.
	 */
	private class RefreshFriendsTask extends BaseAsyncTask<Long, Void, ResultList<User>> {

		private ResultList<User> cachedFriends;
		private FriendTaskCallback callback;
		private boolean fromServer;
		private Exception lastError;

		public RefreshFriendsTask(ResultList<User> cachedFriends, boolean fromServer, FriendTaskCallback callback) {
			this.callback = callback;
			this.fromServer = fromServer;
			this.cachedFriends = cachedFriends;
			// Cleared here as well as in startLoad, so syncActions stays blocked from construction
			// on.
			FriendTask.this.synced = false;
		}

		@Override
		protected void onPreExecute() {
			if (callback != null)
				callback.onStart();
		}

		@Override
		protected ResultList<User> doInBackground(Long... params) {
			return refreshInBackground(params);
		}

		/**
		 * fromServer fetches and replaces the stored list; otherwise getFriends reads the database
		 * and goes to the server only when it is empty. Any exception yields null, with the error
		 * kept for the callback.
		 */
		protected ResultList<User> refreshInBackground(Long... params) {
			ResultList<User> friends;
			try {
				if (fromServer) {
					UserCenterApi api = UserCenterApi.getInstance();
					ResultList<User> apiFriends = parseFriendList(api.viewFriends(userId, userId), fromServer);
					friends = mergeFriends(apiFriends, cachedFriends);
				}else {
					friends = mergeFriends(getFriends(), cachedFriends);
				}
			} catch (Exception ex) {
				friends = null;
				lastError = ex;
			}
			return friends;
		}

		@Override
		protected void onPostExecute(ResultList<User> users) {
			onRefreshed(users);
		}

		/**
		 * The listener receives the result even when it is null after an error.
		 */
		protected void onRefreshed(ResultList<User> users) {
			if (listener != null)
				listener.onResult(users);
			// A sync follows every refresh, replacing any sync still running.
			cancelTask(syncTask);
			syncTask = (SyncActionsTask)new SyncActionsTask().executeTask(new Long[0]);
			// onError is called on success too, with lastError null, so it marks completion as
			// well as failure.
			if (callback != null) callback.onError(lastError);
		}

	}

	/**
	 * Fetches the friend list of anchorId as seen by userId, builds and sorts it in memory, and
	 * never writes to the database.
	 */
	private class FriendListTask extends BaseAsyncTask<Long, Void, ResultList<User>> {

		private Exception lastError;
		private FriendTaskCallback callback;

		public FriendListTask(FriendTaskCallback callback) {
			this.callback = callback;
		}

		@Override
		protected void onPreExecute() {
			if (callback != null)
				callback.onStart();
		}

		@Override
		protected ResultList<User> doInBackground(Long... params) {
			ResultList<User> users;
			try {
				// without an anchor, list the user's own friends
				if (anchorId == 0L)
					anchorId = userId;
				UserCenterApi api = UserCenterApi.getInstance();
				// The one-argument call resolves to this class's own parseFriendList, not the
				// outer two-argument one.
				users = parseFriendList(api.viewFriends(userId, anchorId));
			} catch (Exception ex) {
				lastError = ex;
				users = null;
			}
			return users;
		}

		@Override
		protected void onPostExecute(ResultList<User> users) {
			onFriendsLoaded(users);
		}

		protected void onFriendsLoaded(ResultList<User> users) {
			if (listener != null)
				listener.onResult(users);
			if (callback != null) callback.onError(lastError);
		}
		
		/**
		 * Throws JSONException instead of returning null, so doInBackground records it as
		 * lastError; a null json or a missing or null fList gives an empty list.
		 */
		private ResultList<User> parseFriendList(String json) throws JSONException {
			ResultList<User> users = new ResultList<User>();
			if (json != null) {
				JSONObject response = new JSONObject(json);
				if (response.has("fList") && !response.isNull("fList")) {
					JSONArray arrays = response.getJSONArray("fList");
					UserParser parser = new UserParser();
					int cnt = arrays.length();
					if (cnt == 0)
						return users;
					User user;
					for (int i = 0; i < cnt; i++) {
						user=parser.parse(arrays.getJSONObject(i));
						if (user.getUserId() == 1||user.getUserId() == 23) {
							user.setShiftKey("!");
						}else {
							user.setShiftKey(sorter.getInitial(user.getName()));
						}
						users.add(user);
					}
				}
			}
			// Unlike the outer parser, this always sorts, whatever the mode.
			Collections.sort(users, sorter);
			return users;
		}
	}
}
