/*
 * Runs InviteFriendActivity against a stub answering myTag.do's intoSelectMyTag with the user's
 * tags and all tags, opened with no extras as the friend list's header opens it. Two grids share
 * the tags: a tap in the choice grid moves that tag to the end of mine, and a tap in mine moves it
 * back to the end of the choice. Counts and labels are read from freshly built cells after each
 * tap.
 */
package com.lorvario.invite;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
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

import java.util.concurrent.Callable;

import backend.Backend;

import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Invite friends by cloud tags, opened from the friend list's header with no extras. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        // Fresh stub per test; the current user 42 is the id the first request must carry.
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
     * Polls the condition up to 50 times, 100 ms apart, idling the main looper between checks; it
     * returns quietly on timeout and leaves the failure to the asserts.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds a new cell for the position and reads its tvTag label.
     */
    private static String tag(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((TextView) cell.findViewById(R.id.tvTag)).getText().toString();
    }

    @Test
    public void movesTagsBetweenMineAndTheChoice() throws Exception {
        // The user has tag 1 of the three tags offered; max 3 and min 1 come with the reply.
        backend.put("/user.service.example/tjruser/myTag.do", "intoSelectMyTag", "{\"max\":3,\"min\":1,"
                + "\"myTagList\":[{\"tagId\":1,\"tagName\":\"价值投资\"}],"
                + "\"tagList\":[{\"tagId\":1,\"tagName\":\"价值投资\"},{\"tagId\":2,\"tagName\":\"短线\"},{\"tagId\":3,\"tagName\":\"技术分析\"}]}");
        InviteFriendActivity a = Robolectric.buildActivity(InviteFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteFriendActivity.class)).setup().get();
        final GridView mine = (GridView) a.findViewById(R.id.gvhaveTag);
        final GridView choice = (GridView) a.findViewById(R.id.gvTag);
        // Waits until the choice grid fills, which happens only after the reply is handled.
        waitFor(() -> choice.getAdapter().getCount() > 0);
        assertEquals("42", first(backend, "intoSelectMyTag").params.get("userId"));
        // A tag I have is not offered again.
        assertEquals(1, mine.getAdapter().getCount());
        // Three tags less the one already mine leave two, in the reply's order, 短线 first.
        assertEquals(2, choice.getAdapter().getCount());
        assertEquals("短线", tag(choice, 0));

        // Position 1 of the choice is 技术分析: it moves to the end of mine, giving two there and one
        // left to choose.
        choice.performItemClick(null, 1, 1);
        assertEquals(2, mine.getAdapter().getCount());
        assertEquals("技术分析", tag(mine, 1));
        assertEquals(1, choice.getAdapter().getCount());

        // Position 0 of mine is 价值投资; it returns to the choice after 短线, at position 1, and mine
        // keeps one tag.
        mine.performItemClick(null, 0, 0);
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals("价值投资", tag(choice, 1));
    }
}
