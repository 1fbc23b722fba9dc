/*
 * Shows one user's profile: it reads a nonzero userId extra, fetches the profile in
 * LoadUserInfoTask, and swaps the content view between a reload layout and the profile layout. The
 * parsed SquareExtra is kept in squareUser, which updateViews, onClick and both concern tasks read
 * and change, so the profile view can only be built after a successful load. AddConcernTask and
 * RemoveConcernTask post the add-concern or remove-concern request. On success they update
 * squareUser's level and code locally, refresh the buttons and count, and show a custom toast.
 * Each task field holds the latest run, so a repeated request cancels the earlier one first.
 */
package com.lorvario.square;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvario.R;
import com.lorvario.hotnews.ViewPagerPhotoViewActivity;
import com.lorvario.http.tjrcpt.SquareApiHolder;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.square.entity.SquareExtra;
import com.lorvario.square.entity.parser.UserInfoParser;
import com.lorvario.square.util.SquareCacheStore;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 石头圈用户信息
 */
public class SquareUserInfoActivity extends TJRBaseActionBarSwipeBackActivity
		implements View.OnClickListener {
	/**
	 * Profile from the last successful load; null until then, which onClick checks before acting.
	 */
	private SquareExtra squareUser;

	/**
	 * Profile owner's id from the userId extra; 0 means the extra was missing or zero, and
	 * onCreate then ends the activity.
	 */
	private long targetUserId;

	private long selfUserId;

	private AddVImageView headView;

	private TextView nameView;
	private ImageView sexView;
	private TextView descriptionView;

	private TextView concernView;
	private TextView squareView;
	private TextView storeView;

	private LinearLayout concernLayout;
	private LinearLayout concernedLayout;
	private LinearLayout squareLayout;
	private LinearLayout storeLayout;

	private TextView addConcernView;
	private TextView removeConcernView;
	private TextView concernCountView;

	protected HeadImageLoader imageLoader;

	private Toast concernToast;

	private View toastView;
	private TextView resultView;
	private TextView recountView;
	private AddConcernTask addConcernTask;
	private RemoveConcernTask removeConcernTask;

	/**
	 * True when the profile owner is the logged-in user; it hides both concern buttons and picks
	 * the 我 or TA label.
	 */
	private boolean isSelf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent() != null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				if (extras.containsKey("userId")) {
					targetUserId = extras.getLong("userId");
				}
			}
		}

		// A missing userId leaves the field at 0, so the activity shows a toast and finishes
		// before any load starts.
		if (targetUserId == 0) {
			AppUtils.showShortToast("参数错误", this);
			finish();
		} else {
			// The current user's id is read only after the id check, and each load sends it as the
			// requesting user.
			selfUserId = getApp().getCurrentUser().getUserId();
			isSelf = (selfUserId == targetUserId);
			imageLoader = new HeadImageLoader();
			loadUserInfo();
		}
	}

	/**
	 * Replaces the whole content with the reload layout after a failed load; reload takes a View
	 * so it can serve as a click callback, and it simply restarts the load.
	 */
	public void showReloadView() {
		setContentView(ViewUtil.inflate(this, R.layout.reload_view));
	}

	public void reload(View view) {
		loadUserInfo();
	}

	/**
	 * Inflates the profile layout, wires each clickable area to onClick, fills it from squareUser
	 * via updateViews, and only then sets it as the content; it must run after squareUser is set
	 * because updateViews dereferences it.
	 */
	private void showUserInfoView() {
		View view = ViewUtil.inflate(this, R.layout.square_user_info);
		headView = (AddVImageView) view.findViewById(R.id.ivHead);
		nameView = (TextView) view.findViewById(R.id.tvName);
		sexView = (ImageView) view.findViewById(R.id.ivSex);
		descriptionView = (TextView) view.findViewById(R.id.tvSelfDescription);

		concernView = (TextView) view.findViewById(R.id.tvUserConcern);
		squareView = (TextView) view.findViewById(R.id.tvUserSquare);
		storeView = (TextView) view.findViewById(R.id.tvUserStore);

		concernLayout = (LinearLayout) view.findViewById(R.id.llUserConcern);
		concernedLayout = (LinearLayout) view.findViewById(R.id.llConcernUser);
		squareLayout = (LinearLayout) view.findViewById(R.id.llUserSquare);
		storeLayout = (LinearLayout) view.findViewById(R.id.llUserStore);

		concernLayout.setOnClickListener(this);
		concernedLayout.setOnClickListener(this);
		squareLayout.setOnClickListener(this);
		storeLayout.setOnClickListener(this);

		addConcernView = (TextView) view.findViewById(R.id.tvAddConcern);
		removeConcernView = (TextView) view.findViewById(R.id.tvDelConcern);
		addConcernView.setOnClickListener(this);
		removeConcernView.setOnClickListener(this);

		concernCountView = (TextView) view.findViewById(R.id.tvConcernUserNum);
		concernCountView.getPaint().setFakeBoldText(true);

		updateViews();

		setContentView(view);
	}

	/**
	 * Cancels the previous load task through AppUtils.cancelTask before starting a new one and
	 * keeping it in loadTask.
	 */
	private void loadUserInfo() {
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadUserInfoTask) new LoadUserInfoTask()
				.executeTask(new Void[] {});
	}

	private LoadUserInfoTask loadTask;

	class LoadUserInfoTask extends BaseAsyncTask<Void, Void, SquareExtra> {

		private Exception error;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected SquareExtra doInBackground(Void... params) {
			return requestSquareUser(params);
		}

		@Override
		protected void onPostExecute(SquareExtra result) {
			handleResult(result);
		}

		/**
		 * Runs off the main thread. An empty response, or one without a non-empty squareUser
		 * entry, returns null with no error, while any exception is stored in error for
		 * handleResult. A parsed profile is also written to the activity's squareUser field.
		 */
		protected SquareExtra requestSquareUser(Void... params) {
			SquareExtra result = null;
			try {
				String jsonString = SquareApiHolder
						.getInstance()
						.getSquareTaInfo(String.valueOf(selfUserId),
								String.valueOf(targetUserId));
				if (!TextUtils.isEmpty(jsonString)) {
					JSONObject jsonObject = new JSONObject(jsonString);
					if (JsonParamUtil.hasNonEmptyString(jsonObject,
							"squareUser")) {
						UserInfoParser parser = new UserInfoParser();
						JSONObject squareJsonObject = jsonObject
								.getJSONObject("squareUser");
						result = squareUser = parser.parse(squareJsonObject);
					}
				}
			} catch (Exception e) {
				error = e;
			}

			return result;
		}

		/**
		 * On the main thread, a non-null profile builds the profile view. Null shows the reload
		 * layout, and the error handler runs only if an exception was caught, so an empty or
		 * incomplete response shows just the reload view; the progress dialog is dismissed in both
		 * branches.
		 */
		protected void handleResult(SquareExtra user) {
			super.onPostExecute(user);
			if (user != null) {
				showUserInfoView();
			} else {
				showReloadView();

				if (error != null) {
					HttpErrorHandler
							.handle(SquareUserInfoActivity.this, error);
				}
			}
			dismissProgressDialog();
		}

	}

	/**
	 * Copies squareUser into the views: text and sort go to the head image loader, note becomes
	 * the name, flag 1 picks the male icon and any other value the other icon, and url is trimmed
	 * into the description, with null shown as empty.
	 */
	public void updateViews() {
		imageLoader.displayVImage(headView, squareUser.text,
				squareUser.sort, null);
		headView.setOnClickListener(this);

		nameView.setText(squareUser.note);
		sexView.setImageResource(squareUser.flag == 1 ? R.drawable.ic_friend_man
				: R.drawable.ic_friend_wenman);

		String description = squareUser.url;
		descriptionView.setText(description != null ? description.trim()
				.toString() : "");

		updateConcernCount();

		// Each format string gets 我 for the user's own profile and TA otherwise.
		concernView.setText(String.format(getString(R.string.userconcernBuUser),
				getSelfOrTaLabel()));
		squareView.setText(String.format(
				getString(R.string.userSquareByUser), getSelfOrTaLabel()));
		storeView.setText(String.format(getString(R.string.userStoreByUser),
				getSelfOrTaLabel()));

		if (isSelf) {
			addConcernView.setVisibility(View.GONE);
			removeConcernView.setVisibility(View.GONE);
		} else {
			updateConcernButtons();
		}

	}

	/**
	 * A level of 1 shows only the remove button and any other value only the add button; the
	 * concern tasks set level to 1 or 0 before calling this.
	 */
	private void updateConcernButtons() {
		if (squareUser.level == 1) {
			removeConcernView.setVisibility(View.VISIBLE);
			addConcernView.setVisibility(View.GONE);
		} else {
			removeConcernView.setVisibility(View.GONE);
			addConcernView.setVisibility(View.VISIBLE);
		}
	}

	private String getSelfOrTaLabel() {
		return isSelf ? "我" : "TA";
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive before a profile has loaded are ignored.
		if (null == squareUser)
			return;
		switch (v.getId()) {
		// The head opens the photo viewer with the text field as its single picture; when text is
		// empty a toast is shown instead.
		case R.id.ivHead:
			if (!TextUtils.isEmpty(squareUser.text)) {
				Bundle bundle = new Bundle();
				bundle.putInt("pageType", 0);
				bundle.putString("singlePicString", squareUser.text);
				IntentUtil.startActivity(this,
						ViewPagerPhotoViewActivity.class, bundle);
			} else {
				AppUtils.showShortToast(
						getString(R.string.userNoHeadToast), this);
			}
			break;
		case R.id.tvAddConcern:
			addConcern();
			break;
		case R.id.tvDelConcern:
			removeConcern();
			break;
		// Both concern lists open the same activity with targetUserId; type 1 is sent for
		// llConcernUser and type 0 for llUserConcern, and that activity uses the type to pick its
		// list and title.
		case R.id.llConcernUser:
			Bundle concernUserBundle = new Bundle();
			concernUserBundle.putInt("type", 1);
			concernUserBundle.putLong("concern_targetUid", targetUserId);

			IntentUtil.startActivity(this, UserConcernInfoActivity.class,
					concernUserBundle);
			break;
		case R.id.llUserConcern:
			Bundle userConcernBundle = new Bundle();
			userConcernBundle.putInt("type", 0);
			userConcernBundle.putLong("concern_targetUid", targetUserId);

			IntentUtil.startActivity(this, UserConcernInfoActivity.class,
					userConcernBundle);
			break;
		case R.id.llUserSquare:
			Bundle userSquareBundle = new Bundle();
			userSquareBundle.putLong("userId", targetUserId);
			userSquareBundle.putString("UserName", squareUser.note);
			IntentUtil.startActivity(this, UserSquareActivity.class, userSquareBundle);
			break;
		case R.id.llUserStore:
			Bundle userStoreBundle = new Bundle();
			userStoreBundle.putLong("concern_targetUid", targetUserId);

			IntentUtil.startActivity(this, MyStoreActivity.class, userStoreBundle);
			break;
		}
	}

	/**
	 * Each concern action cancels only its own previous task before starting a new one; the add
	 * and remove tasks are tracked separately.
	 */
	private void addConcern() {
		AppUtils.cancelTask(addConcernTask);
		addConcernTask = (AddConcernTask) new AddConcernTask()
				.executeTask(new String[] {});
	}

	private void removeConcern() {
		AppUtils.cancelTask(removeConcernTask);
		removeConcernTask = (RemoveConcernTask) new RemoveConcernTask()
				.executeTask(new Void[] {});
	}

	/**
	 * Posts an add-concern request for the current user and targetUserId, then applies the result
	 * to squareUser and the views.
	 */
	class AddConcernTask extends BaseAsyncTask<String, Void, Boolean> {
		private Exception error;
		/**
		 * message starts empty and recount at 0, so both keep these values when the response lacks
		 * msg or recount.
		 */
		private String message = "";
		private int recount;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return requestAddConcern(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			handleResult(result);
		}

		protected Boolean requestAddConcern(String... params) {
			boolean result = false;
			try {
				String jsonString = SquareApiHolder
						.getInstance()
						.addSquareAt(String.valueOf(getApp().getCurrentUser().getUserId()),
								String.valueOf(targetUserId));
				result = parseResponse(jsonString);
			} catch (Exception e) {
				error = e;
			}

			return result;
		}

		/**
		 * Returns the success flag only when it is present; an empty body, a missing success entry
		 * or malformed JSON all give false, while msg and recount are kept even if success is
		 * missing.
		 */
		private boolean parseResponse(String jsonString) {
			if (!TextUtils.isEmpty(jsonString)) {
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "msg"))
						message = jsonObject.getString("msg");
					if (JsonParamUtil.hasIntString(jsonObject, "recount")) {
						recount = jsonObject.getInt("recount");
					}

					if (JsonParamUtil.hasNonEmptyString(jsonObject, "success")) {
						return jsonObject.getBoolean("success");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return false;
		}

		/**
		 * Without an exception the toast is shown even when success is false. Only a true result
		 * flags the concern change in SquareCacheStore, sets level to 1 and adds one to code, so a
		 * count of 4 becomes 5.
		 */
		protected void handleResult(Boolean result) {
			super.onPostExecute(result);
			if (error == null) {
				showConcernToast(message, recount);

				if (result) {
					SquareCacheStore
							.setHasChangeConcern(SquareUserInfoActivity.this, 1);
					squareUser.level = 1;
					++squareUser.code;
					updateConcernButtons();
					updateConcernCount();
				}
			} else {
				HttpErrorHandler
						.handle(SquareUserInfoActivity.this, error);
			}
			dismissProgressDialog();
		}

	}

	/**
	 * Mirrors AddConcernTask for removal, except that message starts null and the toast is shown
	 * after the state update rather than before it.
	 */
	class RemoveConcernTask extends BaseAsyncTask<Void, Void, Boolean> {

		private Exception error;
		private String message;
		private int recount;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return requestRemoveConcern(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			handleResult(result);
		}

		protected Boolean requestRemoveConcern(Void... params) {
			boolean result = false;
			try {
				String jsonString = SquareApiHolder
						.getInstance()
						.removeSquareAt(String.valueOf(getApp().getCurrentUser().getUserId()),
								String.valueOf(targetUserId));
				result = parseResponse(jsonString);
			} catch (Exception e) {
				error = e;
			}

			return result;
		}

		/**
		 * Same rules as the add task's parser: false unless a success entry is present, with msg
		 * and recount kept either way.
		 */
		private boolean parseResponse(String jsonString) {
			if (!TextUtils.isEmpty(jsonString)) {
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "msg"))
						message = jsonObject.getString("msg");
					if (JsonParamUtil.hasIntString(jsonObject, "recount")) {
						recount = jsonObject.getInt("recount");
					}

					if (JsonParamUtil.hasNonEmptyString(jsonObject, "success")) {
						return jsonObject.getBoolean("success");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return false;
		}

		protected void handleResult(Boolean result) {
			super.onPostExecute(result);
			if (error == null) {
				if (result) {
					SquareCacheStore
							.setHasChangeConcern(SquareUserInfoActivity.this, 1);
					squareUser.level = 0;
					// Decrements, then clamps at zero: a count of 5 becomes 4, and a count of 0
					// becomes -1 and is raised back to 0.
					squareUser.code = Math.max(--squareUser.code, 0);
					updateConcernButtons();
					updateConcernCount();
				}
				showConcernToast(message, recount);
			} else {
				HttpErrorHandler
						.handle(SquareUserInfoActivity.this, error);
			}
			dismissProgressDialog();
		}
	}

	/**
	 * Cancels any toast still showing and builds a new one from the custom layout on each call, so
	 * a newer message replaces one still on screen.
	 */
	public void showConcernToast(String msg, int recount) {
		if (concernToast != null) {
			concernToast.cancel();
		}
		concernToast = new Toast(this);
		concernToast.setGravity(Gravity.CENTER, 0, 0);
		concernToast.setDuration(Toast.LENGTH_SHORT);

		toastView = ViewUtil.inflate(this,
				R.layout.square_concern_success_custom_toast);
		resultView = ((TextView) toastView.findViewById(R.id.tvResult));
		recountView = ((TextView) toastView.findViewById(R.id.tvRecount));

		// A negative recount hides the count line, while zero or more shows it.
		if (recount >= 0) {
			String format = String.format(getResources().getString(
					R.string.concernSuccessRecount), recount);
			SpannableString s = new SpannableString(format);
			// 高亮并放大数字部分
			int index = format.indexOf(String.valueOf(recount));
			// The span covers the first occurrence of the number's digits in the formatted text;
			// for recount 12, the two characters starting at that index get the color and 1.5x
			// size.
			int endIndex = index + String.valueOf(recount).length();
			s.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.c4c98ff)), index, endIndex,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			s.setSpan(new RelativeSizeSpan(1.5f), index, endIndex,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			recountView.setVisibility(View.VISIBLE);
			recountView.setText(s);

		} else {
			recountView.setVisibility(View.GONE);
		}
		resultView.setText(msg);
		concernToast.setView(toastView);
		concernToast.show();
	}

	/**
	 * Shows squareUser.code through the concernCount format; it is called after a load and after
	 * each successful concern change.
	 */
	public void updateConcernCount() {
		concernCountView.setText(String.format(
				getString(R.string.concernCount), squareUser.code));
	}

}
