/*
 * Shows one circle's messages of a single type. The circle number, name, type and role arrive
 * through newInstance arguments and are read in onCreate. Rows are not fetched by a task. The
 * fragment registers as an Observer of PushManager, and the first time it is visible with a view,
 * it subscribes a findMsg request through the push remote service. update hands each notification
 * to CircleMsgHandler as Message.obj. Pull-down is disabled, so more rows come only through the
 * footer listener; lastMsgId and lastMsgKey give the cursor taken from the last row, and
 * updateEmptyView switches between the list and the no-message image.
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
import com.lorvario.circle.CircleMsgListActivity;
import com.lorvario.circle.adapter.CircleMsgAdapter;
import com.lorvario.circle.entity.CircleMsgItem;
import com.lorvario.database.DatabaseManager;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.subpush.IRemoteService;
import com.lorvario.subpush.PushManager;
import com.lorvario.util.ViewUtil;

import java.util.Observable;
import java.util.Observer;

public class CircleMsgFragment extends UserBaseFragment implements Observer{
	int pageSize = 20;
	String circleNum;
	String circleName;
	int msgType;
	boolean initialLoadPending = true;
	private boolean visibleToUser;
	CircleMsgListActivity hostActivity;
    DatabaseManager messageCenter;
    ImageView noMsgImage;
    protected CircleMsgAdapter adapter;
    PullToRefreshListViewAutoLoadMore pullToRefreshView;
    private ListView listView;
    /**
     * Replaced in onCreate by the "role" argument, which is 0 when the key is absent because
     * getInt falls back to 0.
     */
    int role = -1;
    IRemoteService subpushClient;
    /**
     * Created at field initialisation, so the Handler binds to the looper of the thread that
     * builds the fragment.
     */
    private Handler handler = new CircleMsgHandler(this);
	
    
    /**
     * The argument keys written here must match the ones onCreate reads back.
     */
    public static CircleMsgFragment newInstance(int type, String circleNum, int role, String circleName) {
        CircleMsgFragment f = new CircleMsgFragment();            
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("circleNum", circleNum);					
        args.putString("circleName", circleName);
        args.putInt("role", role);
		f.setArguments(args);         
		return f;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// With any other host activity, hostActivity and messageCenter stay null.
		if(activity instanceof CircleMsgListActivity){
			hostActivity = (CircleMsgListActivity) activity;
	        messageCenter = hostActivity.getApp().getDatabaseManager();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null unless the fragment was built with newInstance, so the reads below depend on that
		// factory.
		Bundle arguments = getArguments();
		msgType = arguments.getInt("type");
		circleNum = arguments.getString("circleNum");
		role = arguments.getInt("role");
		circleName = arguments.getString("circleName");
		
         // Registered here and removed in onDestroy, so notifications reach this fragment for its
         // whole created lifetime.
         PushManager.getInstance(getActivity()).addObserver(this);
        if (subpushClient == null) {
        	subpushClient = PushManager.getInstance(getActivity()).getRemoteService();
        }
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = ViewUtil.inflate(getActivity(), R.layout.circle_eval_lv);
    	pullToRefreshView = (PullToRefreshListViewAutoLoadMore)view.findViewById(R.id.pullToRefreshListView);
 		pullToRefreshView.setTag(msgType);
		// With pull-down disabled, the list fills only from the push subscription and the footer
		// load task.
		pullToRefreshView.setLoadMoreState(true, false);
		pullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
    	
		listView = pullToRefreshView.getRefreshableView();
    	listView.setSelector(android.R.color.transparent);
    	listView.setHeaderDividersEnabled(false);
		pullToRefreshView.setFootDividerEnable(false);
    	listView.setDivider(null);

		
        listView.setSelector(android.R.color.transparent);
        listView.setFooterDividersEnabled(false);
	            
        noMsgImage = (ImageView)view.findViewById(R.id.ivOnNoData);
		adapter = new CircleMsgAdapter(hostActivity);
		pullToRefreshView.setAdapter(adapter);

        listView.setOnItemClickListener(new CircleMsgItemClickListener(this));
        pullToRefreshView.setFootLoadTask(new CircleMsgLoadMoreListener(this));
        return view;
	}
	
    /**
     * Paging cursor for the next request: 0 when the list is empty or the last row is null; with a
     * last row whose msgId is 105, it returns 105.
     */
    final long lastMsgId() {
        long lastId = 0;

        if (adapter != null && adapter.getCount() > 0) {

        	CircleMsgItem evalMsg = adapter
                    .getItemAt(adapter.getCount() - 1);

            if (evalMsg != null) {
                lastId = evalMsg.msgId;
            }
        }

        return lastId;
    }
	
    /**
     * Same rule as lastMsgId, with "0" as the empty default; these defaults match the zero cursor
     * used for the first subscribe.
     */
    final String lastMsgKey() {
    	String key = "0";

        if (adapter != null && adapter.getCount() > 0) {

        	CircleMsgItem msg = adapter
                    .getItemAt(adapter.getCount() - 1);

            if (msg != null) {
                key = msg.msgKey;
            }
        }

        return key;
    }
	

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("squareFragment", "setUserVisibleHint......isVisibleToUser=="+isVisibleToUser+"        type=="+msgType+"      "+getClass());
        this.visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            if (pullToRefreshView != null && initialLoadPending) {
				try {
	                   if (subpushClient == null) {
	                            subpushClient = PushManager.getInstance(getActivity())
	                                    .getRemoteService();
	                        }

	                        // The result is not returned here; it arrives later through update and
	                        // the handler.
	                        subpushClient.subscribe(TjrCircleApi
	                        		.getInstance()
	                                .findMsg(
	                                		user.getUserId(), circleNum, 0L, "0",
	                        				0, msgType));
	                        hostActivity.showProgressDialog();
	                   // Cleared only after subscribe succeeds, so a failed attempt is retried on
	                   // the next visible hint.
	                   initialLoadPending = false;
				} catch (Exception e) {
					// If subscribe throws, showProgressDialog is skipped because it comes after
					// the call.
					Log.e("squareFragment", "subscribe failed, type==" + msgType, e);
				}
            }
        }
    } 
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        if (visibleToUser && initialLoadPending) {
            // Covers a visible hint that arrived before onCreateView set pullToRefreshView.
            new Handler().postDelayed(new CircleMsgRefreshTask(this), 500);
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
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(pullToRefreshView   != null){
			((ViewGroup)pullToRefreshView.getParent()).removeView(pullToRefreshView);
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy, while getActivity is still attached, since onDetach
		// comes later.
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
        // Observable notifies on the caller's thread, so the data is moved onto the handler's
        // looper before anything touches views.
        Message msg = new Message();
        msg.obj = data;
        handler.sendMessage(msg);
		
	}
	
	final void updateEmptyView(int itemCount) {
        // The choice uses adapter.getCount(): an empty list swaps to the image, and a non-empty
        // one gets setLoadMoreState(true, true).
        if (adapter.getCount() == 0) {
        	noMsgImage.setVisibility(View.VISIBLE);
        	noMsgImage.setImageResource(R.drawable.ic_circle_no_msg);
             
             pullToRefreshView.setVisibility(View.GONE);
         } else {
        	 pullToRefreshView.setLoadMoreState(true, true);
         }
    }
	
}
