/*
 * Searches circles by a keyword and a region, then lists them; tapping a row opens
 * QueryCircleResultActivity with that circle's number. newInstance puts the search terms in static
 * fields. onCreate registers with PushManager, fetches the remote service and builds the adapter,
 * then starts the search if the page is already visible. setUserVisibleHint subscribes the search
 * request and shows a progress dialog. Results come back through update, which forwards them to
 * NearbyCircleHandler.
 */
package com.lorvario.circle.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvario.R;
import com.lorvario.circle.QueryCircleResultActivity;
import com.lorvario.circle.adapter.DiscoverCircleAdapter;
import com.lorvario.circle.entity.CircleInfo;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.subpush.IRemoteService;
import com.lorvario.subpush.PushManager;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.IntentUtil;

import java.util.Observable;
import java.util.Observer;

public class CircleNearbyFragment extends UserBaseFragment implements Observer{
	private Handler handler = new NearbyCircleHandler(this);
	/**
	 * These fields are static, so a newer instance overwrites the search terms seen by older
	 * instances.
	 */
	private static String searchKeyword;
	private static String searchRegion;
	LinearLayout noResultLayout;
	/**
	 * Never set to true in this class, so each visible hint subscribes the search again.
	 */
	boolean searchDone = false;
	DiscoverCircleAdapter adapter;
	ListView resultList;
	private SearchResultClickListener itemClickListener;
	TJRBaseActionBarActivity hostActivity;
    private IRemoteService subpushClient;
	
	public static CircleNearbyFragment newInstance(TJRBaseActionBarActivity activity,String keyword,String region){
        CircleNearbyFragment.searchKeyword = keyword;
        searchRegion = region;
        // The host activity is taken in onAttach, so the fragment never holds a destroyed one.
        return new CircleNearbyFragment();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = (TJRBaseActionBarActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        // Registration comes before the search that setUserVisibleHint may start below, so its
        // result notifications reach update.
        PushManager.getInstance(getActivity()).addObserver(this);
        // The remote service must be set before setUserVisibleHint below calls subscribe on it.
        subpushClient = PushManager.getInstance(getActivity())
                .getRemoteService();
        // Creating the adapter is what allows setUserVisibleHint to start the search.
        adapter = new DiscoverCircleAdapter(hostActivity);
        // The pager marks its first page visible before adding it; its search runs here.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// With a null root, the layout's root layout parameters are not applied to a parent.
		View view = inflater.inflate(R.layout.fragment_circle_nearby, null);
		resultList = (ListView)view.findViewById(R.id.lvNearbyCircle);
		noResultLayout = (LinearLayout)view.findViewById(R.id.llSearchNoResult);
		resultList.setAdapter(adapter);
        itemClickListener = new SearchResultClickListener();
        resultList.setOnItemClickListener(itemClickListener);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before onCreate (no adapter yet) the search waits for it.
		if(isVisibleToUser && adapter != null){
			if(!searchDone){
		            try {
			         TjrCircleApi api = TjrCircleApi.getInstance();
		        	// A RemoteException skips the progress dialog and is only printed.
		        	subpushClient.subscribe(api.searchNearbyCircle(user.getUserId(), 
							searchKeyword, searchRegion));
		            	hostActivity.showProgressDialog();
					} catch (RemoteException e) {
		                  e.printStackTrace();
					}
			}
		}
	}
	
	@Override
	public void onDestroy() {
        // Removes the observer added in onCreate.
        PushManager.getInstance(getActivity()).deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public void update(Observable observable, Object data) {

        // Moves the notification from the notifier's thread onto the handler's looper.
        Message msg = new Message();
        msg.obj = data;
        handler.sendMessage(msg);
	}
	
    class SearchResultClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
        	CircleInfo circle 
        	                = (CircleInfo)parent.getItemAtPosition(position);
            if (circle != null) {
            	
            	  Bundle args = new Bundle();
                  // String.valueOf makes circleNum a string whatever its field type.
                  args.putString("circleNum", String.valueOf(circle.circleNum));
                  IntentUtil.startActivity(hostActivity, QueryCircleResultActivity.class, args);
            }
        }
    }
}
