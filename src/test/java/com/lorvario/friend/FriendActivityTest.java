/*
 * Drives the friend list screen against a local stub backend, with user 42 signed in and the
 * friend store seeded with Alice (7) and Bob (8). The test scripts the server's friend actions and
 * waits for the list to merge them. It then clicks rows and a context menu item, and checks both
 * the request parameters sent and what the store holds afterwards. setUp must run fully before the
 * activity is built, because the app reads the stub address from the lorvario.backend property and
 * the signed-in user from the application. waitFor is static and shared with other test classes in
 * this package.
 */
package com.lorvario.friend;

import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.widget.AdapterView;

import com.lorvario.MainApplication;
import com.lorvario.friend.entity.PinnedSectionUser;
import com.lorvario.http.model.User;
import com.zenribex.friend.database.FriendDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

import static com.lorvario.Requests.first;
import static com.lorvario.Requests.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My friends (opened from the account page), kept in the friend database and brought up to date by the server's actions. */
@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {
    /**
     * Friend calls are stubbed and looked up by this path plus a method name such as getFrAction
     * or delFriend.
     */
    private static final String FRIEND = "/user.service.example/tjruser/friend.do";
    private Backend backend;
    private FriendDatabase friends;

    @Before
    public void setUp() {
        backend = Backend.start();
        // Set before any activity is built so its requests reach the stub; tearDown clears it and
        // stops the stub so no test sees another's replies.
        System.setProperty("lorvario.backend", backend.baseUrl());
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        User me = new User();
        me.setUserId(42L);
        app.setCurrentUser(me);
        // The store is shared, so it is cleared before seeding, or rows left by an earlier test
        // would change the list and the final count.
        friends = FriendDatabase.getInstance(app);
        friends.clearFriends();
        friends.insertFriend(friend(7L, "Alice"), 42L);
        friends.insertFriend(friend(8L, "Bob"), 42L);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    private static User friend(long id, String name) {
        User u = new User();
        u.setUserId(id);
        u.setName(name);
        return u;
    }

    /**
     * Checks the condition before each pause, so a condition that already holds returns at once;
     * otherwise it polls up to 50 times, sleeping 100 ms and draining the main looper so posted
     * callbacks run, about 5 s in all, then asserts once more so a timeout fails with a message.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        org.junit.Assert.assertTrue("condition not met in time", done.call());
    }

    /**
     * Joins the adapter rows with spaces and brackets rows of type 1, which are section titles, so
     * "[A] Alice" means a title row A followed by Alice; trim drops the trailing space.
     */
    private static String names(FriendActivity a) {
        StringBuilder s = new StringBuilder();
        for (PinnedSectionUser row : a.friendList.getAdapter().getItems()) {
            s.append(row.getType() == 1 ? "[" + row.getUser().getName() + "]" : row.getUser().getName()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void listsFriendsOpensOneAndDeletesOne() throws Exception {
        // The server reports Carol as a new friend and Bob as gone.
        backend.put(FRIEND, "getFrAction", "{\"actionList\":[{\"action\":1,\"userId\":9,\"userName\":\"Carol\"},"
                + "{\"action\":2,\"userId\":8}]}");
        backend.put(FRIEND, "delFriend", "{\"success\":true,\"msg\":\"已删除\"}");
        final FriendActivity a = Robolectric.buildActivity(FriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendActivity.class)).setup().get();
        // Action 1 adds Carol and action 2 removes Bob, so the B section disappears too: the list
        // goes from Alice and Bob to "[A] Alice [C] Carol".
        waitFor(() -> names(a).contains("Carol"));
        assertEquals("[A] Alice [C] Carol", names(a));
        assertEquals("42", first(backend, "getFrAction").params.get("userId"));

        // A section title opens nothing; a friend opens his home page.
        int header = a.friendList.getHeaderViewCount();
        // Positions are offset by the list's header views, so position header is the "A" title row
        // and header + 1 is Alice.
        a.friendList.listView.performItemClick(null, header, header);
        assertNull(shadowOf(a).getNextStartedActivity());
        a.friendList.listView.performItemClick(null, header + 1, header + 1);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(FriendHomeActivity.class.getName(), home.getComponent().getClassName());
        // The friend travels as a parcelable under user_info; her id 7 shows it is the row that
        // was clicked.
        assertEquals(7L, ((User) home.getParcelableExtra("user_info")).getUserId().longValue());

        // Deleting Alice (long press, menu item 1) asks the server, then drops her from the store.
        final int alice = header + 1;
        // getMenuInfo is overridden to report Alice's adapter position, the same info a long press
        // on her row would attach to item 1.
        a.onContextItemSelected(new RoboMenuItem(1) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, alice, alice);
            }
        });
        // The toast carries the msg from the delFriend reply, so seeing it means the delete reply
        // has been handled.
        waitFor(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        // ufId carries the deleted friend's id, 7 for Alice.
        assertEquals("7", last(backend, "delFriend").params.get("ufId"));
        assertNull(friends.getFriend(42L, 7L));
        // The store went from Alice and Bob, to Alice and Carol after the actions, to Carol alone
        // after the delete, leaving 1 friend for user 42.
        assertEquals(1, friends.getUserList(42L).size());
    }
}
