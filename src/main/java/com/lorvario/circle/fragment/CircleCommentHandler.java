/*
 * Receives comment-list subscription results on the handler's thread and merges them into the
 * fragment's adapter, refresh layout and empty image. Each ReceiveMessage in msg.obj carries a
 * type, a ResultList and an optional page size in extra. A result is applied only when its type
 * matches the fragment's current type (0 for good, 1 for mid, 2 for bad), so replies meant for
 * another tab are dropped. An empty adapter means the batch replaces the items; otherwise it is
 * appended. In both cases a batch shorter than pageSize is what signals the end of paging to the
 * refresh layout.
 */
package com.lorvario.circle.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorvario.http.model2.ResultList;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.subpush.ReceiveModelTypeEnum;
import com.lorvario.util.AppUtils;

class CircleCommentHandler extends Handler{

    /**
     * This handler reads and writes the fragment's package-private fields and views directly, so
     * it must be bound to the UI thread's looper.
     */
    final CircleCommentFragment fragment;
    
    CircleCommentHandler(CircleCommentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A failure code only adds a toast; processing continues, so a result object in the same
        // message is still applied.
        if (msg.what == 1) {
            AppUtils.showShortToast("连接失败",fragment.getActivity());
        }
        Object object = msg.obj;
        if (object instanceof ReceiveMessage) {
            ReceiveMessage m = (ReceiveMessage) object;
            // A positive extra replaces pageSize for every later comparison; zero or a negative
            // value keeps the previous page size.
            if(m.extra>0){
            	fragment.pageSize= m.extra;
            }
            // The dialog is dismissed for every ReceiveMessage before its type is checked, so
            // replies for other types also close it.
            fragment.actionBarActivity.dismissProgressDialog();
            if (m.data instanceof ResultList) {
                ResultList dataList = (ResultList) m.data;
                switch (ReceiveModelTypeEnum.getReceiveModelTypeEnum(m.type)) {
                case circle_eval_good:
                    //好评
                    if(fragment.type==0){
                    	// dataList is already known to be non-null from the instanceof test, so
                    	// only its size matters here. An empty batch always goes to
                    	// showEmptyState, even when earlier pages are already in the adapter.
                    	if (dataList != null && dataList.size() > 0) {
	                        fragment.emptyImage.setVisibility(View.GONE);
	    					fragment.refreshLayout.setVisibility(View.VISIBLE);
	    					// Example with pageSize 10: a first page of 7 items is set and passes
	    					// true. A first page of exactly 10 is set and leaves the load-more
	    					// state as it was.
	    					if (fragment.adapter.getCount() == 0) {
	    						fragment.adapter.setItems(dataList);
	    						if (dataList.size() < fragment.pageSize) {
	    							fragment.refreshLayout.setLoadMoreState(true, true);
	    						}
	    					} else {
	    						fragment.adapter.addAll(dataList);
	    						fragment.adapter.notifyDataSetChanged();
	    						// Later pages always update the state: a batch of 10 passes false
	    						// and a batch of 3 passes true.
	    						fragment.refreshLayout.setLoadMoreState(true, dataList.size() < fragment.pageSize);
	    					}
	                    }else{
	                    	fragment.showEmptyState(fragment.type);
	                    }
                    }
                    break;
                case circle_eval_mid:
                    //中评
                    if(fragment.type==1){
                    	// Same rules as the good-review branch, applied only when type is 1.
                    	if (dataList != null && dataList.size() > 0) {
	                        fragment.emptyImage.setVisibility(View.GONE);
	    					fragment.refreshLayout.setVisibility(View.VISIBLE);
	    					 if(fragment.adapter.getCount()==0){
	    						 fragment.adapter.setItems(dataList);
	 	    					if(dataList .size()<fragment.pageSize){
	 	    						fragment.refreshLayout.setLoadMoreState(true, true);
	 	    						}
	    					 }else{
	    						 fragment.adapter.addAll(dataList);
	    						 fragment.adapter.notifyDataSetChanged();
	    						 fragment.refreshLayout.setLoadMoreState(true,dataList.size()<fragment.pageSize);
	    					 }
	                    }else{
	                    	fragment.showEmptyState(fragment.type);
	                    }
                    }
                    break;
                case circle_eval_bad:
                    //差评
                    if(fragment.type==2){
                    	// Same rules again, applied only when type is 2.
                    	if (dataList != null && dataList.size() > 0) {
	                        fragment.emptyImage.setVisibility(View.GONE);
	    					fragment.refreshLayout.setVisibility(View.VISIBLE);
	    					 if(fragment.adapter.getCount()==0){
	    						 fragment.adapter.setItems(dataList);
	 	    					if(dataList .size()<fragment.pageSize){
	 	    						fragment.refreshLayout.setLoadMoreState(true, true);
	 	    						}
	    					 }else{
	    						 fragment.adapter.addAll(dataList);
	    						 fragment.adapter.notifyDataSetChanged();
	    						 fragment.refreshLayout.setLoadMoreState(true,dataList.size()<fragment.pageSize);
	    					 }
	                    }else{
	                    	fragment.showEmptyState(fragment.type);
	                    }
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }
    
}
