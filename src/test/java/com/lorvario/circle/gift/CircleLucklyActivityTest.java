/*
 * Runs the two circle lottery wheels: CircleLucklyActivity, which asks the Backend HTTP server for
 * gifts and spins after a short delay, and CircleLucklyBakActivity, whose LuckyPanView turns when
 * a type 222 push message names a drawn gift. The wheels post their next frame while drawing one,
 * so tests advance the main looper one task at a time with step instead of idling. The last two
 * tests drive a LuckyPanView directly on a canvas of their own to check where it stops and that it
 * finishes after losing its surface. Animators and turning pans are stopped at the end of each
 * test so they don't run into the next one.
 */
package com.lorvario.circle.gift;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.circle.util.ui.LuckyPanView;
import com.lorvario.http.model.User;
import com.lorvario.subpush.SubPushBinding;
import com.lorvario.subpush.SubPushService;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The circle lottery wheels, opened from an intent with the circle (no in-tree caller): the bean lottery
 * (CircleLucklyActivity) and its older copy (CircleLucklyBakActivity), whose pan turns on the draw pushed to it.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleLucklyActivityTest {
    /**
     * Started for each test; its address reaches the app through the lorvario.backend property.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * An intent carrying only the circle number, as a string.
     */
    private static Intent circle(Class<?> screen, String circleNum) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("circleNum", circleNum);
    }

    /** The wheels post their next frame as they draw one, which idle() never gets past: one task at a time. */
    private static void step(BooleanSupplier done) {
        // Up to 5000 single tasks, checking the condition before each; fails if it still isn't
        // met.
        for (int i = 0; i < 5000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Refuses an empty circle, then for circle 1001 fetches gifts and starts turning.
     */
    @Test
    public void wheelAsksForTheGiftsAndSpins() throws Exception {
        // An empty circleNum is refused during create with a toast and finish.
        CircleLucklyActivity none = Robolectric.buildActivity(CircleLucklyActivity.class, circle(CircleLucklyActivity.class, ""))
                .create().get();
        assertTrue(none.isFinishing());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());

        CircleLucklyActivity a = Robolectric.buildActivity(CircleLucklyActivity.class, circle(CircleLucklyActivity.class, "1001"))
                .setup().get();
        assertEquals("淘金豆抽奖", ((TextView) a.actionBar.getCustomView()).getText().toString());
        // The wheel view is filled into surrView during setup.
        ViewGroup wheel = (ViewGroup) a.findViewById(R.id.surrView);
        assertTrue(wheel.getChildCount() > 0);
        // The gift request goes over HTTP, so only real time is waited, up to five seconds.
        for (int i = 0; i < 50 && count(backend, "/tjrpaysys/gift.do") == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals("42", first(backend, "/tjrpaysys/gift.do").params.get("userId"));
        // Right after setup the wheel still stands; it starts spinning only after a delay.
        assertFalse(a.spinning);
        // Half a second on, the wheel turns.
        step(() -> a.spinning);
        // Rotation above 10 degrees shows the wheel really turns, not just the flag.
        step(() -> wheel.getRotation() > 10);
        // Ends the running animators so they don't carry into later tests.
        ValueAnimator.clearAllAnimations();
    }

    /**
     * Once spinning, start switches the wheel from spinning to looping.
     */
    @Test
    public void startButtonDrawsOnceTheWheelSpins() throws Exception {
        CircleLucklyActivity a = Robolectric.buildActivity(CircleLucklyActivity.class, circle(CircleLucklyActivity.class, "1001"))
                .setup().get();
        step(() -> a.spinning);
        a.findViewById(R.id.btnStart).performClick();
        assertTrue(a.looping);
        assertFalse(a.spinning);
        ValueAnimator.clearAllAnimations();
    }

    @Test
    public void olderPanTurnsOnThePushedDraw() throws Exception {
        // The older wheel's draws come by push, so the service is bound before the screen opens.
        SubPushService push = SubPushBinding.bind();
        CircleLucklyBakActivity a = Robolectric.buildActivity(CircleLucklyBakActivity.class,
                circle(CircleLucklyBakActivity.class, "1001")).setup().get();
        assertEquals("圈子抽奖", ((TextView) a.actionBar.getCustomView()).getText().toString());
        assertEquals(View.VISIBLE, a.luckyPanView.getVisibility());
        assertFalse(a.luckyPanView.isRunning());
        // While the pan stands, the start button waits for the draw.
        a.findViewById(R.id.btnStart).performClick();
        // The waiting dialog is the latest one shown by the start click.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());

        // A type 222 message with both the gift list and the drawn gift g2.
        push.onMessage("{\"type\":222,\"data\":{\"giftList\":[{\"giftId\":\"g1\",\"name\":\"豆子\"},"
                + "{\"giftId\":\"g2\",\"name\":\"红包\"}],\"gift\":{\"giftId\":\"g2\",\"name\":\"红包\"}}}");
        // The turning pan posts its frames on the main thread: run its tasks one by one.
        for (int i = 0; i < 50 && !a.luckyPanView.isRunning(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The pan runs and the waiting dialog has closed.
        assertTrue(a.luckyPanView.isRunning());
        assertFalse(waiting.isShowing());
        // Back is refused with a toast while the pan turns, and the screen stays open.
        a.onBackPressed();
        assertEquals("正在抽奖中，请一会再退出", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Stops the pan so no frames stay queued for later tests.
        a.luckyPanView.stop();
    }

    @Test
    public void olderPanTurnsOnADrawThatNamesOnlyTheGift() throws Exception {
        SubPushService push = SubPushBinding.bind();
        CircleLucklyBakActivity a = Robolectric.buildActivity(CircleLucklyBakActivity.class,
                circle(CircleLucklyBakActivity.class, "1001")).setup().get();
        // A message with the gift list only must leave the pan standing.
        push.onMessage("{\"type\":222,\"data\":{\"giftList\":[{\"giftId\":\"g1\",\"name\":\"豆子\"},"
                + "{\"giftId\":\"g2\",\"name\":\"红包\"}]}}");
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(a.luckyPanView.isRunning());
        // The draw names the gift won, from the list the pan already holds.
        push.onMessage("{\"type\":222,\"data\":{\"gift\":{\"giftId\":\"g1\",\"name\":\"豆子\"}}}");
        // Up to 250 tasks with 20 ms pauses, stopping once the pan runs.
        for (int i = 0; i < 250 && !a.luckyPanView.isRunning(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(a.luckyPanView.isRunning());
        a.luckyPanView.stop();
    }

    @Test
    public void olderPanStopsWithTheDrawnSectorUnderThePointer() {
        // Collects the start angle of every arc the pan draws, one per sector per frame.
        List<Float> sectorStarts = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                sectorStarts.add(startAngle);
            }
        };
        LuckyPanView pan = panDrawingOn(canvas);
        boolean[] finished = {false};
        // The listener flags the end of a turn.
        pan.listener = () -> finished[0] = true;
        // Asks the pan to stop on sector 4, the fifth of six.
        pan.startRotate(4);
        step(() -> finished[0]);
        // Cleared after the turn ends, so the next frame's angles are those of the standing pan.
        sectorStarts.clear();
        step(() -> !sectorStarts.isEmpty());
        // The pointer points up (270 degrees): the standing pan holds the fifth of its six sectors under it.
        float fromStart = ((270 - sectorStarts.get(4)) % 360 + 360) % 360;
        // fromStart is how far 270 lies past sector 4's start, folded into 0..359; the second
        // modulo lifts negative remainders: start 240 gives 30, inside the 60-degree sector, while
        // start 300 gives -30, then 330, outside.
        assertTrue(fromStart + " degrees into sector 4", fromStart < 60);
        pan.stop();
    }

    @Test
    public void olderPanFinishesATurnThatItsSurfaceLostMidway() {
        // A plain canvas; only the finish of the turn is checked here.
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        LuckyPanView pan = panDrawingOn(canvas);
        boolean[] finished = {false};
        pan.listener = () -> finished[0] = true;
        // Sector 1, then ten frames so the pan is mid-turn when its surface goes.
        pan.startRotate(1);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The screen goes to the background and comes back while the pan turns.
        pan.surfaceDestroyed(pan.getHolder());
        pan.surfaceCreated(pan.getHolder());
        // The turn still reaches its end after the surface comes back, and the pan is then no
        // longer running.
        step(() -> finished[0]);
        assertFalse(pan.isRunning());
        pan.stop();
    }

    /** An older pan whose surface is made and whose frames are drawn on canvas. */
    private static LuckyPanView panDrawingOn(Canvas canvas) {
        // The holder hands back the given canvas for every frame.
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return canvas;
            }
        };
        // Overriding getHolder makes the pan draw through that holder.
        LuckyPanView pan = new LuckyPanView(RuntimeEnvironment.getApplication()) {
            @Override
            public SurfaceHolder getHolder() {
                return holder;
            }
        };
        // surfaceCreated is called by hand, since nothing attaches this pan to a window.
        pan.surfaceCreated(holder);
        return pan;
    }
}
