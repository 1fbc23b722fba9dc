package com.lorvario.microinterviews;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarActivity;

/**
 * Splash screen: plays a fade-in on the title image, then hands off to the home screen after
 * splashDelay milliseconds.
 */
public class WelcomeActivity extends TJRBaseActionBarActivity {

    private ImageView firstImage;

    ImageView secondImage;


    /**
     * 2200 ms, which outlasts the 200 ms start delay plus the 1000 ms title animation.
     */
    private final int splashDelay = 2200;

    private Handler handler = new Handler();

    /**
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.actionBar != null) {
            this.actionBar.hide();
        }

        setContentView(R.layout.mv_welcome_activity);

        firstImage = (ImageView) this.findViewById(R.id.iv1);
        secondImage = (ImageView) this.findViewById(R.id.iv2);

        startAnimation();

        handler.postDelayed(new WelcomeToHomeRunnable(this), splashDelay);
    }

    /**
     * 启动动画
     */
    private void startAnimation() {
        AnimatorSet fadeInAnimation = new AnimatorSet();
        // Both images start fully transparent so nothing shows before the animation starts.
        ViewHelper.setAlpha(firstImage, 0.0F);
        ViewHelper.setAlpha(secondImage, 0.0F);

        // 标题上升
        ObjectAnimator yA = ObjectAnimator.ofFloat(firstImage, "translationY", 100.0F, -0.0F);
        // 透明渐显
        ObjectAnimator aA = ObjectAnimator.ofFloat(firstImage, "alpha", 0.2F, 1.0F);
        fadeInAnimation.playTogether(yA, aA);
        fadeInAnimation.setDuration(1000L);// 设置时间
        fadeInAnimation.setStartDelay(200L);
        fadeInAnimation.addListener(new WelcomeFadeInListener(this));
        fadeInAnimation.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending navigation is dropped only when really leaving, so a plain pause does not cancel
        // the jump to home.
        if (this.isFinishing()) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }
}
