/*
 * Lets a newly signed-in user build a list of favourite stocks and then continue to the
 * LoginMoreFriend screen. onCreate requires account, password and login-type extras and logs an
 * analytics event per login type; without them it shows a toast and goes to the exit dialog. Each
 * onResume reloads the list in LoadStocksTask, which parses server JSON into myStocks and gives it
 * to the adapter. Picking a stock on the keyboard sets pendingStock and runs AddStockTask, and
 * DeleteStockTask removes selectedIndex on success. All three tasks share myStocks with the UI,
 * and starting any of them cancels the previous task of the same kind.
 */
package com.lorvario.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvario.R;
import com.lorvario.constant.GuideDrawables;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.common.TJrLoginTypeEnum;
import com.lorvario.http.exception.HttpException;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.keyboard.StockKeyboard;
import com.lorvario.keyboard.model.StockInfo;
import com.lorvario.login.adapter.StockListAdapter;
import com.lorvario.quotation.entity.MyStock;
import com.lorvario.quotation.entity.parser.MyStockParser;
import com.lorvario.social.StatHelper;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class LoginAddMyStockActivity extends TJRBaseActionBarActivity implements
		StockKeyboard.KeyboardListener {

	private View contentView;
	String pendingCode;
	/**
	 * Index into myStocks that DeleteStockTask removes on success, so it must point at the stock
	 * whose code was sent for deletion.
	 */
	int selectedIndex;
	/**
	 * Backing list for the adapter; LoadStocksTask clears and refills it off the UI thread, while
	 * the add and delete tasks change it in onPostExecute.
	 */
	private ResultList<MyStock> myStocks = new ResultList<MyStock>();
	private MyStockParser stockParser = new MyStockParser();
	StockListAdapter adapter;
	BaseDialog logoutDialog;
	BaseDialog deleteDialog;
	/**
	 * Stock chosen on the keyboard, held until AddStockTask confirms a non-repeat add and appends
	 * it to myStocks.
	 */
	private MyStock pendingStock;
	/**
	 * One handle per task kind, so refreshMyStocks, addStock and deleteStock can cancel the
	 * request still in flight before starting another.
	 */
	private AddStockTask addStockTask;
	private LoadStocksTask loadStocksTask;
	private DeleteStockTask deleteStockTask;
	private LinearLayout goIntoLayout;
	/**
	 * Kept so the same extras are handed on to LoginMoreFriend.
	 */
	private Bundle extras;
	private StockKeyboard keyboard;
	ListView listView;
	private ImageView arrowImage;
	private View footerView;
	private String loginType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(initView());
		extras = getIntent().getExtras();
		// All three keys must be present; a missing one takes the failure branch even if the
		// others exist.
		if (extras != null && extras.containsKey("userAccount")
				&& extras.containsKey("password")
				&& extras.containsKey("mbEncry")) {
			loginType = extras.getString("mbEncry");
			myStocks = new ResultList<MyStock>();
			stockParser = new MyStockParser();
			// Comparing from the enum side means a null loginType matches nothing instead of
			// throwing, so no event is logged.
			if (TJrLoginTypeEnum.weixin.type().equalsIgnoreCase(loginType))
				StatHelper.trackEventWithProperty(this, "ClickType", "ClickType_Android", "MTAWeiXinRegToStockPage");
			else if (TJrLoginTypeEnum.qq.type().equalsIgnoreCase(loginType))
				StatHelper.trackEventWithProperty(this, "ClickType", "ClickType_Android", "MTAQQRegToStockPage");
			else if (TJrLoginTypeEnum.sinawb.type().equalsIgnoreCase(loginType))
				StatHelper.trackEventWithProperty(this, "ClickType", "ClickType_Android", "MTAWeiboRegToStockPage");
			else if (TJrLoginTypeEnum.mb.type().equalsIgnoreCase(loginType))
				StatHelper.trackEventWithProperty(this, "ClickType", "ClickType_Android", "MTAPhoneRegToStockPage");
		} else {
			AppUtils.showShortToast("登录失败", this);
			// Goes through the exit dialog rather than finishing directly, so the user still
			// confirms leaving.
			onBackPressed();
		}

	}

	private View initView() {
		// The view is built once and cached, so later calls return the same tree.
		if (contentView == null) {
			GoIntoClickListener goIntoClickListener = new GoIntoClickListener();
			contentView = ViewUtil.inflate(this, R.layout.login_add_mystock);
			AnimationDrawable animation;
			arrowImage = (ImageView) contentView.findViewById(R.id.ivGoto);
			animation = (AnimationDrawable) arrowImage.getBackground();
			// A background that is not an AnimationDrawable throws on the cast above; this check
			// only covers a missing background.
			if (animation != null) {
				animation.start();
			}
			listView = (ListView) contentView.findViewById(R.id.lvMyStockList);
			adapter = new StockListAdapter(this);
			footerView = ViewUtil.inflate(this, R.layout.login_add_stock_foot);
			listView.setFooterDividersEnabled(false);
			// The footer is added before setAdapter because older ListView versions reject footers
			// added afterwards.
			listView.addFooterView(footerView);
			footerView.setOnClickListener(new AddStockClickListener(this));
			goIntoLayout = (LinearLayout) contentView
					.findViewById(R.id.llGoInto);
			goIntoLayout.setOnClickListener(goIntoClickListener);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new StockItemClickListener(this));
		}
		return contentView;
	}

	private class GoIntoClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llGoInto:
				// adapter.getCount() counts only stocks, not the footer, so at least one added
				// stock is needed to move on.
				if (adapter.getCount() > 0) {
					openMoreFriend();
				} else {
					AppUtils.showToastWithGravity(
							LoginAddMyStockActivity.this, "请点击添加自选股，增加自选股",
							Gravity.CENTER);
				}

				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the list is reloaded from the server each time the screen
		// returns to the front.
		refreshMyStocks();
	}

	private void refreshMyStocks() {
		AppUtils.cancelTask(loadStocksTask);
		loadStocksTask = (LoadStocksTask) new LoadStocksTask().start();
	}

	private class LoadStocksTask extends BaseAsyncTask<Void, Void, String> {
		private Exception loadException;

		@Override
		protected void onPreExecute() {
			showProgressDialog((CharSequence) getResources().getString(R.string.load_desc_loading));
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// With no user id the task returns null with loadException still null, and
				// onPostExecute passes that null to HttpErrorHandler.
				if (getApp().getCurrentUser().getUserId() != null) {
					parseMyStocks(UserCenterApi.getInstance().viewMyStock(
							String.valueOf(getApp().getCurrentUser().getUserId()),
							String.valueOf(getApp().getCurrentUser().getUserId())));
					// Any non-null value marks success; the string itself is not read.
					return "1";
				}
			} catch (Exception e) {
				loadException = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				HttpErrorHandler.handle(LoginAddMyStockActivity.this,
						loadException);
			} else {
				adapter.setItems(myStocks);
				if (adapter.getCount() > 0) {
				}
				adapter.notifyDataSetChanged();
			}
			// Runs on both branches so the loading dialog never stays up.
			dismissProgressDialog();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The keyboard is released only when the activity is really finishing, not when it is
		// destroyed for a configuration change.
		if (isFinishing()) {
			if (keyboard != null) {
				keyboard.release();
			}
		}
	}

	private class AddStockTask extends BaseAsyncTask<String, Void, Boolean[]> {
		private String errorMessage;

		@Override
		protected void onPreExecute() {
			showProgressDialog((CharSequence) getResources().getString(R.string.load_desc_sending));
		}

		@Override
		protected Boolean[] doInBackground(String... params) {
			try {

				// params[0] is the market code passed to addStock.
				String response = UserCenterApi.getInstance().addMyStock(
						params[0], String.valueOf(getApp().getCurrentUser().getUserId()));
				if (response != null) {
					JSONObject jsonObj = new JSONObject(response);
					AppUtils.logMessage(2, response);
					boolean success = false, repeat = false;
					// Each flag defaults to false unless present as a non-empty value; for example
					// {"success":true,"repeat":true} yields {true, true} and the already-added
					// toast.
					if (JsonParamUtil.hasNonEmptyString(jsonObj, "success")) {
						success = jsonObj.getBoolean("success");
					}
					if (JsonParamUtil.hasNonEmptyString(jsonObj, "repeat")) {
						repeat = jsonObj.getBoolean("repeat");
					}
					if (JsonParamUtil.hasNonEmptyString(jsonObj, "errmsg")) {
						errorMessage = jsonObj.getString("errmsg");
					}
					return new Boolean[] { success, repeat };
				}
			} catch (Exception e) {
			}
			// Reached on a null response or any exception, which onPostExecute treats like
			// success=false.
			return null;
		}

		@Override
		protected void onPostExecute(Boolean[] result) {
			// A failed add shows errmsg when the server sent one, otherwise a fixed message.
			if (result != null && result[0]) {
				if (!result[1]) {

					myStocks.add(pendingStock);

					adapter.setItems(myStocks);

					if (adapter.getCount() > 0) {
					}

					AppUtils.showToastWithGravity(
							LoginAddMyStockActivity.this,
							"添加自选股成功...",
							Gravity.CENTER);
				} else {
					AppUtils.showToastWithGravity(
							LoginAddMyStockActivity.this,
							"已经是自选股,不需要再次添加...",
							Gravity.CENTER);
				}
			} else {
				if (errorMessage != null) {
					AppUtils.showToastWithGravity(
							LoginAddMyStockActivity.this, errorMessage,
							Gravity.CENTER);
				} else {
					AppUtils.showToastWithGravity(
							LoginAddMyStockActivity.this, "不能添加该自选股",
							Gravity.CENTER);
				}
			}
			dismissProgressDialog();
		}

	}

	private void addStock(String code) {
		AppUtils.cancelTask(addStockTask);
		addStockTask = (AddStockTask) new AddStockTask().start(code);
	}

	private void parseMyStocks(String result) throws JSONException {
		if (myStocks == null || result == null) {
			return;
		}
		// Clearing first makes a reload replace the list; a missing or null "mystocks" leaves it
		// empty.
		myStocks.clear();
		JSONObject jsonObject = new JSONObject(result);
		if (jsonObject.has("mystocks")) {
			if (!jsonObject.isNull("mystocks")) {
				JSONArray jsonArray = jsonObject.getJSONArray("mystocks");
				int length = jsonArray.length();
				if (length > 0) {
					for (int i = 0; i < length; i++) {
						// A JSONException partway through leaves the items parsed so far and
						// reaches the catch in LoadStocksTask.
						myStocks.add(stockParser.parse(jsonArray
								.getJSONObject(i)));
					}
				}
			}
		}
	}

	/**
	 * Creates the stock keyboard on first use and shows it at the bottom of
	 * the given view.
	 */
	void addMyStocks(View v) {
		if (keyboard == null) {
			// Built on first call and reused, so later calls only show it again.
			keyboard = new StockKeyboard(this, false, this,
					true, false, false, getRootLayout());
			keyboard.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			keyboard.setStockCodes(GuideDrawables.channelCodes, new String[] {
					"sh000001", });
			// Tapping OK closes the keyboard after the selection callback.
			keyboard.setClickOKDismiss(true);
		}
		keyboard.showKeyboard(v, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onBackPressed() {
		// The dialog is built once; later back presses reuse it.
		if (logoutDialog == null) {
			logoutDialog = new AddStockDialogCallback(this, this);
			logoutDialog.setTitle("退出软件");
			logoutDialog
					.setMessage("您确定要退出吗?您还没有完善个人信息");
			logoutDialog.setNegativeButton("取消");
			logoutDialog.setPositiveButton("退出");
		}
		// Skips showing while finishing or when already visible, so repeated back presses do not
		// stack dialogs.
		if (!this.isFinishing() && !logoutDialog.isShowing()) {
			logoutDialog.show();
		}
	}

	public void showDeleteDialog() {
		if (deleteDialog == null) {
			// Built once like the exit dialog and reused for every deletion prompt.
			deleteDialog = new AddStockConfirmCallback(this, this);
			deleteDialog.setTitle("删除自选股");
			deleteDialog.setMessage("您确定要删除当前自选股吗");
			deleteDialog.setNegativeButton("取消");
			deleteDialog.setPositiveButton("删除");
		}
		if (!this.isFinishing() && !deleteDialog.isShowing()) {
			deleteDialog.show();
		}
	}

	final void deleteStock(String code) {
		AppUtils.cancelTask(deleteStockTask);
		deleteStockTask = (DeleteStockTask) new DeleteStockTask()
				.start(code);
	}

	private class DeleteStockTask extends BaseAsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			showProgressDialog((CharSequence) getResources().getString(R.string.load_desc_sending));
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				String response = UserCenterApi.getInstance().delMyStock(
						params[0], String.valueOf(getApp().getCurrentUser().getUserId()));
				if (response != null) {
					JSONObject jsonObj = new JSONObject(response);
					if (JsonParamUtil.hasNonEmptyString(jsonObj, "success")) {
						return jsonObj.getBoolean("success");
					}
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Dismissed first so the dialog closes before any toast or error handling.
			dismissProgressDialog();
			if (result != null && result) {
				// remove(int) takes an index here, not a MyStock, so it removes by position.
				myStocks.remove(selectedIndex);
				adapter.setItems(myStocks);
				if (adapter.getCount() < 1) {
				}
				AppUtils.showToastWithGravity(
						LoginAddMyStockActivity.this,
						"删除自选股成功...",
						Gravity.BOTTOM);
			} else {
				// Any failure, including a missing success field or an exception, is reported
				// through the same error path.
				HttpErrorHandler.handle(LoginAddMyStockActivity.this,
						new HttpException("删除自选股失败..."));
			}
		}

	}

	@Override
	public void onStockSelected(StockInfo info) {
		try {
			// Checked against codes already shown, so a duplicate pick never reaches the network;
			// the server's repeat flag covers cases the list does not yet show.
			if (!adapter.containsCode(info.getMarketCode())) {
				pendingStock = new MyStock(info);
				addStock(info.getMarketCode());
			} else {
				AppUtils.showShortToast("您已经添加过该自选股", this);
			}
		} catch (Exception e) {
		}
	}

	private void openMoreFriend() {
		IntentUtil.startActivity((Context) LoginAddMyStockActivity.this,
				LoginMoreFriend.class, extras);
		// Finishing here means back from LoginMoreFriend does not return to this screen.
		IntentUtil.finishActivity(LoginAddMyStockActivity.this);
	}
}
