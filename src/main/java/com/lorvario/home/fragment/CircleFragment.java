/*
 * Shows the signed-in user's circles from the local database in a list, with an optional advert
 * banner header and an empty-state panel offering create, nearby and about actions. The list is
 * filled in onCreateView and filled again by reloadCircles or when a matching activity result
 * returns. On resume, coordinates saved in preferences go to the adapter if their saved time is no
 * more than 300 seconds old; otherwise the LocationHelper is asked to locate again. Push updates
 * arrive through the Observer callback and are passed on as messages to a handler.
 */
package com.lorvario.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.circle.CreateCircleActivity;
import com.lorvario.circle.NearbyCircleActivity;
import com.lorvario.circle.entity.CircleBasicInfo;
import com.lorvario.circle.util.LocationHelper;
import com.lorvario.database.DatabaseManager;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.home.HomeActivity;
import com.lorvario.home.adapter.CircleGroupAdapter;
import com.lorvario.http.model2.ResultList;
import com.lorvario.subpush.PushManager;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AdvertBanner;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.util.config.AppPrefs;
import com.lorvario.web.CommonWebViewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class CircleFragment extends UserBaseFragment implements Observer, View.OnClickListener{

	CircleGroupAdapter adapter;
	ListView listView;
	DatabaseManager circleStore;
	private LinearLayout noCircleLayout;
	long userId;
	/**
	 * Both stay at -1 until onResume parses values from preferences; the adapter only receives
	 * them on the fresh-location branch.
	 */
	double latitude = -1, longitude = -1;
	LocationHelper circleLocator;
	private TextView createCircleView, aboutCircleView;
	private LinearLayout nearbyCircleLayout;
	private TJRBaseActionBarActivity activity;
	/**
	 * Becomes true on the first visible hint and is never reset to false here, so later resumes
	 * keep refreshing the banner.
	 */
	private boolean userVisible;
	private AdvertBanner bannerHelper;
	/**
	 * Push data from update() is processed by this handler rather than in the thread that calls
	 * update().
	 */
	private Handler messageHandler = new CircleMessageHandler(this);

	/**
	 * Needs onCreateView to have run first, because it uses adapter and the empty-state views that
	 * createContentView sets up.
	 */
	public void reloadCircles() {
		ResultList<CircleBasicInfo>  group = circleStore.queryCircles(user.getUserId());
		AppUtils.logMessage(2, "CircleFragment---->resetOnUserQuitCircle group.size=====" 
				+ (group== null? "0" : group.size()) + "  group = " + group);
		adapter.setItems(group);
		updateEmptyView();
	}

	public static CircleFragment newInstance() {
		return new CircleFragment();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.logMessage(2, "CircleFragment------>onCreate");
		// Fetched in onCreate because onCreateView queries it right away.
		circleStore = ( (MainApplication) getActivity().getApplicationContext()).getDatabaseManager();
		PushManager.getInstance(getActivity()).addObserver(this);
		this.setHasOptionsMenu(true);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		circleLocator = new LocationHelper(activity);
		circleLocator.callback = new CircleLocationCallback(this,activity);
		this.activity = (TJRBaseActionBarActivity) activity;
		// Taken in onAttach, before the view exists, so that createContentView can pass it to the
		// adapter.
		userId = user.getUserId();
		bannerHelper = new AdvertBanner(activity, "bannerImage");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser)
			userVisible = isVisibleToUser;
	}
	
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// The banner is created in onAttach, so the null check only matters if resume comes before
		// attach; it refreshes only once the fragment has been visible.
		if (bannerHelper != null && userVisible) {
			bannerHelper.refresh();
		}
		String tudeTime = null;
		// If longitude fails to parse, latitude and tudeTime are not read, so tudeTime stays null,
		// isStale returns true and a new location fix is started.
		try {
			longitude = Double.parseDouble(AppPrefs.getStringValue(activity, "longitude"));
			latitude = Double.parseDouble(AppPrefs.getStringValue(activity, "latitude"));
			tudeTime = AppPrefs.getStringValue(activity, "tudeTime");
		} catch (Exception ex) {

		}
		String nowTime = TimeUtil.format(TimeUtil.now());
		// For example, a saved time 200 seconds old is not stale, so the saved coordinates go to
		// the adapter; at 301 seconds a new fix is started instead.
		if (isStale(tudeTime, nowTime)) {
			if (circleLocator != null) {
				circleLocator.startLocation();
			}
		} else {
			if (adapter != null) {
				adapter.latitude = latitude;
				adapter.longitude = longitude;
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (bannerHelper != null) {
			bannerHelper.stopAutoScroll();
		}
	}

	@Override
	public void onDestroy() {
		if (circleLocator != null) {
			circleLocator.stopLocation();
		}
		super.onDestroy();
		// Stops PushManager from calling update() on this fragment after it is destroyed.
		PushManager.getInstance(getActivity()).deleteObserver(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("fragment", "onCreateView////// userId==" + user.getUserId());
		// Must come before setItems and updateEmptyView, which both use the adapter and views that
		// this call creates.
		View layout = createContentView();
		ResultList<CircleBasicInfo> group = circleStore.queryCircles(user.getUserId());
		AppUtils.logMessage(2, "CircleFragment---->onCreateView group.size=====" 
				+ (group== null? "0" : group.size()) + "  group = " + group);
		adapter.setItems(group);
		updateEmptyView();
		return layout;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppUtils.logMessage(2, "CircleFragment--->onActivityResault()-->1");
		super.onActivityResult(requestCode, resultCode, data);
		// 1110 is the request code that onClick uses to start CreateCircleActivity; in either
		// matching pair, the list is reloaded from the database.
		if (requestCode == 1110 && resultCode == 1929 ||
				801 == requestCode && 
				257 == resultCode){
			AppUtils.logMessage(2, "CircleFragment--->onActivityResault()-->2");
			ResultList<CircleBasicInfo> group = circleStore.queryCircles(user.getUserId());
			AppUtils.logMessage(2, "CircleFragment---->onActivityResult group.size=====" 
					+ (group== null? "0" : group.size()) + "  group = " + group);
			adapter.setItems(group);
			updateEmptyView();
		}
	}

	private View createContentView(){
		View layout = ViewUtil.inflate(activity, R.layout.circle_fragment_list);
		listView = (ListView) layout.findViewById(R.id.lv);
		listView.setFooterDividersEnabled(false);
		listView.setBackgroundResource(R.color.white);
		// A new adapter is made each time the view is built, so the adapter field always points to
		// the one shown now.
		adapter = new CircleGroupAdapter((HomeActivity)getActivity(), userId);
		// The header is added only if the banner has adverts when the view is built; adverts that
		// arrive later add no header until the view is built again.
		if (bannerHelper != null)
			if (bannerHelper.hasAdverts())
				listView.addHeaderView(bannerHelper.getView());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CircleListItemClickListener(this));
		noCircleLayout = (LinearLayout) layout.findViewById(R.id.llNoCircle);
		createCircleView = (TextView) layout.findViewById(R.id.llCreateCircle);
		nearbyCircleLayout = (LinearLayout) layout.findViewById(R.id.llNeayByCircle);
		aboutCircleView = (TextView) layout.findViewById(R.id.tvAboutCircle);
		return layout;
	}

	final void updateEmptyView() {
		// The listeners are set only when the empty panel is shown; setting them again on later
		// calls replaces the same listener.
		if (adapter == null || adapter.getCount() <= 0) {
			noCircleLayout.setVisibility(View.VISIBLE);
			createCircleView.setOnClickListener(this);
			nearbyCircleLayout.setOnClickListener(this);
			aboutCircleView.setOnClickListener(this);
		} else {
			noCircleLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 将推送数据转交给 Handler 处理
	 */
	@Override
	public void update(Observable observable, Object data) {
		// Wraps the pushed object in a Message so that messageHandler, not the thread that
		// notified, handles it.
		Message msg = new Message();
		msg.obj = data;
		messageHandler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llCreateCircle:
			Intent it = new Intent(getActivity(), CreateCircleActivity.class);
			// This request code is matched in onActivityResult, so creating a circle and coming
			// back with the expected result reloads the list.
			IntentUtil.startActivityForResult(this,it,1110);
			break;
		case R.id.llNeayByCircle:
			IntentUtil.startActivity(getActivity(),NearbyCircleActivity.class);
			break;
		case R.id.tvAboutCircle:
			Bundle bundle = new Bundle();
			bundle.putString("urls","http://circle.example/circle/views/circleguide.jsp");
			bundle.putString("title","什么是圈子");
			IntentUtil.startActivity(getActivity(),CommonWebViewActivity.class,bundle);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns false only when both strings parse in yyyyMMddHHmmss form and now is at most 300
	 * seconds after before; a null or badly formed string falls into the catch, and the result
	 * stays true.
	 */
	public boolean isStale(String before, String now) {
		boolean result = true;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			Date tudeDate = sdf.parse(before);
			Date nowDate = sdf.parse(now);
			// A negative difference, with before later than now, is also 300 or less and so counts
			// as fresh.
			long seconds = (nowDate.getTime() - tudeDate.getTime()) / 1000;
			if (seconds <= 300)
				result = false;
		} catch (Exception ex) {
		}
		return result;
	}
}
