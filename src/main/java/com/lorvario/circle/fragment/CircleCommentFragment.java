/*
 * Lists one kind of circle evaluation for the circle in circleNum, chosen by type (0 good, 1 mid,
 * 2 bad). The first page is requested once, when the fragment is visible and its view is built, by
 * subscribing a TjrCircleApi request on the push service and showing a progress dialog. Replies
 * arrive through update, which forwards them as messages to CircleCommentHandler. Later pages go
 * through CircleCommentLoadMoreListener, with the last row's id and createTime as cursors.
 * showEmptyState picks the blank picture for the type when the list is empty.
 */
package com.lorvario.circle.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.circle.adapter.CircleEvalAdapter;
import com.lorvario.circle.entity.CircleEvaluation;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.subpush.IRemoteService;
import com.lorvario.subpush.PushManager;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.ViewUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * 圈子评价列表界面
 *
 * 好评 中评 差评
 *
 */
public class CircleCommentFragment extends UserBaseFragment implements Observer {
	/**
	 * 无数据时按类型显示 好评中评差评 的空白图
	 *
	 * @param emptyType
	 */
	final void showEmptyState(int emptyType) {
		// Types outside 0 to 2 still make the picture visible and hide the list, but keep whatever
		// image it had before.
		if (adapter.getCount() == 0) {
			emptyImage.setVisibility(View.VISIBLE);
			switch (emptyType) {
			case 0:
				emptyImage.setImageResource(R.drawable.ic_circle_no_good_eval);
				break;
			case 1:
				emptyImage.setImageResource(R.drawable.ic_circle_no_mid_eval);
				break;
			case 2:
				emptyImage.setImageResource(R.drawable.ic_circle_no_bad_eval);
				break;

			default:
				break;
			}
			refreshLayout.setVisibility(View.GONE);
		} else {
			// 显示分页加载
			refreshLayout.setLoadMoreState(true, true);
		}
	}

	PullToRefreshListViewAutoLoadMore refreshLayout;
	protected CircleEvalAdapter adapter;
	int type;
	String circleNum;
	ImageView emptyImage;
	TJRBaseActionBarActivity actionBarActivity;
	IRemoteService pushSubscriber;
	private int role;
	/**
	 * Each instance gets its own handler, built with this so messages from update can reach the
	 * fragment.
	 */
	private Handler handler = new CircleCommentHandler(this);
	private boolean visibleToUser;
	/**
	 * Cleared only after the first-page request and the progress dialog both succeed, so a failure
	 * lets the next visible hint try again.
	 */
	boolean firstLoad = true;
	int pageSize = 20;

	private ListView listView;

	/**
	 * The values go through fragment arguments, which onCreate reads back, so they are still there
	 * when the framework re-creates the fragment.
	 */
	public static CircleCommentFragment newInstance(int type, String circleNum, int role) {
		CircleCommentFragment fragment = new CircleCommentFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("circleNum", circleNum);
		bundle.putInt("role", role);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof TJRBaseActionBarActivity)
			actionBarActivity = (TJRBaseActionBarActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		type = args.getInt("type");
		circleNum = args.getString("circleNum");
		role = args.getInt("role");
		// The observer added here is removed in onDestroy; pushSubscriber is fetched now, and
		// fetched again later if it is still null.
		PushManager.getInstance(getActivity()).addObserver(this);
		if (pushSubscriber == null) {
			pushSubscriber = PushManager.getInstance(getActivity()).getRemoteService();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = ViewUtil.inflate(getActivity(), R.layout.circle_eval_lv);
		refreshLayout = (PullToRefreshListViewAutoLoadMore) view.findViewById(R.id.pullToRefreshListView);
		refreshLayout.setTag(type);
		refreshLayout.setLoadMoreState(true, false);
		refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = refreshLayout.getRefreshableView();
		listView.setSelector(android.R.color.transparent);
		listView.setHeaderDividersEnabled(false);
		refreshLayout.setFootDividerEnable(false);
		listView.setDivider(null);
		listView.setSelector(android.R.color.transparent);
		listView.setFooterDividersEnabled(false);
		emptyImage = (ImageView) view.findViewById(R.id.ivOnNoData);

		// actionBarActivity is null when the host is not a TJRBaseActionBarActivity, and the
		// adapter then gets null.
		adapter = new CircleEvalAdapter(actionBarActivity, role);
		refreshLayout.setAdapter(adapter);
		refreshLayout.setFootLoadTask(new CircleCommentLoadMoreListener(this));

		return view;
	}

	final long getLastId() {
		// Returns 0 when the adapter is missing or empty or its last row is null, the same value
		// the first-page requests send.
		if (adapter != null && adapter.getCount() > 0) {
			CircleEvaluation lastE = adapter.getItemAt(adapter.getCount() - 1);
			return lastE != null ? lastE.evalId : 0;
		}
		return 0;
	}

	/**
	 * Returns the last row's createTime as a cursor, "0" when there is none.
	 */
	final String getLastCreateTime() {
		if (adapter != null && adapter.getCount() > 0) {
			CircleEvaluation lastE = adapter.getItemAt(adapter.getCount() - 1);
			return lastE != null ? lastE.createTime : "0";
		}
		return "0";
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.d("squareFragment",
				"setUserVisibleHint......isVisibleToUser==" + isVisibleToUser + "        type==" + type + "      "
						+ getClass());
		visibleToUser = isVisibleToUser;
		// The hint can arrive before onCreateView; while refreshLayout is still null nothing is
		// loaded here, and onActivityCreated takes over.
		if (isVisibleToUser && refreshLayout != null) {
			if (firstLoad) {
				try {
					if (pushSubscriber == null) {
						pushSubscriber = PushManager.getInstance(getActivity()).getRemoteService();
					}
					switch (type) {
					case 0:
						// The zero and "0" arguments ask for the first page, matching the empty
						// cursors from getLastId and getLastCreateTime.
						pushSubscriber.subscribe(TjrCircleApi.getInstance().findEvalGood(user.getUserId().longValue(), circleNum, 0, 0, "0"));
						break;
					case 1:
						pushSubscriber.subscribe(TjrCircleApi.getInstance().findEvalMid(user.getUserId().longValue(), circleNum, 0, 0, "0"));
						break;
					case 2:
						pushSubscriber.subscribe(TjrCircleApi.getInstance().findEvalBad(user.getUserId().longValue(), circleNum, 0, 0, "0"));
						break;
					default:
						break;
					}
					// Any exception thrown in this block, including from this call when
					// actionBarActivity is null, is logged and leaves firstLoad true.
					actionBarActivity.showProgressDialog();
					firstLoad = false;
				} catch (Exception e) {
					Log.e("squareFragment", "first load failed, type==" + type, e);
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Covers a hint that came while the view was missing, when visibleToUser was recorded but
		// no request was sent.
		if (visibleToUser && firstLoad) {
			// The task runs 500 ms later on a Handler bound to the current thread's looper.
			new Handler().postDelayed(new CircleCommentRefreshTask(this), 500);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * onDestroy之前调用
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (refreshLayout != null) {
			((ViewGroup) refreshLayout.getParent()).removeView(refreshLayout);
		}
	}

	@Override
	public void onDestroy() {
		// Deregisters before super.onDestroy, while getActivity still returns the host.
		PushManager.getInstance(getActivity()).deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// The push payload becomes Message.obj and is handled on the handler's thread, not in this
		// callback.
		Message message = new Message();
		message.obj = data;
		handler.sendMessage(message);
	}
}
