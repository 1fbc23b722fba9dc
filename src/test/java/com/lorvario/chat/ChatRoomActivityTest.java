/*
 * Robolectric tests that drive the private-chat screens from the chat list into one room and back
 * through the push channel. setUp makes user 42 the current user and binds the push service, so
 * later onMessage calls reach the open room. It also stores two chats (t7 with 张三, t8 with 李四) and
 * three records in the local database. Each test then opens a screen, acts on its views and runs
 * the main looper until posted work is done. ChatRoomActivity.pendingMessages is read statically,
 * so its entries are visible to every test in the run.
 */
package com.lorvario.chat;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.circle.entity.CircleChat;
import com.lorvario.database.DatabaseManager;
import com.lorvario.http.model.User;
import com.lorvario.subpush.SubPushBinding;
import com.lorvario.subpush.SubPushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My private chats ("我的私信", opened from the account page with no extras), then one chat room. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {
    /**
     * The database instance for the application; record writes into it as user 42.
     */
    private DatabaseManager db;
    private SubPushService push;

    @Before
    public void setUp() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        User me = new User();
        me.setUserId(42L);
        me.setName("我");
        app.setCurrentUser(me);
        // Bound before any screen opens, so a room created later receives what push.onMessage
        // delivers.
        push = SubPushBinding.bind();
        db = DatabaseManager.getInstance(app);
        // The owner is 42 and the partner is 7. The name is what the list row and the room title
        // show, and t7 is the topic the room is opened with.
        db.saveChatInfo(42L, 7L, null, "张三", "t7");
        db.saveChatInfo(42L, 8L, null, "李四", "t8");
        // Times are yyyyMMddHHmmss strings. t7's newest record is 20150301091000 and t8's only one
        // is 20150302100000, so t8 sorts first in the list.
        record("t7", 7L, 1, "20150301090000", "[text]早上好");
        record("t7", 42L, 2, "20150301091000", "[text]你好");
        record("t8", 8L, 1, "20150302100000", "[text]明天见");
    }

    /**
     * chatId and chatMark both get the same number, so each record's mark also serves as its id.
     */
    private void record(String topic, long userId, int mark, String time, String say) {
        CircleChat chat = new CircleChat();
        chat.circleNum = topic;
        chat.userId = userId;
        chat.chatId = mark;
        chat.chatMark = mark;
        chat.createTime = time;
        chat.say = say;
        db.insertChatRecord(42L, chat);
    }

    /**
     * Polls up to 50 times, 100 ms apart, idling the main looper each round, so it waits about
     * five seconds at most. It does not fail on its own; the assertion that follows it does.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds a fresh row view from the adapter instead of reading on-screen children, so the check
     * does not depend on layout having run.
     */
    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsChatsAndTalksInOne() throws Exception {
        // No extras, as the account page opens it.
        ChatHomeActivity home = Robolectric.buildActivity(ChatHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatHomeActivity.class)).setup().get();
        ListView chats = (ListView) home.findViewById(R.id.lvChat);
        assertEquals(2, chats.getAdapter().getCount());
        // Newest first: 李四's message of March 2 heads the list.
        assertEquals("李四", rowText(chats, 0, R.id.tvName));
        assertEquals("张三", rowText(chats, 1, R.id.tvName));
        // 张三's row shows the later of t7's two records: 你好 at 09:10 is newer than 早上好 at 09:00,
        // even though it was written by user 42.
        assertTrue(rowText(chats, 1, R.id.tvlatestMsg).contains("你好"));

        // Position 1 is 张三's chat, since 李四's is first. A null view is enough to fire the list's
        // item listener.
        chats.performItemClick(null, 1, 1);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("t7", open.getStringExtra("chatTopic"));

        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, open).setup().get();
        // Lets the room's posted loading finish before its adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("张三", room.actionBar.getTitle().toString());
        assertEquals(2, room.messageAdapter.getCount());
        // Inside a room, messages run oldest first, the reverse of the chat list.
        assertEquals("[text]早上好", room.messageAdapter.getItemAt(0).say);
        assertEquals(View.GONE, room.emptyView.getVisibility());

        // Blank input sends nothing; typed text goes on the list as my own message.
        EditText input = (EditText) room.findViewById(R.id.etInput);
        // Three spaces trim to nothing, so the count stays 2.
        input.setText("   ");
        room.findViewById(R.id.btnSend).performClick();
        assertEquals(2, room.messageAdapter.getCount());
        // Leading and trailing spaces are trimmed and the text is stored with the [text] prefix.
        input.setText(" 下午见 ");
        room.findViewById(R.id.btnSend).performClick();
        assertEquals(3, room.messageAdapter.getCount());
        CircleChat sent = room.messageAdapter.getItemAt(2);
        assertEquals("[text]下午见", sent.say);
        assertEquals(42L, sent.userId);
        assertEquals("", input.getText().toString());
        // An unanswered message is kept in pendingMessages under its verifyInfo until an echo
        // carrying the same verifyInfo arrives.
        assertTrue(ChatRoomActivity.pendingMessages.containsKey(sent.verifyInfo));

        // The server's echo of it (same verifyInfo) takes its row; 张三's reply and a message of
        // another chat come on the same channel, and only the reply is shown.
        push.onMessage("{\"type\":2300,\"data\":[{\"circleNum\":\"t7\",\"userId\":42,\"chatMark\":3,"
                + "\"say\":\"[text]下午见\",\"verifyInfo\":\"" + sent.verifyInfo + "\"},"
                + "{\"circleNum\":\"t8\",\"userId\":8,\"chatMark\":2,\"say\":\"[text]别处\"},"
                + "{\"circleNum\":\"t7\",\"userId\":7,\"chatMark\":4,\"say\":\"[text]好的\"}]}");
        // A final copy, so the lambda below can use it.
        final ChatRoomActivity r = room;
        // Four means the echo replaced row 2 instead of adding a row, the reply was appended, and
        // the t8 item was dropped.
        waitFor(() -> r.messageAdapter.getCount() == 4);
        assertEquals(4, room.messageAdapter.getCount());
        // The echo's chatMark 3 now stands in row 2 in place of the locally sent one.
        assertEquals(3, room.messageAdapter.getItemAt(2).chatMark);
        assertEquals("[text]好的", room.messageAdapter.getItemAt(3).say);
        // A matched echo also takes the message out of the pending map.
        assertTrue(!ChatRoomActivity.pendingMessages.containsKey(sent.verifyInfo));
    }

    @Test
    public void unansweredMessageFailsAndIsSentAgain() throws Exception {
        // Opened straight on topic t8, with no list screen in between.
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class).putExtra("chatTopic", "t8")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) room.findViewById(R.id.etInput)).setText("在吗");
        room.findViewById(R.id.btnSend).performClick();
        CircleChat sent = room.messageAdapter.getItemAt(room.messageAdapter.getCount() - 1);
        // State 1 marks a message that is sent but not yet confirmed.
        assertEquals(1, sent.state);
        // No echo within two rounds of the six-second timer: the message is marked failed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        // After one six-second round without an echo, the message is still waiting.
        assertEquals(1, sent.state);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        // After the second round it turns to -1 (failed) and is dropped from the pending map.
        assertEquals(-1, sent.state);
        assertTrue(!ChatRoomActivity.pendingMessages.containsKey(sent.verifyInfo));
        // The row is built against the room's own list, so its failed marker reflects the current
        // state.
        View row = room.messageAdapter.getView(room.messageAdapter.getCount() - 1, null, room.messageList);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvFailed).getVisibility());

        // Tapping the failed marker sends again: the state returns to 1 and the message is pending
        // once more.
        row.findViewById(R.id.tvFailed).performClick();
        assertEquals(1, sent.state);
        assertTrue(ChatRoomActivity.pendingMessages.containsKey(sent.verifyInfo));
    }

    @Test
    public void roomWithoutTopicCloses() {
        // With no chatTopic extra, the room finishes during setup.
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)).setup().get();
        assertTrue(room.isFinishing());
    }
}
