/*
 * Drives InvestAdviserListActivity under Robolectric against a Backend stub that answers the
 * privateChat.do "findAdvisers" call with canned JSON. Each test registers the reply first, then
 * builds and sets up the activity, then polls the main looper until rows or a toast appear,
 * because the reply arrives after setup returns. The user id 42 set in setUp is what the request
 * must carry as adviserId.
 */
package com.lorvario.home;

import android.content.Intent;
import android.os.Looper;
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

import backend.Backend;

import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The adviser list, opened from an intent (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class InvestAdviserListActivityTest {
    /**
     * Path the stub answers on; each put pairs it with the method name the activity sends.
     */
    private static final String CHAT = "/circle.service.example/tjrcircle/privateChat.do";
    private Backend backend;

    @Before
    public void setUp() {
        // A fresh backend per test keeps one test's recorded requests and replies out of the next;
        // its base URL is published under the "lorvario.backend" property.
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        // The property is cleared before the stop, so nothing later is left pointing at a stopped
        // backend.
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Polls at most 50 times, 100 ms apart (about 5 seconds), idling the main looper each pass so
     * posted results reach the adapter; it returns the list even if the count never reaches rows,
     * leaving the failure to the asserts.
     */
    private static ListView waitForRows(InvestAdviserListActivity a, int rows) throws InterruptedException {
        ListView list = (ListView) a.findViewById(R.id.listView);
        for (int i = 0; i < 50 && list.getAdapter().getCount() < rows; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    @Test
    public void listsAdvisersAndOpensTheTappedOnesPage() throws Exception {
        backend.put(CHAT, "findAdvisers", "{\"success\":true,\"data\":{\"yp_title\":\"投顾\",\"yp_list\":["
                + "{\"name\":\"王投顾\",\"url\":\"https://adviser.service.example/wang\"},"
                + "{\"name\":\"李投顾\",\"packageName\":\"com.lorvario\",\"className\":\"com.lorvario.find.FindMainActivity\"}]}}");
        InvestAdviserListActivity a = Robolectric.buildActivity(InvestAdviserListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvestAdviserListActivity.class)).setup().get();
        ListView list = waitForRows(a, 2);
        // The 42 from setUp's user arrives as the string "42", since request params are read as
        // strings.
        assertEquals("42", first(backend, "findAdvisers").params.get("adviserId"));
        assertEquals(2, list.getAdapter().getCount());
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertEquals("王投顾", ((TextView) first.findViewById(R.id.tvName)).getText().toString());

        // A row with a url opens a web screen holding that url in the "urls" extra; a row with
        // packageName and className starts that class instead.
        first.performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals("https://adviser.service.example/wang", web.getStringExtra("urls"));
        // Each getNextStartedActivity call takes one started intent off the queue, so the next
        // read sees the second row's start, not the first row's again.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("com.lorvario.find.FindMainActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedListShowsTheServersMessage() throws Exception {
        backend.put(CHAT, "findAdvisers", "{\"success\":false,\"msg\":\"暂无投顾\"}");
        InvestAdviserListActivity a = Robolectric.buildActivity(InvestAdviserListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvestAdviserListActivity.class)).setup().get();
        // The same 5-second poll, but it waits on a toast, because a refused reply adds no rows to
        // wait for.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("暂无投顾", ShadowToast.getTextOfLatestToast());
        // With success false the adapter stays empty as well as the message being shown.
        assertEquals(0, ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
