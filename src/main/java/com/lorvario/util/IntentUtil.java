/*
 * Static launch helpers: screens are started by class, by a prepared Intent, or by class name for
 * screens this code does not compile against, and every plain launch goes through
 * startActivity(Context, Intent), which adds the new-task flag when the context is not an
 * Activity. Launches for a result go straight to the Activity or Fragment. handleUrl turns links
 * carrying pkg and cls query parameters into explicit component launches and reports whether one
 * started.
 */
package com.lorvario.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * Starts and finishes the app's screens.
 */
public class IntentUtil {
	public static final String EXTRA_URL = "urls";
	public static final String EXTRA_TITLE = "title";

	/** Request code used when a caller asks for a result without giving one. */
	static final int DEFAULT_REQUEST_CODE = 0x123;

	/**
	 * These screens are started by string through setClassName, so a wrong or absent name shows up
	 * only when the launch is tried.
	 */
	static final String HOME_ACTIVITY = "com.lorvario.home.HomeActivity";
	static final String CHAT_ROOM_ACTIVITY = "com.lorvario.chat.ChatRoomActivity";
	static final String WEB_VIEW_ACTIVITY = "com.lorvario.web.CommonWebViewActivity";
	static final String UP_ADVISER_ACTIVITY = "com.velrodor.investmentadviser.UpWebViewActivity";

	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, cls, (Bundle) null);
	}

	public static void startActivity(Context context, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(context, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(context, intent);
	}

	/** Opens cls with the extras the given intent carries. */
	public static void startActivityWithIntent(Context context, Class<?> cls, Intent extras) {
		// Copying the given intent leaves the caller's object untouched; setClass then replaces
		// any component it named.
		Intent intent = extras == null ? new Intent() : new Intent(extras);
		intent.setClass(context, cls);
		startActivity(context, intent);
	}

	public static void startActivity(Context context, Intent intent) {
		// Android refuses to start an activity from a non-Activity context, such as the
		// Application, unless FLAG_ACTIVITY_NEW_TASK is set.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void startActivityClearTop(Context context, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(context, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// An existing instance of cls in the task is brought forward and the screens above it are
		// closed.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(context, intent);
	}

	public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
		fragment.startActivityForResult(intent, requestCode);
	}

	public static void startActivityForResult(Activity activity, Class<?> cls, Intent extras, int requestCode) {
		Intent intent = extras == null ? new Intent() : new Intent(extras);
		intent.setClass(activity, cls);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startActivityForResult(Activity activity, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(activity, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		activity.startActivityForResult(intent, DEFAULT_REQUEST_CODE);
	}

	public static void finishActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
		}
	}

	/** Goes back to the home screen, closing the screens above it, and finishes this one. */
	public static void startHome(Activity activity) {
		Intent intent = new Intent();
		intent.setClassName(activity, HOME_ACTIVITY);
		// With SINGLE_TOP a running home screen receives the intent instead of being recreated.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	/** Opens the one-to-one chat room of a chat topic. */
	public static void openChat(Context context, String chatTopic) {
		Intent intent = new Intent();
		intent.setClassName(context, CHAT_ROOM_ACTIVITY);
		intent.putExtra("chatTopic", chatTopic);
		startActivity(context, intent);
	}

	/** Opens a web page with its title. */
	public static void navigate(Context context, String title, long userId, String url, boolean finish) {
		Intent intent = new Intent();
		intent.setClassName(context, WEB_VIEW_ACTIVITY);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_TITLE, title);
		startActivity(context, intent);
		// Finishing applies only when the context is an Activity; any other context just starts
		// the page.
		if (finish && context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/**
	 * Opens the screen a link names through its query parameters pkg, cls and params.
	 *
	 * @return true when the link named a screen and was handled
	 */
	public static boolean handleUrl(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		Uri uri = Uri.parse(url);
		// getQueryParameter throws on opaque URIs (a scheme with no slash after it), so those are
		// turned away first.
		if (uri.isOpaque()) {
			return false;
		}
		String pkg = uri.getQueryParameter("pkg");
		String cls = uri.getQueryParameter("cls");
		if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(cls)) {
			return false;
		}
		// Components hosted inside the app are started from its own package.
		if (pkg.startsWith(context.getPackageName() + ".")) {
			// Example: with package a.b, pkg a.b.plugin becomes a.b, while cls keeps the full
			// class name.
			pkg = context.getPackageName();
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setComponent(new ComponentName(pkg, cls));
		String params = uri.getQueryParameter("params");
		if (!TextUtils.isEmpty(params)) {
			intent.putExtra("params", params);
		}
		// A missing or refused component (ActivityNotFoundException, SecurityException) reports
		// false instead of crashing.
		try {
			startActivity(context, intent);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Opens the investment adviser's page of a product (in the adviser plug-in, started by name):
	 * type is the kind of advice, productType the product, isToPay whether it opens for paying.
	 */
	public static void startUpGoldProduct(Activity activity, int type, long userId, int productType, boolean isToPay) {
		Intent intent = new Intent();
		intent.setClassName(activity, UP_ADVISER_ACTIVITY);
		intent.putExtra("type", type);
		// The user id and product kind travel as strings, while type and PAY keep their int and
		// boolean types.
		intent.putExtra("uid", String.valueOf(userId));
		intent.putExtra("NEWSTYPE", String.valueOf(productType));
		intent.putExtra("PAY", isToPay);
		// When the adviser screen is absent the failure is only printed and the caller is not
		// told.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** First value of a query parameter, or null. */
	public static String getParameter(String name, Map<String, List<String>> parameters) {
		if (parameters == null) {
			return null;
		}
		List<String> values = parameters.get(name);
		// A key mapped to an empty list is treated like a missing key.
		return values == null || values.isEmpty() ? null : values.get(0);
	}
}
