/*
 * Builds the settings screen from home_setting and wires its rows. The four screen rows and the
 * logout row share this activity's onClick, while the clear-cache row has its own ClearHolder.
 * Both confirm dialogs are built on the first tap, kept in fields and shown again on later taps,
 * and clearCache does the clearing itself.
 */
package com.lorvario.home;

import android.os.Bundle;
import android.view.View;

import com.lorvario.R;
import com.lorvario.cache.CacheManager;
import com.lorvario.login.AccountManageActivity;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * App settings: the push, quote, assistant and account settings screens, then clear the cache and
 * log out, each after a confirm dialog.
 */
public class HomeSettingActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
	/**
	 * ROW_IDS and ROW_SCREENS are parallel: the row at index i opens the screen at index i, so
	 * both arrays must keep the same length and order.
	 */
	private static final int[] ROW_IDS = {R.id.llPushSettings, R.id.llStockSetting, R.id.llBrotherSetting,
			R.id.llAccountManage};
	private static final Class<?>[] ROW_SCREENS = {PushSettingsActivity.class, StockSettingActivity.class,
			BrotherSettingActivity.class, AccountManageActivity.class};
	HomeSettingLogoutDialog logoutDialog;
	HomeSettingClearDialog clearDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_setting);
		findViewById(R.id.llClearCache).setOnClickListener(new ClearHolder(this));
		findViewById(R.id.llLogout).setOnClickListener(this);
		for (int id : ROW_IDS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ROW_IDS.length; i++) {
			if (v.getId() == ROW_IDS[i]) {
				IntentUtil.startActivity(this, ROW_SCREENS[i], null);
				return;
			}
		}
		// Only the logout row reaches this point, since every other row either matched above or
		// has its own listener.
		if (logoutDialog == null) {
			logoutDialog = new HomeSettingLogoutDialog(this, this);
			logoutDialog.setMessageText(getString(R.string.home_logout_confirm));
		}
		logoutDialog.show();
	}

	/** Drops the cached images, files and data. */
	void clearCache() {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		CacheManager.getInstance().clear();
		// Only plain files at the top of the file cache folder are deleted, and subfolders stay.
		// listFiles gives null when the folder can't be listed, and the null check then skips the
		// loop.
		File[] files = getApp().getFileCache().getFile("").listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
				}
			}
		}
		AppUtils.showShortToast(getString(R.string.home_cache_cleared), this);
	}

	/** The clear-cache row: asks before clearing. */
	static class ClearHolder implements View.OnClickListener {
		final HomeSettingActivity activity;

		ClearHolder(HomeSettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.clearDialog == null) {
				activity.clearDialog = new HomeSettingClearDialog(this, activity);
				activity.clearDialog.setMessageText(activity.getString(R.string.home_clear_cache_confirm));
			}
			activity.clearDialog.show();
		}
	}
}
