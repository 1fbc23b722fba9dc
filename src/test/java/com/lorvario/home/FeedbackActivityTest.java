/*
 * Drives the feedback screen under Robolectric against a local stub backend. Each test starts the
 * backend and points the app at it through the lorvario.backend system property. It registers
 * canned JSON answers for actions on the feedback endpoint, opens FeedbackActivity, and polls the
 * main looper until the list shows the expected first row. Assertions cover what the screen
 * displays and what it sent, which the Requests helpers count, first and last read back from the
 * backend's recorded requests. The property is set before any activity is built and cleared when
 * the test ends.
 */
package com.lorvario.home;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.TestMainApplication;
import com.lorvario.app.OneAppActivity;
import com.lorvario.app.entity.Components;
import com.lorvario.http.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static com.lorvario.Requests.last;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The feedback list and its send box, opened as OneAppActivity and RegisterActivity open it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    /**
     * Every canned answer here is registered under this path, and the second argument of
     * backend.put picks the action within it.
     */
    private static final String PATH = "/sign.service.example/tjrsign/feedBack.do";
    /**
     * A fresh stub for each test, so the request counts asserted below start at zero.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        // Set before any activity is built, so the screen's first load already goes to the stub.
        System.setProperty("lorvario.backend", backend.baseUrl());
    }

    @After
    public void tearDown() {
        // Undoes setUp so no property is left behind for later tests running in the same JVM.
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A page of fourteen rows, more than the list shows, so that its end (which loads the next page)
     * stays out of view; the first row says first.
     */
    private static String page(String first) {
        // Only the head row carries name and reply. The other rows have neither, so they exercise
        // the guest label and the hidden reply block.
        StringBuilder page = new StringBuilder("{\"feedBackList\":[{\"id\":13,\"userId\":7,\"createTime\":20160102101059,"
                + "\"content\":\"" + first + "\",\"name\":\"老王\",\"reply\":\"已修复\"}");
        // Counting i down from 12 to 0 adds 13 rows, for 14 in all. Their ids run from 12 to 0,
        // and the last two digits of their createTime values run from 22 down to 10.
        for (int i = 12; i >= 0; i--)
            page.append(",{\"id\":").append(i).append(",\"createTime\":201601021010").append(i + 10).append(",\"content\":\"闪退\"}");
        return page.append("]}").toString();
    }

    /** Waits until the list's first row says first. */
    private static void waitForFirstRow(FeedbackActivity a, String first) throws InterruptedException {
        // Polls up to 50 times, 100 ms apart (about five seconds), and idles the main looper each
        // pass so the answer's callback can reach the adapter. The loop stops early once the first
        // row matches.
        for (int i = 0; i < 50 && (a.adapter.getCount() == 0
                || !first.equals(text(a.adapter.getView(0, null, null), R.id.tvSay))); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserted after the loop so that a timeout fails with the expected and actual text
        // instead of passing silently.
        assertEquals(first, text(a.adapter.getView(0, null, null), R.id.tvSay));
    }

    @Test
    public void listsFeedbackWithRepliesAndLoadsTheNextPage() throws Exception {
        backend.put(PATH, "findFeedBackList", page("行情刷新慢"));
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
        waitForFirstRow(a, "行情刷新慢");
        // The initial load sends time 0, the same value the load-more request below is shown to
        // send.
        assertEquals("0", first(backend, "findFeedBackList").params.get("time"));
        assertEquals(14, a.adapter.getCount());
        View first = a.adapter.getView(0, null, null);
        assertEquals("老王", text(first, R.id.tvName));
        assertEquals("已修复", text(first, R.id.tvgfSay));
        // No name: a guest; no reply: the reply block is hidden.
        View second = a.adapter.getView(1, null, null);
        assertEquals("游客", text(second, R.id.tvName));
        assertEquals(View.GONE, second.findViewById(R.id.rlgfSay).getVisibility());

        backend.put(PATH, "findFeedBackList", page("老问题"));
        // Calls the listener directly, because the fourteen-row page keeps the list end out of
        // view and nothing would trigger it otherwise.
        new FeedbackLoadMoreListener(a).onLoadMore();
        waitForFirstRow(a, "老问题");
        // createTime is read only when it matches the parser's pattern, which is blank, so the next
        // page is asked from time 0 again, and it replaces the list.
        assertEquals(2, count(backend, "findFeedBackList"));
        assertEquals("0", last(backend, "findFeedBackList").params.get("time"));
        // Still 14 and not 28: the second page replaced the first instead of being appended.
        assertEquals(14, a.adapter.getCount());
    }

    @Test
    public void aListShorterThanTheScreenStopsAskingWhenALoadMoreAddsNoRows() throws Exception {
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "老王"));
        // A single row, so the list end is on screen at once and triggers the extra load counted
        // below.
        backend.put(PATH, "findFeedBackList", "{\"feedBackList\":[{\"id\":1,\"createTime\":20160102101010,\"content\":\"闪退\"}]}");
        // Registered up front because the send below posts to addFeedBack.
        backend.put(PATH, "addFeedBack", "{\"success\":true}");
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
        waitForFirstRow(a, "闪退");
        // Its end in view, the list asks once more (from time 0, the rows' times being unread) and
        // gets the same row back; a send reloads it once.
        settle();
        // One initial load plus the one automatic load-more, and no third, because the repeat
        // returned no new rows.
        assertEquals(2, count(backend, "findFeedBackList"));
        ((EditText) a.findViewById(R.id.etContent)).setText("还是闪退");
        // The send then reloads the list, which accounts for the third request.
        a.findViewById(R.id.btnSend).performClick();
        settle();
        assertEquals(3, count(backend, "findFeedBackList"));
    }

    /** Lets the screen's requests and their answers run for a while, as it sits untouched. */
    private static void settle() throws InterruptedException {
        // Ten passes of about 50 ms each. Each pass drains the app's background tasks, then runs
        // what they posted to the main thread.
        for (int i = 0; i < 10; i++) {
            TestMainApplication.awaitBackgroundTasks();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void aComponentsQuestionIsSentAndTheListReloads() throws Exception {
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "老王"));
        backend.put(PATH, "findFeedBackList", page("行情刷新慢"));
        backend.put(PATH, "addFeedBack", "{\"success\":true}");
        // Only the id is set, which is enough for OneAppActivity's add-question button to start
        // the feedback screen.
        Components component = new Components();
        component.componentId = 12L;
        OneAppActivity page = Robolectric.buildActivity(OneAppActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OneAppActivity.class).putExtra("components_info", component)).setup().get();
        page.findViewById(R.id.btnAddQuestion).performClick();
        // Built from the exact intent OneAppActivity started, so the extras it attached reach the
        // feedback screen as they would on a device.
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(page).getNextStartedActivity())
                .setup().get();
        waitForFirstRow(a, "行情刷新慢");

        EditText box = (EditText) a.findViewById(R.id.etContent);
        // Whitespace only: it is rejected with a toast and never sent, as the addFeedBack count
        // below confirms.
        box.setText("  ");
        a.findViewById(R.id.btnSend).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

        // Swapped before the send, so the reload after a successful send can be recognised by its
        // new first row.
        backend.put(PATH, "findFeedBackList", page("组件打不开"));
        box.setText("组件打不开");
        a.findViewById(R.id.btnSend).performClick();
        waitForFirstRow(a, "组件打不开");
        // The box is emptied after a successful send.
        assertEquals("", box.getText().toString());
        // The initial load plus one reload after the send.
        assertEquals(2, count(backend, "findFeedBackList"));
        // Only the second press was sent.
        assertEquals(1, count(backend, "addFeedBack"));
        Backend.Request sent = first(backend, "addFeedBack");
        assertEquals("42", sent.params.get("userId"));
        assertEquals("组件打不开", sent.params.get("content"));
        // Compared with the activity's own constant rather than a literal.
        assertEquals(FeedbackActivity.FEEDBACK_TYPE, sent.params.get("fbType"));
    }
}
