/*
 * Exercises the new-friends screen and the request screen it launches, against a stub backend with
 * user 42 signed in. The first test loads two request records and checks the button label each
 * status gives. It accepts one record from the list, then follows the add path through
 * FriendAddActionActivity: the length check, the send, and the result code 100 handed back to the
 * list, which updates the row. The second test opens the request screen with no user id.
 */
package com.lorvario.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** New friends (from the friend list's header): add one through the request screen, accept another. */
@RunWith(RobolectricTestRunner.class)
public class FriendAddNewActivityTest {
    /**
     * friend.do replies are keyed by method name, while addFriend.do is stubbed and counted by its
     * path alone.
     */
    private static final String FRIEND = "/user.service.example/tjruser/friend.do";
    private static final String ADD = "/user.service.example/tjruser/addFriend.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        User me = new User();
        me.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(me);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Unlike the shared waitFor, each round also advances the main looper's clock by 600 ms, so
     * delayed posts run as well as queued ones; up to 50 rounds.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        org.junit.Assert.assertTrue("condition not met in time", done.call());
    }

    /**
     * Builds a fresh row view from the adapter with no recycled view, so each call shows the
     * adapter's current state; a row must be built again after a change, not reused.
     */
    private static View row(FriendAddNewActivity a, int position) {
        ListView list = (ListView) a.pullToRefresh.getRefreshableView();
        return a.adapter.getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void addsOneAndAcceptsAnother() throws Exception {
        // Status "0" gives Alice's row the add label and status "2" gives Bob's row the accept
        // label; the records keep their reply order, so Alice is row 0.
        backend.put(FRIEND, "getFrRecordLast", "{\"pageSize\":20,\"recordList\":["
                + "{\"recordId\":3,\"userId\":7,\"userName\":\"Alice\",\"status\":\"0\"},"
                + "{\"recordId\":2,\"userId\":8,\"userName\":\"Bob\",\"status\":\"2\"}]}");
        backend.put(FRIEND, "acceptFriend", "{\"success\":true}");
        backend.put(ADD, "{\"success\":true,\"msg\":\"请求已发送\"}");
        final FriendAddNewActivity a = Robolectric.buildActivity(FriendAddNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendAddNewActivity.class)).setup().get();
        waitFor(() -> a.adapter.getCount() == 2);
        assertEquals("Alice", text(row(a, 0), R.id.friend_list_item_name));
        assertEquals("添 加", text(row(a, 0), R.id.tvAdd));
        assertEquals("接 受", text(row(a, 1), R.id.tvAdd));

        // Accepting Bob is sent from the list; his row then reads "added".
        row(a, 1).findViewById(R.id.tvAdd).performClick();
        // The toast shows the acceptFriend reply was handled; ufId then carries Bob's id 8.
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("8", first(backend, "acceptFriend").params.get("ufId"));
        assertEquals("已添加", text(row(a, 1), R.id.tvAddDesc));

        // Adding Alice opens the request screen for a result.
        row(a, 0).findViewById(R.id.tvAdd).performClick();
        // The add button starts the request screen for a result and passes the target as the long
        // userId extra, 7 for Alice.
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(7L, open.getLongExtra("userId", 0));
        // The started intent is only recorded, so the request screen is built from it here.
        FriendAddActionActivity request = Robolectric.buildActivity(FriendAddActionActivity.class, open).setup().get();
        EditText message = (EditText) request.findViewById(R.id.etContent);
        // 141 characters, one over the 140 limit, so the send is refused with a toast and nothing
        // reaches addFriend.do.
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 141; i++) {
            tooLong.append('字');
        }
        message.setText(tooLong);
        request.findViewById(R.id.tvSend).performClick();
        assertEquals("不能超过140个字符", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(backend, ADD));

        // A short message passes the check; the send posts it as content with the signed-in id 42
        // as userId.
        message.setText("我是Carol的同事");
        request.findViewById(R.id.tvSend).performClick();
        waitFor(() -> request.isFinishing());
        assertEquals("我是Carol的同事", first(backend, ADD).params.get("content"));
        assertEquals("42", first(backend, ADD).params.get("userId"));
        // On success the screen finishes with result code 100 and returns the target's userId, 7.
        assertEquals(100, shadowOf(request).getResultCode());
        Intent result = shadowOf(request).getResultIntent();
        assertEquals(7L, result.getLongExtra("userId", 0));

        // Handing that result back to the list by hand marks Alice's row as waiting for
        // verification and hides its add button.
        shadowOf(a).receiveResult(open, 100, result);
        assertEquals("等待验证", text(row(a, 0), R.id.tvAddDesc));
        assertTrue(row(a, 0).findViewById(R.id.tvAdd).getVisibility() != View.VISIBLE);
    }

    @Test
    public void requestScreenNeedsAUser() {
        // With no userId extra the screen shows the parameter-error toast and finishes during
        // setup.
        Activity request = Robolectric.buildActivity(FriendAddActionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendAddActionActivity.class)).setup().get();
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(request.isFinishing());
    }
}
