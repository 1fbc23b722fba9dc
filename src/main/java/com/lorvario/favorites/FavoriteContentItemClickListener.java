/*
 * Opens the component behind a tapped favorite. It reads the entry from the activity's content
 * adapter, fills the activity's shared extras bundle with the entry's params and the current
 * user's id and name, and starts an explicit intent to the entry's class. It also stores the
 * tapped position on the activity, and the content receiver later uses that position to drop the
 * row.
 */
package com.lorvario.favorites;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.favorites.entity.FavoritesList;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

class FavoriteContentItemClickListener implements AdapterView.OnItemClickListener {

	final FavoriteContentActivity activity;

	FavoriteContentItemClickListener(FavoriteContentActivity favoriteContentActivity) {
		activity = favoriteContentActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// 点击查看组件
		FavoritesList entry = activity.contentAdapter.getItemAt(position);
		try {
			// The extras bundle lives on the activity and is reused for every tap, so keys from
			// earlier taps stay unless they are removed here or overwritten below.
			activity.extras.remove("favovo");
			activity.clickedPosition = position;
			activity.extras.putString("params", entry.params);
			activity.extras.putLong("userId", activity.getApp().getCurrentUser().getUserId());
			activity.extras.putString("userName", activity.getApp().getCurrentUser().getName());
			Intent intent = new Intent();
			// 跳转组件名获取
			ComponentName componentName;
			// Packages under "com.lorvario.paper" are launched inside this app's package; others use
			// their own package.
			if (entry.packageName.startsWith("com.lorvario.paper")) {
				componentName = new ComponentName("com.lorvario", entry.className);
			}
			else {
				componentName = new ComponentName(entry.packageName, entry.className);
			}
			intent.putExtras(activity.extras);
			intent.setComponent(componentName);
			IntentUtil.startActivity(activity, intent);
		}
		catch (Exception e) {
			// Any exception thrown while building or starting the intent ends up only as this
			// toast.
			AppUtils.showShortToast("还没有安装该组件", activity);
		}

	}
}
