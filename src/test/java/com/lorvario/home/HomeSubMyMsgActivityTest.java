/*
 * Opens HomeSubMyMsgActivity against a local Backend, with user 42 signed in. One test answers
 * getNewMessages with three messages and checks what the first sync sends and which messages are
 * listed, in which order. The other test drags across the screen from its left edge and checks
 * that the screen stays open.
 */
package com.lorvario.home;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Backend;

import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** My messages, opened as my account page opens it. */
@RunWith(RobolectricTestRunner.class)
public class HomeSubMyMsgActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "老王"));
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    @Test
    public void newMessagesAreFetchedStoredAndListed() throws Exception {
        // m1 and m2 are addressed to user 42. m3 goes to user 7 and has no content.
        backend.put("/www.service.example/tjr/myMessage.do", "getNewMessages", "{\"msgList\":["
                + "{\"msgId\":\"m1\",\"toUserId\":\"42\",\"type\":\"sys\",\"msgTpType\":2,\"title\":\"系统通知\","
                + "\"content\":\"您的认证已通过\",\"createTime\":\"20240105100000\"},"
                + "{\"msgId\":\"m2\",\"toUserId\":\"42\",\"type\":\"sys\",\"msgTpType\":5,\"title\":\"活动提醒\","
                + "\"content\":\"周末模拟赛开始报名\",\"createTime\":\"20240104090000\"},"
                + "{\"msgId\":\"m3\",\"toUserId\":\"7\",\"type\":\"sys\",\"msgTpType\":2,\"title\":\"别人的消息\","
                + "\"createTime\":\"20240104080000\"}]}");
        HomeSubMyMsgActivity a = Robolectric.buildActivity(HomeSubMyMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeSubMyMsgActivity.class)).setup().get();
        ListView list = (ListView) a.findViewById(android.R.id.list);
        // Up to 50 rounds, each idling the main looper by 100 ms and sleeping 50 ms so the request
        // thread can answer, until two rows follow the headers.
        for (int i = 0; i < 50 && list.getAdapter().getCount() < list.getHeaderViewsCount() + 2; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals("42", first(backend, "getNewMessages").params.get("userId"));
        // The first sync asks for everything since the app's earliest time.
        assertEquals("20110808080808", first(backend, "getNewMessages").params.get("time"));
        // Data rows begin after the header views. Footers are subtracted from the count below, so
        // only the two kept messages remain past the headers.
        int first = list.getHeaderViewsCount();
        // The message addressed to someone else is not kept.
        assertEquals(first + 2, list.getAdapter().getCount() - list.getFooterViewsCount());
        // 系统通知 (m1) comes first and 活动提醒 (m2) second, the same order as the answer and newest
        // createTime first.
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("系统通知", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("您的认证已通过", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
        View second = list.getAdapter().getView(first + 1, null, list);
        assertEquals("活动提醒", ((TextView) second.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aDragFromTheLeftEdgeDoesNotCloseTheList() {
        HomeSubMyMsgActivity a = Robolectric.buildActivity(HomeSubMyMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeSubMyMsgActivity.class)).setup().get();
        View decor = a.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // DOWN at x 2, two pixels from the left edge. Two moves then cross to two pixels from the
        // right edge, and UP lands there, all at y 200 and 50 ms apart.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 200, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, decor.getWidth() - 2, 200, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, decor.getWidth() - 2, 200, 0));
        // A full second of looper time lets any close animation or delayed finish run before the
        // check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(a.isFinishing());
    }
}
