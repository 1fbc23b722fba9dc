/*
 * Tests of a circle's home page against a local Backend and local data. setUp makes user 42
 * current, points the app at the backend and binds a push service that does nothing. Tests store
 * circle flows in the database and party and game entries in the circle_storage preferences, then
 * open the page with extras. They check the parameters of getCircleHomeInfo, the points labels,
 * the list rows and the screens the rows open. tearDown clears the backend property and stops the
 * backend.
 */
package com.lorvario.circle;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.circle.entity.CircleFlow;
import com.lorvario.circle.gift.CircleGiftActivity;
import com.lorvario.http.model.User;
import com.lorvario.subpush.IReceivedCallback;
import com.lorvario.subpush.IRemoteService;
import com.lorvario.subpush.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A circle's home page, opened from an intent with its circle (no in-tree caller). */
@RunWith(RobolectricTestRunner.class)
public class CircleHomeActivityTest {
    private Backend backend;
    private MainApplication app;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        app = (MainApplication) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setUserId(42L);
        app.setCurrentUser(user);
        // Without a bound push service, the observer screens this page uses would have nothing to
        // talk to.
        bindPush();
    }

    /** The observer screens bind the push service; a plain one answers here. */
    static void bindPush() {
        // A stub whose calls do nothing; subscribe reports 0.
        IRemoteService.RemoteServiceStub service = new IRemoteService.RemoteServiceStub() {
            public int subscribe(String channels) { return 0; }
            public void registerCallback(IReceivedCallback callback) {}
            public void unregisterCallback(IReceivedCallback callback) {}
        };
        // Serves the stub to any bindService call for the SubPushService component.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), "com.lorvario.subpush.SubPushService"), service);
        try {
            // The stub is also written into PushManager's private remoteService field, so the
            // manager has a service without waiting for a connection callback. A reflection
            // failure fails the test.
            java.lang.reflect.Field field = PushManager.class.getDeclaredField("remoteService");
            field.setAccessible(true);
            field.set(PushManager.getInstance(RuntimeEnvironment.getApplication()), service);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Runs the full lifecycle through setup().
     */
    private CircleHomeActivity open(Bundle extras) {
        return Robolectric.buildActivity(CircleHomeActivity.class,
                new Intent(app, CircleHomeActivity.class).putExtras(extras)).setup().get();
    }

    /**
     * Builds a fresh row from the adapter and reads one TextView from it.
     */
    private static String row(ListView list, int index, int id) {
        ListAdapter adapter = list.getAdapter();
        return ((TextView) adapter.getView(index, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void versionIsTheNewestFlowId() throws Exception {
        backend.put("/circle.service.example/tjrcircle/circleHome.do", "getCircleHomeInfo",
                "{\"circleNum\":\"1002\",\"role\":10}");
        // Two flows, infoId 9 and 10. createTime works out to 20261201093000 for 9 and
        // 20261202093000 for 10.
        for (long id : new long[] { 9, 10 }) {
            CircleFlow flow = new CircleFlow();
            flow.circleNum = "1002";
            flow.infoId = id;
            flow.createTime = "2026120" + (id - 8) + "093000";
            app.getDatabaseManager().insertCircleFlow(flow);
        }
        Bundle b = new Bundle();
        b.putString("circleNum", "1002");
        b.putInt("role", 10);
        open(b);
        // The version sent is the largest stored infoId, 10.
        assertEquals("10", first(backend, "getCircleHomeInfo").params.get("version"));
    }

    @Test
    public void showsRowsAndPointsAndOpensTheRows() throws Exception {
        backend.put("/circle.service.example/tjrcircle/circleHome.do", "getCircleHomeInfo",
                "{\"circleNum\":\"1001\",\"role\":10,\"syjf\":40.5,\"ljjf\":12}");
        CircleFlow flow = new CircleFlow();
        flow.circleNum = "1001";
        flow.infoId = 3;
        flow.title = "本周策略";
        flow.createTime = "20261201093000";
        app.getDatabaseManager().insertCircleFlow(flow);
        // The party entry's signUids includes user 42. Both keys are used as they stand.
        app.getSharedPreferences("circle_storage", 0).edit()
                .putString("party_100142", "{\"partyId\":7,\"title\":\"周末聚餐\",\"createTime\":\"20261202\",\"signUids\":[42]}")
                .putString("game_1001", "{\"gameId\":9,\"gameName\":\"猜涨跌\",\"createTime\":\"20261203\"}").commit();
        Bundle b = new Bundle();
        b.putString("circleNum", "1001");
        b.putInt("role", 10);
        b.putString("circleName", "价值投资");
        CircleHomeActivity a = open(b);

        assertEquals("1001", first(backend, "getCircleHomeInfo").params.get("circleNum"));
        // With the single flow of infoId 3, the version is 3.
        assertEquals("3", first(backend, "getCircleHomeInfo").params.get("version"));
        // ljjf 12 is shown with two decimals, as 12.00.
        assertEquals("已领取积分:12.00", ((TextView) a.findViewById(R.id.tvLjjf)).getText().toString());
        TextView points = (TextView) a.findViewById(R.id.tvCurrJf);
        // The current points are filled in later, so this polls up to 40 times, 100 ms apart,
        // until 40.5 shows as 40.50.
        for (int i = 0; i < 40 && !"40.50".equals(points.getText().toString()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("40.50", points.getText().toString());

        ListView list = (ListView) a.findViewById(R.id.lv);
        // Four rows: the flow, the chat room with no content, the party and the game.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("本周策略", row(list, 0, R.id.tvContent));
        assertEquals("暂无内容", row(list, 1, R.id.tvContent));
        assertEquals("周末聚餐", row(list, 2, R.id.tvContent));
        assertEquals("猜涨跌", row(list, 3, R.id.tvContent));

        // The list counts a header row: position 3 is the party row, position 2 the empty chat room.
        list.performItemClick(null, 3, 0);
        Intent party = shadowOf(a).getNextStartedActivity();
        assertEquals(PartyListActivity.class.getName(), party.getComponent().getClassName());
        assertEquals("1001", party.getStringExtra("circleNum"));
        list.performItemClick(null, 2, 0);
        // The chat room row has no data behind it, so tapping it only shows the expired-session
        // toast.
        assertEquals("聊天室信息过期，请退出重新登录", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.llLuckly).performClick();
        Intent gifts = shadowOf(a).getNextStartedActivity();
        assertEquals(CircleGiftActivity.class.getName(), gifts.getComponent().getClassName());
        // The gift screen receives the unclaimed points syjf as a double.
        assertEquals(40.5, gifts.getDoubleExtra("syjf", 0), 0.001);
    }

    @Test
    public void closesWithoutCircleNumber() {
        Bundle b = new Bundle();
        b.putInt("role", 0);
        // A screen that finishes in onCreate is not resumed.
        CircleHomeActivity a = Robolectric.buildActivity(CircleHomeActivity.class,
                new Intent(app, CircleHomeActivity.class).putExtras(b)).create().get();
        // A missing circleNum brings a toast and the screen finishes.
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
