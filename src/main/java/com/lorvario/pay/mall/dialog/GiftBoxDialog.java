/*
 * Controls the open-a-box dialog shown from the mall. Construction builds the views and a
 * BoxDialog; once bindGoods and boxId are set, show lets BoxDialog start the flight animation,
 * whose listeners reveal the open button. Pressing that button runs OpenBoxTask, which asks PayApi
 * to open the box and stores prizeId and prizes. On success the box spins and
 * OpenAnimationListener fills the prize grid. Dismissal resets every view and reports any won
 * prize through openListener.
 */
package com.lorvario.pay.mall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.http.util.JsonFieldChecker;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.pay.lucky.model.LuckyGift;
import com.lorvario.pay.lucky.model.parser.LuckyGiftParser;
import com.lorvario.pay.mall.adapter.GiftBoxAdapter;
import com.lorvario.pay.mall.model.MallItem;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.social.util.PointFEvaluator;
import com.lorvario.social.widget.MatrixButton;
import com.lorvario.social.widget.StrokeTextView;
import com.lorvario.util.AppUtils;
import com.nineoldandroids.animation.ValueAnimator;

import org.json.JSONObject;

/**
 * 开宝箱
 * 
 */
public class GiftBoxDialog extends BaseClickListener {

	public interface OnBoxOpenListener {
		/** 开宝箱中得奖事件回调 */
		public void onPrizeReceived(long prizeId);
	}

	/**
	 * The context must be an Activity, because it is cast and then used for layouts, resources,
	 * toasts and isFinishing checks.
	 */
	public GiftBoxDialog(Context context) {
		activity = (Activity) context;
		initViews();
		bindEvents();
	}

	/**
	 * Shows the goods' logo on the closed box and its button text on the open button. OpenBoxTask
	 * reads goods.goodsId, so this must be called before the open button is pressed.
	 */
	public void bindGoods(MallItem goods) {
		this.goods = goods;
		if (goods != null && !TextUtils.isEmpty(goods.logoUrl))
			adapter.loadImageDeferred(goods.logoUrl, closedBoxView);
		if (goods != null && !TextUtils.isEmpty(goods.buttonText))
			openBoxButton.setText(goods.buttonText);
	}

	private void initViews() {
		View dialogView = LayoutInflater.from(activity).inflate(R.layout.pay_dialog_giftbox, null);
		tipView = (TextView) dialogView.findViewById(R.id.tvTip);
		gridView = (GridView) dialogView.findViewById(R.id.gvGift);
		progressBar = (ProgressBar) dialogView.findViewById(R.id.progressBarWait);
		adapter = new GiftBoxAdapter(activity);
		gridView.setAdapter(adapter);

		lightView = (ImageView) dialogView.findViewById(R.id.ivLight);

		twoButtonLayout = (LinearLayout) dialogView.findViewById(R.id.llTwoBtn);
		knowButton = (MatrixButton) dialogView.findViewById(R.id.btnIKnow);
		lookButton = (MatrixButton) dialogView.findViewById(R.id.btnLook);

		openBoxButton = (StrokeTextView) dialogView.findViewById(R.id.btnOpenBox);
		cancelButton = (Button) dialogView.findViewById(R.id.btnCancel);

		closedBoxView = (ImageView) dialogView.findViewById(R.id.ivClosedBox);

		// BoxDialog needs this instance to reach pendingAnimation, reset and the prize fields when
		// it gains focus or is dismissed.
		dialog = new BoxDialog(this, activity, R.style.checkawardboxdialog);
		dialog.setContentView(dialogView);
		dialog.setCancelable(true);// 可以用“返回键”取消
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setGravity(Gravity.CENTER);
	}

	private void bindEvents() {
		// Starts with every view hidden, so nothing shows until the flight animation ends.
		reset();
		openBoxButton.setOnClickListener(this);
		knowButton.setOnClickListener(this);
		lookButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

    /** 宝箱ID */
    public long boxId;
    /**
     * 奖品列表,默认是null
     */
    public ResultList<LuckyGift> prizes;
    /**
     * 奖品ID，默认-1
     */
    long prizeId = -1L;

    /**
     * Called from BoxDialog.dismiss with the won prize id; it may stay null.
     */
    public OnBoxOpenListener openListener;

    private MallItem goods;

    /** 是否需要动画 */
    boolean pendingAnimation = true;

    /** 空置所有的控件 */
    final void reset() {
        // Stops the light's looping animation and any box animation before hiding, and empties the
        // grid. The closed-box drawable replaces any logo that bindGoods loaded.
        closedBoxView.clearAnimation();
        lightView.clearAnimation();

        adapter.setItems(null);
        adapter.notifyDataSetChanged();

        lightView.setVisibility(View.INVISIBLE);
        tipView.setVisibility(View.INVISIBLE);
        openBoxButton.setVisibility(View.INVISIBLE);
        twoButtonLayout.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.INVISIBLE);
        closedBoxView.setVisibility(View.INVISIBLE);
        closedBoxView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_box_closed_box));
    }

    /** 创建动画并返回 */
    final ValueAnimator createFlyAnimation() {
        // The box must be visible before the flight starts, since reset left it hidden.
        closedBoxView.setVisibility(View.VISIBLE);

        final int[] location = new int[2];
        tipView.getLocationInWindow(location);

        // Shifts the top-left point so the box's centre sits on the tip's centre. For example, a
        // tip at x 100 with width 300 and a box 120 wide gives 100 + 150 - 60 = 190.
        location[0] += tipView.getWidth() / 2 - closedBoxView.getWidth() / 2;
        location[1] += tipView.getHeight() / 2 - closedBoxView.getHeight() / 2;
        final PointF startLocation = new PointF(location[0], location[1]);

        // The same array is reused for the end point, which is centred on the light in the same
        // way.
        lightView.getLocationInWindow(location);
        location[0] += lightView.getWidth() / 2 - closedBoxView.getWidth() / 2;
        location[1] += lightView.getHeight() / 2 - closedBoxView.getHeight() / 2;
        final PointF endLocation = new PointF(location[0], location[1]);

        /** 中间突出的点 */
        final PointF controlPoint = new PointF(location[0], location[1] - 200);
        // The evaluator receives the control point along with the start and end points. Over 1000
        // ms with a bouncing interpolator, BoxMoveListener positions and scales the box on each
        // frame, and BoxAnimationListener reveals the controls at the end. The caller must start
        // the returned animator.
        ValueAnimator animator = ValueAnimator.ofObject(new PointFEvaluator(controlPoint), startLocation, endLocation);
        animator.setDuration(1000L);
        animator.setInterpolator(new BounceInterpolator());
        animator.addUpdateListener(new BoxMoveListener(this));
        animator.addListener(new BoxAnimationListener(this));
        return animator;
    }

    /** 显示礼品盒 */
    public void show() {
        // Showing is skipped when the activity is finishing or the dialog is already up.
        if (!activity.isFinishing() && dialog != null && !dialog.isShowing())
            dialog.show();
    }

    /** 隐藏礼品盒 */
    public void hide() {
        // Dismissal goes through BoxDialog.dismiss, which resets the views and reports any prize.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /** 返回当前是否显示 */
    public boolean isShowing() {
        return !activity.isFinishing() && dialog != null && dialog.isShowing();
    }

	/**
	 * The last started open request, handed to HttpLogger.cancelTask before a new one begins.
	 */
	private OpenBoxTask openTask;

	/**
	 * Network request for opening the box. It runs openBox in the background and onOpenResult on
	 * completion, keeping message and error for the failure path.
	 */
	class OpenBoxTask extends BaseAsyncTask {
		final GiftBoxDialog owner = GiftBoxDialog.this;
		private String message;
		private Exception error;

		private OpenBoxTask() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			return openBox((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onOpenResult((Boolean) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress bar is shown while the request runs and hidden again in onOpenResult.
			progressBar.setVisibility(View.VISIBLE);
		}

		protected Boolean openBox(Void... params) {
			try {
				// Needs boxId and bound goods; a null goods throws inside the try and ends as a
				// failure with error set.
				String jsonData = PayApi.getInstance().mallOpen(String.valueOf(boxId), String.valueOf(goods.goodsId));
				if (!TextUtils.isEmpty(jsonData)) {
					JSONObject jobject = new JSONObject(jsonData);
					// The server's message is kept whatever the outcome, so it can be toasted when
					// opening fails.
					if (JsonFieldChecker.hasField(jobject, "msg")) {
						message = jobject.getString("msg");
					}
					// Only an explicit success of true counts. The prize id and prize list are
					// optional and keep their previous values when absent.
					if (JsonFieldChecker.hasField(jobject, "success") && jobject.getBoolean("success")) {
						if (JsonFieldChecker.hasField(jobject, "tjrBean")) {
							// 开宝箱拿到的prizeid
							prizeId = jobject.getLong("tjrBean");
						}
						if (JsonFieldChecker.hasField(jobject, "resultList")) {
							// 开宝箱拿到的prizes
							LuckyGiftParser parser = new LuckyGiftParser();
							prizes = parser.parseGiftList(jobject.getJSONArray("resultList"));
						}
						return true;
					}
				}
			} catch (Exception e) {
				error = e;
			}
			// An empty response, success false or any exception falls through to false.
			return false;
		}

		protected void onOpenResult(Boolean result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			// On success the closed box spins, and OpenAnimationListener shows the prizes when the
			// spin ends. Otherwise the message, any error and the cancel button let the user close
			// the dialog.
			if (result != null && result) {
				RotateAnimation animation = (RotateAnimation) AnimationUtils.loadAnimation(activity, R.anim.box_rotate);
				animation.setAnimationListener(new OpenAnimationListener(this));
				closedBoxView.startAnimation(animation);
			} else {
				if (!TextUtils.isEmpty(message) && activity != null) {
					AppUtils.showToastWithGravity(activity, message, Gravity.BOTTOM);
				}
				if (error != null && activity != null)
					HttpErrorHandler.handle(activity, error);
				cancelButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/** 创建GridView的动画 */
	protected LayoutAnimationController createLayoutAnimation() {
		// Each grid child fades in and grows from 10% to full size about its own centre over 500
		// ms.
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		set.addAnimation(animation);

		animation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(500);
		set.addAnimation(animation);

		// A delay of 0.5 of the 500 ms child animation starts each child 250 ms after the previous
		// one, so the third prize begins at 500 ms.
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	@Override
	public void onViewClick(View v) {
		int vId = v.getId();
		if (vId == R.id.btnOpenBox) {
			// Hiding the open button keeps it from being pressed again while the request runs.
			openBoxButton.setVisibility(View.INVISIBLE);
			HttpLogger.cancelTask(openTask);
			openTask = (OpenBoxTask) new OpenBoxTask().startTask(new Void[0]);
		} else if (vId == R.id.btnIKnow) {
			// Both of these buttons stop the light's looping animation before dismissing.
			lightView.clearAnimation();
			hide();
		} else if (vId == R.id.btnLook) {
			// 与btnIKnow一样，关闭本对话框
			lightView.clearAnimation();
			hide();
		} else if (vId == R.id.btnCancel) {
			hide();
		}
	}

	ImageView lightView;
	private LinearLayout twoButtonLayout;
	private Button knowButton;
	private Button lookButton;
	StrokeTextView openBoxButton;
	ImageView closedBoxView;
	private ProgressBar progressBar;
	private Dialog dialog;
	Activity activity;
	GiftBoxAdapter adapter;
	private TextView tipView;
	GridView gridView;
	Button cancelButton;

}
