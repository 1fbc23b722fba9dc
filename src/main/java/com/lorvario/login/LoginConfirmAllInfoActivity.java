/*
 * Shows a profile confirmation form after sign-in and registers the account with the name, sex and
 * avatar it holds. onCreate checks the credentials passed in the intent extras and wires up the
 * views. It then starts a profile fetch for WeChat, QQ or Weibo, picked by the "mbEncry" extra,
 * and fades the controls in. Each fetch writes nickName, headImageUrl and sex (and unionId for
 * WeChat) off the form and posts updateUiRunnable on the shared handler. Picking a photo runs
 * request 3 (select) and then 290 (crop), which set avatarFile and hasAvatar. Submitting runs
 * RegisterTask, which downloads the platform avatar when no photo was picked and, on success,
 * stores the session and user and opens LoginAddMyStockActivity.
 */
package com.lorvario.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.UsersAPI;
import com.lorvario.R;
import com.lorvario.callback.DataCallback;
import com.lorvario.http.common.HttpManager;
import com.lorvario.http.common.TJrLoginTypeEnum;
import com.lorvario.http.model.User;
import com.lorvario.http.model.json.UserParser;
import com.lorvario.http.tjrcpt.UserAccountApi;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.UserPreferences;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.myhome.MyHomeCropActivity;
import com.lorvario.myhome.MyhomeSelectImageActivity;
import com.lorvario.social.StatHelper;
import com.lorvario.social.auth.QqAuth;
import com.lorvario.social.wxapi.WXShareHelper;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ImageFileCache;
import com.lorvario.util.TimeUtil;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认个人信息的Activity
 */
public class LoginConfirmAllInfoActivity extends TJRBaseActionBarActivity {

	private RelativeLayout phoneLayout; // 顶部布局
	EditText nameEdit; // 输入中文名的输入框
	private RadioGroup sexGroup; // 性别的选择组
	private Button submitButton; // 确定

	private AddVImageView avatarView;

	private String nickName;
	private String headImageUrl;
	private String sex;
	private String unionId;
	/**
	 * Built from the current time plus "_user.png.bm" by setImageFromUri or saveBitmapToFile, and
	 * sent with avatarFile at registration.
	 */
	private String avatarPath;// 头像文件名

	/**
	 * Set to 1 once a cropped photo or a downloaded avatar file exists; RegisterTask drops it back
	 * to 0 when avatarFile is null or not a regular file, and that value is sent to the server.
	 */
	private int hasAvatar = 0; // 0代表没上传头像，1代表修改头像

	private PhotoClickListener photoClickListener;
	private HeadImageLoader avatarLoader;
	private File avatarFile;
	private ImageFileCache imageFiles;
	private SharedPreferences prefs;
	/**
	 * For Weibo these credentials are used as the uid and access token; for WeChat they are passed
	 * to fetchUserInfo as (password, userAccount).
	 */
	private String userAccount;
	private String password;
	private String loginType;
	/**
	 * Read from the optional "vcode" extra, so it may be null when passed to registration.
	 */
	private String verifyCode;
	private WeixinInfoTask wxInfoTask;
	private Bundle extras;
	private RegisterTask registerTask;
	/**
	 * Built on the first back press and reused after that.
	 */
	BaseDialog confirmDialog;

	/**
	 * The property every fade-in animator changes, from 0 to 1.
	 */
	private final String animProperty = "alpha";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login_confirm_allinfo);
		prefs = UserPreferences.getLocalPreferences(this);
		imageFiles = getApp().getFileCache();
		extras = this.getIntent().getExtras();
		// The three keys are required, because registration needs account, password and login
		// type; "vcode" is not checked.
		if (extras == null || !extras.containsKey("userAccount") || !extras.containsKey("password") || !extras.containsKey("mbEncry")) {
			AppUtils.showShortToast("登录失败", this);
			finish();
			return;
		}

		userAccount = extras.getString("userAccount");
		password = extras.getString("password");
		loginType = extras.getString("mbEncry");
		verifyCode = extras.getString("vcode");

		// 是否是打开软件第一次登陆，更改标识位
		UserPreferences.setFirstLogin(this.getApp(), 0);

		photoClickListener = new PhotoClickListener();
		avatarLoader = new HeadImageLoader();
		// 初始化各个布局
		phoneLayout = (RelativeLayout) findViewById(R.id.rlPhone);

		avatarView = (AddVImageView) findViewById(R.id.ivPhoto);
		avatarView.setOnClickListener(photoClickListener);

		nameEdit = (EditText) findViewById(R.id.etName);
		nameEdit.setOnKeyListener(new ConfirmInfoKeyListener(this));

		sexGroup = (RadioGroup) findViewById(R.id.rgSex);
		// Man is the default until a fetched profile changes it through fillForm.
		sexGroup.check(R.id.rbMan); 

		submitButton = (Button) findViewById(R.id.confirm_allinfo_btn_sureall);
		submitButton.setOnClickListener(new ChineseNameClickListener(this));

		// Runs before the fade-in; for a phone ("mb") login nothing is fetched, so the form stays
		// empty with Man selected.
		fetchSocialInfo();

		// 对控件进行动画的设置
		ViewHelper.setAlpha(phoneLayout, 0f);
		// Every animated view starts fully transparent so the animation set below is what makes it
		// visible.
		ViewHelper.setAlpha(nameEdit, 0f);
		ViewHelper.setAlpha(sexGroup, 0f);
		ViewHelper.setAlpha(submitButton, 0f);

		// A single 0→1 fade, cloned below and retargeted to each of the other three views.
		Animator less_photoLayoutAnim1 = ObjectAnimator.ofFloat(phoneLayout, animProperty, new float[] { 0f, 1f }).setDuration(200);

		Animator lessName = less_photoLayoutAnim1.clone();
		lessName.setTarget(nameEdit);
		Animator lessSex = less_photoLayoutAnim1.clone();
		lessSex.setTarget(sexGroup);
		Animator lessSubmitButtonAnim = less_photoLayoutAnim1.clone();
		lessSubmitButtonAnim.setTarget(submitButton);
		AnimatorSet animGroup = new AnimatorSet(); // 动画组
		// Sequential order: top layout, name, sex, button.
		animGroup.playSequentially(less_photoLayoutAnim1, lessName, lessSex, lessSubmitButtonAnim);
		// setDuration on an AnimatorSet overrides the duration of every child, so each fade runs
		// 300 ms rather than 200, about 1200 ms for all four.
		animGroup.setDuration(300);
		animGroup.start();

		/**
		 * 统计进入个人信息页的来源
		 */
		if (TJrLoginTypeEnum.weixin.type().equalsIgnoreCase(loginType)) {
			// The type is compared case-insensitively here, while fetchSocialInfo uses an exact
			// match.
			StatHelper.trackEventWithProperty(this, "ClickType",
					"ClickType_Android", "MTAWeiXinRegToUserPage");
		} else if (TJrLoginTypeEnum.qq.type().equalsIgnoreCase(loginType)) {
			StatHelper.trackEventWithProperty(this, "ClickType",
					"ClickType_Android", "MTAQQRegToUserPage");
		} else if (TJrLoginTypeEnum.sinawb.type().equalsIgnoreCase(loginType)) {
			StatHelper.trackEventWithProperty(this, "ClickType",
					"ClickType_Android", "MTAWeiboRegToUserPage");
		} else if (TJrLoginTypeEnum.mb.type().equalsIgnoreCase(loginType)) {
			StatHelper.trackEventWithProperty(this, "ClickType",
					"ClickType_Android", "MTAPhoneRegToUserPage");
		}
	}

	// 判断是哪个平台，并且获取完个人信息
	private void fetchSocialInfo() {
		// Each branch starts an asynchronous profile fetch; no branch matches the phone type.
		if (TJrLoginTypeEnum.weixin.type().equals(loginType)) {
			WXShareHelper wxApi = new WXShareHelper(this);
			startWeixinInfoTask(wxApi);
		} else if (TJrLoginTypeEnum.qq.type().equals(loginType)) {
			// Creating QqInfoListener calls onStart on its callback at once, before the GET
			// request is even sent.
			QqAuth auth = new QqAuth(this, null, null);
			auth.getTencent().requestAsync("user/get_user_info", null, "GET", new QqInfoListener(new QqInfoCallback(this)), null);
		} else if (TJrLoginTypeEnum.sinawb.type().equals(loginType)) {
			Oauth2AccessToken accessToken = new Oauth2AccessToken();
			accessToken.setUid(userAccount);
			accessToken.setToken(password);
			UsersAPI userAPI = new UsersAPI(accessToken);
			WeiboInfoListener listener = new WeiboInfoListener(new WeiboInfoCallback(this));
			// The uid is parsed as a long, so a non-numeric userAccount throws
			// NumberFormatException inside onCreate.
			userAPI.show(Long.parseLong(accessToken.getUid()), listener);
		}
	}

	/**
	 * Adapts the QQ SDK callbacks to a DataCallback; every failure handler passes only the request
	 * state on, never the exception.
	 */
	private class QqInfoListener implements IRequestListener {
		private DataCallback callback;

		public QqInfoListener(DataCallback callback) {
			this.callback = callback;
			if (callback != null) {
				callback.onStart();
			}
		}

		@Override
		public void onComplete(JSONObject response, Object state) {
			handleQqInfo(response, state);
		}

		protected void handleQqInfo(JSONObject response, Object state) {
			try {
				nickName = response.getString("nickname");
				headImageUrl = response.getString("figureurl_qq_1");
				// QQ gender text maps to the codes used by fillForm and saveChineseName: "男" →
				// "1", "女" → "0", anything else → "1".
				String posSex = response.getString("gender");
				if ("男".equals(posSex)) {
					sex = "1";
				} else if ("女".equals(posSex)) {
					sex = "0";
				} else {
					sex = "1";
				}
				// The screen name is stored only when it is non-empty.
				if (nickName != null && !"".equals(nickName)) {
					UserPreferences.setQqScreenName(prefs, nickName);
				}
				// Not reached when a JSON key is missing; in that case the fields read before the
				// failure stay set, but the form is not refreshed.
				handler.post(updateUiRunnable);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs after both success and a parse failure, so the callback always gets the raw
			// response.
			if (callback != null) {
				callback.onResult(response);
			}
		}

		@Override
		public void onHttpStatusException(HttpStatusException e, Object state) {
			if (callback != null) {
				callback.onResult(state);
			}
		}

		@Override
		public void onNetworkUnavailableException(NetworkUnavailableException e, Object state) {
			if (callback != null) {
				callback.onResult(state);
			}
		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state) {
			if (callback != null) {
				callback.onResult(state);
			}
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e, Object state) {
			if (callback != null) {
				callback.onResult(state);
			}
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e, Object state) {
			if (callback != null) {
				callback.onResult(state);
			}
		}

		@Override
		public void onIOException(IOException e, Object state) {
			if (callback != null) {
				callback.onResult(state);
			}
		}

		@Override
		public void onJSONException(JSONException e, Object state) {
			if (callback != null) {
				callback.onResult(state);
			}
		}

		@Override
		public void onUnknowException(Exception e, Object state) {
			if (callback != null) {
				callback.onResult(state);
			}
		}
	}

	/**
	 * Same job as QqInfoListener for the Weibo SDK, except that it parses the response string
	 * itself and passes exceptions to the callback.
	 */
	class WeiboInfoListener implements RequestListener {
		private DataCallback callback;

		public WeiboInfoListener(DataCallback callback) {
			this.callback = callback;
			if (callback != null) {
				callback.onStart();
			}
		}

		@Override
		public void onComplete(String response) {
			try {
				JSONObject weiboInfo = new JSONObject(response);
				nickName = weiboInfo.getString("screen_name");
				headImageUrl = weiboInfo.getString("profile_image_url");
				String posSex = weiboInfo.getString("gender");

				// Weibo gender: "m" → "1", "f" → "0", any other value → "1".
				if ("m".equals(posSex)) {
					sex = "1";
				} else if ("f".equals(posSex)) {
					sex = "0";
				} else {
					sex = "1";
				}
				if (nickName != null && !"".equals(nickName)) {
					UserPreferences.setWeiboScreenName(prefs, nickName);
				}
				handler.post(updateUiRunnable);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (callback != null) {
				callback.onResult(response);
			}
		}

		@Override
		public void onError(WeiboException e) {
			if (callback != null) {
				callback.onResult(e);
			}
		}

		@Override
		public void onIOException(IOException e) {
			if (callback != null) {
				callback.onResult(e);
			}
		}

		@Override
		public void onComplete4binary(ByteArrayOutputStream response) {
			if (callback != null) {
				callback.onResult(response);
			}
		}
	}

	/**
	 * Writes only the fields that were fetched; a null URL or name leaves that view unchanged.
	 * Every sex code other than "0" selects Man.
	 */
	final void fillForm() {
		if (headImageUrl != null) {
			avatarLoader.displayVImage(avatarView, headImageUrl, 0, "0");
			avatarView.setOnClickListener(photoClickListener);
		}
		if (nickName != null) {
			nameEdit.setText(nickName);
		}
		if ("0".equals(sex)) {
			sexGroup.check(R.id.rbWomen);
		} else if ("1".equals(sex)) {
			sexGroup.check(R.id.rbMan);
		} else {
			sexGroup.check(R.id.rbMan);
		}
	}

	/** The social profile has loaded: the loading closes and the form shows it. */
	final void reload() {
		dismissProgressDialog();
		fillForm();
	}

	// 头像点击
	private class PhotoClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ivPhoto: {
					Intent newintent = new Intent();
					newintent.putExtra("type", "setHead");
					// The literal 3 must stay equal to selectImageRequest, or the result is
					// ignored.
					IntentUtil.startActivityForResult(LoginConfirmAllInfoActivity.this, MyhomeSelectImageActivity.class, newintent, 3);
					break;
				}
				default:
					break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Does not call super, so back never closes the screen directly; it only shows this
		// confirmation dialog.
		if (confirmDialog == null) {
			confirmDialog = new ConfirmInfoDialogCallback(this, this);
			confirmDialog.setTitle("退出软件");
			confirmDialog.setMessage("您确定要退出吗?您还没有完善个人信息");
			confirmDialog.setNegativeText("取消");
			confirmDialog.setPositiveText("退出");
		}

		// Stops the dialog from being shown twice, or shown while the activity is closing.
		if (isFinishing() || confirmDialog.isShowing()) {
			// 正在退出,或者已显示
			return;
		}
		confirmDialog.show();

	}

	public final int selectImageRequest = 3;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String bitmapUri = null;
		Uri uri = null;
		// Step one: the picked image's "uri" extra is passed to the crop screen as "bitmap" under
		// request 290. An empty uri ends the flow with no avatar change.
		if (requestCode == selectImageRequest) {
			if (data != null && data != null) {
				bitmapUri = data.getStringExtra("uri");
				if (!TextUtils.isEmpty(bitmapUri)) { // 裁剪（用户选择不裁剪,则直接跳过）
					Intent cropIntet = new Intent();
					cropIntet.putExtra("bitmap", data.getStringExtra("uri"));
					IntentUtil.startActivityForResult(this, MyHomeCropActivity.class, cropIntet,
							290);
				}
			}
		} else if (requestCode == 290) {// 裁剪[裁剪后，显示裁剪后的头像]
			// Step two: setImageFromUri must run first, because the preview below is built from
			// the avatarFile it sets.
			if (data != null) {
				uri = data.getData();
				bitmapUri = data.getStringExtra("uri");
				setImageFromUri(uri);
				hasAvatar = 1;
				avatarLoader.displayVImage(avatarView, Uri.fromFile(avatarFile).toString(), 0, null);
				avatarView.setOnClickListener(photoClickListener);
			}

		}
		// Passed on to the base class for every request code, including the two handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Converts the crop result into a File via java.net.URI. A non-"file" scheme, such as a
	 * content URI, makes the File constructor throw; that is caught and hasAvatar is reset to 0.
	 */
	private void setImageFromUri(Uri uri) {
		if (uri != null) {
			try {
				avatarPath = TimeUtil.format(TimeUtil.now()) + "_" + "user.png" + ".bm";

				File file = null;
				file = new File(new URI(uri.toString()));
				avatarFile = file;
				hasAvatar = 1;
			} catch (Exception e) {
				hasAvatar = 0;
				e.printStackTrace();
			}
		}
	}

	/**
	 * Saves the downloaded avatar into the app's file cache under a fresh time-based name. It
	 * returns null, leaving hasAvatar unchanged, for a null bitmap, and returns null with
	 * hasAvatar set to 0 when saving throws.
	 */
	private File saveBitmapToFile(Bitmap avatarBitmap) {

		if (avatarBitmap != null) {
			avatarPath = TimeUtil.format(TimeUtil.now()) + "_" + "user.png" + ".bm";
			File file = null;
			try {
				Uri uri = Uri.parse(avatarPath);
				file = imageFiles.getFile(uri);
				imageFiles.saveBitmap(file, avatarBitmap, false);
				hasAvatar = 1;
				return file;

			} catch (Exception e) {
				hasAvatar = 0;
			}
		}
		return null;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Items 1 and 2 are consumed with no action; any other id goes to the base class.
		switch (item.getItemId()) {
		case 1:
		case 2:
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}

	private void startWeixinInfoTask(WXShareHelper wxApi) {
		// Any earlier fetch is cancelled first, so only one WeixinInfoTask writes the profile
		// fields.
		AppUtils.cancelTask(wxInfoTask);
		wxInfoTask = (WeixinInfoTask) new WeixinInfoTask(wxApi).start(new String[] {});
	}

	/**
	 * Static, so every instance of this activity posts to the same handler.
	 */
	static Handler handler = new Handler();

	/**
	 * Built during construction, so the runnable holds this activity instance.
	 */
	private Runnable updateUiRunnable = new LoginConfirmRunnable(this);

	/**
	 * Shows the loading dialog, fetches the WeChat profile in the background and closes the dialog
	 * when done.
	 */
	private class WeixinInfoTask extends BaseAsyncTask {
		private WXShareHelper wxApi;

		public WeixinInfoTask(WXShareHelper api) {
			wxApi = api;
		}

		@Override
		protected void onPreExecute() {
			LoginConfirmAllInfoActivity.this.showProgressDialog((CharSequence) getResources().getString(R.string.load_desc_loading));
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchWeixinInfoInBackground((String[]) params);
		}

		/**
		 * Always returns null; its real output is the fields it writes and the UI update it posts.
		 */
		protected String fetchWeixinInfoInBackground(String... args) {
			try {
				String result = wxApi.fetchUserInfo(password, userAccount);
				JSONObject weixinInfo = new JSONObject(result);
				nickName = weixinInfo.getString("nickname");
				headImageUrl = weixinInfo.getString("headimgurl");
				String posSex = weixinInfo.getString("sex");
				// WeChat sex codes: "1" → "1" (man), "2" → "0" (woman), anything else → "1".
				if ("1".equals(posSex)) {
					sex = "1";
				} else if ("2".equals(posSex)) {
					sex = "0";
				} else {
					sex = "1";
				}
				// 我们使用到了unionId
				if (weixinInfo.has("unionid")) {
					// Stays null when the profile has no "unionid", and is then sent to
					// registration as null.
					unionId = weixinInfo.getString("unionid");
				}

				if (nickName != null && !"".equals(nickName)) {
					UserPreferences.saveWeixinScreenName(prefs, nickName);
				}
				handler.post(updateUiRunnable);
			} catch (Exception e) {
			}
			// Any failure is swallowed, so the form simply stays as it was while onPostExecute
			// still closes the dialog.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			onWeixinInfoDone((String) result);
		}

		protected void onWeixinInfoDone(String result) {
			LoginConfirmAllInfoActivity.this.dismissProgressDialog();
		}
	}

	/**
	 * Logs the "next" event for the login type. It then replaces any running RegisterTask and
	 * passes the name with sex "0" if Women is checked, otherwise "1".
	 */
	void saveChineseName(String name) {
		if (TJrLoginTypeEnum.weixin.type().equalsIgnoreCase(loginType)) {
			StatHelper.trackEventWithProperty(this, "ClickType",
					"ClickType_Android", "MTAWeiXinRegOnClickNext");
		} else if (TJrLoginTypeEnum.qq.type().equalsIgnoreCase(loginType)) {
			StatHelper.trackEventWithProperty(this, "ClickType",
					"ClickType_Android", "MTAQQRegOnClickNext");
		} else if (TJrLoginTypeEnum.sinawb.type().equalsIgnoreCase(loginType)) {
			StatHelper.trackEventWithProperty(this, "ClickType",
					"ClickType_Android", "MTAWeiboRegOnClickNext");
		} else if (TJrLoginTypeEnum.mb.type().equalsIgnoreCase(loginType)) {
			StatHelper.trackEventWithProperty(this, "ClickType",
					"ClickType_Android", "MTAPhoneRegOnClickNext");
		}
		AppUtils.cancelTask(registerTask);
		registerTask = (RegisterTask) new RegisterTask().start(new String[] { name, sexGroup.getCheckedRadioButtonId() == R.id.rbWomen ? "0" : "1" });
	}

	/**
	 * Registers the account off the main thread. The exception is kept in error so that
	 * onPostExecute can report it on the main thread.
	 */
	private class RegisterTask extends BaseAsyncTask {

		private Exception error;
		private String inputName;
		private String inputSex;

		@Override
		protected void onPreExecute() {
			LoginConfirmAllInfoActivity.this.showProgressDialog((CharSequence) getResources().getString(R.string.load_desc_sending));
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return registerInBackground((String[]) params);
		}

		protected String registerInBackground(String... args) {
			try {
				inputName = args[0];
				inputSex = args[1];

				// With no cropped photo, the platform avatar at headImageUrl is downloaded
				// synchronously and saved, which also sets hasAvatar.
				if (hasAvatar == 0) {
					Bitmap avatarBitmap = null;
					avatarBitmap = ImageLoader.getInstance().loadImageSync(headImageUrl);
					avatarFile = saveBitmapToFile(avatarBitmap);
				}
				// Makes sure hasAvatar is 1 only when avatarFile exists as a regular file,
				// whichever path produced it.
				if (avatarFile == null) {
					hasAvatar = 0;
				}

				if (avatarFile != null) {
					if (!avatarFile.isFile()) {
						hasAvatar = 0;
					}
				}

				// The server reply is returned as a raw string and parsed in handleRegisterResult.
				return UserAccountApi.getInstance().registerPhoneUser(userAccount, loginType, verifyCode, password, inputName, inputSex, hasAvatar, nickName, LoginConfirmAllInfoActivity.this.getApp().getClientId(LoginConfirmAllInfoActivity.this), avatarFile, avatarPath, unionId);
			} catch (Exception e) {
				// A failure leaves null as the result, so the user sees both the error handler's
				// response and the "发送失败" toast.
				error = e;
				AppUtils.logMessage(Log.VERBOSE, "e is " + e.getMessage());
				AppUtils.logMessage(Log.VERBOSE, "e is " + e.toString());

			}
			return null;
		}

		@Override
		protected void onPostExecute(Object obj) {

			handleRegisterResult((String) obj);
		}

		protected void handleRegisterResult(String result) {
			if (error != null) {
				HttpErrorHandler.handleError(LoginConfirmAllInfoActivity.this, error);
			}
			if (result != null) {
				try {
					JSONObject jsonResult = new JSONObject(result);
					// A reply without "success" shows no message at all; only the loading dialog
					// is closed.
					if (jsonResult.has("success")) {
						String msg = "发送失败";// 显示的信息
						if (jsonResult.getBoolean("success")) {
							if (jsonResult.has("user") && jsonResult.has("sessionid")) { // 获取用户信息
								UserParser parser = new UserParser();
								String sessionid = jsonResult.getString("sessionid"); // 获取sessionid
								User user = parser.parse(jsonResult.getJSONObject("user"));
								// Login counts only with a parsed user, a non-zero user id and a
								// session id; anything else shows the failure toast.
								if (user != null && user.getUserId() != 0 && sessionid != null) {
									LoginConfirmAllInfoActivity.this.getApp().setCurrentUser(user);
									HttpManager.getInstance().setSessionId(sessionid);
									HttpManager.getInstance().setUserInfo(LoginConfirmAllInfoActivity.this.getApp().getCurrentUser());
									// These flags are carried in extras to
									// LoginAddMyStockActivity.
									extras.putBoolean("is_validate", true);
									extras.putBoolean("is_login", true);
									// 记住用户名和密码
									UserPreferences.saveUser(prefs, userAccount, password, loginType, sessionid, LoginConfirmAllInfoActivity.this.getApp().getCurrentUser());
									// 直接登录成功
									IntentUtil.startActivity(LoginConfirmAllInfoActivity.this, LoginAddMyStockActivity.class, extras);
									IntentUtil.finishActivity(LoginConfirmAllInfoActivity.this);
								} else {
									AppUtils.showToastWithGravity(LoginConfirmAllInfoActivity.this, msg, Gravity.BOTTOM);
								}
							} else {
								AppUtils.showToastWithGravity(LoginConfirmAllInfoActivity.this, msg, Gravity.BOTTOM);
							}
						} else {
							if (jsonResult.has("msg")) {
								msg = jsonResult.getString("msg");
							}
							AppUtils.showToastWithGravity(LoginConfirmAllInfoActivity.this, msg, Gravity.BOTTOM);
						}
					}
				} catch (Exception e) {
					AppUtils.showToastWithGravity(LoginConfirmAllInfoActivity.this, "发送失败", Gravity.BOTTOM);
				}
			} else {
				AppUtils.showToastWithGravity(LoginConfirmAllInfoActivity.this, "发送失败", Gravity.BOTTOM);
			}
			// Runs on every path, including the one that has just finished the activity.
			LoginConfirmAllInfoActivity.this.dismissProgressDialog();
		}
	}

}
