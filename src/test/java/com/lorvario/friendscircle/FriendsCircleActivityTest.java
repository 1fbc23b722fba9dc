/*
 * Covers the friends circle feed and the page that shows one moment or one friend's moments, each
 * against a stub backend. The feed test merges moments with the comments that name their msgId,
 * then sends a comment through the input bar and adds the server's reply to the post. The other
 * tests each sign in a different user id: one opens a moment from message params and drops ids
 * listed in delCircleList; one checks the empty view and its find-friends button; one loads a
 * friend's own circle and shows only that friend's posts. waitFor is static and also used by the
 * send test.
 */
package com.lorvario.friendscircle;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.friendscircle.model.Moment;
import com.lorvario.http.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

import static com.lorvario.Requests.first;
import static com.lorvario.Requests.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The friends circle ("好友动态" on the account page): its feed from the server, then a comment. */
@RunWith(RobolectricTestRunner.class)
public class FriendsCircleActivityTest {
    /**
     * SAY serves the feed and moments; REVIEW serves comments.
     */
    private static final String SAY = "/www.service.example/tjr/friendsSay.do";
    private static final String REVIEW = "/www.service.example/tjr/friendsReview.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        User me = new User();
        me.setUserId(42L);
        me.setName("我");
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(me);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Each of up to 50 rounds sleeps 100 ms and advances the main looper by 600 ms of virtual
     * time, so delayed posts also run.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        org.junit.Assert.assertTrue("condition not met in time", done.call());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFeedAndCommentsOnAPost() throws Exception {
        // Review 5 names msgId 11, so it attaches to Alice's moment and not to Bob's 10.
        backend.put(SAY, "fetchNewerCircles", "{\"circleList\":["
                + "{\"msgId\":11,\"userId\":7,\"name\":\"Alice\",\"say\":\"今天大涨\",\"itemTp\":1,\"msgTime\":\"20150302100000\",\"isSend\":1},"
                + "{\"msgId\":10,\"userId\":8,\"name\":\"Bob\",\"say\":\"空仓观望\",\"itemTp\":1,\"msgTime\":\"20150301100000\",\"isSend\":1}],"
                + "\"reviewList\":[{\"reviewId\":5,\"msgId\":11,\"userId\":8,\"name\":\"Bob\",\"content\":\"恭喜\",\"createTime\":\"20150302101000\"}]}");
        // The addReview reply returns the new comment for msgId 11, which the screen adds to that
        // post.
        backend.put(REVIEW, "addReview", "{\"msgInfoFrReview\":{\"reviewId\":6,\"msgId\":11,\"userId\":42,"
                + "\"content\":\"谢谢\",\"createTime\":\"20150302102000\"}}");
        final FriendsCircleActivity a = Robolectric.buildActivity(FriendsCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendsCircleActivity.class)).setup().get();
        // The feed loads after setup; fetchNewerCircles is sent with the signed-in id 42 as
        // userId.
        waitFor(() -> a.adapter.getCount() == 2);
        assertEquals("42", first(backend, "fetchNewerCircles").params.get("userId"));
        // Newest first, each with its comments.
        Moment first = a.adapter.getItemAt(0);
        assertEquals("Alice", first.name);
        assertEquals(1, first.getComments().size());
        // With moments present the empty view stays hidden.
        assertEquals(View.GONE, a.emptyView.getVisibility());
        // A row built from the adapter shows the first moment's name.
        View row = a.adapter.getView(0, null, a.listView);
        assertEquals("Alice", text(row, R.id.tvName));

        // Tapping "comment" on Alice's post opens the input for it; the text goes to the server.
        row.findViewById(R.id.llReview).performClick();
        // Clicking the row's comment control targets Alice's post, so the text typed into the
        // input bar is sent for msgId 11.
        EditText input = a.inputBar.getInputEditText();
        input.setText("谢谢");
        a.findViewById(R.id.btnSend).performClick();
        // The count goes from 1 to 2 once the reply's comment is added to Alice's post.
        waitFor(() -> a.adapter.getItemAt(0).getComments().size() == 2);
        Backend.Request sent = last(backend, "addReview");
        assertEquals("11", sent.params.get("msgId"));
        assertEquals("谢谢", sent.params.get("content"));
        assertEquals(2, a.adapter.getItemAt(0).getComments().size());
    }

    @Test
    public void aMomentOpenedFromAMessageLeavesOutOneTheAnswerDeletes() throws Exception {
        // This test, like the two after it, signs in a distinct user, 47 here.
        User other = new User();
        other.setUserId(47L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(other);
        // The page around moment 30 lists Bob's moment 29 and also deletes it.
        backend.put(SAY, "findFriendsCircleByMsgId", "{\"circleList\":["
                + "{\"msgId\":30,\"userId\":7,\"name\":\"Alice\",\"say\":\"留下\",\"itemTp\":1,\"msgTime\":\"20150304100000\",\"isSend\":1},"
                + "{\"msgId\":29,\"userId\":8,\"name\":\"Bob\",\"say\":\"已删\",\"itemTp\":1,\"msgTime\":\"20150303100000\",\"isSend\":1}],"
                + "\"delCircleList\":[29]}");
        // The params extra is a JSON object whose msgId, 30, is sent as the msgId parameter of
        // findFriendsCircleByMsgId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OthersFriendsCircleActivity.class)
                .putExtra("params", "{\"msgId\":\"30\"}");
        final OthersFriendsCircleActivity a = Robolectric.buildActivity(OthersFriendsCircleActivity.class, intent).setup().get();
        waitFor(() -> a.adapter.getCount() > 0);
        assertEquals("30", first(backend, "findFriendsCircleByMsgId").params.get("msgId"));
        // The reply lists moments 30 and 29, but 29 is also in delCircleList, so only moment 30 is
        // shown.
        assertEquals(1, a.adapter.getCount());
        assertEquals("留下", a.adapter.getItemAt(0).say);
    }

    @Test
    public void anEmptyCircleOffersToFindFriends() throws Exception {
        // Another user, so that the feed cached by the other test stays out.
        User other = new User();
        other.setUserId(45L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(other);
        // An empty circleList makes the screen show its empty view.
        backend.put(SAY, "fetchNewerCircles", "{\"circleList\":[]}");
        final FriendsCircleActivity a = Robolectric.buildActivity(FriendsCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendsCircleActivity.class)).setup().get();
        waitFor(() -> a.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
        // The empty view's find-friends button opens InviteInputPhoneActivity.
        a.emptyView.findViewById(R.id.btnFindFriend).performClick();
        Intent invite = shadowOf(a).getNextStartedActivity();
        assertEquals(com.lorvario.invite.InviteInputPhoneActivity.class.getName(), invite.getComponent().getClassName());
    }

    @Test
    public void aFriendsOwnCircleFromHisHomePage() throws Exception {
        User other = new User();
        other.setUserId(46L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(other);
        // The reply holds Alice's moment 21 and Bob's 20; with taUserId 7 only Alice's moment is
        // shown.
        backend.put(SAY, "fetchNewerCircles", "{\"circleList\":["
                + "{\"msgId\":21,\"userId\":7,\"name\":\"Alice\",\"say\":\"周末愉快\",\"itemTp\":1,\"msgTime\":\"20150303100000\",\"isSend\":1},"
                + "{\"msgId\":20,\"userId\":8,\"name\":\"Bob\",\"say\":\"别人的\",\"itemTp\":1,\"msgTime\":\"20150303090000\",\"isSend\":1}]}");
        // reqCode 2 with taUserId and taName opens one friend's circle; taName becomes the title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OthersFriendsCircleActivity.class)
                .putExtra("reqCode", 2).putExtra("taUserId", 7L).putExtra("taName", "她的交友圈");
        final OthersFriendsCircleActivity a = Robolectric.buildActivity(OthersFriendsCircleActivity.class, intent).setup().get();
        assertEquals("她的交友圈", a.actionBar.getTitle().toString());
        waitFor(() -> a.adapter.getCount() > 0);
        // The load request is found by path; it sends type "2" and the signed-in id 46 as userId,
        // not the friend's 7.
        Backend.Request load = backend.requests().stream().filter(r -> r.path.equals(SAY)).findFirst().get();
        assertEquals("2", load.params.get("type"));
        assertEquals("46", load.params.get("userId"));
        // Only Alice's own posts are shown.
        assertEquals(1, a.adapter.getCount());
        assertEquals("周末愉快", a.adapter.getItemAt(0).say);

        // With none of these extras the page finishes during setup.
        OthersFriendsCircleActivity none = Robolectric.buildActivity(OthersFriendsCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OthersFriendsCircleActivity.class)).setup().get();
        assertTrue(none.isFinishing());
    }
}
