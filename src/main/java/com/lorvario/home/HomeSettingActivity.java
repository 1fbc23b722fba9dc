package com.lorvario.home;

import android.os.Bundle;
import android.view.View;

import com.lorvario.R;
import com.lorvario.cache.CacheManager;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * App settings: clear the cache and log out, each after a confirm dialog.
 */
public class HomeSettingActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
	HomeSettingLogoutDialog logoutDialog;
	HomeSettingClearDialog clearDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_setting);
		findViewById(R.id.llClearCache).setOnClickListener(new ClearHolder(this));
		findViewById(R.id.llLogout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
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
