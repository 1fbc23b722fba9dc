/*
 * Tests of sharing into a private chat against a local Backend. Each response is registered by
 * path and method name, and Requests.first returns what the app actually sent. setUp points the
 * app at the backend through the lorvario.backend system property, makes user 43 current, and
 * stores one chat (t7 with 张三) and one friend (王五, user 9). Tests pick a recent chat or search for
 * a friend, wait for the background request, and check its parameters and the dialog or toast that
 * follows. tearDown clears the property and stops the backend. One test also covers the doodle
 * screen, which hands a PNG picture on to the share screen.
 */
package com.lorvario.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.circle.entity.CircleChat;
import com.lorvario.database.DatabaseManager;
import com.lorvario.http.model.User;
import com.lorvario.util.AppUtils;
import com.zenribex.friend.database.FriendDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a stock into a private chat, as ChatShareAction opens the screen (shareType, shareContent). */
@RunWith(RobolectricTestRunner.class)
public class ChatShareActivityTest {
    /**
     * All share calls go to this path; backend.put tells them apart by method name.
     */
    private static final String CHAT = "/circle.service.example/tjrcircle/privateChat.do";
    /**
     * The stock payload, which must reach the server unchanged as shareContent.
     */
    private static final String CONTENT = "{\"title\":\"浦发银行\",\"fullcode\":\"sh600000\"}";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        // Set before any screen is built, so the app's requests go to this backend's base URL.
        System.setProperty("lorvario.backend", backend.baseUrl());
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        User me = new User();
        me.setUserId(43L);
        app.setCurrentUser(me);
        DatabaseManager db = DatabaseManager.getInstance(app);
        db.saveChatInfo(43L, 7L, null, "张三", "t7");
        CircleChat chat = new CircleChat();
        chat.circleNum = "t7";
        chat.userId = 7L;
        chat.chatMark = 1;
        chat.createTime = "20150301090000";
        chat.say = "[text]早上好";
        db.insertChatRecord(43L, chat);
        // The friend store is a file at a fixed path that outlives the test (and the run): its row
        // of user 43's friend 9 is written afresh.
        FriendDatabase friends = FriendDatabase.getInstance(app);
        friends.deleteFriend(43L, 9L);
        User wang = new User();
        wang.setUserId(9L);
        wang.setName("王五");
        // 王五 is then the only friend of user 43 whose name matches "王".
        friends.insertFriend(wang, 43L);
    }

    @After
    public void tearDown() {
        // Cleared so tests that run later don't send requests to a stopped backend.
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Builds the screen with shareType stock_share, as ChatShareAction does. content may be empty
     * to test the closing case.
     */
    private static ChatShareActivity open(String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatShareActivity.class)
                .putExtra("shareType", "stock_share").putExtra("shareContent", content);
        return Robolectric.buildActivity(ChatShareActivity.class, intent).setup().get();
    }

    /**
     * Unlike the chat room test's helper, this one asserts at the end, so a timeout fails with a
     * message.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", done.call());
    }

    @Test
    public void sharesIntoALatestChatThenOpensIt() throws Exception {
        backend.put(CHAT, "sendShare", "{\"success\":true}");
        ChatShareActivity a = open(CONTENT);
        ListView latest = a.latestChatList;
        // The header row (start a new chat) comes first.
        assertEquals(2, latest.getAdapter().getCount());
        // Position 1 is the t7 chat, because the header takes position 0.
        latest.performItemClick(null, 1, 1);
        // The confirm dialog appears only after sendShare has answered, so its arrival shows the
        // request is done.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Backend.Request sent = first(backend, "sendShare");
        assertEquals("t7", sent.params.get("chatTopic"));
        // The sender id goes as the string "43", taken from the current user.
        assertEquals("43", sent.params.get("userId"));
        assertEquals(CONTENT, sent.params.get("shareContent"));

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming opens the room on the shared chat's topic and closes the share screen.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent room = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("t7", room.getStringExtra("chatTopic"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aFriendWithoutAChatGetsOneFirst() throws Exception {
        // createChatTopic hands out t9, and sendShare then refuses with a message.
        backend.put(CHAT, "createChatTopic", "{\"success\":true,\"chatTopic\":\"t9\"}");
        backend.put(CHAT, "sendShare", "{\"success\":false,\"msg\":\"对方拒收\"}");
        ChatShareActivity a = open(CONTENT);
        ((EditText) a.findViewById(R.id.etSearch)).setText("赵");
        // The search runs as the text changes, with no wait; "赵" matches no friend.
        assertEquals(0, a.searchResultAdapter.getCount());
        ((EditText) a.findViewById(R.id.etSearch)).setText("王");
        assertEquals(1, a.searchResultAdapter.getCount());
        // 王五 has no chat yet, so the share first creates a topic for user 9 and then sends into
        // the returned t9.
        a.searchResultList.performItemClick(null, 0, 0);
        // A refusal shows the server's msg as a toast.
        waitFor(() -> ShadowToast.showedToast("对方拒收"));
        assertEquals("9", first(backend, "createChatTopic").params.get("taUserId"));
        assertEquals("t9", first(backend, "sendShare").params.get("chatTopic"));
        // After a failed share the screen stays open.
        assertTrue(!a.isFinishing());
    }

    @Test
    public void doodledScreenshotGoesToTheShareScreen() {
        // A 40 by 30 picture, sent in as PNG bytes under the "bitmap" extra.
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatAddDoodleActivity.class)
                .putExtra("bitmap", AppUtils.bitmapToPngBytes(shot));
        ChatAddDoodleActivity doodle = Robolectric.buildActivity(ChatAddDoodleActivity.class, intent).setup().get();
        // btnAdd passes the picture on with shareType "bitmap" and the bytes under the same
        // "bitmap" key; they must decode back to a picture.
        doodle.findViewById(R.id.btnAdd).performClick();
        Intent share = shadowOf(doodle).getNextStartedActivity();
        assertEquals(ChatShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("bitmap", share.getStringExtra("shareType"));
        assertTrue(AppUtils.bytesToBitmap(share.getByteArrayExtra("bitmap")) != null);
        // The board closes by sliding away.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(doodle.isFinishing());

        // Without a picture there is nothing to draw on.
        ChatAddDoodleActivity none = Robolectric.buildActivity(ChatAddDoodleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatAddDoodleActivity.class)).setup().get();
        assertTrue(none.isFinishing());
    }

    @Test
    public void emptyContentClosesTheScreen() {
        // Empty shareContent closes the share screen as soon as it opens.
        assertTrue(open("").isFinishing());
    }
}
