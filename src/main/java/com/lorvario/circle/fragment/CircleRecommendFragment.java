/*
 * Shows a list of circles that arrive through the push service after a query for the user's
 * interest circles, filtered by a search word and type. The fragment registers as an observer of
 * the push manager in onCreate and unregisters in onDestroy. When it becomes visible while loaded
 * is false, it subscribes to that query and shows a progress dialog. Pushed data reaches update,
 * which forwards it to a handler as a message, and tapping a row opens the query-result screen for
 * that circle's number.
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
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.IntentUtil;

import java.util.Observable;
import java.util.Observer;

public class CircleRecommendFragment extends UserBaseFragment implements
		Observer {

	ListView listView;
	DiscoverCircleAdapter recommendAdapter;

	TJRBaseActionBarActivity activity;
	LinearLayout noResultLayout;
	private RecommendItemClickListener itemClickListener;
	/**
	 * Static, so the values given to newInstance are still there when setUserVisibleHint builds
	 * the subscription; a later newInstance call replaces them for every instance.
	 */
	private static String searchWord;
	private static String searchType;
	private Handler handler=new RecommendCircleHandler(this);

	public static CircleRecommendFragment newInstance(TJRBaseActionBarActivity activity, String keyword, String searchType) {
		searchWord=keyword;
		CircleRecommendFragment.searchType=searchType;
		// The host activity is taken in onAttach, so the fragment never holds a destroyed one.
		return new CircleRecommendFragment();

	}

	private com.lorvario.subpush.IRemoteService pushSession;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (TJRBaseActionBarActivity) activity;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.lorvario.subpush.PushManager.getInstance(getActivity()).addObserver(this);
		// setUserVisibleHint subscribes through the remote service taken here.
		pushSession = com.lorvario.subpush.PushManager.getInstance(getActivity()).getRemoteService();
		// Built with the activity cast in onAttach, which the lifecycle runs before onCreate.
		recommendAdapter = new DiscoverCircleAdapter(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_circle_recommend, null);
		listView = (ListView) v.findViewById(R.id.lvRecommendCircle);
		noResultLayout =(LinearLayout)v.findViewById(R.id.llSearchNoResult);
		listView.setAdapter(recommendAdapter);
		itemClickListener = new RecommendItemClickListener();
		listView.setOnItemClickListener(itemClickListener);
		return v;
	} 

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
        // The progress dialog is shown only after subscribe returns without throwing
        // RemoteException.
        if(isVisibleToUser&&!loaded){
            try {
            	pushSession.subscribe(TjrCircleApi.getInstance().intoMyInterestCircle
					(user.getUserId(),searchWord,searchType));
            	activity.showProgressDialog();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
	@Override
	public void onDestroy() {
		super.onDestroy();
		com.lorvario.subpush.PushManager.getInstance(getActivity()).deleteObserver(this);
	}

	boolean loaded = false;

	@Override
	public void update(Observable observable, Object data) {
		// The observer callback hands the data over as the message object instead of working on
		// views directly, so any handling of it happens in the handler.
		Message message = new Message();
		message.obj = data;
		handler.sendMessage(message);

	}

	class RecommendItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			CircleInfo item = (CircleInfo) parent.getItemAtPosition(position);
			if (item != null) {
				Bundle b = new Bundle();
				// The circle number is sent as a string under the "circleNum" key for
				// QueryCircleResultActivity.
				b.putString("circleNum", String.valueOf(item.circleNum));
				IntentUtil.startActivity(activity,QueryCircleResultActivity.class, b);
			}
		}
	}

}
