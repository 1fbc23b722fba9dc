/*
 * Drives the bean lottery screen under Robolectric against the fake backend from PayScreenTest.
 * Stubbed gift.do, findLastLty and lotteryGift.do answers feed the screen, and the assertions read
 * back its labels, the draw request it sent and the prize dialog. gifts() supplies the same gift
 * list to every answer, and step() advances the main looper by hand because the wheel keeps
 * posting frames. The draw stub is put only after checking that the early click sent nothing. The
 * screen's handler and animations are stopped at the end so no frame keeps running after the test.
 */
package com.lorvario.pay.lucky;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorvario.R;
import com.lorvario.circle.util.ui.LuckyDialog;
import com.lorvario.pay.PayScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.os.SystemClock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bean lottery wheel: its gifts and price, a draw paid at the left side's price, the prize shown. */
@RunWith(RobolectricTestRunner.class)
public class LuckyByLorvarioDouActivityTest extends PayScreenTest {

    /**
     * Builds a JSON array of eight gifts named 礼品0 to 礼品7, with giftNo G0 to G7 except entry 3,
     * whose giftNo is 0-0000.
     */
    private static String gifts() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < 8; i++) {
            sb.append(i > 0 ? "," : "").append("{\"giftNo\":\"").append(i == 3 ? "0-0000" : "G" + i)
                    .append("\",\"name\":\"礼品").append(i).append("\"}");
        }
        return sb.append("]").toString();
    }

    /**
     * The wheel's animations post their next frame as they run one, which idleFor never gets past:
     * the main looper is stepped one task at a time, waiting a little for the backend before the
     * clock jumps to a task far ahead. It gives up after 30 s of real time, whatever the count of
     * tasks, so a wheel that stands still fails here instead of hanging the run.
     */
    private static void step(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        int waited = 0;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
            // && binds before ||, so the loop sleeps 10 ms whenever nothing is queued. It also
            // sleeps when the next task is over 100 ms ahead, but only for 30 such rounds in a
            // row, and waited is bumped only in that case. Example: a task due 500 ms ahead is
            // waited on for about 300 ms of real time, then run.
            if (next == 0 || next - SystemClock.uptimeMillis() > 100 && waited++ < 30) {
                Thread.sleep(10);
                continue;
            }
            // Reset after each run, so the next far-ahead task again gets up to 30 waits.
            waited = 0;
            // Runs only the earliest queued task, so a frame that posts its successor cannot stop
            // the loop from checking done again.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Reached when done holds or when the 30 s deadline passes; in the second case this
        // assertion fails the test.
        assertTrue(done.call());
    }

    @Test
    public void drawsAtTheLeftPriceAndShowsThePrize() throws Exception {
        // The left side costs 10 beans and the right side 20. tjrBean 100 and myNoDoneCount 2 are
        // what the labels must show before the draw.
        backend.put("/pay.service.example/tjrpaysys/gift.do", "{\"success\":true,\"tjrBean\":100,\"myNoDoneCount\":2,"
                + "\"left\":{\"bean\":10,\"giftList\":" + gifts() + "},\"right\":{\"bean\":20,\"giftList\":" + gifts() + "}}");
        // Answers only the method findLastLty; the screen shows these two lines in reverse order.
        backend.put(PAY + "viewLottery.do", "findLastLty", "{\"lastList\":[\"李四抽中红包\",\"张三抽中充电宝\"]}");
        // paydou 30 differs from both side prices, so a bean param of 10 can only come from the
        // left side.
        final LuckyByLorvarioDouActivity a = open(LuckyByLorvarioDouActivity.class, new Intent().putExtra("paydou", 30L));
        // Before the gifts are in, the start button does nothing.
        a.findViewById(R.id.btnStart).performClick();
        step(() -> "10豆抽一次".equals(text(a, R.id.tvLuckyPrice)));
        assertEquals("100", text(a, R.id.tvBeansCount));
        assertEquals("您还有2个奖品未领取", text(a, R.id.tvMyNoDoneCount));
        step(() -> a.findViewById(R.id.tvLastLuckyRecord).getVisibility() == View.VISIBLE);
        assertEquals("张三抽中充电宝\n李四抽中红包", text(a, R.id.tvLastLuckyRecord));
        // No lotteryGift.do request was recorded, so the click made before the gifts arrived sent
        // nothing.
        assertNull(lottery());

        // Stubbed only after the early-click check. tjrBean 90 is 100 minus the 10-bean draw, and
        // myNoDoneCount 3 is what the label must show once the prize dialog closes.
        backend.put(PAY + "lotteryGift.do", "{\"success\":true,\"gift\":{\"giftNo\":\"G5\",\"name\":\"礼品5\"},"
                + "\"giftList\":" + gifts() + ",\"ltyId\":77,\"myNoDoneCount\":3,\"tjrBean\":90}");
        // Waits until the wheel view has a nonzero rotation before pressing start.
        step(() -> a.findViewById(R.id.surrView).getRotation() != 0);
        a.findViewById(R.id.btnStart).performClick();
        // The draw waits a second on its own thread: the wheel's clock stands still until it is answered.
        for (int i = 0; i < 400 && lottery() == null; i++) {
            Thread.sleep(100);
        }
        assertEquals("10", lottery().params.get("bean"));
        Thread.sleep(200);
        // step keeps running wheel frames until a LuckyDialog is the latest dialog shown.
        step(() -> ShadowDialog.getLatestDialog() instanceof LuckyDialog);
        Dialog prize = ShadowDialog.getLatestDialog();
        assertTrue(prize.isShowing());
        prize.dismiss();
        // After the dialog is dismissed, waits for the bean label to take the answer's tjrBean of
        // 90.
        step(() -> "90".equals(text(a, R.id.tvBeansCount)));
        assertEquals("您还有3个奖品未领取", text(a, R.id.tvMyNoDoneCount));
        // Drops every callback and message still posted on the screen's handler. The next line
        // ends all nineoldandroids animations, so no wheel frame stays queued once the test
        // returns.
        a.handler.removeCallbacksAndMessages(null);
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
    }

    /**
     * Returns the first recorded request whose path ends in lotteryGift.do, or null while none has
     * arrived; the polling loop relies on that null.
     */
    private backend.Backend.Request lottery() {
        return backend.requests().stream().filter(r -> r.path.endsWith("lotteryGift.do")).findFirst().orElse(null);
    }
}
