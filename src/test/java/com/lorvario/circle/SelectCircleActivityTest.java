/*
 * Tests the circle picker as reached from the new-issue screen. issue() builds
 * CreateNewProgramActivity with a talk and its circle 1001. openFromTheIssue clicks the circle row
 * and builds the picker from the intent it started, so the picker gets exactly the caller's
 * extras. The local Backend answers findMyCreateCircle. The first test ticks a second circle,
 * confirms, and feeds the result back to the issue screen. The second shows that with no circles
 * the confirm leaves the picker open. This waitFor, unlike NearbyCircleActivityTest's, never
 * asserts, so callers check their own conditions.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.TestMainApplication;
import com.lorvario.http.model.User;
import com.lorvario.microinterviews.CreateNewProgramActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking the circles a new talk issue is synced to, opened from the issue's circle row
 * (CreateNewProgramActivity) as it opens it, its choice handed back to that row.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCircleActivityTest {
    private static final String CIRCLE_OPP = "/circle.service.example/tjrcircle/circleOpp.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "me"));
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Returns quietly after about 5 seconds, whether or not the condition held.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private SelectCircleActivity openFromTheIssue(CreateNewProgramActivity create) {
        create.findViewById(R.id.llSynRadioToCircle).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(SelectCircleActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The issue screen starts the picker with request code 1110.
        assertEquals(1110, picker.requestCode);
        return Robolectric.buildActivity(SelectCircleActivity.class, picker.intent).setup().get();
    }

    private static CreateNewProgramActivity issue() {
        Bundle b = new Bundle();
        b.putString("talkId", "5");
        b.putString("talkName", "价值投资");
        // The issue's own circle; the picker shows it ticked.
        b.putString("circleNum", "1001");
        b.putString("circleName", "价值圈");
        return Robolectric.buildActivity(CreateNewProgramActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateNewProgramActivity.class).putExtras(b)).setup().get();
    }

    @Test
    public void picksMoreCirclesAndHandsThemBack() throws Exception {
        // Two circles of the signed-in user, the first matching the issue's circle 1001.
        backend.put(CIRCLE_OPP, "findMyCreateCircle", "{\"success\":true,\"myCircleList\":["
                + "{\"circleNum\":\"1001\",\"circleName\":\"价值圈\"},{\"circleNum\":\"1002\",\"circleName\":\"成长圈\"}]}");
        CreateNewProgramActivity create = issue();
        SelectCircleActivity a = openFromTheIssue(create);
        waitFor(() -> a.circleAdapter.getCount() == 2);
        // The signed-in user's id goes out as the string "42".
        assertEquals("42", first(backend, "findMyCreateCircle").params.get("userId"));
        // The issue's circle comes ticked; a click ticks the other.
        ListView list = (ListView) a.findViewById(R.id.lvCircle);
        assertEquals("成长圈", ((TextView) a.circleAdapter.getView(1, null, list).findViewById(R.id.tvCircleName)).getText().toString());
        assertTrue(a.circleAdapter.getItemAt(0).selected);
        assertFalse(a.circleAdapter.getItemAt(1).selected);
        // Clicking position 1 ticks 成长圈 and leaves 1001 ticked.
        list.performItemClick(null, 1, 1);
        assertTrue(a.circleAdapter.getItemAt(1).selected);

        a.actionBar.getCustomView().findViewById(R.id.btnCreateIssue).performClick();
        // It slides out, then finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(a.isFinishing());
        Intent picked = shadowOf(a).getResultIntent();
        assertEquals(327, shadowOf(a).getResultCode());
        // The ticked circles come back as their numbers joined by commas in list order, under
        // result code 327.
        assertEquals("1001,1002", picked.getStringExtra("circleNum"));
        // Delivers the picker's result to the issue screen, which writes the picked names,
        // comma-joined, into its circle row.
        shadowOf(create).receiveResult(new Intent(create, SelectCircleActivity.class), 327, picked);
        assertEquals("价值圈,成长圈", ((TextView) create.findViewById(R.id.tvCircleNames)).getText().toString());
    }

    @Test
    public void noCircleOfMineLeavesThePickerOpen() throws Exception {
        backend.put(CIRCLE_OPP, "findMyCreateCircle", "{\"success\":true,\"myCircleList\":[]}");
        SelectCircleActivity a = openFromTheIssue(issue());
        waitFor(() -> count(backend, "findMyCreateCircle") > 0);
        // A recorded request does not mean its empty reply has been handled. The test waits for
        // the app's background tasks and idles the looper before checking for zero rows.
        assertTrue(TestMainApplication.awaitBackgroundTasks());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, a.circleAdapter.getCount());
        a.actionBar.getCustomView().findViewById(R.id.btnCreateIssue).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With nothing listed and nothing ticked, confirming does not finish the picker.
        assertFalse(a.isFinishing());
    }
}
