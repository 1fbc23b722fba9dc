/*
 * Requests the next page of comments for the fragment's current type when load more fires. The
 * request is keyed by getLastId and getLastCreateTime, with 1 as the paging flag, and is handed to
 * pushSubscriber. Nothing is read back here; results come back later as push messages.
 */
package com.lorvario.circle.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.http.tjrcpt.TjrCircleApi;

class CircleCommentLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener{

    final CircleCommentFragment fragment;
    
    CircleCommentLoadMoreListener(CircleCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // Every exception is swallowed, including the one from a null pushSubscriber when this
        // runs before the refresh task has set it, so a failed request leaves the list unchanged.
        try {
        	// Types other than 0, 1 and 2 send no request.
        	switch(fragment.type){
        	case 0:
        		//好评
        		fragment.pushSubscriber.subscribe(TjrCircleApi.getInstance().findEvalGood(fragment.user.getUserId(), fragment.circleNum, fragment.getLastId(),1,fragment.getLastCreateTime()));
        		break;
        	case 1:
        		//中评
        		fragment.pushSubscriber.subscribe(TjrCircleApi.getInstance().findEvalMid(fragment.user.getUserId(), fragment.circleNum, fragment.getLastId(),1,fragment.getLastCreateTime()));
        		break;
        	case 2:
        		//差评
        		fragment.pushSubscriber.subscribe(TjrCircleApi.getInstance().findEvalBad(fragment.user.getUserId(), fragment.circleNum, fragment.getLastId(),1,fragment.getLastCreateTime()));
        		break;
        	}
        	
        } catch (Exception e) {
        }
    }
}
