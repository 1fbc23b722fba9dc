/*
 * Reads the installed versionName from the package manager and fills it into the
 * home_about_version string.
 */
package com.lorvario.home;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

/**
 * About the app: its name and the installed version.
 */
public class HomeAboutActivity extends TJRBaseActionBarSwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_about);
		// If the package lookup fails, the version stays empty and the text still shows.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		((TextView) findViewById(R.id.tvVersion)).setText(getString(R.string.home_about_version, version));
	}
}
