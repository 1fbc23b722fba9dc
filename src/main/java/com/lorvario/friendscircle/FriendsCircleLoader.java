/*
 * Loads friends-circle moments from the server in three ways: newer than the list, older than the
 * list, or by circle and message id. It writes each response's moments, comments, likes and
 * deletions to the local database and feeds the adapter. Each kind of load runs as its own task,
 * and starting one cancels the previous task of the same kind. Newer loads only write to the
 * database, then post to a handler that reloads the cached moments into the adapter. Older and
 * page loads also rebuild an in-memory list from the response, which the task copies under the
 * loader's lock before handing it to the adapter.
 */
package com.lorvario.friendscircle;

import android.content.Context;
import android.os.Handler;

import com.lorvario.database.DatabaseManager;
import com.lorvario.friendscircle.adapter.FriendsCircleAdapter;
import com.lorvario.friendscircle.model.FriendsCircleReview;
import com.lorvario.friendscircle.model.Moment;
import com.lorvario.friendscircle.model.Praise;
import com.lorvario.friendscircle.model.parser.CommentParser;
import com.lorvario.friendscircle.model.parser.MomentParser;
import com.lorvario.friendscircle.model.parser.PraiseParser;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.service.AdvertService;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendsCircleLoader
{
	private LorvarioApi urlBuilder;
	private DatabaseManager database;
	/**
	 * Moments parsed by the latest cacheResponse call, in response order. It is cleared at the
	 * start of every such call, so readers copy it while holding the loader's lock.
	 */
	private final ResultList<Moment> circles;
	/**
	 * The same moments as circles, keyed by msgId, used to attach comments and likes and to apply
	 * deletions within one response.
	 */
	private final Map<Long, Moment> circlesById;
	private PraiseParser goodParser;
	private CommentParser reviewParser;
	private MomentParser circleParser;

	private FriendsCircleAdapter adapter;
	private Context context;

	private LoadNewerTask newerTask;
	private LoadOlderTask olderTask;
	private PageSyncTask pageTask;

	/**
	 * Built with the constructing thread's looper, so its loadCachedCircles call runs on that
	 * thread rather than on the background thread that calls storeResponse.
	 */
	private Handler refreshHandler = new RefreshHandler(this);

	/**
	 * Written by storeResponse just before it signals refreshHandler, and read back by
	 * RefreshHandler as the arguments of loadCachedCircles.
	 */
	long circleId;
	int listType;
	long ownerId;

	public FriendsCircleLoader(Context context, FriendsCircleAdapter adapter)
	{
		this.context = context;
		this.adapter = adapter;
		this.urlBuilder = LorvarioApi.getInstance();
		this.database = DatabaseManager.getInstance(context);

		circles = new ResultList<Moment>();
		circlesById = new HashMap<Long, Moment>();
		goodParser = new PraiseParser();
		reviewParser = new CommentParser();
		circleParser = new MomentParser();
	}

	/**
	 * Queries cached moments for these ids and type, passing 0 and 20, and replaces the adapter's
	 * items only when a list comes back. A null result or any exception leaves the adapter as it
	 * was.
	 */
	public void loadCachedCircles(long myId, long userId, int circleType)
	{
		try {

			database.getDatabase(true).beginTransaction();
			ResultList<Moment> results = database.queryFriendsCircles(myId, userId, circleType, 0, 20);
			database.getDatabase(true).setTransactionSuccessful();
			if (results != null) {
				adapter.setItems(results);

			}

		} catch (Exception e) {
		} finally {
			// Runs whether or not the query succeeded; without setTransactionSuccessful, ending
			// the transaction rolls it back.
			database.getDatabase(true).endTransaction();
		}
	}

	/**
	 * Cancels any newer-load still running before starting a new one, so an earlier request of
	 * this kind does not race the new one.
	 */
	public void loadNewer(long userId, long lid, int circleType, RequestCallback callback)
	{
		AppUtils.cancelTask(newerTask);
		newerTask = (LoadNewerTask)new LoadNewerTask(userId, lid, circleType, callback).start(new String[0]);
	}

	/**
	 * Same cancel-then-start pattern, but each kind has its own task field, so newer, older and
	 * page loads never cancel one another.
	 */
	public void loadOlder(long userId, long loid, int circleType, RequestCallback callback)
	{
		AppUtils.cancelTask(olderTask);
		olderTask = (LoadOlderTask)new LoadOlderTask(userId, loid, circleType, callback).start(new String[0]);
	}

	public void loadPage(long userId, long lid, long mid, int circleType, RequestCallback callback)
	{
		AppUtils.cancelTask(pageTask);
		pageTask = (PageSyncTask) new PageSyncTask(userId, lid, mid, circleType, callback).start(new String[0]);

	}

	/**
	 * Fetches moments newer than the adapter's first item and stores them. The adapter is
	 * refreshed later through refreshHandler, not by this task.
	 */
	private class LoadNewerTask extends BaseAsyncTask<String, Void, JSONObject>
	{
		private RequestCallback callback;
		private int listType;
		private long latestId;
		private long userId;
		private Exception error;

		public LoadNewerTask(long userId, long lid, int circleType, RequestCallback callback)
		{
			this.userId = userId;
			this.latestId = lid;
			this.listType = circleType;
			this.callback = callback;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected JSONObject doInBackground(String[] params)
		{
			JSONObject result = null;
			try
			{
				// An empty adapter sends "0" as the time; otherwise the time of item 0 is sent.
				String msgTime = adapter.getCount() > 0 ?  adapter.getItemAt(0).msgTime : "0";

				String res = AdvertService.getInstance().fetchNewerCircles(userId, msgTime, String.valueOf(listType), latestId);
				// storeResponse runs on this background thread; when the response carries any rows
				// it posts to refreshHandler, which reloads the adapter from the database.
				result = FriendsCircleLoader.this.storeResponse(userId, latestId, res, listType);
			} catch (Exception e) {
				error = e;
			}
			return result;
		}

		protected void onPostExecute(JSONObject result) {
			deliverResult(result);
		}

		/**
		 * Unlike the older and page tasks, this task calls the callback even after an error,
		 * passing a null response together with the exception.
		 */
		protected void deliverResult(JSONObject response) {
			if (error != null) {
				HttpErrorHandler.handleError(context, error);
			}
			if (callback != null) {
				callback.onResult(response, error);
			}
		}

		/**
		 * A cancelled task reports to the callback through onBegin.
		 */
		protected void onCancelled() {
			super.onCancelled();
			if (callback != null)
				callback.onBegin();
		}
	}

	/**
	 * Fetches moments older than the adapter's last item and appends them to the adapter.
	 */
	private class LoadOlderTask extends BaseAsyncTask<String, Void, JSONObject>
	{
		private RequestCallback callback;
		private int listType;
		private long userId;
		private long pivotId;
		private Exception error;
		private ResultList<Moment> moments;

		public LoadOlderTask(long userId, long loid, int circleType, RequestCallback callback)
		{
			this.listType = circleType;
			this.userId = userId;
			this.pivotId = loid;
			this.callback = callback;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected JSONObject doInBackground(String[] params)
		{
			try
			{
				int dataCount = adapter.getCount();
				// With no items there is no time to page from, so no request is made and the task
				// returns null without an error. deliverResult then passes null and null to the
				// callback.
				if (dataCount > 0) {
					String msgTime = adapter.getItemAt(dataCount - 1).msgTime;
					String res = AdvertService.getInstance().fetchOlderCircles(userId, msgTime, String.valueOf(listType), pivotId);
					// Locking on the loader stops a page task's cacheResponse from clearing
					// circles between this task's write and its copy.
					synchronized (FriendsCircleLoader.this) {
						JSONObject result = FriendsCircleLoader.this.cacheResponse(userId, pivotId, res, listType);
						moments = (ResultList<Moment>)circles.clone();
						return result;
					}
				}
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		protected void onPostExecute(JSONObject result) {
			deliverResult(result);
		}

		/**
		 * On error only HttpErrorHandler runs and the callback is not told.
		 */
		protected void deliverResult(JSONObject result) {
			if (error != null) {
				HttpErrorHandler.handleError(context, error);
			} else {
				if ((adapter != null) && (moments != null) && (moments.size() > 0)) {
					// moments is a copy taken right after this task's cacheResponse call, because
					// circles is cleared and refilled by the next cacheResponse call.
					adapter.addAll(moments);
					adapter.notifyDataSetChanged();
				}

				if (callback != null)
					callback.onResult(result, error);
			}
		}

		protected void onCancelled() {
			super.onCancelled();
			if (callback != null)
				callback.onBegin();
		}
	}

	/**
	 * Fetches moments through findFriendsCircleByMsgId using circleId and seq, and replaces the
	 * adapter's items with them, where LoadOlderTask appends instead.
	 */
	private class PageSyncTask extends BaseAsyncTask<String, Void, JSONObject>
	{
		private RequestCallback callback;
		private int listType;
		private long circleId;
		private long userId;
		private long seq;
		private Exception error;
		private ResultList<Moment> moments;

		public PageSyncTask(long userId, long lid, long mid, int circleType, RequestCallback callback)
		{
			this.listType = circleType;
			this.userId = userId;
			this.circleId = lid;
			this.seq = mid;
			this.callback = callback;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected JSONObject doInBackground(String[] params)
		{
			JSONObject result = null;
			try {
				String res = urlBuilder.findFriendsCircleByMsgId(circleId, seq);
				synchronized (FriendsCircleLoader.this) {
					result = FriendsCircleLoader.this.cacheResponse(userId, circleId, res, listType);
					// Copied while still locked, for the same reason as in LoadOlderTask.
					moments = (ResultList<Moment>)circles.clone();
				}
			} catch (Exception e) {
				error = e;
			}
			return result;
		}

		protected void onPostExecute(JSONObject result) {
			deliverResult(result);
		}

		protected void deliverResult(JSONObject result) {
			if (error != null) {
				HttpErrorHandler.handleError(context, error);
			} else {
				if ((adapter != null) && (moments != null) && (moments.size() > 0)) {
					// An empty or failed response leaves the adapter's items untouched instead of
					// clearing the list.
					adapter.setItems(moments);
					adapter.notifyDataSetChanged();
				}

				if (callback != null)
					callback.onResult(result, error);
			}
		}

		protected void onCancelled() {
			super.onCancelled();
			if (callback != null)
				callback.onBegin();
		}
	}

	/**
	 * Writes a server response to the database without touching the in-memory list. If the
	 * response held any rows, it records the ids and type and asks refreshHandler to reload the
	 * adapter from the cache. It returns the parsed JSON, or null if the text was not valid JSON;
	 * write errors are only logged.
	 */
	public JSONObject storeResponse(long ownerId, Long circleId, String response, int listType)
	{
		JSONObject result = null;
		boolean transactionEnabled = false;
		boolean hasData = false;
		try {
			result = new JSONObject(response);
			JSONArray circlesJsons = null;
			JSONArray goodsJsons = null;
			JSONArray reviewsJsons = null;

			JSONArray delCircleJsons = null;
			JSONArray delReviewJsons = null;
			JSONArray delGoodJsons = null;

			// Each list is read only when JsonParamUtil.hasNonEmptyString accepts its key; a
			// missing or rejected key counts as zero rows.
			if (JsonParamUtil.hasNonEmptyString(result, "circleList"))
				circlesJsons = result.getJSONArray("circleList");
			if (JsonParamUtil.hasNonEmptyString(result, "goodList"))
				goodsJsons = result.getJSONArray("goodList");
			if (JsonParamUtil.hasNonEmptyString(result, "reviewList"))
				reviewsJsons = result.getJSONArray("reviewList");
			if (JsonParamUtil.hasNonEmptyString(result, "delCircleList"))
				delCircleJsons = result.getJSONArray("delCircleList");
			if (JsonParamUtil.hasNonEmptyString(result, "delReviewList"))
				delReviewJsons = result.getJSONArray("delReviewList");
			if (JsonParamUtil.hasNonEmptyString(result, "delGoodList")) {
				delGoodJsons = result.getJSONArray("delGoodList");
			}
			int numCircles = circlesJsons != null ? circlesJsons.length() : 0;
			int numGoods = goodsJsons != null ? goodsJsons.length() : 0;
			int numReviews = reviewsJsons != null ? reviewsJsons.length() : 0;

			int numDeletedCircles = delCircleJsons != null ? delCircleJsons.length() : 0;
			int numDeletedReviews = delReviewJsons != null ? delReviewJsons.length() : 0;
			int numDeletedGoods = delGoodJsons != null ? delGoodJsons.length() : 0;

			// only larger updates are written inside a single transaction
			transactionEnabled = (numCircles + numGoods + numReviews + numDeletedCircles + numDeletedGoods + numDeletedReviews) > 10;
			// This counts rows, not successful writes. For example, 2 circles and 1 deleted review
			// give 3, so the reload below still happens if a later insert throws.
			hasData = (numCircles + numGoods + numReviews + numDeletedCircles + numDeletedGoods + numDeletedReviews) > 0;
			// For example, 8 circles plus 3 reviews make 11 rows and get one transaction, while
			// exactly 10 rows are written one by one without it.
			if (transactionEnabled) {
				database.getDatabase(true).beginTransaction();
			}

			String uid = String.valueOf(ownerId);
			// Every deletion runs after every insert, so a row both added and deleted in one
			// response ends up deleted.
			for (int i = 0; i < numCircles; i++)
			{
				JSONObject cjson = circlesJsons.getJSONObject(i);
				Moment circle = circleParser.parse(cjson);
				database.insertFriendsCircle(uid, circle);
			}

			for (int i = 0; i < numReviews; i++)
			{
				JSONObject rjson = reviewsJsons.getJSONObject(i);
				FriendsCircleReview review = reviewParser.parse(rjson);
				database.insertFriendsCircleReview(uid, review);
			}

			for (int i = 0; i < numGoods; i++)
			{
				JSONObject gjson = goodsJsons.getJSONObject(i);
				Praise good = goodParser.parse(gjson);
				database.insertFriendsCircleGood(uid, good);
			}

			for (int i = 0; i < numDeletedCircles; i++)
			{
				// Deleted moments arrive as plain id strings, while deleted comments and likes are
				// full objects parsed only for their ids.
				String cjson = delCircleJsons.getString(i);
				database.deleteFriendsCircle(uid, cjson);
			}

			for (int i = 0; i < numDeletedReviews; i++)
			{
				JSONObject rjson = delReviewJsons.getJSONObject(i);
				FriendsCircleReview review = reviewParser.parse(rjson);
				database.deleteFriendsCircleReview(uid, String.valueOf(review.reviewId));
			}

			for (int i = 0; i < numDeletedGoods; i++)
			{
				JSONObject gjson = delGoodJsons.getJSONObject(i);
				Praise good = goodParser.parse(gjson);
				database.deleteFriendsCircleGood(uid, String.valueOf(good.goodId));
			}

			// Reached only when every write succeeded; otherwise endTransaction in finally rolls
			// the whole batch back.
			if (transactionEnabled)
				database.getDatabase(true).setTransactionSuccessful();
		} catch (Exception e) {
			AppUtils.logMessage(3, "======e====" + e.getLocalizedMessage());
		} finally {
			if (transactionEnabled) {
				database.getDatabase(true).endTransaction();
			}

		}

		// This runs after the transaction has ended, so the reload reads rows that are already
		// committed.
		if (hasData)
		{
			this.listType = listType;
			this.ownerId = ownerId;
			this.circleId = circleId.longValue();
			refreshHandler.sendEmptyMessage(0);
		}
		return result;
	}

	/**
	 * Works like storeResponse, but also rebuilds circles and circlesById from this response and
	 * never signals refreshHandler. Callers hold the loader's lock and copy circles before
	 * releasing it.
	 */
	public JSONObject cacheResponse(long ownerId, long circleId, String response, int listType)
	{
		JSONObject result = null;
		boolean transactionEnabled = false;
		try {
			// Cleared first so the list holds only this response's moments. If parsing then fails,
			// the list stays empty and the caller's copy is empty too.
			circles.clear();
			circlesById.clear();
			result = new JSONObject(response);

			JSONArray circlesJsons = null;
			JSONArray goodsJsons = null;
			JSONArray reviewsJsons = null;

			JSONArray delCircleJsons = null;
			JSONArray delReviewJsons = null;
			JSONArray delGoodJsons = null;

			if (JsonParamUtil.hasNonEmptyString(result, "circleList"))
				circlesJsons = result.getJSONArray("circleList");
			if (JsonParamUtil.hasNonEmptyString(result, "goodList"))
				goodsJsons = result.getJSONArray("goodList");
			if (JsonParamUtil.hasNonEmptyString(result, "reviewList"))
				reviewsJsons = result.getJSONArray("reviewList");
			if (JsonParamUtil.hasNonEmptyString(result, "delCircleList"))
				delCircleJsons = result.getJSONArray("delCircleList");
			if (JsonParamUtil.hasNonEmptyString(result, "delReviewList"))
				delReviewJsons = result.getJSONArray("delReviewList");
			if (JsonParamUtil.hasNonEmptyString(result, "delGoodList")) {
				delGoodJsons = result.getJSONArray("delGoodList");
			}
			int numCircles = circlesJsons != null ? circlesJsons.length() : 0;
			int numGoods = goodsJsons != null ? goodsJsons.length() : 0;
			int numReviews = reviewsJsons != null ? reviewsJsons.length() : 0;

			int numDeletedCircles = delCircleJsons != null ? delCircleJsons.length() : 0;
			int numDeletedReviews = delReviewJsons != null ? delReviewJsons.length() : 0;
			int numDeletedGoods = delGoodJsons != null ? delGoodJsons.length() : 0;

			// only larger updates are written inside a single transaction
			transactionEnabled = (numCircles + numGoods + numReviews + numDeletedCircles + numDeletedGoods + numDeletedReviews) > 10;
			if (transactionEnabled) {
				database.getDatabase(true).beginTransaction();
			}

			String uid = String.valueOf(ownerId);

			for (int i = 0; i < numCircles; i++)
			{
				JSONObject cjson = circlesJsons.getJSONObject(i);
				Moment circle = circleParser.parse(cjson);
				circles.add(circle);
				// Indexed before comments and likes are read, so they can be attached to moments
				// from the same response.
				circlesById.put(circle.msgId, circle);

				database.insertFriendsCircle(uid, circle);
			}

			for (int i = 0; i < numReviews; i++)
			{
				JSONObject rjson = reviewsJsons.getJSONObject(i);
				FriendsCircleReview review = reviewParser.parse(rjson);
				database.insertFriendsCircleReview(uid, review);
				// Comments and likes for moments outside this response are only stored in the
				// database.
				if (circlesById.containsKey(review.msgId))
					circlesById.get(review.msgId).addComment(review);
			}

			for (int i = 0; i < numGoods; i++)
			{
				JSONObject gjson = goodsJsons.getJSONObject(i);
				Praise good = goodParser.parse(gjson);
				database.insertFriendsCircleGood(uid, good);
				if (circlesById.containsKey(good.msgId))
					circlesById.get(good.msgId).addLike(good);
			}

			for (int i = 0; i < numDeletedCircles; i++)
			{
				String cjson = delCircleJsons.getString(i);
				database.deleteFriendsCircle(uid, cjson);

				// optLong reads the same entry as a number for the map lookup; the database delete
				// above used its string form.
				long msgId = delCircleJsons.optLong(i);
				if (circlesById.containsKey(msgId)) {
					Moment fc = circlesById.get(msgId);
					// Removed from both the list and the map so they stay in step.
					circles.remove(fc);
					circlesById.remove(msgId);
				}

			}

			for (int i = 0; i < numDeletedReviews; i++)
			{
				JSONObject rjson = delReviewJsons.getJSONObject(i);
				FriendsCircleReview review = reviewParser.parse(rjson);
				database.deleteFriendsCircleReview(uid, String.valueOf(review.reviewId));

				// Only moments from this response are changed in memory; others change only in the
				// database.
				if (circlesById.containsKey(review.msgId)) {
					circlesById.get(review.msgId).removeComment(review);
				}
			}

			for (int i = 0; i < numDeletedGoods; i++)
			{
				JSONObject gjson = delGoodJsons.getJSONObject(i);
				Praise good = goodParser.parse(gjson);
				database.deleteFriendsCircleGood(uid, String.valueOf(good.goodId));
				if (circlesById.containsKey(good.msgId)) {
					circlesById.get(good.msgId).removeLike(good);
				}
			}
			if (transactionEnabled)
				database.getDatabase(true).setTransactionSuccessful();
		} catch (Exception e) {
			AppUtils.logMessage(3, "======e====" + e.getLocalizedMessage());
		} finally {
			if (transactionEnabled) {
				database.getDatabase(true).endTransaction();
			}
		}
		return result;
	}
}
