/*
 * Tests the circle card against a stub remote push service that only records the channel strings
 * subscribed to it. setUp registers the stub for binding and also writes it into PushManager's
 * remoteService field by reflection. subscribed is cleared before each test, so its last entry
 * belongs to the screen just opened. push delivers a view_by_circle_num message straight to the
 * activity's update and idles the looper so the views reflect it. The tests cover a non-member who
 * can join, a member whose circle number comes through a "params" JSON extra, and a missing
 * number.
 */
package com.lorvario.circle;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.subpush.IReceivedCallback;
import com.lorvario.subpush.IRemoteService;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.subpush.ReceiveModelTypeEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import static org.robolectric.Shadows.shadowOf;

/** Circle card, opened as the search/recommend/nearby lists open it ("circleNum"). */
@RunWith(RobolectricTestRunner.class)
public class QueryCircleResultActivityTest {
    /** Channels subscribed at the bound push service (PushManager keeps the first binding). */
    private static final List<String> subscribed = new ArrayList<String>();
    /**
     * Static and created once, so the same stub is registered for binding and placed in
     * PushManager in every test.
     */
    private static IRemoteService.RemoteServiceStub pushService;

    @Before
    public void setUp() {
        if (pushService == null) {
            pushService = new IRemoteService.RemoteServiceStub() {
                // Records the raw channel string and reports 0.
                public int subscribe(String channels) { subscribed.add(channels); return 0; }
                public void registerCallback(IReceivedCallback callback) {}
                public void unregisterCallback(IReceivedCallback callback) {}
            };
        }
        subscribed.clear();
        // Binding to the SubPushService component returns the stub instead of starting a real
        // service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), "com.lorvario.subpush.SubPushService"), pushService);
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
        // PushManager is a process-wide singleton that an earlier test may have bound already.
        try {
            java.lang.reflect.Field service = com.lorvario.subpush.PushManager.class.getDeclaredField("remoteService");
            service.setAccessible(true);
            // Overwrites the singleton's remoteService, so subscriptions reach this test's stub
            // whatever an earlier test bound.
            service.set(com.lorvario.subpush.PushManager.getInstance(RuntimeEnvironment.getApplication()), pushService);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private QueryCircleResultActivity open(Bundle b) {
        return Robolectric.buildActivity(QueryCircleResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QueryCircleResultActivity.class).putExtras(b))
                .setup().get();
    }

    private void push(QueryCircleResultActivity a, boolean member) {
        // The member flag is spliced into the JSON as true or false, which decides whether the
        // join button is offered.
        a.update(null, new ReceiveMessage(ReceiveModelTypeEnum.view_by_circle_num.type(),
                "{\"circle\":{\"circleNum\":\"1001\",\"circleName\":\"价值投资\",\"memberCount\":12,"
                        + "\"brief\":\"长线\",\"isMember\":" + member + "}}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheCircleAndJoins() {
        Bundle b = new Bundle();
        b.putString("circleNum", "1001");
        QueryCircleResultActivity a = open(b);
        // Opening the card subscribes a request ending in circleNum=1001, expTime=0 and method
        // viewCircle.
        assertTrue(subscribed.toString(), subscribed.get(subscribed.size() - 1).endsWith("circleNum=1001&expTime=0&method=viewCircle"));
        push(a, false);
        assertEquals("价值投资", ((TextView) a.findViewById(R.id.tvCircleName)).getText().toString());
        assertEquals("12", ((TextView) a.findViewById(R.id.tvCircleMemberNum)).getText().toString());
        // A non-member's join opens JoinCircleReasonActivity with the same circleNum.
        a.findViewById(R.id.tvJoinCircle).performClick();
        Intent join = shadowOf(a).getNextStartedActivity();
        assertEquals(JoinCircleReasonActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("1001", join.getStringExtra("circleNum"));
    }

    @Test
    public void memberSeesNoJoinButton() {
        Bundle b = new Bundle();
        // The number comes only inside a "params" JSON string, with no top-level circleNum extra.
        b.putString("params", "{\"circleNum\":\"1001\"}");
        QueryCircleResultActivity a = open(b);
        push(a, true);
        assertEquals(View.GONE, a.findViewById(R.id.tvJoinCircle).getVisibility());
    }

    @Test
    public void closesWithoutCircleNumber() {
        // With no number in either form, the screen shows "参数错误" and is already finishing by the
        // time setup returns.
        QueryCircleResultActivity a = open(new Bundle());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
