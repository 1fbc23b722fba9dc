/*
 * Searches for a user by number against a local fake backend and opens the result. The screen
 * fires its search from the keyboard's search action, refuses an empty field with a toast and
 * sends the trimmed keyword with the current user's id to accurate/find.do. Results fill a list
 * whose rows show name and self-description; tapping a row starts FriendHomeActivity with that
 * row's User passed as a Parcelable.
 */
package com.lorvario.find;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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

import backend.Backend;

import static com.lorvario.Requests.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find by Weipan number, opened as the friend list header opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class FindMainActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    @Test
    public void searchesAndOpensTheFoundUser() throws Exception {
        backend.put("/www.service.example/tjr/accurate/find.do", "autoByPage", "{\"userList\":["
                + "{\"userId\":7,\"name\":\"老王\",\"selfDescription\":\"价值投资\"},{\"userId\":8,\"name\":\"小李\"}]}");
        FindMainActivity a = Robolectric.buildActivity(FindMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FindMainActivity.class)).setup().get();
        EditText input = (EditText) a.findViewById(R.id.etSearch);
        // An empty field is refused with a toast before any request is made.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入微盘号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(backend, "autoByPage"));

        // The spaces around the number are trimmed before it is sent, as the keyword check below
        // shows.
        input.setText(" 10086 ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 50 && a.adapter.getCount() == 0; i++) {
            Thread.sleep(100);
            // Each round advances the main looper 600 ms, so tasks posted with a delay come due as
            // well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        Backend.Request search = null;
        // Keeps the last request to the search path, in case more than one was made.
        for (Backend.Request r : backend.requests()) {
            if (r.path.endsWith("/accurate/find.do")) {
                search = r;
            }
        }
        assertEquals("10086", search.params.get("keyword"));
        // userId is the current user set in setUp.
        assertEquals("42", search.params.get("userId"));
        assertEquals(2, a.adapter.getCount());
        ListView list = (ListView) a.findViewById(R.id.lvResult);
        View row = a.adapter.getView(0, null, list);
        assertEquals("老王", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("价值投资", ((TextView) row.findViewById(R.id.tvDesc)).getText().toString());

        // Position 1 is the second user, so the friend page must receive userId 8.
        list.performItemClick(row, 1, 1);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals("com.lorvario.friend.FriendHomeActivity", home.getComponent().getClassName());
        assertEquals(8L, ((User) home.getParcelableExtra("user_info")).getUserId().longValue());
    }
}
