/*
 * Shows one component's detail page and drives its add, download, install and open actions.
 * onCreate reads the component and install flag from the intent extras, inflates the views and
 * starts LoadComponentTask. That task fetches the detail in the background and parses it into
 * component, description, itemList and cListJson before filling the views. updateViews picks the
 * install button label from isAddOrUpdate and the installed state, and ActionClickListener makes
 * the matching choice on a tap. ComponentDownloader reports through InstallStateListener, whose
 * downloading and installReady flags steer back presses and install taps.
 */
package com.lorvario.app;

import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvario.R;
import com.lorvario.app.download.ComponentDownloader;
import com.lorvario.app.download.ComponentLauncher;
import com.lorvario.app.entity.Components;
import com.lorvario.app.entity.ComponentsPicture;
import com.lorvario.app.entity.json.ComponentsJsonParser;
import com.lorvario.app.entity.json.ComponentsPictureJsonParser;
import com.lorvario.app.market.ComponentGalleryAdapter;
import com.lorvario.h.sticker.view.LayoutListener;
import com.lorvario.home.FeedbackActivity;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.User;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.http.widget.view.RoundAngleImageView;
import com.lorvario.pay.util.TradeClauseChecker;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneAppActivity extends TJRBaseActionBarSwipeBackActivity implements LayoutListener.LayoutCallback {

	/**
	 * The component this page describes; once the detail loads, it is replaced by the parsed
	 * "components" object.
	 */
	Components component;
	private User user;
	private String description;
	private RoundAngleImageView iconView;
	private TextView nameView;
	private TextView dateView;
	private TextView countView;
	private TextView versionView;
	private ScrollView scrollView;
	private TextView descView;
	private Gallery gallery;
	private ComponentGalleryAdapter adapter;
	private LayoutListener galleryHelper;
	private RelativeLayout installLayout;
	private DisplayImageOptions displayOptions;
	private Bundle intentExtras;
	/**
	 * Set from the "mjneedinstall" extra. When true and isAddOrUpdate is 1, the page offers a
	 * download even if the package is installed.
	 */
	private boolean needInstall;
	private TextView addQuestionButton;
	private ResultList<ComponentsPicture> itemList;
	/**
	 * Result of AppUtils.getAppInfo for the component's package, looked up again on every
	 * onResume; null is treated as not installed.
	 */
	private ApplicationInfo installedInfo;
	/**
	 * Each dialog is built on first show and reused afterwards. ExitConfirmDialog and
	 * StopTaskDialog dismiss themselves through these fields.
	 */
	BaseDialog exitDialog, stopDialog;
	/**
	 * Written by InstallStateListener: downloading is true from onStart until success or failure,
	 * and installReady is true after a success until the next start or failure.
	 */
	boolean installReady, downloading;
	LoadComponentTask loadTask;
	TextView installButton;
	ProgressBar progressBar;
	/**
	 * Raw cList JSON text kept for NewAppItemClickListener to pass on; null until a load finds a
	 * non-empty cList.
	 */
	String cListJson;
	/**
	 * Built on the first install tap and reused after that; onPause cancels its download when the
	 * activity is finishing.
	 */
	ComponentDownloader installer;
	private TradeClauseChecker payHelper;
	/**
	 * Created as a field initializer, so it exists before onCreate and is bound to the looper of
	 * the thread that constructs the activity.
	 */
	Handler downloadHandler = new DownloadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.user = getApp().getCurrentUser();
		// Logo display options: the default photo drawable is shown while loading, for an empty
		// URI and on failure. Images are cached on disk only and fade in over 300 ms.
		this.displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_head_default_photo)
			.showImageForEmptyUri(R.drawable.ic_head_default_photo)
			.showImageOnFail(R.drawable.ic_head_default_photo)
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.considerExifParams(false)
			.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
			.build();

		// With no extras there is nothing to show, so the activity closes, and the return stops
		// the rest of onCreate.
		if (getIntent().getExtras() == null) {
			finish();
			return;
		}
		intentExtras = getIntent().getExtras();
		// parseParams runs before the key checks below, with ArgsJsonCallback copying
		// "mjneedinstall" and "componentId" from JSON data into a Bundle.
		parseParams(intentExtras, new ArgsJsonCallback(this));
		if (intentExtras.containsKey("mjneedinstall")) {
			needInstall = intentExtras.getBoolean("mjneedinstall");
		}
		if (intentExtras.containsKey("components_info")) {
			component = (Components) this.getIntent().getParcelableExtra("components_info");
		}
		// A bare componentId is enough to build the page: a new Components is created if none was
		// passed, and its id is set. For example, extras holding only componentId 42 give a
		// Components with id 42 and no package name.
		if (intentExtras.containsKey("componentId")) {
			if (component == null) {
				component = new Components();
			}
			component.componentId = intentExtras.getLong("componentId", 0);
		}
		AppUtils.logMessage(Log.VERBOSE, "needinstall is " + needInstall);
		// A component and a logged-in user are both required, because fetchDetail sends the user
		// id together with the component id.
		if (component == null || this.user == null) {
			this.finish();
		} else {
			this.installedInfo = AppUtils.getAppInfo(this, component.packageName);
			description = "";
			// itemList starts empty so that parseResponse can append the parsed pictures to it.
			itemList = new ResultList<>();
			setContentView(createContentView());
			loadData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any open stop or exit dialog is cancelled on resume. Install info is then read again so
		// the button reflects the package's current state.
		if (stopDialog != null && stopDialog.isShowing()) {
			stopDialog.cancel();
		}
		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.cancel();
		}
		this.installedInfo = AppUtils.getAppInfo(this, component.packageName);
		updateViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The download is cancelled only when the activity is finishing; a plain pause leaves it
		// running.
		if (this.isFinishing()) {
			if (this.installer != null) {
				this.installer.cancelDownload();
			}
		}
	}


	/**
	 * Inflates the detail layout and keeps references to its views. Taps on the feedback button,
	 * logo and install button all go to one shared ActionClickListener, and gallery taps go to
	 * NewAppItemClickListener.
	 */
	public View createContentView() {
		View root = ViewUtil.inflate(this, R.layout.appmarket_oneapp);
		ActionClickListener actionListener = new ActionClickListener();
		scrollView = (ScrollView) root.findViewById(R.id.sv);
		addQuestionButton = (TextView) root.findViewById(R.id.btnAddQuestion);
		addQuestionButton.setOnClickListener(actionListener);
		iconView = (RoundAngleImageView) root.findViewById(R.id.ivPhoto);
		iconView.setOnClickListener(actionListener);
		nameView = (TextView) root.findViewById(R.id.tvName);
		dateView = (TextView) root.findViewById(R.id.tvTime);
		countView = (TextView) root.findViewById(R.id.tvDcount);
		versionView = (TextView) root.findViewById(R.id.tvVersionNameAndSize);
		installLayout = (RelativeLayout) root.findViewById(R.id.rlInstall);
		installButton = (TextView) root.findViewById(R.id.tvInstall);
		progressBar = (ProgressBar) root.findViewById(R.id.pb);
		installButton.setOnClickListener(actionListener);
		descView = (TextView) root.findViewById(R.id.tvDesc);
		descView.setTextColor(Color.rgb(111, 111, 111));
		gallery = (Gallery) root.findViewById(R.id.gyImage);
		adapter = new ComponentGalleryAdapter(this);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(new NewAppItemClickListener(this));
		return root;
	}

	public void updateViews() {
		if (this.component != null) {
			if (this.component.componentName != null) {
				nameView.setText(this.component.componentName);
			}
			if (this.component.versionDatetime != null) {
				dateView.setText("日期:" + this.component.versionDatetime);
			}
			// The count text is built as "(", then the download count formatted by
			// formatLargeAmount and coloured with c58c0eb, then a fixed suffix.
			countView.setText("(");
			countView.append(createColoredText(
				AppUtils.formatLargeAmount((double) this.component.downloadCount), R.color.c58c0eb));
			countView.append("人安装)");
			versionView.setText("版本:");
			if (!TextUtils.isEmpty(this.component.versionName)) {
				versionView.append(this.component.versionName);
			}
			versionView.append("  大小:");
			if (!TextUtils.isEmpty(this.component.packageSize)) {
				versionView.append(this.component.packageSize);
			}
			// Chooses the label from isAddOrUpdate. 0 always shows the add label. 1 shows the
			// download label when the package is not installed or needInstall is set, and the open
			// label otherwise. 2 does the same as 1 but ignores needInstall. Other values leave
			// the label unchanged. For example, isAddOrUpdate 1 with the package installed and
			// needInstall true gives the download label plus the size when one is known.
			switch (this.component.isAddOrUpdate) {
				case 0:
					installButton.setText("添加"); //添加按钮
					if(!TextUtils.isEmpty(this.component.packageSize)){
						installButton.append("(" + this.component.packageSize + ")");
					}
					break;
				case 1:
					if (this.installedInfo == null || needInstall) {
						installButton.setText("下载");
						if(!TextUtils.isEmpty(this.component.packageSize)){
							installButton.append("(" + this.component.packageSize + ")");
						}
					} else {
						installButton.setText("打开");
					}
					break;
				case 2:
					if (this.installedInfo == null) {
						installButton.setText("下载");
						if(!TextUtils.isEmpty(this.component.packageSize)){
							installButton.append("(" + this.component.packageSize + ")");
						}
					} else {
						installButton.setText("打开");
					}
					break;
				default:
					break;
			}
			// A null or empty logo URL shows the built-in component icon instead of loading an
			// image.
			if (this.component.componentLogo != null && !"".equals(this.component.componentLogo)) {
				ImageLoader.getInstance().displayImage(this.component.componentLogo, iconView, this.displayOptions);
			}else{
				iconView.setImageResource(R.drawable.ic_components_default);
			}
		}

	}


	/**
	 * Builds the dialog only once, then shows it unless the activity is finishing or the dialog is
	 * already open.
	 */
	private void showStopDialog() {
		if (stopDialog == null) {
			stopDialog = new StopTaskDialog(this, this);
			stopDialog.setTitleText("提示");
			stopDialog.setMessageText("是否停止当前下载任务？");
			stopDialog.setCancelText("继续下载");
			stopDialog.setConfirmText("停止任务");
		}
		if (!this.isFinishing() && !stopDialog.isShowing()) {
			stopDialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		// While a download is running, back asks for confirmation through the exit dialog instead
		// of leaving.
		if (downloading) {
			showExitDialog();
		} else {
			super.onBackPressed();
		}
	}

	private void showExitDialog() {
		if (exitDialog == null) {
			exitDialog = new ExitConfirmDialog(this, this);
			exitDialog.setTitleText("提示");
			exitDialog.setMessageText("组件正在下载,是否退出?");
			exitDialog.setCancelText("继续下载");
			exitDialog.setConfirmText("退出");
		}
		if (!this.isFinishing() && !exitDialog.isShowing()) {
			exitDialog.show();
		}
	}

	/**
	 * Any earlier load task is cancelled through AppUtils.cancelTask before a new one starts.
	 */
	public void loadData() {
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadComponentTask) new LoadComponentTask().startTask(new Long[0]);
	}


	/**
	 * Runs on the background thread. It fills component, description, cListJson and itemList from
	 * the response JSON and returns "1" as a success marker. It returns null when result is null
	 * or any parse step throws. Either key may be missing, so a response with neither one still
	 * counts as a success.
	 */
	private String parseResponse(String result) {
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				if (JsonParamUtil.hasNonEmptyString(json, "components")) {
					ComponentsJsonParser metaParser = new ComponentsJsonParser();
					// component is replaced by the parsed object as a whole, so later reads see
					// only the values from the response.
					this.component = metaParser.parse(json.getJSONObject("components"));
					this.description = component.detailIntroduction;
				}
				if (JsonParamUtil.hasNonEmptyString(json, "cList")) {
					// cList keeps both forms: the raw text for NewAppItemClickListener, and each
					// element parsed and appended to itemList.
					this.cListJson = json.getString("cList");
					ComponentsPictureJsonParser parser = new ComponentsPictureJsonParser();
					JSONArray array = json.getJSONArray("cList");
					int len = array.length();
					for (int i = 0; i < len; i++) {
						ComponentsPicture target = parser.parse(array.getJSONObject(i));
						itemList.add(target);
					}
				}
				return "1";
			} catch (Exception e) {
			} 
		}
		return null;
	}

	/**
	 * Called by LayoutListener once the gallery is laid out. It reads the gallery's visible rect
	 * and then unregisters the listener.
	 */
	@Override
	public void onLayoutReady() {
		Rect rect = new Rect();
		gallery.getGlobalVisibleRect(rect);
		galleryHelper.unregisterListener();
	}

	/**
	 * Wraps text in a span that colours all of its characters with the given colour resource. Null
	 * text gives an empty, unstyled string.
	 */
	private SpannableString createColoredText(String text, int colorRes) {
		SpannableString spanString;
		if (text == null) {
			spanString = new SpannableString("");
		} else {
			spanString = new SpannableString(text);
			spanString.setSpan(
				new ForegroundColorSpan(getResources().getColor(colorRes)),
				0, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return spanString;
	}

	/**
	 * Loads the component detail: onPreExecute shows a progress dialog, doInBackground calls
	 * fetchDetail off the main thread, and onPostExecute passes its string to showResult.
	 */
	class LoadComponentTask extends BaseAsyncTask {

		private Exception error;

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchDetail((Long[]) params);
		}

		@Override
		protected void onPostExecute(Object o) {
			showResult((String) o);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			OneAppActivity.this.showProgressDialog((CharSequence) getResources().getString(R.string.loading_date_message));
		}

		/**
		 * Asks UserCenterApi for the detail by user id, component id and class name, then parses
		 * it with parseResponse. Any exception is stored in error, and null is returned.
		 */
		protected String fetchDetail(Long... params) {
			String result = null;
			try {
				UserCenterApi api = UserCenterApi.getInstance();
				result = api.viewDetailAndroid(String.valueOf(OneAppActivity.this.user.getUserId()),
					String.valueOf(OneAppActivity.this.component.componentId), component.className);
				result = parseResponse(result);
			} catch (Exception e) {
				this.error = e;
			}
			return result;
		}

		/**
		 * A non-null result shows the scroll and install areas and fills the description and the
		 * gallery; null passes error to HttpErrorHandler. In both cases the layout listener is
		 * attached, the views are refreshed and the progress dialog is closed.
		 */
		protected void showResult(String result) {
			super.onPostExecute(result);
			if (result != null) {
				scrollView.setVisibility(View.VISIBLE);
				installLayout.setVisibility(View.VISIBLE);
				// Tab characters are removed from the description before it is displayed.
				descView.setText(description.replace("\t", ""));
				adapter.setItems(itemList);
				adapter.notifyDataSetChanged();
			} else {
				HttpErrorHandler.handle(OneAppActivity.this, error);
			}
			galleryHelper = new LayoutListener(gallery, OneAppActivity.this);
			updateViews();
			dismissProgressDialog();
		}

	}

	class ActionClickListener implements View.OnClickListener {

		/**
		 * Exposes the outer activity so that InstallStateListener and LicaiAgreeCallback can reach
		 * its fields.
		 */
		final OneAppActivity activity = OneAppActivity.this;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnAddQuestion:
					IntentUtil.startActivity(OneAppActivity.this, FeedbackActivity.class, null);
					break;
				case R.id.btnBack:
					OneAppActivity.this.finish();
					break;
				case R.id.tvInstall:
					// The downloader and its listener are created on the first tap and kept, so
					// later taps share one download state.
					if (installer == null) {
						installer = new ComponentDownloader(OneAppActivity.this, component, progressBar);
						installer.setListener(new InstallStateListener(this));
					}
					switch (OneAppActivity.this.component.isAddOrUpdate) {
						// For 0, installComponent runs when the package is already present;
						// otherwise addAndDownload runs.
						case 0:
							if (OneAppActivity.this.installedInfo != null) {
								installer.installComponent();
							} else {
								installer.addAndDownload();
							}
							break;
						case 1: //"1"用于显示"下载"或"打开"
							// When the package is not installed or a reinstall is forced: a
							// running download offers to stop, a finished one opens the file, and
							// otherwise a new download starts.
							if (OneAppActivity.this.installedInfo == null || needInstall) {
								if (downloading) {
									showStopDialog();
								} else if (installReady) {
									installer.openDownloadedFile();
								} else {
									installer.startDownload();
								}
							} else {
								// Components served by either web view activity get a JSON
								// argument holding componentId. Ones in the "financialmarket"
								// category go through TradeClauseChecker first, and
								// LicaiAgreeCallback launches them on agreement. Any other class
								// name is launched without arguments.
								if (ComponentWebViewV1Activity.class.getCanonicalName()
									.equals(component.className) || ComponentWebViewActivity.class.getCanonicalName().equals(component.className)) {
									JSONObject jsonObject = new JSONObject();
									// If the put fails, the exception is ignored and the launch
									// goes ahead with whatever the object holds.
									try {
										jsonObject.put("componentId", component.componentId);
									} catch (JSONException e) {
									}
									if ("financialmarket".equals(component.category)) {
										// payHelper is configured from the first tap only; later
										// taps reuse it and just call checkAgreement again.
										if (payHelper == null) {
											payHelper = new TradeClauseChecker(OneAppActivity.this);
											payHelper.agreementType = "agreeLicai";
											payHelper.targetClass = component.className;
											payHelper.targetPackage = component.packageName;
											payHelper.targetParams = jsonObject.toString();
											payHelper.callback = new LicaiAgreeCallback(this, jsonObject);
										}
										payHelper.checkAgreement();
									} else {
										ComponentLauncher.launchSafely(OneAppActivity.this,
											component.packageName, component.className,
											jsonObject.toString());
									}
								} else {
									ComponentLauncher.launch(OneAppActivity.this,
										component.packageName, component.className);
								}
							}
							break;
						case 2: //"2"用于显示"下载"或"打开"
							// For 2, an installed package only shows a toast; this branch has no
							// open action.
							if (installedInfo != null) {
								AppUtils.showShortToast("您已经安装", OneAppActivity.this);
							} else {
								installer.startDownload();
							}
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}

		}

	}


}
