/*
 * Click handler for a row's button that passes the row's FriendUserEntity to
 * FriendNewAdapter.addFriend, which sends the request for it.
 */
package com.lorvario.friend.adapter;

import android.view.View;

import com.lorvario.friend.entity.FriendUserEntity;

class AcceptClickListener implements View.OnClickListener {

	final FriendUserEntity entity;
	final FriendNewAdapter outer;
	
	AcceptClickListener(FriendNewAdapter outer, FriendUserEntity entity) {
		this.outer = outer;
		this.entity = entity;
	}
	
	@Override
	public void onClick(View arg0) {
		outer.addFriend(entity);
	}

}
