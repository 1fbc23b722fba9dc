/*
 * Covers the report screen opened with a targetUid extra, with user 42 signed in. It loads the
 * complaint reasons from findComplaintList into a list. The report button sends sendComplaint only
 * once a reason is picked. A successful reply closes the screen with a toast, while a refusal
 * shows the server's message and leaves the screen open.
 */
package com.lorvario.friend;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

/** Reporting a user, opened from his home page with targetUid. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    private static final String USER = "/user.service.example/tjruser/user.do";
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
     * Each of up to 50 rounds sleeps 100 ms and advances the main looper by 500 ms of virtual
     * time, so delayed posts run too.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        org.junit.Assert.assertTrue("condition not met in time", done.call());
    }

    @Test
    public void picksAReasonAndReports() throws Exception {
        backend.put(USER, "findComplaintList", "{\"success\":true,\"complaintList\":["
                + "{\"complaintId\":1,\"content\":\"广告骚扰\"},{\"complaintId\":2,\"content\":\"欺诈\"}]}");
        backend.put(USER, "sendComplaint", "{\"success\":true}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("targetUid", 7L);
        final ReportActivity a = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        final ListView reasons = (ListView) a.findViewById(R.id.llReasons);
        // Reasons load after the stubbed reply, so the test waits for both rows before reading
        // them.
        waitFor(() -> reasons.getAdapter().getCount() == 2);
        // The row at position 1 is built to read its text and then also passed as the clicked
        // view.
        View second = reasons.getAdapter().getView(1, null, reasons);
        assertEquals("欺诈", ((TextView) second.findViewById(R.id.tvReason)).getText().toString());

        // No reason yet: nothing is sent.
        a.findViewById(R.id.tvReport).performClick();
        // With no reason picked the screen only toasts, and the sendComplaint count stays 0.
        assertEquals("请选择投诉理由", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(backend, "sendComplaint"));

        // Position 1 is the 欺诈 reason, whose complaintId is 2.
        reasons.performItemClick(second, 1, 1);
        a.findViewById(R.id.tvReport).performClick();
        // A success reply finishes the screen with a toast; the request carries complaintId 2 and
        // the signed-in id 42 as userId.
        waitFor(() -> a.isFinishing());
        assertEquals("投诉成功！", ShadowToast.getTextOfLatestToast());
        Backend.Request sent = first(backend, "sendComplaint");
        assertEquals("2", sent.params.get("complaintId"));
        assertEquals("42", sent.params.get("userId"));
    }

    @Test
    public void refusalKeepsTheScreenOpen() throws Exception {
        backend.put(USER, "findComplaintList", "{\"success\":true,\"complaintList\":[{\"complaintId\":1,\"content\":\"广告骚扰\"}]}");
        // success false with a msg makes the screen show that msg as a toast.
        backend.put(USER, "sendComplaint", "{\"success\":false,\"msg\":\"今天已投诉过\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("targetUid", 7L);
        final ReportActivity a = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        final ListView reasons = (ListView) a.findViewById(R.id.llReasons);
        waitFor(() -> reasons.getAdapter().getCount() == 1);
        // Selecting with a null view is enough to pick the reason at position 0.
        reasons.performItemClick(null, 0, 0);
        a.findViewById(R.id.tvReport).performClick();
        waitFor(() -> "今天已投诉过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("今天已投诉过", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open.
        assertTrue(!a.isFinishing());
    }
}
