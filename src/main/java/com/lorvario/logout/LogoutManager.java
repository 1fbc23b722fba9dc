/*
 * Logs out in a fixed order. clearSession first wipes stored credentials, caches and per-project
 * tokens. Then the application's user and login data are cleared, the cache manager is emptied,
 * and the target activity is started so earlier screens close. The two logout overloads differ
 * only in making a fresh intent or reusing the caller's intent with its extras. clearSession must
 * run while the current user is still set, because it reads that user for the home-card reset.
 */
package com.lorvario.logout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.lorvario.MainApplication;
import com.lorvario.cache.CacheManager;
import com.lorvario.home.cache.HomeCacheUtils;
import com.lorvario.home.card.HomeCardPrefs;
import com.lorvario.http.service.AdvertService;
import com.lorvario.http.model.User;
import com.lorvario.http.util.UserPreferences;
import com.lorvario.http.util.WpProjectname;
import com.lorvario.square.util.SquareCacheStore;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.weipan.util.WeipanPrefs;

/**
 * logout manager.
 * 
 */
public class LogoutManager {
	
	public void logout(Context activity, Class<?> mainClazz) {
		try {
			 clearSession(activity);

			MainApplication lorvarioApp = (MainApplication) activity.getApplicationContext();

			try {
				// Pending search words are uploaded under the current user's id before that user
				// is cleared, and the buffer is emptied in place. Any failure here is swallowed so
				// that logout goes on.
				StringBuffer searchWord = (StringBuffer) lorvarioApp.getCache().get("my_search_stock");
				if (null != searchWord && searchWord.length() > 0) {
					if (lorvarioApp.getCurrentUser() != null)
						AdvertService.getInstance().uploadSearchWords(searchWord.toString(), String.valueOf(lorvarioApp.getCurrentUser().getUserId()));
					searchWord.setLength(0);
				}
			} catch (Exception e) {
			}

			// clear user info
			lorvarioApp.setCurrentUser((User) null);
			
			lorvarioApp.clearLoginData();
			// clear cache
			CacheManager.getInstance().clear();

			startActivityClearTop(activity, new Intent(activity, mainClazz));

		} catch (Exception e) {
			// A failure in any other step skips the steps after it, including the activity start,
			// and is only printed.
			e.printStackTrace();
		}
	}

	/**
	 * logout.
	 */
	public void logout(Context activity, Intent intent, Class<?> mainClazz) {
		try {
			clearSession(activity);

			MainApplication lorvarioApp = (MainApplication) activity.getApplicationContext();
			try {
				StringBuffer searchWord = (StringBuffer) lorvarioApp.getCache().get("my_search_stock");
				if (null != searchWord && searchWord.length() > 0) {
					if (lorvarioApp.getCurrentUser() != null)
						AdvertService.getInstance().uploadSearchWords(searchWord.toString(), String.valueOf(lorvarioApp.getCurrentUser().getUserId()));
					searchWord.setLength(0);
				}
			} catch (Exception e) {
			}

			// clear user info
			lorvarioApp.setCurrentUser((User) null);
			lorvarioApp.clearLoginData();
			
			// clear cache
			CacheManager.getInstance().clear();


			// setClass redirects the caller's intent, so extras such as msg and code travel on to
			// mainClazz.
			intent.setClass(activity, mainClazz);
			startActivityClearTop(activity, intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * delete all session information.
	 * 
	 */
	private void clearSession(Context context) {
		((MainApplication) context.getApplicationContext()).statusText = "";
		MainApplication.loginFlag = false;
		
		
		SharedPreferences preferences = UserPreferences.getLocalPreferences(context);
		// clear user info.
		UserPreferences.clearAllPreserving(preferences);
		UserPreferences.clearWeiboAuth(preferences);
		UserPreferences.clearQqAuth(preferences);
		UserPreferences.clearWeixinAuth(preferences);
		// clear user cache.
		SquareCacheStore.clearCache(context);
		// clear home cache.
		HomeCacheUtils.clearCache(context);
		// clear trade cache.
		TradePrefs.clearParams(context);
		TradePrefs.clearAssetBalance(context);
		TradePrefs.clearLastLogin(context);
		// 清除各微盘项目保存的数据
		WpProjectname[] names = WpProjectname.values();
		// Each WpProjectname value has its own saved token, so every one is cleared by name.
		for (WpProjectname name : names) {
			WeipanPrefs.clearToken(context, name.getName());
		}
		// 重置主页卡片数据
		User currentUser = ((MainApplication) context.getApplicationContext()).getCurrentUser();
		// Without a current user the home-card reset is skipped; with one, that user's id is
		// flagged with 1.
		if (currentUser != null)
			HomeCardPrefs.setReset(context, currentUser.getUserId().longValue(), 1);
	}

	/**
	 * 将当前的所有activity都关掉， 然后启动一个新的activity.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void startActivityClearTop(Context context, Intent intent) {
		// On Honeycomb and later, NEW_TASK plus CLEAR_TASK empties the task before the start.
		// Older versions lack CLEAR_TASK, so CLEAR_TOP is used and a finishOnLogout broadcast is
		// sent first. setFlags replaces any flags already on the intent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		else {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			Intent finishIntent = new Intent();
			finishIntent.setAction("com.lorvario.broadcaseReciver.finishOnLogout");
			context.sendBroadcast(finishIntent);
		}

		context.startActivity(intent);
	}
}
