/*
 * Tests of the evaluations screen with its good, middle and bad tabs, opened with circle 1001, the
 * three counts and role 10. The tab labels show the counts from the extras. Each page asks for its
 * list over the push channel (findEvalGood, findEvalBad), which PushLines records. It then fills
 * from the typed reply fed in through push.onMessage: 216 for good and 218 for bad. page finds a
 * page's fragment by its "type" argument.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.subpush.SubPushBinding;
import com.lorvario.subpush.SubPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A circle's evaluations, opened as the circle information page opens it (the three counts, circle and role). */
@RunWith(RobolectricTestRunner.class)
public class CircleCommentActivityTest {

    /** The page of the pager at position, as the pager's adapter made it. */
    private static View page(CircleCommentActivity a, int position) {
        // Null entries in the fragment list are skipped. The "type" argument is matched against
        // the pager position, 0 for good and 2 for bad. It throws when that page has not been
        // created yet.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getArguments().getInt("type") == position) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void showsGoodEvaluationsThenAnEmptyBadPage() throws Exception {
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
        SubPushService push = SubPushBinding.bind();
        // Captures outgoing lines, so the page's request can be found.
        List<String> lines = PushLines.connect(push);
        Bundle b = new Bundle();
        b.putString("circleNum", "1001");
        b.putInt("goodNum", 9);
        b.putInt("badNum", 1);
        b.putInt("midNum", 2);
        b.putInt("role", 10);
        CircleCommentActivity a = Robolectric.buildActivity(CircleCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleCommentActivity.class).putExtras(b)).setup().get();
        // Each label joins a tab name with its count from the extras, e.g. goodNum 9 gives 好评(9).
        assertEquals("好评(9)", ((TextView) a.findViewById(R.id.tvGood)).getText().toString());
        assertEquals("中评(2)", ((TextView) a.findViewById(R.id.tvMid)).getText().toString());
        assertEquals("差评(1)", ((TextView) a.findViewById(R.id.tvBad)).getText().toString());
        // The good tab is selected on open.
        assertTrue(a.findViewById(R.id.tvGood).isSelected());

        // The page's first load happens after a delay, so 500 ms pass before polling for its
        // request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        NearbyCircleActivityTest.waitFor(() -> PushLines.find(lines, "findEvalGood") != null);
        assertTrue(String.valueOf(lines), PushLines.find(lines, "findEvalGood").contains("circleNum=1001"));
        // Type 216 answers the good list with one evaluation that carries a reply.
        push.onMessage("{\"type\":216,\"data\":[{\"evalId\":5,\"circleNum\":\"1001\",\"say\":\"圈主很专业\",\"createTime\":\"20261201\",\"replySay\":\"谢谢\"}]}");
        final ListView list = ((PullToRefreshListViewAutoLoadMore) page(a, 0).findViewById(R.id.pullToRefreshListView))
                .getRefreshableView();
        // The pull-to-refresh list may add header and footer rows, so both are subtracted to count
        // real items.
        final int head = list.getHeaderViewsCount();
        NearbyCircleActivityTest.waitFor(() -> list.getAdapter().getCount() - head - list.getFooterViewsCount() == 1);
        View row = list.getAdapter().getView(head, null, list);
        assertEquals("圈主很专业", ((TextView) row.findViewById(R.id.tvSay)).getText().toString());
        assertEquals("谢谢", ((TextView) row.findViewById(R.id.tvReply)).getText().toString());

        // The bad tab moves the pager to position 2 and becomes the selected tab.
        a.findViewById(R.id.tvBad).performClick();
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vpComment)).getCurrentItem());
        assertTrue(a.findViewById(R.id.tvBad).isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        NearbyCircleActivityTest.waitFor(() -> PushLines.find(lines, "findEvalBad") != null);
        // An empty bad list hides the list and shows the no-data image instead.
        push.onMessage("{\"type\":218,\"data\":[]}");
        NearbyCircleActivityTest.waitFor(() -> page(a, 2).findViewById(R.id.pullToRefreshListView).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page(a, 2).findViewById(R.id.ivOnNoData).getVisibility());
        assertEquals(View.GONE, page(a, 2).findViewById(R.id.pullToRefreshListView).getVisibility());
    }
}
