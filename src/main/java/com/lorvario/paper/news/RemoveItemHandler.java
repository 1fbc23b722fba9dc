/*
 * Runs on its looper when message 291 arrives and removes the entries at the adapter's
 * clickedPosition from all three parallel lists.
 */
package com.lorvario.paper.news;

import android.os.Handler;
import android.os.Message;

class RemoveItemHandler extends Handler {
	final NewsPaperEditAdapter adapter;
	
	RemoveItemHandler(NewsPaperEditAdapter adapter){
		
		this.adapter=adapter;
	}
	
	@Override
	public void handleMessage(Message msg){
		super.handleMessage(msg);
		
		// Any other message code is ignored.
		if(msg.what==291){
			adapter.openStateList.remove(adapter.clickedPosition);
			
			//删除paperRelId
			adapter.paperRelIds.remove(adapter.clickedPosition);
			//删除排序号
			adapter.sortNums.remove(adapter.clickedPosition);
		}
	}

}
