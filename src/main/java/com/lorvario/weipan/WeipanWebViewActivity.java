/*
 * Hosts a WebView for several flows chosen by the "type" extra, each mapped to a socket type:
 * register (0), password (1), recharge (2) and login (3, 4). It also hosts news content (5) and
 * the recharge or withdrawal pages (10, 11). onCreate reads the extras, finishes with a toast when
 * the extras a type requires are empty, then builds the view. Type 5 content loads inside
 * createContentView, while types 10 and 11 load URLs built by WeipanHttp. For every other type,
 * onResume starts a socket connect task and onPause closes SocketClient, and socket messages
 * arrive through onMessage.
 */
package com.lorvario.weipan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.subpush.TaskExecutor;
import com.lorvario.subpush.callback.MessageCallback;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;
import com.lorvario.weipan.entity.WeipanSocketTypeEnum;
import com.lorvario.weipan.entity.json.UserTokenParser;
import com.lorvario.weipan.socket.SocketClient;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class WeipanWebViewActivity extends TJRBaseActionBarSwipeBackActivity
		implements MessageCallback {

	WebView webView;
	ProgressBar progressBar;
	TextView titleView;
	ImageButton closeButton;

	String title;
	String phone;
	String token;
	String cardNo;

	String balance;
	private String htmlContent;
	private String url;

	private ViewGroup rootView;

	UserTokenParser entity;

	boolean pageLoaded;

	// With no extras, type stays 0 and newsType stays -1. When extras exist, getInt returns 0 for
	// a missing key, so a bundle without "news_type" sets newsType to 0.
	int type = 0;
	int newsType = -1;

	// onDestroy removes all of this handler's queued callbacks and messages before the WebView is
	// torn down.
	Handler handler = new WeipanWebViewShareHandler(this);

	// Returns null for any type outside 0 to 4, for example 5, 10 or 11.
	final String getSocketType() {

		String socketType = null;

		switch (type) {

		case 0: {

			// 用户注册
			socketType = WeipanSocketTypeEnum.wp_socket_type_register.type();
			break;
		}

		case 1: {

			// 修改密码
			socketType = WeipanSocketTypeEnum.wp_socket_type_password.type();
			break;
		}

		case 2: {

			// 充值交易
			socketType = WeipanSocketTypeEnum.wp_socket_type_recharge.type();
			break;
		}

		case 3:
		case 4: {

			// 微盘登录
			socketType = WeipanSocketTypeEnum.wp_socket_type_login.type();
			break;
		}

		default:
			break;
		}

		return socketType;
	}

	/*
	 * type : 0注册 1修改密码 2充值 3、4登录
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar.setTitle(null);

		Log.d("weipansocket", "submit000//////////////");

		// Must run before the extras are read, because it assigns titleView, which the "title"
		// extra is then written to.
		initTitleBar();

		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				phone = bundle.getString("weipan_phone");
				type = bundle.getInt("type");
				newsType = bundle.getInt("news_type");

				htmlContent = bundle.getString("weipan_html_content");
				url = bundle.getString("weipan_url");

				cardNo = bundle.getString("cardNo");
				balance = bundle.getString("weipan_balance");
				token = bundle.getString("weipan_token");

				title = bundle.getString("title");

				if (!TextUtils.isEmpty(title)) {
					titleView.setText(title);
				}
			}
		}

		// Checks the extras each type requires. Types 0 and 3, and any type not listed, need none.
		// Type 5 with a newsType other than 0 or 1 passes with no content to load.
		if (type == 0) {

		} else if (type == 1) {
			if (TextUtils.isEmpty(phone)) {
				AppUtils.showShortToast("参数错误", this);
				finish();
				return;
			}
		} else if (type == 2) {

			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(token)
					|| TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(balance)) {
				AppUtils.showShortToast("参数错误", this);
				finish();
				return;
			}
		} else if (type == 3) {

		} else if (type == 4) {

			if (TextUtils.isEmpty(phone)) {
				AppUtils.showShortToast("参数错误", this);
				finish();
				return;
			}

		} else if (type == 5) {
			if (newsType == 0) {
				if (TextUtils.isEmpty(htmlContent)) {
					AppUtils.showShortToast("参数错误", this);
					finish();
					return;
				}
			} else if (newsType == 1) {
				if (TextUtils.isEmpty(url)) {
					AppUtils.showShortToast("参数错误", this);
					finish();
					return;
				}
			}

		} else if (type == 10) {
			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(token)) {
				AppUtils.showShortToast("参数错误", this);
				finish();
				return;
			}
		}

		// The view is built only after the checks pass, so an early finish leaves webView null,
		// which onDestroy checks for.
		entity = new UserTokenParser();
		setContentView(createContentView());

		// The recharge and withdrawal URLs are built from the project name, client id, user id,
		// phone and token. They can be loaded only here, after createContentView has created
		// webView.
		if (type == 10) {
			String result = WeipanHttp.getInstance().getRechargeUrl(getApp().wpProjectName,
					getApp().getClientId(), String.valueOf(getCurrentUserId()), phone, token);
			webView.loadUrl(result);
			// the url carries the user's token, so it is not logged
			Log.d("rechargeUrl", "RechargeUrl loaded");
		}

		if (type == 11) {

			String result = WeipanHttp.getInstance().getWithdrawTxUrl(getApp().wpProjectName,
					getApp().getClientId(), String.valueOf(getCurrentUserId()), phone, token);

			webView.loadUrl(result);
			Log.d("rechargeUrl", "TXUrl loaded");
		}
		Log.d("weipansocket", "onCreate////");
	}

	private Handler socketHandler = new WeipanWebViewSocketHandler(this);

	// Null or empty messages are dropped. Any other message is wrapped in a Message and passed
	// straight to socketHandler.handleMessage, so it is handled on the thread that delivers it,
	// not through the handler's queue.
	@Override
	public void onMessage(String message) {

		if (!TextUtils.isEmpty(message)) {

			Message msg = new Message();
			msg.obj = message;
			socketHandler.handleMessage(msg);
		}
	}

	@Override
	public void onEvent(org.jboss.netty.channel.Channel co) {

	}

	// Puts a custom title view in the action bar, left-aligned with wrap-content width and full
	// height, and keeps references to its title text and close button.
	private void initTitleBar() {

		final View titleView = ViewUtil.inflate(this,
				R.layout.web_custom_title);

		this.titleView = (TextView) titleView.findViewById(R.id.tvTitle);
		this.closeButton = (ImageButton) titleView.findViewById(R.id.ibColse);
		this.closeButton.setOnClickListener(new WeipanWebViewCloseListener(this));

		final ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.LEFT;

		actionBar.setCustomView(titleView, layoutParams);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private View createContentView() {

		rootView = (ViewGroup) ViewUtil.inflate(this,
				R.layout.hotnews_webview);

		progressBar = (ProgressBar) rootView.findViewById(R.id.pb);

		webView = (WebView) rootView.findViewById(R.id.wv);

		// Form data and password saving are turned off, while JavaScript and DOM storage are
		// turned on for the pages loaded here.
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);

		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true);// 设置支持javascript脚本
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		webView.setWebChromeClient(new WeipanWebViewChromeClient(this));
		webView.setWebViewClient(new WeipanWebViewClient(this));

		// Placeholder text that overwrites any "title" extra set earlier in onCreate, because this
		// method runs after the extras are read.
		titleView.setText("加载中，请稍后。。。");

		// newsType 0 loads the HTML string with a null base URL, and newsType 1 loads the given
		// URL.
		if (type == 5) {
			if (newsType == 0) {
				webView.loadDataWithBaseURL(null, htmlContent, "text/html",
						"utf-8", null);
			} else if (newsType == 1) {
				webView.loadUrl(url);
			}
		}

		return rootView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same type test appears in onPause, so each resume that opens a connection for a
		// socket type is matched by a close of the shared SocketClient on pause.
		if (type != 5 && type != 10 && type != 11) {
			TaskExecutor
					.execute(new WeipanWebViewSocketConnectTask(this));
		}
	}

	@Override
	protected void onPause() {

		if (type != 5 && type != 10 && type != 11) {
			SocketClient.getInstance().close();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);

		if (webView != null) {

			// The WebView is detached from rootView before its cache, history and form data are
			// cleared and it is destroyed. It is then set to null, so onBackPressed skips it
			// afterwards.
			rootView.removeView(webView);
			webView.clearCache(true);
			webView.clearHistory();
			webView.clearFormData();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}

		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		
		// Back first steps through the WebView's history and leaves the activity only when there
		// is no earlier page.
		if(webView != null && webView.canGoBack()){
			
			webView.goBack();
		} else{
			
			super.onBackPressed();
		}
	}
}
