/*
 * Gives each screen shared helpers built on ActionBarActivity. onCreate turns on the action bar's
 * up arrow, and onOptionsItemSelected routes it to onBackPressed. One ProgressDialog is created on
 * first use, reused, and dismissed in onDestroy; the guide and badge helpers are made lazily on
 * first request. parseParams unpacks the "params" JSON string of the extras into typed Bundle
 * values.
 */
package com.lorvario.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.lorvario.MainApplication;
import com.lorvario.app.download.ComponentLauncher;
import com.lorvario.ui.callback.ActionCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Base of the app's action bar screens: the application and its user, the action bar with its up
 * button, a progress dialog and the "params" JSON that plug-ins and web pages pass in the extras.
 */
public class TJRBaseActionBarActivity extends ActionBarActivity {

	/** Copies values of the "params" JSON into the extras bundle. */
	public interface ActivityExtrasCallback {
		void fillBundle(Bundle bundle, JSONObject data) throws JSONException;
	}

	/**
	 * Null when the theme gives no action bar; onCreate checks for that.
	 */
	public ActionBar actionBar;
	private ProgressDialog progressDialog;
	private GuidePreference guidePreference;
	private AppBadgeManager appBadgeManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The up arrow behaves like the back key rather than opening a parent screen.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public MainApplication getApp() {
		// Casts the Application, so the app must run with MainApplication as its application
		// class.
		return (MainApplication) getApplication();
	}

	/** Which guide overlays were already shown. */
	public GuidePreference getPreference() {
		if (guidePreference == null) {
			guidePreference = new GuidePreference(this);
		}
		return guidePreference;
	}

	/** The badge on the app's launcher icon. */
	public AppBadgeManager getAppBadgeManager() {
		if (appBadgeManager == null) {
			// The application context keeps the manager from holding this activity after it ends.
			appBadgeManager = new AppBadgeManager(getApplicationContext());
		}
		return appBadgeManager;
	}

	public Context getActivityContext() {
		return this;
	}

	/** Id of the signed-in user. */
	public long getCurrentUserId() {
		return getApp().getCurrentUser().getUserId();
	}

	public void showProgressDialog() {
		showProgressDialog(null);
	}

	public void showProgressDialog(CharSequence message) {
		// No dialog is shown on a finishing activity, whose window is going away.
		if (isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		// The same dialog is reused, so each call replaces the last message.
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Reads the "params" JSON of the extras; the callback copies what it needs into the extras, or
	 * without a callback every value is copied under its own key.
	 */
	protected void parseParams(Bundle extras, ActivityExtrasCallback callback) {
		if (extras == null || !extras.containsKey("params")) {
			return;
		}
		try {
			JSONObject data = new JSONObject(extras.getString("params"));
			if (callback != null) {
				// With a callback, nothing is copied automatically; the callback alone decides
				// what goes into the extras.
				callback.fillBundle(extras, data);
				return;
			}
			Iterator<?> keys = data.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				Object value = data.get(key);
				// For example, {"id":5,"rate":1.5,"vip":true,"name":"a"} gives long 5, double 1.5,
				// boolean true and string "a"; nested objects, arrays and JSON null are stored in
				// their string form.
				if (value instanceof Integer || value instanceof Long) {
					extras.putLong(key, ((Number) value).longValue());
				} else if (value instanceof Number) {
					extras.putDouble(key, ((Number) value).doubleValue());
				} else if (value instanceof Boolean) {
					extras.putBoolean(key, (Boolean) value);
				} else {
					extras.putString(key, String.valueOf(value));
				}
			}
		} catch (JSONException e) {
			// A malformed params string is logged and ignored; keys copied before the failure stay
			// in the extras.
			e.printStackTrace();
		}
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	/** The frame that holds the content view. */
	public ViewGroup getRootLayout() {
		// android.R.id.content is the frame that the layout set by setContentView goes into.
		return (ViewGroup) findViewById(android.R.id.content);
	}

	/** Starts an installed plug-in app's screen with the user and the JSON params. */
	public void openPluginActivity(String packageName, String className, String params) {
		ComponentLauncher.launchSafely(this, packageName, className, params);
	}

	/** Asks to confirm; OK hands the action and its object to the callback. */
	public void showConfirmDialog(String message, String okText, String cancelText,
			final String action, final ActionCallback callback, final Object object) {
		new AlertDialog.Builder(this).setMessage(message)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A null callback turns OK into a plain dismiss.
						if (callback != null) {
							callback.onAction(action, object);
						}
					}
				}).setNegativeButton(cancelText, null).show();
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog does not outlive its window.
		dismissProgressDialog();
		super.onDestroy();
	}
}
