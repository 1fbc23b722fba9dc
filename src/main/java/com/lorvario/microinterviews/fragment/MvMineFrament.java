/*
 * Shows the signed-in user's talk columns in a pull-to-refresh list. A header view holds three
 * entry rows and a column strip bound to myAdapter, while the list body is backed by headAdapter.
 * Both are filled from one JSON document with "myTalkList" and "subTalkList" arrays: first from
 * the preference cache in onActivityCreated, then from the network through MineLoadTask, which
 * also rewrites that cache. The create-column row runs CreateColumnCheckTask first and opens the
 * creation screen with request code 291 only when the server reports success. The result codes
 * from that screen then trigger either a reload or the removal of selectedTalk.
 */
package com.lorvario.microinterviews.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvario.R;
import com.lorvario.cache.CacheKey;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.microinterviews.CreateColumnActivity;
import com.lorvario.microinterviews.FriendTalkActivity;
import com.lorvario.microinterviews.IamGuestActivity;
import com.lorvario.microinterviews.adapter.TalkColumnAdapter;
import com.lorvario.microinterviews.entity.TalkEntity;
import com.lorvario.microinterviews.entity.parser.TalkParser;
import com.lorvario.microinterviews.storage.SharedPrefsHelper;
import com.lorvario.microinterviews.util.ui.MyColumnLinearlayout;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MvMineFrament extends UserBaseFragment implements View.OnClickListener {
	PullToRefreshListView pullListView;
	private ListView listView;
	private TalkColumnAdapter myAdapter;
	private MyColumnLinearlayout columnLayout;
	private RelativeLayout createColumnView;
	private RelativeLayout iamGuestView;
	private RelativeLayout friendColumnView;
	private TalkColumnAdapter headAdapter;
	private CreateColumnCheckTask createCheckTask;
	/**
	 * Set only when the host is a TJRBaseActionBarSwipeBackActivity. Otherwise it stays null, and
	 * CreateColumnCheckTask then shows no progress dialog and drops its result.
	 */
	private TJRBaseActionBarSwipeBackActivity swipeActivity;
	private MineLoadTask loadTask;
	/**
	 * Read only by onActivityResult, which removes this entry from headAdapter for result code
	 * 1656; nothing in this class assigns it.
	 */
	TalkEntity selectedTalk;
	private boolean userVisible;
	/**
	 * Keeps the automatic refresh to a single run, the first time the tab is shown with its view
	 * in place.
	 */
	boolean firstLoad = true;

	public static MvMineFrament newInstance() {
		return new MvMineFrament();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof TJRBaseActionBarSwipeBackActivity) {
			swipeActivity = (TJRBaseActionBarSwipeBackActivity) activity;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mv_fragment_red_string_or_hot,
				container, false);
		pullListView = (PullToRefreshListView) view.findViewById(R.id.lv);
		listView = pullListView.getRefreshableView();
		headAdapter = new TalkColumnAdapter(getActivity());
		// The header goes in before setAdapter, because ListView on older platform versions
		// rejects header views added after an adapter is set.
		listView.addHeaderView(createHeaderView());
		pullListView.setAdapter(headAdapter);
		pullListView.setOnRefreshListener(new MineRefreshListener(this));
		pullListView.setOnItemClickListener(new MineTalkClickListener(this));
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.d("squareFragment", "setUserVisibleHint......isVisibleToUser=="
				+ isVisibleToUser + "      " + this.getClass());
		userVisible = isVisibleToUser;
		// setUserVisibleHint can arrive before onCreateView, when pullListView is still null; in
		// that case onActivityCreated starts the first refresh instead.
		if (isVisibleToUser && pullListView != null && firstLoad) {
			pullListView.setRefreshing();
			firstLoad = false;
		}
	}

	public void refresh() {
		if (pullListView != null) {
			pullListView.setRefreshing();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadCachedData();// 默认的缓存数据放在刷新数据之前
		// Covers a visibility hint that came before the view existed: the refresh is posted 500 ms
		// later, after the cached rows have been bound.
		if (userVisible && firstLoad && pullListView != null) {
			pullListView.postDelayed(new MineDelayedRefresh(this), 500);
		}
	}

	/**
	 * Searches myAdapter linearly for the first entry whose talkId matches and removes only that
	 * one, so duplicates after it stay. talkId must be non-null because equals is called on it.
	 * Only the header column strip is rebound; the list body in headAdapter is left unchanged.
	 */
	public void removeTalk(String talkId) {
		if (myAdapter != null) {
			ResultList<TalkEntity> entities = myAdapter.getItems();
			if ((entities != null) && (entities.size() > 0)) {
				int pos = -1;
				for (int i = 0, length = entities.size(); i < length; i++) {
					TalkEntity entity = entities.get(i);
					if ((entity != null) && (talkId.equals(entity.talkId))) {
						pos = i;
						break;
					}
				}
				if (pos != -1) {
					entities.remove(pos);
					myAdapter.setItems(entities);
                    columnLayout.bindAdapter(this, myAdapter);
				}
			}
		}
	}

	/**
	 * Depends on createHeaderView having already created myAdapter and columnLayout. Each list
	 * replaces adapter content only when it is non-empty, so an empty cached array leaves the
	 * current rows. If one array fails to parse, that list is skipped while the other is still
	 * applied.
	 */
	private void loadCachedData() {
		String json = SharedPrefsHelper.loadPreference(getActivity(),
				CacheKey.mvMine.getKeyType());

		ResultList<TalkEntity> mTalks = null, subTalks = null;

		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray jAry = null;
				if (JsonParamUtil.hasNonEmptyString(jsonObject, "myTalkList")) {
					jAry = jsonObject.getJSONArray("myTalkList");
					mTalks = parseMyTalks(jAry);
				}

				if (JsonParamUtil.hasNonEmptyString(jsonObject, "subTalkList")) {
					jAry = jsonObject.getJSONArray("subTalkList");
					subTalks = parseSubTalks(jAry);
				}

				if ((mTalks != null) && (mTalks.size() > 0)) {
					myAdapter.setItems(mTalks);
					columnLayout.bindAdapter(this, myAdapter);
				}

				if ((subTalks != null) && (subTalks.size() > 0)) {
					headAdapter.setItems(subTalks);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Any JSONException while reading an element discards the whole list and returns null rather
	 * than a partial list. A null array also gives null, and an empty array gives an empty list.
	 */
	private ResultList<TalkEntity> parseMyTalks(JSONArray jAry) {
		ResultList<TalkEntity> rList = null;
		if (jAry != null) {
			try {
				TalkParser talkParser = new TalkParser();
				rList = new ResultList<TalkEntity>();
				JSONObject tempjsonObject;
				int cLength = jAry.length();
				for (int i = 0; i < cLength; i++) {
					tempjsonObject = jAry.getJSONObject(i);
					rList.add(talkParser.parse(tempjsonObject));
				}

			} catch (JSONException e) {
				rList = null;
			}
		}

		return rList;
	}

	/**
	 * Same parsing as parseMyTalks, applied to "subTalkList". A single bad element makes it return
	 * null.
	 */
	private ResultList<TalkEntity> parseSubTalks(JSONArray jAry) {
		ResultList<TalkEntity> rList = null;
		if (jAry != null) {
			try {
				TalkParser talkParser = new TalkParser();
				rList = new ResultList<TalkEntity>();
				JSONObject tempjsonObject;
				int cLength = jAry.length();
				for (int i = 0; i < cLength; i++) {
					tempjsonObject = jAry.getJSONObject(i);
					rList.add(talkParser.parse(tempjsonObject));
				}

			} catch (JSONException e) {
				rList = null;
			}
		}

		return rList;
	}

	/**
	 * Creates myAdapter as well as the header views, so myAdapter and columnLayout stay null until
	 * onCreateView has run.
	 */
	private View createHeaderView() {
		View head;
		head = ViewUtil.inflate(getActivity(), R.layout.tab_mine_head);
		createColumnView = (RelativeLayout) head
				.findViewById(R.id.rlCreateColumn);
		columnLayout = (MyColumnLinearlayout) head
				.findViewById(R.id.llMyColumn);
		iamGuestView = (RelativeLayout) head.findViewById(R.id.rlIamGuest);
		friendColumnView = (RelativeLayout) head
				.findViewById(R.id.rlFriendColumn);
		myAdapter = new TalkColumnAdapter(getActivity());

		iamGuestView.setOnClickListener(this);
		createColumnView.setOnClickListener(this);
		friendColumnView.setOnClickListener(this);

		return head;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlCreateColumn:// 创建专栏
			startCreateColumnCheck();// 检测后跳转
			break;
		case R.id.rlIamGuest:// 我的客串
			IntentUtil.startActivity(getActivity(), IamGuestActivity.class);
			break;
		case R.id.rlFriendColumn:
			IntentUtil.startActivity(getActivity(), FriendTalkActivity.class);
			break;
		}
	}

	/**
	 * The previous check task is handed to AppUtils.cancelTask before a new one starts, so
	 * repeated taps leave only the latest task referenced.
	 */
	private void startCreateColumnCheck() {
		AppUtils.cancelTask(createCheckTask);
		createCheckTask = (CreateColumnCheckTask) new CreateColumnCheckTask()
				.start(new Void[0]);
	}

	class CreateColumnCheckTask extends BaseAsyncTask {
		private boolean canCreate;
		private String msg;
		private Exception error;

		@Override
		protected Object doInBackground(Object[] params) {
			return checkCanCreate((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showCheckResult((Boolean) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (swipeActivity != null) {
				swipeActivity.showProgressDialog();
			}
		}

		/**
		 * Returns true only when the response has a "success" field that reads true. An empty
		 * response, a missing field or any exception all give false. "msg" is kept for the toast
		 * shown on denial.
		 */
		protected Boolean checkCanCreate(Void... params) {
			try {
				String json = TalkApi.getInstance().isCreateMyTalk(
						String.valueOf(user.getUserId()));
				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObject = new JSONObject(json);
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "msg")) {
						msg = jsonObject.getString("msg");
					}

					if (JsonParamUtil.hasNonEmptyString(jsonObject, "success")) {
						canCreate = jsonObject.getBoolean("success");
						return canCreate;
					}
				}
			} catch (Exception e) {

			}
			return false;
		}

		/**
		 * Does nothing once the host activity is gone or finishing. On denial it shows the
		 * server's msg, if there is one, as a toast.
		 */
		protected void showCheckResult(Boolean canCreate) {
			super.onPostExecute(canCreate);
			if ((swipeActivity == null) || swipeActivity.isFinishing()) {
				return;
			}

			swipeActivity.dismissProgressDialog();
			Intent intent;
			if (canCreate) {
				intent = new Intent(getActivity(), CreateColumnActivity.class);
				// 291 为创建专栏的请求码
				IntentUtil.startActivityForResult(MvMineFrament.this, intent, 291);
			} else {
				if (!TextUtils.isEmpty(msg)) {
					AppUtils.showShortToast(msg, swipeActivity);
				}
				if (error != null) {
					// 处理异常
					HttpErrorHandler.handleException(swipeActivity, error);
				}
			}
		}
	}

	/**
	 * showProgress controls the progress dialog for this load; onActivityResult passes true.
	 */
	void loadFromNetwork(boolean showProgress) {
		AppUtils.cancelTask(loadTask);
		loadTask = (MineLoadTask) new MineLoadTask(showProgress).start(new Void[0]);
	}

	class MineLoadTask extends BaseAsyncTask {
		private ResultList<TalkEntity> myTalks, subTalks;
		private Exception error;
		private boolean success = true;
		private String msg;
		private boolean showProgress;

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchMyTalks((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		public MineLoadTask(boolean showProgress) {
			this.showProgress = showProgress;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (showProgress) {
				((TJRBaseActionBarSwipeBackActivity) getActivity()).showProgressDialog();
			}
		}

		/**
		 * The raw response is saved to the cache before it is parsed. The return value is always
		 * null: results reach showResult through the task's fields, and any exception is stored in
		 * error.
		 */
		protected String fetchMyTalks(Void... params) {
			try {
				String json = TalkApi.getInstance().findTalkHomeMy(
						user.getUserId());
				if (!TextUtils.isEmpty(json)) {
					SharedPrefsHelper.savePreference(getActivity(),
							CacheKey.mvMine.getKeyType(), json);// 缓存数据
					JSONObject jsonObject = new JSONObject(json);
					JSONArray jAry = null;
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "myTalkList")) {
						if (myTalks != null) {
							myTalks.clear();
						}
						jAry = jsonObject.getJSONArray("myTalkList");
						myTalks = parseMyTalks(jAry);
					}

					if (JsonParamUtil.hasNonEmptyString(jsonObject, "subTalkList")) {
						if (subTalks != null) {
							subTalks.clear();
						}
						jAry = jsonObject.getJSONArray("subTalkList");
						subTalks = parseSubTalks(jAry);
					}

					// success starts as true, so a response without this field counts as
					// successful.
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "success")) {
						success = jsonObject.getBoolean("success");
					}

					if (JsonParamUtil.hasNonEmptyString(jsonObject, "msg")) {
						msg = jsonObject.getString("msg");
					}

				}
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		/**
		 * Returns early when the fragment is detached or its activity is finishing.
		 */
		protected void showResult(String result) {
			super.onPostExecute(result);
			if ((getActivity() == null) || getActivity().isFinishing()) {
				return;
			}

			// With no error, the column strip is rebound even when myTalks is null or empty. After
			// an error, the strip keeps its old content unless some talks were parsed.
			if (((myTalks != null) && (myTalks.size() > 0)) || (error == null)) {
				myAdapter.setItems(myTalks);
				columnLayout.bindAdapter(MvMineFrament.this, myAdapter);
			}
			if ((subTalks != null) && (subTalks.size() > 0)) {
				headAdapter.setItems(subTalks);
			}
			if (!success && !TextUtils.isEmpty(msg)) {
				AppUtils.showShortToast(msg, getActivity());
			}
			if (error != null) {
				HttpErrorHandler.handleException(getActivity(), error);
			}
			if (showProgress) {
				((TJRBaseActionBarSwipeBackActivity) getActivity()).dismissProgressDialog();
			}
			// Stops the pull-to-refresh indicator on every path that gets past the detach check.
			pullListView.onRefreshComplete();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 291 is handled. Codes 1110 and 1383 reload with a progress dialog, and 1656
		// removes selectedTalk from the list body; any other code is ignored.
		if (requestCode == 291) {// 创建专栏返回
            switch (resultCode) {
                case 1110:
                case 1383:
                	loadFromNetwork(true);
                    break;
                case 1656:
                	if ((selectedTalk != null) && (headAdapter != null)) {
                		headAdapter.remove(selectedTalk);
                		headAdapter.notifyDataSetChanged();
            		}
                	break;
            }
        }
	}

}
