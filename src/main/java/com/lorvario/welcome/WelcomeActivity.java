/*
 * Splash screen that decides where a launch goes. If the stored account, password and mbEncry
 * values are all non-empty and the first-login flag is nonzero, it shows the advert layout and
 * refreshes the cached advert logo and link in the background. It also schedules timeoutRunnable
 * for one second later. Otherwise it opens WelcomeIntroductionActivity and closes. On the advert
 * screen, tapping the picture opens HomeActivity with the advert link, and tapping the skip button
 * goes through jumpToNextPage. Both taps clear the pending timer, and onPause clears it when the
 * activity is finishing.
 */
package com.lorvario.welcome;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.home.HomeActivity;
import com.lorvario.http.tjrcpt.UserAccountApi;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.http.util.UserPreferences;
import com.lorvario.social.StatHelper;
import com.lorvario.task.AdvertReportTask;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.config.AppPrefs;

import org.json.JSONObject;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends TJRBaseActionBarActivity implements
		OnClickListener {
	private boolean guideRequired;
	HeadImageLoader placeholderImage;
	ImageView advertImage;
	String logoUrl;
	private String advertUrl;
	TextView jumpButton;
	/**
	 * Created during construction on the main thread, so posted runnables run on the UI thread.
	 */
	Handler handler = new Handler();
	long startTime;

	/**
	 * 控制进入启动页面的流程
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatHelper.initAnalytics(true, this);
		actionBar.hide();

		/**
		 * 首先通过读取sharprefs文件中和用户登录相关的数据，判断是否为首次加载
		 */
		SharedPreferences preferences = UserPreferences.getLocalPreferences(this);
		String userAccount = preferences.getString("userAccount", "");
		String password = preferences.getString("password", "");
		String mbEncry = preferences.getString("mbEncry", "");
		int flag = UserPreferences.getFirstLoginFlag(this);

		// All four conditions must hold; one empty value or a zero flag sends the launch to the
		// introduction.
		if ((userAccount != null && !"".equals(userAccount))
				&& (password != null && !"".equals(password))
				&& (mbEncry != null && !"".equals(mbEncry))
				&& (flag != 0)) {
			// 非首次加载：显示广告页，并在后台更新广告信息
			setContentView(R.layout.welcome_main);
			
			// The task stores its result for a later launch; the two values read next are whatever
			// earlier runs saved, since the task may not have finished yet.
			new LogoFetchTask().start(new Void[]{});
			logoUrl = AppPrefs.getStringValue(this, "tjradvetLogo");
			advertUrl = AppPrefs.getStringValue(this, "tjradvetUrl");
			
			String currVersion = AppPrefs.getTjrVersion(this);
			String newVersion = getApp().getVersionName();
			if (!currVersion.equals(newVersion)) {
			}

			placeholderImage = new HeadImageLoader(R.drawable.ic_tjr_transparent);
		
			// startTime marks when the one-second timer begins and is used for the elapsed-time
			// logs in onClick and onDestroy.
			startTime = System.currentTimeMillis();
			handler.postDelayed(timeoutRunnable, 1000);
			
			jumpButton = (TextView) findViewById(R.id.tvJump);
			jumpButton.setOnClickListener(this);
			advertImage = (ImageView) findViewById(R.id.ivADvert);
			advertImage.setOnClickListener(this);		
		} else {
			// 首次进入，跳转到介绍页
			IntentUtil.startActivity(this, WelcomeIntroductionActivity.class, null);
			IntentUtil.finishActivity(this);
		}
	}

	private boolean adClicked;

	@Override
	protected void onResume() {
		super.onResume();
		// adClicked is only set when the advert is tapped; on return the listeners are removed so
		// a second tap cannot start another jump, then the flag is cleared.
		if (adClicked) {
			jumpButton.setOnClickListener(null);
			advertImage.setOnClickListener(null);
			jumpToNextPage();
			adClicked = false;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pending runnables are dropped only when the activity is finishing, so a mere pause does
		// not cancel the timer.
		if (this.isFinishing()) {
			handler.removeCallbacksAndMessages(null);
		}
	}
	private Runnable timeoutRunnable = new AdJumpRunnable(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.logMessage(Log.VERBOSE, "jumpNextPage onDestroy  is "
				+ (System.currentTimeMillis() - startTime));
	}

	Runnable jumpRunnable = new WelcomeJumpRunnable(this);

	/**
	 * 跳转到引导页或首页，并关闭当前页面
	 */
	final void jumpToNextPage() {
		// guideRequired表示是进入引导页
		if (guideRequired) {
			Bundle bundle = new Bundle();
			bundle.putInt("jumpType", 1);
			IntentUtil.startActivity(this, GuideActivity.class, bundle);
		} else {
			IntentUtil.startActivity(this, HomeActivity.class, null);
		}
		overridePendingTransition(R.anim.welcomeactivity_to_homeactivity_enter, R.anim.welcomeactivity_to_homeactivity_exit);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivADvert:
			// An empty advert link makes the picture do nothing.
			if (!TextUtils.isEmpty(advertUrl)) {
				adClicked = true;
				reportAdvert(advertUrl, 3);
				StatHelper.trackEventWithProperty(this, "ClickType", advertUrl, "MTAOnClickWelcome");
				// Clearing the handler first stops the pending timer runnable from running after
				// this tap.
				handler.removeCallbacksAndMessages(null);
				Bundle bundle = new Bundle();
				bundle.putString("urls", advertUrl);
				IntentUtil.startActivity(this, HomeActivity.class, bundle);
				overridePendingTransition(R.anim.welcomeactivity_to_homeactivity_enter, R.anim.welcomeactivity_to_homeactivity_exit);
				finish();
			}
			break;
		case R.id.tvJump:
			handler.removeCallbacksAndMessages(null);
			jumpButton.setVisibility(View.GONE);
			jumpToNextPage();
			AppUtils.logMessage(Log.VERBOSE, "jumpNextPage onClick run  is " + (System.currentTimeMillis() - startTime));
		default:
			break;
		}
	}

	public void reportAdvert(String url, int flag) {
		long userId = 0;
		if (getApp().getCurrentUser() != null) {
			 userId = getApp().getCurrentUser().getUserId().longValue();
		}
		// Reports only for a signed-in user with a positive id, cancelling any earlier report task
		// before starting the new one.
		if (userId > 0) {
			HttpLogger.cancelTask(advertTask);
			advertTask = (AdvertReportTask) new AdvertReportTask(userId, url, flag).start(new Void[]{});
		}
	}

	private AdvertReportTask advertTask;

	private class LogoFetchTask extends BaseAsyncTask {
		@Override
		protected Object doInBackground(Object[] args) {
			return this.requestBootPage((Void[]) args);
		}

		protected Void requestBootPage(Void... args) {
			try {
				String str = UserAccountApi.getInstance().getBootPage(WelcomeActivity.this.getApp().getCurrentUser().getUserId().longValue());
				if (!TextUtils.isEmpty(str)) {
					JSONObject organ = new JSONObject(str);
					// Both values are stored only when success is true; a success without bootPage
					// stores empty strings, which clears the cached advert.
					if (JsonParamUtil.hasNonEmptyString(organ, "success")) {
						boolean isSuccess = organ.getBoolean("success");
						if (isSuccess){
							String logo = "";
							String url = "";
							if (JsonParamUtil.hasNonEmptyString(organ, "bootPage")){
								// bootPage is read as a string and parsed again as its own object.
								organ = new JSONObject(organ.getString("bootPage"));
								if (JsonParamUtil.hasNonEmptyString(organ, "logo")){
									logo = organ.getString("logo");
								}
								if (JsonParamUtil.hasNonEmptyString(organ, "url")){
									url = organ.getString("url");
								}
							}
							AppPrefs.putStringValue(WelcomeActivity.this, "tjradvetLogo", logo);
							AppPrefs.putStringValue(WelcomeActivity.this, "tjradvetUrl", url);
						}
					}
				}
			} catch (Exception e) {
				// Any failure, including having no current user or a failed request, is printed
				// and leaves the cached advert as it was.
				e.printStackTrace();
			}
			return null;
		}
	}
}
