/*
 * Requests the first page of comments for the fragment's current type and obtains the push service
 * handle the first time it is needed. The request uses id 0, flag 0 and time "0", where the
 * load-more listener uses the last id, flag 1 and the last create time.
 */
package com.lorvario.circle.fragment;

import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.subpush.PushManager;

class CircleCommentRefreshTask implements Runnable{

    final CircleCommentFragment fragment;
    
    CircleCommentRefreshTask(CircleCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
        	// The handle is fetched only once and then shared with the load-more listener, which
        	// never fetches it itself.
        	if(fragment.pushSubscriber==null){
        		fragment.pushSubscriber =  PushManager.getInstance(fragment.getActivity()).getRemoteService();
        	}
        	switch(fragment.type){
        	case 0:
        		//好评
        		fragment.pushSubscriber.subscribe(TjrCircleApi.getInstance().findEvalGood(fragment.user.getUserId(), fragment.circleNum, 0L,0,"0"));
        		break;
        	case 1:
        		//中评
        		fragment.pushSubscriber.subscribe(TjrCircleApi.getInstance().findEvalMid(fragment.user.getUserId(), fragment.circleNum, 0L,0,"0"));
        		break;
        	case 2:
        		//差评
        		fragment.pushSubscriber.subscribe(TjrCircleApi.getInstance().findEvalBad(fragment.user.getUserId(), fragment.circleNum, 0L,0,"0"));
        		break;
        	}
        	// The dialog opens only after subscribe returns, and the handler's next ReceiveMessage
        	// closes it. If subscribe throws, neither the dialog nor the firstLoad reset happens.
        	fragment.actionBarActivity.showProgressDialog();
        	fragment.firstLoad = false;
        } catch (Exception e) {
        }
        
    }
    
}
