/*
 * Drives an award-box popup: the constructor inflates the views and builds an AwardBoxDialog,
 * show() displays it, and its first focus runs createFlyAnimation, whose listeners move the box
 * from the tip text to the light and then reveal the buttons. The open button starts OpenBoxTask,
 * which calls boxBeanOpen in doInBackground; on success the box rotates, BoxOpenAnimationListener
 * shows it open and BoxResultHandler later opens the detail page. Helper classes read and write
 * this class's package-private fields directly, and dismissal resets them through
 * AwardBoxDialog.dismiss.
 */
package com.lorvario.circle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvario.R;
import com.nineoldandroids.animation.ValueAnimator;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.JsonFieldChecker;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.util.AppUtils;
import com.lorvario.social.util.PointFEvaluator;
import com.lorvario.social.widget.MatrixButton;
import com.lorvario.util.IntentUtil;

import org.json.JSONObject;

public class CheckAwardBoxDialog extends BaseClickListener {
	private Dialog dialog;

	Activity activity;
	boolean firstFocus = true;
	/**
	 * Set only by the cancel button; BoxResultHandler skips navigation while it is true.
	 */
	boolean cancelled = false;
	String awardMessage;
	String boxTitle;
	String boxMessage;
	String boxExtra;
	String params;
	long circleNum;
	private long userId;

	@Override
	public void onViewClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.btnOpenBox) {
			openBox(userId, circleNum, params);
		} else if (viewId == R.id.btnIKnow) {
			// 我知道了
			lightImage.clearAnimation();
			dismissDialog();
		} else if (viewId == R.id.btnLook) {
			// 查看
			Bundle bundle = new Bundle();
			bundle.putString("params", params);
			// Unlike BoxResultHandler, only params goes into the bundle here.
			IntentUtil.startActivity(activity, LuckyBoxDetailActivity.class, bundle);
			lightImage.clearAnimation();
			dismissDialog();
		} else if (viewId == R.id.btnCancel) {
			cancelled = true;
			dismissDialog();
		}
	}

	TextView tipText;
	ImageView lightImage;
	ImageView boxImage;
	private ProgressBar progressBar;
	private OpenBoxTask openBoxTask;
	private Button knowButton;
	private Button lookButton;
	private LinearLayout buttonBar;
	Button openButton;
	Button cancelButton;

	public CheckAwardBoxDialog(Context context, final long userId,
			long circleNum, String params, String awardMessage) {
		// The cast requires an Activity context; the activity is also used for isFinishing and for
		// starting activities.
		this.activity = (Activity) context;
		this.userId = userId;
		this.circleNum = circleNum;
		this.params = params;
		this.awardMessage = awardMessage;

		// initViews must run first: bindListeners calls resetViews, which touches the views found
		// there.
		initViews();
		bindListeners();
	}

	private void initViews() {

		LayoutInflater minflater = LayoutInflater.from(activity);
		View view = minflater.inflate(R.layout.tjr_social_dialog_checkawardbox_box,
				null);
		tipText = (TextView) view.findViewById(R.id.tvTip);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBarWait);
		progressBar.setVisibility(View.GONE);
		lightImage = (ImageView) view.findViewById(R.id.ivLight);
		buttonBar = (LinearLayout) view.findViewById(R.id.llTwoBtn);
		knowButton = (MatrixButton) view.findViewById(R.id.btnIKnow);
		lookButton = (MatrixButton) view.findViewById(R.id.btnLook);

		openButton = (MatrixButton) view.findViewById(R.id.btnOpenBox);
		cancelButton = (Button) view.findViewById(R.id.btnCancel);

		boxImage = (ImageView) view.findViewById(R.id.ivClosedBox);

		// The dialog holds this object so its focus and dismiss hooks can reach the views and
		// flags here.
		dialog = new AwardBoxDialog(this, activity,
				R.style.checkawardboxdialog);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		window.setGravity(Gravity.CENTER);
	}

	private void bindListeners() {
		resetViews();
		openButton.setOnClickListener(this);
		knowButton.setOnClickListener(this);
		lookButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Hides the light, tip, buttons and box, clears their animations and restores the closed-box
	 * image; called at setup and on each dismiss.
	 */
	final void resetViews() {
		boxImage.clearAnimation();
		lightImage.clearAnimation();
		lightImage.setVisibility(View.INVISIBLE);
		tipText.setVisibility(View.INVISIBLE);
		openButton.setVisibility(View.INVISIBLE);
		buttonBar.setVisibility(View.INVISIBLE);
		cancelButton.setVisibility(View.INVISIBLE);
		boxImage.setVisibility(View.INVISIBLE);
		boxImage.setImageDrawable(activity.getResources().getDrawable(
				R.drawable.ic_box_closed_box));
	}

	final ValueAnimator createFlyAnimation() {
		boxImage.setVisibility(View.VISIBLE);
		int[] coordinate = new int[2];
		tipText.getLocationInWindow(coordinate);
		// Centres the box on the tip text: a tip at x 100 with width 200 and a box of width 80
		// gives 100 + 100 - 40 = 160.
		coordinate[0] += tipText.getWidth() / 2 - boxImage.getWidth() / 2;
		coordinate[1] += tipText.getHeight() / 2 - boxImage.getHeight() / 2;
		PointF startPoint = new PointF(coordinate[0], coordinate[1]);
		// The array is reused; getLocationInWindow overwrites both entries before the end point is
		// computed.
		lightImage.getLocationInWindow(coordinate);
		coordinate[0] += lightImage.getWidth() / 2 - boxImage.getWidth() / 2;
		coordinate[1] += lightImage.getHeight() / 2 - boxImage.getHeight() / 2;
		PointF endPoint = new PointF(coordinate[0], coordinate[1]);
		// Same x as the end point, 200 px higher in window coordinates; it goes to PointFEvaluator
		// alongside the start and end points.
		PointF peakPoint = new PointF(coordinate[0], coordinate[1] - 200);

		ValueAnimator fly = ValueAnimator.ofObject(new PointFEvaluator(peakPoint),
				new Object[] { startPoint, endPoint });
		fly.setDuration(1000L);
		fly.setInterpolator(new BounceInterpolator());
		fly.addUpdateListener(new BoxFlyUpdateListener(this));
		fly.addListener(new BoxFlyListener(this));
		return fly;
	}

	/**
	 * A Handler built with no looper binds to the constructing thread's looper, so messages run on
	 * the UI thread when this dialog is built there.
	 */
	Handler resultHandler = new BoxResultHandler(this);

	public void show() {
		// Skips showing on a finishing activity or when already showing, so repeated calls don't
		// stack windows.
		if (!activity.isFinishing() && dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	class OpenBoxTask extends BaseAsyncTask<Void, Void, Boolean> {
		final CheckAwardBoxDialog owner = CheckAwardBoxDialog.this;
		private long userId;
		private long circleNum;
		private String params;
		/**
		 * Server msg, set whenever present, whether or not the call succeeded.
		 */
		String errorMessage;
		private Exception lastException;

		private OpenBoxTask(long userId, long circleNum, String params) {
			this.userId = userId;
			this.circleNum = circleNum;
			this.params = params;
		}

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				String result = TjrCircleApi.getInstance().boxBeanOpen(userId,
						circleNum, this.params);
				// Returns true only when the body is non-empty JSON with success true; an empty
				// body, a missing or false success, or any exception gives false.
				if (!TextUtils.isEmpty(result)) {
					JSONObject obj = new JSONObject(result);
					if (JsonFieldChecker.hasField(obj, "msg")) {
						errorMessage = obj.getString("msg");
					}
					if (JsonFieldChecker.hasField(obj, "success")
							&& obj.getBoolean("success")) {
						return true;
					}
				}
			} catch (Exception e) {
				lastException = e;
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean successed) {
			progressBar.setVisibility(View.GONE);
			if (successed) {
				RotateAnimation anim = (RotateAnimation) AnimationUtils
						.loadAnimation(activity, R.anim.box_rotate);
				anim.setAnimationListener(new BoxOpenAnimationListener(this));
				boxImage.startAnimation(anim);
			} else {
				// With a msg, failure shows it and swaps the open button for the button bar with
				// the know button hidden; without one, only the progress bar hides.
				if (!TextUtils.isEmpty(errorMessage)) {
					tipText.setText(errorMessage);
					tipText.setVisibility(View.VISIBLE);
					openButton.setVisibility(View.GONE);
					buttonBar.setVisibility(View.VISIBLE);
					knowButton.setVisibility(View.GONE);
				}
				if (lastException != null) {
					HttpErrorHandler.handleException(activity, lastException);
				}
			}
		}
	}

	private void openBox(long userId, long circleNum, String params) {
		// Any earlier task is passed to AppUtils.cancelTask before a new one starts, and the field
		// then tracks the new one.
		AppUtils.cancelTask(openBoxTask);
		openBoxTask = (OpenBoxTask) new OpenBoxTask(userId, circleNum, params)
				.executeTask(new Void[0]);
	}

}
