/*
 * Handler that, on any message, reloads the loader's cached moments using the owner, circle and
 * list-type values the loader last stored.
 */
package com.lorvario.friendscircle;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler
{
	final FriendsCircleLoader owner;

	RefreshHandler(FriendsCircleLoader loader)
	{
		owner = loader;
	}

	public void handleMessage(Message msg)
	{
		owner.loadCachedCircles(owner.ownerId, owner.circleId, owner.listType);
	}
}
