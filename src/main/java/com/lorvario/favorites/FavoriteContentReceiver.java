/*
 * Removes a row from the favorite content list when a broadcast with action "favorite_type"
 * carries a non-null "favorite" extra.
 */
package com.lorvario.favorites;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorvario.favorites.entity.FavoritesList;
import com.lorvario.util.AppUtils;

class FavoriteContentReceiver extends BroadcastReceiver {

	final FavoriteContentActivity activity;

	FavoriteContentReceiver(FavoriteContentActivity favoriteContentActivity) {
		activity = favoriteContentActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if (action == null || !"favorite_type".equals(action)) {
			return;
		}
		else {

			String message = intent.getStringExtra("favorite");
			AppUtils.logMessage(Log.VERBOSE, "接收到广播  " + "关系id" + message);

			// 传递要删除的数据，刷新数据
			if (message != null) {

				// The row removed is the one at activity.clickedPosition, which the item click
				// listener sets, so this relies on a tap having come before the broadcast. The
				// extra's value itself is only logged.
				FavoritesList objectCon = activity.contentAdapter.getItemAt(activity.clickedPosition);
				activity.contentAdapter.remove(objectCon);
				activity.contentAdapter.notifyDataSetChanged();
			}
		}

	}

}
