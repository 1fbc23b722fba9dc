/*
 * Routes a tap on a favorites grid cell by the entry's package and type. If the package is
 * installed, types 1 and 3 open the content list with type and title, type 2 opens the store page
 * for the current user, and any other type does nothing. If the package is not installed, it is
 * handed to the component launcher.
 */
package com.lorvario.favorites;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.app.download.ComponentLauncher;
import com.lorvario.favorites.entity.FavoriteEntry;
import com.lorvario.square.MyStoreActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

class FavoriteMainItemClickListener implements AdapterView.OnItemClickListener {

	final FavoriteMainActivity activity;

	FavoriteMainItemClickListener(FavoriteMainActivity favoriteMainActivity) {
		this.activity = favoriteMainActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		FavoriteEntry entry = activity.adapter.getItemAt(position);
		// A null or empty package name stops here with a toast, because both the install check and
		// the launcher need it.
		if (entry.packageName == null || "".equals(entry.packageName)) {
			AppUtils.showToastWithGravity(activity, "没有获取到组件信息，请重新进入页面", Gravity.BOTTOM);
			return;
		}

		if (AppUtils.getAppInfo(activity, entry.packageName) != null) {

			if (entry.type == 1) {
				Bundle bundle = new Bundle();
				bundle.putInt("favorite_type", entry.type);
				bundle.putString("favorite_title", entry.title);
				IntentUtil.startActivity(activity, FavoriteContentActivity.class, bundle);
			}
			else if (entry.type == 2) { // 独立出来的模块，需要去到我的店铺
				Bundle bundle = new Bundle();
				bundle.putLong("concern_targetUid", activity.getApp().getCurrentUser().getUserId());
				IntentUtil.startActivity(activity, MyStoreActivity.class, bundle);
			}
			else if (entry.type == 3) {
				Bundle bundle = new Bundle();
				bundle.putInt("favorite_type", entry.type);
				bundle.putString("favorite_title", entry.title);// 标题
				IntentUtil.startActivity(activity, FavoriteContentActivity.class, bundle);
			}

		}
		else {// 组件未安装
			// Params are null here, unlike the event path in FavoriteMainActivity.onAction, which
			// passes the event's params.
			ComponentLauncher.openOneApp(activity, entry.packageName, entry.appName, null);
		}
	}
}
