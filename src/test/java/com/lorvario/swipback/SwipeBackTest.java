/*
 * Opens the web page screen and feeds its decor view touch sequences that start at the left edge
 * or away from it. Only a drag that starts at the edge and covers enough distance finishes the
 * screen. Each drag is followed by a two-second run of the main looper, so anything the swipe
 * posts, such as the slide-out, completes before the test checks isFinishing.
 */
package com.lorvario.swipback;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lorvario.web.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A drag from a screen's left edge closes it (here the web page screen). */
@RunWith(RobolectricTestRunner.class)
public class SwipeBackTest {

    /**
     * Opened with the urls and title extras the screen reads; the idle lets posted setup work run.
     */
    private static CommonWebViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("urls", "https://m.lorvario.example/news/1.html").putExtra("title", "资讯");
        CommonWebViewActivity a = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void drag(CommonWebViewActivity a, float fromX, float toX) {
        View decor = a.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Down at fromX, a move 30 px further, then a move to toX, all at y = 200.
        float[] xs = { fromX, fromX + 30, toX };
        for (int i = 0; i < xs.length; i++) {
            // Every event shares the down time t and comes 10 ms after the one before.
            MotionEvent ev = MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xs[i], 200, 0);
            decor.dispatchTouchEvent(ev);
        }
        // The lift at toX ends the gesture; this is where the screen decides to close or to stay.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void dragFromLeftEdgeClosesScreen() {
        CommonWebViewActivity a = open();
        // Starts 2 px from the left edge and travels 278 px.
        drag(a, 2, 280);
        assertTrue(a.isFinishing());
    }

    @Test
    public void shortDragOrDragAwayFromEdgeKeepsIt() {
        CommonWebViewActivity a = open();
        // From the edge but only 48 px long, so the screen stays.
        drag(a, 2, 50);
        assertFalse(a.isFinishing());
        // Long enough but starting at 150 px, away from the edge, so it is not a swipe-back.
        drag(a, 150, 300);
        assertFalse(a.isFinishing());
    }
}
