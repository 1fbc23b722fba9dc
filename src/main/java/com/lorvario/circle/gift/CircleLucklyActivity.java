/*
 * Shows a prize wheel that rotates endlessly and, on a press of the start button during that spin,
 * runs one turn that speeds up, then slows to a fixed stop. onCreate sets a transparent action bar
 * with a centred white title, reads circleNum, fills the LuckyView through LuckyGiftAdapter, posts
 * startRunnable after 500 ms and starts LuckyRecordTask. The spinning and looping flags, set by
 * startSpin and startLoop, gate the button so the final turn starts only from a running spin.
 * onPause cancels both animators and pending callbacks when the activity is finishing.
 */
package com.lorvario.circle.gift;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.lorvario.circle.util.ui.LuckyView;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.pay.lucky.adapter.LuckyGiftAdapter;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;

public class CircleLucklyActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {

	private LuckyView luckyView;
    private TextView titleView;
    /**
     * Angle the wheel starts from; read only when each animator is first built.
     */
    float startAngle;
    boolean looping;
    boolean spinning;
    private ObjectAnimator spinAnimator;
    private ObjectAnimator loopAnimator;

    private Handler handler = new Handler();
    /**
     * Posted in onCreate, and dropped with every other callback when onPause sees the activity
     * finishing.
     */
    Runnable startRunnable = new LuckyStartTask(this);
    private String circleNum;
    private LuckyRecordTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle("");
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.xml_actionbar_bg_bottom_line);
        // Alpha 0 makes the action bar background invisible while keeping the back icon and title.
        drawable.setAlpha(0);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back_white);
        actionBar.setBackgroundDrawable( drawable);
        titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        actionBar.setCustomView(titleView, layoutParams);
        titleView.setText(getString(R.string.lotteryByTjrDou));

        if (getIntent().getExtras() != null) {
            circleNum = getIntent().getExtras().getString("circleNum");
            if (TextUtils.isEmpty(circleNum)) {
                AppUtils.showShortToast("参数错误", this);
                finish();
                return;
            }
        }
		setContentView(R.layout.circle_luckly);

		luckyView = (LuckyView)findViewById(R.id.surrView);
		luckyView.setAdapter(new LuckyGiftAdapter(this, luckyView.getMaxChildCount()));

		handler.postDelayed(startRunnable, 500);
		ImageView startView = (ImageView)findViewById(R.id.btnStart);
        startView.setOnClickListener(new LuckyClickListener(this));
        // A View holds one click listener, so this call replaces LuckyClickListener and only
        // onClick below receives btnStart clicks; it starts the draw as LuckyClickListener does.
        startView.setOnClickListener(this);

		startDataLoad();
    }

    final void startSpin() {
        if (spinAnimator == null) {
            // Built once, so later calls restart the same animator with the startAngle captured
            // here. It rotates from startAngle to 360 degrees every 8 seconds, repeating without
            // end.
            spinAnimator = ObjectAnimator.ofFloat(luckyView, "rotation", new float[]{startAngle, 360}).setDuration(8000);
            spinAnimator.setInterpolator(new LinearInterpolator());
            spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
            spinAnimator.addUpdateListener(new LuckyFirstAnimationListener(this));
        }

        spinAnimator.start();
        spinning = true;
    }

    final void startLoop() {
        if (spinAnimator != null) {
            // The endless spin is stopped so the final turn alone drives the rotation property.
            spinAnimator.cancel();
            spinning = false;
        }

        Log.d("valueAnimator", "startAgree==" + startAngle);
        if (loopAnimator == null) {
            // 1845 is five full turns plus 45 degrees. For example, a startAngle of 400 begins at
            // 40 and turns 1805 degrees, so each run ends at 45 whatever the start.
            loopAnimator = ObjectAnimator.ofFloat(luckyView, "rotation", new float[]{startAngle % 360.0f, 1845.0f}).setDuration(6000);
            loopAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            loopAnimator.setRepeatCount(0);
            loopAnimator.addUpdateListener(new LuckyAnimationListener(this));
			loopAnimator.addListener(new LuckyAnimatorListener(this));
        }
        loopAnimator.start();
        looping = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleanup runs only when finishing, so a pause that keeps the activity alive leaves the
        // animations running.
        if (isFinishing()) {
            if (spinAnimator != null) {
                spinAnimator.cancel();
                spinAnimator = null;
            }

            if (loopAnimator != null) {
                loopAnimator.cancel();
                loopAnimator = null;
            }

			// A null token removes every pending callback and message, including startRunnable.
			handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStart :
               // Only a running spin with no final turn yet started accepts the press; while
               // looping is true, presses do nothing.
               if (spinning && !looping) {
                   startLoop();
               }
               break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

	private void startDataLoad(){
		AppUtils.cancelTask(loadTask);
        loadTask = (LuckyRecordTask)new LuckyRecordTask().executeTask(new Void[0]);
	}

    class LuckyRecordTask extends BaseAsyncTask {

        @Override
		protected Object doInBackground(Object[] params) {
			return fetchResult((Void[]) params);
		}

        protected Boolean fetchResult(Void... voids){
            try {
                // The gift result is only logged; nothing in this task shows it.
                String result = String.valueOf(PayApi.getInstance().getGift(getApp().getCurrentUser().getUserId()));
                Log.d("result", "result==" + result);
            } catch (Exception e) {
            }
            // Returns null whether or not the call failed, and exceptions are dropped.
            return null;
        }
    }
}
