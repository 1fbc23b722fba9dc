/*
 * Weekly ranking screen. On its first resume it loads the ranking list and the subscribe state in
 * a background task, and the subscribe button toggles that state through a second task. Each task
 * cancels its previous instance before starting, parses the JSON reply in doInBackground, and
 * applies the outcome to the list adapter, ring icon and button in onPostExecute. followState is
 * shared by both tasks and the adapter's ring display: the load task sets it from the reply, and a
 * successful follow reply flips it.
 */
package com.lorvario.weipan;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.JsonFieldChecker;
import com.lorvario.util.AppUtils;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.weipan.adapter.WeekboardAdapter;
import com.lorvario.weipan.dialog.SubscribeTipsDialog;
import com.lorvario.weipan.entity.Credential;
import com.lorvario.weipan.entity.WeipanQuote;
import com.lorvario.weipan.entity.WeipanReturnCodeEnum;
import com.lorvario.weipan.entity.json.HoldRankParser;
import com.lorvario.weipan.util.WeipanPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @className：WeipanWeekBoardActivity
 * @description：【微盘-周排行】
 */
public class WeipanWeekBoardActivity extends TJRBaseActionBarSwipeBackActivity {

	private WeekboardAdapter adapter;
	private ListView listView;
	long boardId;
	/**
	 * Starts at -1 until a load reply supplies a status. While it is neither 0 nor 1, a successful
	 * follow reply changes neither the icon nor the button, but the value is still passed to the
	 * adapter.
	 */
	int followState = -1;// 是否订阅 0未订阅 1已订阅
	private TextView followButton;
	private ImageView ringImage;
	/**
	 * Makes onResume load the board only once per activity instance, not each time the screen
	 * returns to the foreground.
	 */
	private boolean firstLoad = true;
	private LoadBoardTask loadTask;
	private FollowTask followTask;
	private LinearLayout subscribeLayout;
	/**
	 * onResume reads this token's key and secret directly when it starts the first load.
	 */
	Credential weipanUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		actionBar.setCustomView(R.layout.actionbar_week_board);
		boardId = getCurrentUserId();
		weipanUser = WeipanPrefs.loadToken(this, getApp().wpProjectName);

		listView = (ListView) findViewById(R.id.listView);
		followButton = (TextView) findViewById(R.id.tvFollow);
		ringImage = (ImageView) findViewById(R.id.ivRing);
		subscribeLayout = (LinearLayout) findViewById(R.id.llSubscribe);

		followButton.setOnClickListener(new WeipanWeekBoardClickListener(this));

		adapter = new WeekboardAdapter(this, 2);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new WeekBoardItemClickListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();

		// 第一次才刷新
		if (firstLoad) {
			// Arguments are passed in loadBoard's parameter order: user id as goodsId, client id
			// as type, token key as market and token secret as code.
			loadBoard(String.valueOf(getCurrentUserId()), getApp().getClientId(), weipanUser.key,
					weipanUser.secret);
			firstLoad = false;
		}

	}

	private void loadBoard(String goodsId, String type, String market, String code) {
		// Cancels any earlier load task through AppUtils.cancelTask before the field is pointed at
		// the new task.
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadBoardTask) new LoadBoardTask(goodsId, type, market, code)
				.startTask(new Void[0]);
	}

	/** 关注 \ 取消 **/
	final void toggleFollow(String goodsId, String type, String market, String code ,
			int klineType) {
		// Same pattern as loadBoard: any pending follow task is cancelled before a new one
		// replaces it.
		AppUtils.cancelTask(followTask);
		followTask = (FollowTask) new FollowTask(goodsId, type, market, code , klineType)
				.startTask(new Void[0]);
	}

	/**
	 * Sends the subscribe or unsubscribe request. doInBackground returns whether the reply code
	 * counts as success, while data.status and data.tip are stored in fields for onFollowResult.
	 */
	class FollowTask extends BaseAsyncTask<Void, Void, Boolean> {
		private String message;
		private String tip;
		private boolean success;
		private String goodsId, type, market, code;
		private int klineType ;
		private Exception exception;

		public FollowTask(String goodsId, String type, String market, String code , int kineType) {
			this.goodsId = goodsId;
			this.type = type;
			this.market = market;
			this.code = code ;
			this.klineType = kineType;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				String s = WeipanHttp.getInstance().getOptFollowUrl(getApp().wpProjectName,
						goodsId, type, market, code , klineType);
				JSONObject json = new JSONObject(s);
				// Each field is read only if present, so a reply without msg, data or code leaves
				// message null, success false and tip null.
				if (JsonFieldChecker.hasValue(json, "msg")) {
					message = json.getString("msg");
				}
				if (JsonFieldChecker.hasValue(json, "data")) {
					JSONObject data = json.getJSONObject("data");
					if (JsonFieldChecker.hasValue(data, "status")) {
						success = data.getBoolean("status");
					}
					if (JsonFieldChecker.hasValue(data, "tip")) {
						tip = data.getString("tip");
					}
				}
				// A reply with no numeric code falls through to return false, even when
				// data.status was true.
				if (JsonFieldChecker.hasNumber(json, "code")) {
					return WeipanReturnCodeEnum.isSuccess(json.getInt("code"));
				}
			} catch (Exception e) {
				// The exception is kept so onFollowResult can pass it to HttpErrorHandler on the
				// main thread.
				exception = e;
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onFollowResult(result);
		}

		/**
		 * Two checks apply: result is the reply code's verdict and success is data.status. The
		 * subscribe state flips only when both are true.
		 */
		protected void onFollowResult(Boolean result) {
			dismissProgressDialog();
			if (result) {
				if (success) {
					// For example, state 0 with a successful reply becomes 1: the icon switches to
					// the cancel ring, the button turns grey, and any tip shows in a
					// SubscribeTipsDialog. Going from 1 to 0 shows the tip as a centred toast
					// instead.
					if (followState == 0) {
						followState = 1;
						ringImage
								.setImageResource(R.drawable.ic_weipan_src_ring_cancel);
						followButton.setText("取消");
						followButton.setTextColor(Color.parseColor("#909090"));

						if (!TextUtils.isEmpty(tip)) {
							new SubscribeTipsDialog(WeipanWeekBoardActivity.this, tip)
									.show();
						}
					} else if (followState == 1) {
						followState = 0;
						ringImage.setImageResource(R.drawable.ic_weipan_src_ring);
						followButton.setText("订阅");
						followButton.setTextColor(Color.parseColor("#00a1f2"));

						if (!TextUtils.isEmpty(tip)) {
							AppUtils.showToastWithGravity(WeipanWeekBoardActivity.this, tip, Gravity.CENTER);
						}
					}
					// Runs after either branch, so the adapter's rings follow the updated state.
					adapter.setRingState(followState);
				} else {
					AppUtils.showToastWithGravity(WeipanWeekBoardActivity.this, "操作失败，请稍后再试", Gravity.CENTER);
				}
			} else {
				// On failure, the server message and the stored exception are each reported when
				// present. With neither, the user sees nothing.
				if (!TextUtils.isEmpty(message)) {
					AppUtils.showToastWithGravity(WeipanWeekBoardActivity.this, message, Gravity.CENTER);
				}
				if (exception != null) {
					HttpErrorHandler.handleError(WeipanWeekBoardActivity.this, exception);
				}
			}
		}

	}

	/**
	 * Fetches the week rank list and the current subscribe status. The subscribe layout stays
	 * invisible from onPreExecute until a load succeeds.
	 */
	class LoadBoardTask extends BaseAsyncTask<Void, Void, Boolean> {

		private String message;
		private Exception exception;
		private int resultCode;
		private String goodsId, type, code, market;
		private ResultList<WeipanQuote> listResult;

		public LoadBoardTask(String goodsId, String type, String market, String code) {
			this.goodsId = goodsId;
			this.type = type;
			this.market = market;
			this.code = code;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
			// INVISIBLE keeps the layout's space in place while hiding the subscribe controls
			// until a successful load sets followState.
			subscribeLayout.setVisibility(View.INVISIBLE);

		};

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				String result = WeipanHttp.getInstance().getWeekRankListUrl(
						getApp().wpProjectName, goodsId, type, market, code);

				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					if (JsonFieldChecker.hasValue(json, "msg")) {
						message = json.getString("msg");
					}

					if (JsonFieldChecker.hasValue(json, "data")) {
						JSONObject data = json.getJSONObject("data");
						if (JsonFieldChecker.hasNumber(data, "status")) {
							// Written on the background thread. onBoardResult and FollowTask's
							// result handler later read it on the main thread.
							followState = data.getInt("status");
						}

						if (JsonFieldChecker.hasValue(data, "list")) {
							JSONArray array = data.getJSONArray("list");
							HoldRankParser parser = new HoldRankParser();
							// HoldRankParser turns the list array into the ResultList of
							// WeipanQuote rows given to the adapter.
							listResult = parser.parseArray(array);
						}
					}

					// As in FollowTask, the outcome depends only on a numeric code. A reply
					// without one returns false.
					if (JsonFieldChecker.hasNumber(json, "code")) {
						resultCode = json.getInt("code");
						return WeipanReturnCodeEnum.isSuccess(resultCode);
					}
				}
			} catch (Exception e) {
				exception = e;
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			onBoardResult(result);
		}

		protected void onBoardResult(Boolean result) {
			dismissProgressDialog();
			if (result) {
				// A status other than 0 or 1 still reaches the adapter but leaves the icon and
				// button unchanged.
				adapter.setRingState(followState);
				if (followState == 0) {
					ringImage.setImageResource(R.drawable.ic_weipan_src_ring);
					followButton.setText("订阅");
					followButton.setTextColor(Color.parseColor("#00a1f2"));
				} else if (followState == 1) {
					ringImage
							.setImageResource(R.drawable.ic_weipan_src_ring_cancel);
					followButton.setText("取消");
					followButton.setTextColor(Color.parseColor("#909090"));
				}
				// A missing or empty list keeps the adapter's current items instead of clearing
				// them.
				if (listResult != null && listResult.size() > 0) {
					adapter.setItems(listResult);
				}
				// Only a successful load reveals the subscribe layout; after a failed load it
				// stays invisible.
				subscribeLayout.setVisibility(View.VISIBLE);
			} else {
				if (!TextUtils.isEmpty(message)) {
					AppUtils.showToastWithGravity(WeipanWeekBoardActivity.this, message, Gravity.CENTER);
				}
				if (exception != null) {
					HttpErrorHandler.handleError(WeipanWeekBoardActivity.this, exception);
				}
			}

		}
	}
}
