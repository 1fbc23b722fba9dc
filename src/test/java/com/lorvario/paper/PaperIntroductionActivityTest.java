/*
 * Drives PaperIntroductionActivity through one subscribe-then-unsubscribe round against a Backend
 * started for each test. The app finds that Backend's address through the lorvario.backend system
 * property. Replies for the paper detail, its article list and both subscription calls are
 * registered before the activity is built, because setup() starts loading at once. After each
 * click the test polls until the subscriber count moves, then checks the toast and which button is
 * visible.
 */
package com.lorvario.paper;

import android.content.Intent;
import android.view.View;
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

import backend.Backend;

import static com.lorvario.paper.PaperInfoActivityTest.OPP;
import static com.lorvario.paper.PaperInfoActivityTest.PAPER;
import static com.lorvario.paper.PaperInfoActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A paper's introduction, opened by its id as the subscribed-papers list opens it: subscribing and unsubscribing. */
@RunWith(RobolectricTestRunner.class)
public class PaperIntroductionActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        // The property is set only once the backend has a base URL, and the current user 42
        // follows, so the activity built in the test sees both.
        System.setProperty("lorvario.backend", backend.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "me"));
    }

    @After
    public void tearDown() {
        // The property is cleared before the backend stops, so no activity keeps reading a URL
        // that no longer answers.
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    @Test
    public void subscribesAndUnsubscribesThePaper() throws Exception {
        backend.put(PAPER, "findMySubPaperMore", "{\"success\":true,\"paper\":{\"paperId\":9,\"paperName\":\"港股通\","
                + "\"userId\":7,\"userName\":\"他\",\"subscription\":12,\"subscribe\":false,\"paperIntroduction\":\"南下资金\"}}");
        backend.put(OPP, "getArticleListByPaperId", "{\"pList\":["
                + "{\"paperRelArticleId\":21,\"articleId\":15,\"articleTitle\":\"恒指\",\"articleContent\":\"反弹\"}]}");
        backend.put(PAPER, "subscribePaper", "{\"success\":true}");
        backend.put(PAPER, "unSubscribePaper", "{\"success\":true}");
        // The id travels as the long extra "paperId", the form the subscribed-papers list uses;
        // the count then starts at the served subscription value 12.
        final PaperIntroductionActivity a = Robolectric.buildActivity(PaperIntroductionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaperIntroductionActivity.class).putExtra("paperId", 9L)).setup().get();
        final TextView count = (TextView) a.findViewById(R.id.tvSubscription);
        waitFor(() -> "12".equals(count.getText().toString()));
        assertEquals("港股通", ((TextView) a.findViewById(R.id.tvPaperName)).getText().toString());

        // With the reply success:true, subscribing must raise the count by one, from 12 to 13,
        // show the unsubscribe button and start the menu screen for a result.
        a.findViewById(R.id.btnSubcribeRoadSigns).performClick();
        waitFor(() -> "13".equals(count.getText().toString()));
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnUnSubcribeRoadSigns).getVisibility());
        assertEquals(PaperIntroductionMenuActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Unsubscribing undoes it: the count goes from 13 back to 12 and the subscribe button
        // shows again.
        a.findViewById(R.id.btnUnSubcribeRoadSigns).performClick();
        waitFor(() -> "12".equals(count.getText().toString()));
        assertEquals("已取消订阅", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnSubcribeRoadSigns).getVisibility());
    }
}
