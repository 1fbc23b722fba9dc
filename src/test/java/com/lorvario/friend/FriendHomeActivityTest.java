/*
 * Covers a user's home page opened with a userId extra and filled from the stubbed viewOtherUser
 * reply, with user 42 signed in. The friend case checks the profile fields and which buttons the
 * isFriend flag shows. It also checks the screens reached from the stocks row, the basic-info row
 * and the chat button, including the createChatTopic request and the chat room built from its
 * reply. The stranger case checks the gated friends section, the add-friend launch and the report
 * screen. Two smaller tests cover the stored VIP level and a page opened without a user id.
 */
package com.lorvario.friend;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.chat.ChatRoomActivity;
import com.lorvario.http.model.User;
import com.lorvario.subpush.SubPushBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.lorvario.Requests.last;
import static com.lorvario.friend.FriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's home page, opened from a list with the user's id (as FriendAddListener opens it). */
@RunWith(RobolectricTestRunner.class)
public class FriendHomeActivityTest {
    /**
     * Profile data comes from the user service and chat topics from a separate circle service,
     * each stubbed under its own path.
     */
    private static final String USER = "/user.service.example/tjruser/user.do";
    private static final String CHAT = "/circle.service.example/tjrcircle/privateChat.do";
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
     * Builds and sets up the page for one id; loading starts during setup, so callers wait for the
     * name before asserting.
     */
    private static FriendHomeActivity open(long userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendHomeActivity.class).putExtra("userId", userId);
        return Robolectric.buildActivity(FriendHomeActivity.class, intent).setup().get();
    }

    private static String text(FriendHomeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aFriendsPageOpensHisStocksAndAChat() throws Exception {
        // isFriend true shows the chat button and hides add-friend; sex "0" gives the her-wording
        // stocks title and 女 on the info page, as asserted below.
        backend.put(USER, "viewOtherUser", "{\"isFriend\":true,\"myTagName\":[\"价值投资\"],"
                + "\"user\":{\"userId\":7,\"name\":\"Alice\",\"sex\":\"0\",\"headurl\":\"http://img.example/a.png\","
                + "\"selfDescription\":\"长线持有\",\"address\":\"上海\"}}");
        backend.put(CHAT, "createChatTopic", "{\"success\":true,\"chatTopic\":\"t7\",\"user\":{\"userId\":7,\"name\":\"Alice\"}}");
        final FriendHomeActivity a = open(7L);
        waitFor(() -> "Alice".equals(text(a, R.id.tvUserName)));
        assertEquals("Alice", text(a, R.id.tvUserName));
        assertEquals("长线持有", text(a, R.id.tvDescription));
        assertEquals("她的自选股", text(a, R.id.tvHisStock));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvAddChat).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tvAddFriend).getVisibility());
        assertEquals(View.VISIBLE, a.reportView.getVisibility());

        // The stocks row passes the derived title and the user as user_info, so the next screen
        // needs no new lookup.
        a.findViewById(R.id.llStock).performClick();
        Intent stocks = shadowOf(a).getNextStartedActivity();
        assertEquals(HisStockActivity.class.getName(), stocks.getComponent().getClassName());
        assertEquals("她的自选股", stocks.getStringExtra("title"));
        assertEquals(7L, ((User) stocks.getParcelableExtra("user_info")).getUserId().longValue());

        a.findViewById(R.id.llBasicInformation).performClick();
        Intent basic = shadowOf(a).getNextStartedActivity();
        // The isFriend flag is carried to the basic-info page, which is built from that intent to
        // check the sex and address fields.
        assertTrue(basic.getBooleanExtra("isFriend", false));
        BaseInfomationActivity info = Robolectric.buildActivity(BaseInfomationActivity.class, basic).setup().get();
        assertEquals("女", ((TextView) info.findViewById(R.id.tvSex)).getText().toString());
        assertEquals("上海", ((TextView) info.findViewById(R.id.tvAddress)).getText().toString());

        a.findViewById(R.id.tvAddChat).performClick();
        // The chat room starts only after the createChatTopic reply arrives, so the test peeks,
        // which does not consume the intent, until one is queued.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent room = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        // The topic t7 from the reply is passed to the room as chatTopic.
        assertEquals("t7", room.getStringExtra("chatTopic"));
        SubPushBinding.bind();
        ChatRoomActivity chat = Robolectric.buildActivity(ChatRoomActivity.class, room).setup().get();
        assertEquals("Alice", chat.actionBar.getTitle().toString());
        Backend.Request create = last(backend, "createChatTopic");
        // createChatTopic sends the signed-in id 42 as userId and the page's user 7 as taUserId.
        assertEquals("42", create.params.get("userId"));
        assertEquals("7", create.params.get("taUserId"));
    }

    @Test
    public void aStrangersSectionsWaitForFriendship() throws Exception {
        // isFriend false shows add-friend and hides chat.
        backend.put(USER, "viewOtherUser", "{\"isFriend\":false,\"user\":{\"userId\":9,\"name\":\"Carol\"}}");
        final FriendHomeActivity a = open(9L);
        waitFor(() -> "Carol".equals(text(a, R.id.tvUserName)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvAddFriend).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tvAddChat).getVisibility());

        // The friends section is gated: a stranger gets a toast and no screen is started.
        a.findViewById(R.id.llFriend).performClick();
        assertEquals("添加好友后才可以查看哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Add-friend starts the request screen for a result, passing the page's id 9 as userId.
        a.findViewById(R.id.tvAddFriend).performClick();
        Intent add = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(FriendAddActionActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(9L, add.getLongExtra("userId", 0));

        a.reportView.performClick();
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
    }

    @Test
    public void aNewVipLevelAloneIsKeptForTheChatAndFeedRows() throws Exception {
        // The same user is loaded twice, first with isVip 0 and then with isVip 1.
        backend.put(USER, "viewOtherUser", "{\"user\":{\"userId\":9,\"name\":\"Carol\",\"isVip\":0}}");
        FriendHomeActivity a = open(9L);
        waitFor(() -> "Carol".equals(text(a, R.id.tvUserName)));
        backend.put(USER, "viewOtherUser", "{\"user\":{\"userId\":9,\"name\":\"Carol\",\"isVip\":1}}");
        FriendHomeActivity again = open(9L);
        waitFor(() -> "Carol".equals(text(again, R.id.tvUserName)));
        // The stored user 9 ends with level 1, so the second reply's level replaces the first in
        // the database manager.
        assertEquals(1, again.getApp().getDatabaseManager().queryUser(9L).getIsVip());
    }

    @Test
    public void withoutAUserThePageCloses() {
        // Without a userId extra the page finishes during setup.
        FriendHomeActivity a = Robolectric.buildActivity(FriendHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendHomeActivity.class)).setup().get();
        assertTrue(a.isFinishing());
    }
}
