/*
 * Click handler that forwards the row's entity to the adapter's OnAddClickListener; when the
 * adapter was built with a null listener, the click does nothing.
 */
package com.lorvario.friend.adapter;

import android.view.View;

import com.lorvario.friend.entity.FriendUserEntity;

class AddClickListener implements View.OnClickListener {

	final FriendUserEntity entity;
	final FriendNewAdapter outer;
	
	AddClickListener(FriendNewAdapter outer, FriendUserEntity entity) {
		this.outer = outer;
		this.entity = entity;
	}
	
	@Override
	public void onClick(View arg0) {
		if(outer.listener != null) {
			outer.listener.onAddClick(entity);
		}
	}

}
