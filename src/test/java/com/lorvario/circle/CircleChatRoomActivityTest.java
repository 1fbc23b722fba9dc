/*
 * Runs CircleChatRoomActivity under Robolectric against a freshly bound push service and the app's
 * local database. setUp makes user 42 the current user, binds the push service and starts
 * recording its outgoing lines, then stores two messages of circle 5001 for that user, so every
 * room opened here starts with those two messages. Each test opens the room through open, acts on
 * its views or methods, then checks the message adapter, the recorded push lines or the next
 * started intent. Inbound push messages are fed in as JSON through onMessage, and their effect is
 * awaited with the shared waitFor.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.circle.entity.ChatMenuItem;
import com.lorvario.circle.entity.CircleChat;
import com.lorvario.circle.fragment.CircleChatVoiceFragment;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A circle's chat room, opened as the circle list opens it: stored messages, sending, pushed messages, its menu. */
@RunWith(RobolectricTestRunner.class)
public class CircleChatRoomActivityTest {
    /**
     * Bound anew for each test; tests push inbound JSON into it with onMessage.
     */
    private SubPushService push;
    /**
     * Outgoing push requests recorded since connect, looked up by command name with
     * PushLines.find; the list's text is used as the failure message so a miss shows what was
     * sent.
     */
    private List<String> lines;

    /**
     * The current user is set first, because record stores the messages under the same id 42.
     */
    @Before
    public void setUp() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        User me = new User();
        me.setUserId(42L);
        me.setName("我");
        app.setCurrentUser(me);
        // Binding and connecting happen before any room opens, so the entry request the room sends
        // at once is already captured when a test looks for it.
        push = SubPushBinding.bind();
        lines = PushLines.connect(push);
        DatabaseManager db = DatabaseManager.getInstance(app);
        // Two messages with chatMark 1 and 2 and rising times; the first test expects the second
        // at adapter index 1, so the room shows them in stored order.
        record(db, 7L, 1, "20261201090000", "[text]早上好");
        record(db, 8L, 2, "20261201091000", "[text]开盘了");
    }

    /**
     * Builds one CircleChat of circle 5001 from the sender, mark, time and text; chatId and
     * chatMark both take mark, so distinct marks give distinct ids. It is stored for owner 42.
     */
    private static void record(DatabaseManager db, long userId, int mark, String time, String say) {
        CircleChat chat = new CircleChat();
        chat.circleNum = "5001";
        chat.userId = userId;
        chat.chatId = mark;
        chat.chatMark = mark;
        chat.createTime = time;
        chat.say = say;
        db.insertCircleChat(42L, chat);
    }

    /**
     * Supplies the extras the room reads: circleName becomes the action bar title, and role 1 is
     * the role later passed on to the information page. setup() takes the activity through create,
     * start and resume.
     */
    private static CircleChatRoomActivity open(String circleNum) {
        Bundle b = new Bundle();
        b.putString("circleNum", circleNum);
        b.putInt("role", 1);
        b.putString("circleName", "价值投资");
        b.putInt("circleMemberCount", 12);
        b.putString("circleLogo", "");
        b.putInt("isVip", 0);
        return Robolectric.buildActivity(CircleChatRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleChatRoomActivity.class).putExtras(b)).setup().get();
    }

    /**
     * Depth-first search of the view tree for the first AdapterView whose item 0 is a
     * ChatMenuItem; only position 0 is checked, and null comes back when no such view exists.
     */
    private static AdapterView<?> menu(View root) {
        if (root instanceof AdapterView && ((AdapterView<?>) root).getCount() > 0
                && ((AdapterView<?>) root).getItemAtPosition(0) instanceof ChatMenuItem) {
            return (AdapterView<?>) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                AdapterView<?> found = menu(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Covers the three data paths: stored history on open, sending from the input box, and inbound
     * pushed messages filtered by circle.
     */
    @Test
    public void showsStoredMessagesSendsAndReceives() throws Exception {
        CircleChatRoomActivity a = open("5001");
        assertEquals("价值投资", a.actionBar.getTitle().toString());
        assertEquals(2, a.messageAdapter.getCount());
        assertEquals("[text]开盘了", a.messageAdapter.getItemAt(1).say);
        // Opening the room sends an intoV2 request that names the circle.
        String entered = PushLines.find(lines, "intoV2");
        assertTrue(String.valueOf(lines), entered != null && entered.contains("circleNum=5001"));

        // Blank input sends nothing; typed text goes on the list and out on the push channel.
        EditText input = (EditText) a.findViewById(R.id.msg_edit);
        // Whitespace alone counts as blank: the count stays at 2.
        input.setText("   ");
        a.findViewById(R.id.tvSend).performClick();
        assertEquals(2, a.messageAdapter.getCount());
        // The surrounding spaces are trimmed and the [text] prefix added, so the new item at index
        // 2 holds the bare text.
        input.setText(" 收盘见 ");
        a.findViewById(R.id.tvSend).performClick();
        assertEquals(3, a.messageAdapter.getCount());
        assertEquals("[text]收盘见", a.messageAdapter.getItemAt(2).say);
        String sent = PushLines.find(lines, "send");
        assertTrue(String.valueOf(lines), sent != null && sent.contains("circleNum=5001"));

        // A message of this room is added; one of another room is not.
        push.onMessage("{\"type\":200,\"data\":{\"circleNum\":\"5002\",\"userId\":9,\"chatMark\":1,\"say\":\"[text]别处\"}}");
        // The type 200 message of circle 5002 sent just before must be dropped; this one of 5001
        // arrives as index 3, possibly off the main thread, hence the polling.
        push.onMessage("{\"type\":200,\"data\":{\"circleNum\":\"5001\",\"userId\":7,\"chatMark\":4,\"say\":\"[text]好的\"}}");
        final CircleChatRoomActivity r = a;
        NearbyCircleActivityTest.waitFor(() -> r.messageAdapter.getCount() == 4);
        assertEquals("[text]好的", a.messageAdapter.getItemAt(3).say);
        // Running the looper again and finding still 4 items shows the 5002 message was not added
        // late and the 5001 one was not added twice.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, a.messageAdapter.getCount());
    }

    /**
     * A stock card that failed must go out again as the same sendFdm request it first produced.
     */
    @Test
    public void aFailedStockCardIsSentAgainAsAtFirst() {
        CircleChatRoomActivity a = open("5001");
        a.sendFdmMessage("30", "茅台", "看多", "");
        CircleChat card = a.messageAdapter.getItemAt(a.messageAdapter.getCount() - 1);
        String first = PushLines.find(lines, "sendFdm");
        // State -1 marks the card failed, and clearing the lines means any sendFdm line found
        // afterwards can only come from resendMessage.
        card.state = -1;
        lines.clear();
        a.resendMessage(card);
        assertEquals(first, PushLines.find(lines, "sendFdm"));
    }

    /**
     * Checks the list layout and how the more, voice and face buttons switch the panels under the
     * input.
     */
    @Test
    public void listFillsTheRoomAndTheInputButtonsSwitchPanels() {
        CircleChatRoomActivity a = open("5001");
        // Idling runs the pending layout passes, so the list has a height and its visible rows
        // exist as children.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) a.findViewById(R.id.showList);
        assertTrue(list.getHeight() > 0);
        assertEquals(3, list.getChildCount()); // the history header and both messages
        View more = a.findViewById(R.id.llMore), face = a.findViewById(R.id.llFace);
        assertFalse(a.findViewById(R.id.containerBottom).isShown() || more.isShown() || face.isShown());

        // The more panel opens with a measured height and the face panel stays hidden.
        a.findViewById(R.id.ivMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(more.isShown() && more.getHeight() > 0 && !face.isShown());
        // The voice panel replaces the more panel and hides the text input.
        a.findViewById(R.id.ivVoice).performClick();
        assertTrue(a.findViewById(R.id.llVoice).isShown() && !more.isShown());
        assertFalse(a.findViewById(R.id.msg_edit).isShown());
        a.findViewById(R.id.ivFace).performClick();
        assertTrue(face.isShown() && a.findViewById(R.id.msg_edit).isShown());
        // Tapping the open panel's button again goes back to the keyboard and closes the panel.
        a.findViewById(R.id.ivFace).performClick();
        // The panel closes only after a delay, so the clock is advanced 400 ms instead of just
        // idling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(face.isShown());
    }

    /**
     * The menu under the more panel starts the lucky box screen, and the title bar opens the
     * circle information page.
     */
    @Test
    public void menuSendsALuckyBoxAndTheBarOpensTheCircle() throws Exception {
        CircleChatRoomActivity a = open("5001");
        a.findViewById(R.id.ivMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu grid exists only after the more panel has been opened and laid out.
        AdapterView<?> items = menu(a.getWindow().getDecorView());
        // box holds the last position whose item type is 3, the lucky box entry; it stays -1 if
        // none is found.
        int box = -1;
        for (int i = 0; i < items.getCount(); i++) {
            if (((ChatMenuItem) items.getItemAtPosition(i)).type == 3) {
                box = i;
            }
        }
        items.performItemClick(null, box, box);
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(SendLuckyBoxActivity.class.getName(), send.getComponent().getClassName());
        // The circle number reaches the lucky box screen as the long 5001, though the room was
        // given the string "5001".
        assertEquals(5001L, send.getLongExtra("circleNum", 0));

        // The title bar's custom view holds the area that opens the information page, passing
        // circleNum as a string and role 1 unchanged.
        a.actionBar.getCustomView().findViewById(R.id.llInfomation).performClick();
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(CircleInfomationActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("5001", info.getStringExtra("circleNum"));
        assertEquals(1, info.getIntExtra("role", -1));
    }

    /**
     * An empty circleNum is refused during create alone: the room shows its error toast and
     * finishes.
     */
    @Test
    public void closesWithoutACircle() {
        Bundle b = new Bundle();
        b.putString("circleNum", "");
        CircleChatRoomActivity a = Robolectric.buildActivity(CircleChatRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleChatRoomActivity.class).putExtras(b)).create().get();
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /**
     * While the voice fragment records, the send button is hidden even though the input holds
     * text.
     */
    @Test
    public void recordingInTheVoicePanelHidesTheSendButton() {
        CircleChatRoomActivity a = open("5001");
        ((EditText) a.findViewById(R.id.msg_edit)).setText("收盘见");
        assertEquals(View.VISIBLE, a.sendButton.getVisibility());
        // The fragment is added by hand with commitNow, so its view exists at once for the click.
        CircleChatVoiceFragment voice = new CircleChatVoiceFragment();
        a.getSupportFragmentManager().beginTransaction().add(R.id.flWebView, voice).commitNow();
        View record = voice.getView().findViewById(R.id.ibRecord);
        record.performClick();
        assertEquals(View.GONE, a.sendButton.getVisibility());
        record.performClick(); // stops the recording and its timer
    }
}
