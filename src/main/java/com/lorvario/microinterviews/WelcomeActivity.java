package com.lorvario.microinterviews;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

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
        com.c.a.c fadeInAnimation = new com.c.a.c();
        // Both images start fully transparent so nothing shows before the animation starts.
        com.c.c.a_2.a(firstImage, 0.0F);
        com.c.c.a_2.a(secondImage, 0.0F);

        // 标题上升
        com.c.a.k yA = com.c.a.k.a(firstImage, "translationY", 100.0F, -0.0F);
        // 透明渐显
        com.c.a.k aA = com.c.a.k.a(firstImage, "alpha", 0.2F, 1.0F);
        fadeInAnimation.a(yA, aA);
        fadeInAnimation.c(1000L);// 设置时间
        fadeInAnimation.a(200L);
        fadeInAnimation.a(new WelcomeFadeInListener(this));
        fadeInAnimation.a();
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
