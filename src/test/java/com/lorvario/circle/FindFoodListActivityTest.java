/*
 * Opens the voucher list of circle 1001 with the information page's extras (role 1) and feeds it
 * over the push channel, then the expired list it links to. The list screen sends findFood on
 * start and fills from a type 220 message. A row opens a page only when its voucher has a
 * briefUrl. The action bar button opens the expired list, which sends findFoodExpTime and fills
 * from type 219. An empty list swaps the list for the notice, and an empty circleNum is refused at
 * creation.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.MainApplication;
import com.lorvario.R;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A circle's vouchers, opened with the circle information page's extras, then its expired ones. */
@RunWith(RobolectricTestRunner.class)
public class FindFoodListActivityTest {
    private SubPushService push;
    private List<String> lines;

    @Before
    public void setUp() {
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
        push = SubPushBinding.bind();
        // Captures outgoing lines so the findFood and findFoodExpTime requests can be checked.
        lines = PushLines.connect(push);
    }

    /**
     * Extras as the information page passes them: circle 1001, role 1 and the circle name.
     */
    private static Bundle infoExtras() {
        Bundle b = new Bundle();
        b.putString("circleNum", "1001");
        b.putInt("role", 1);
        b.putString("circleName", "价值投资");
        return b;
    }

    @Test
    public void listsVouchersAndOpensOne() throws Exception {
        FindFoodListActivity a = Robolectric.buildActivity(FindFoodListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FindFoodListActivity.class).putExtras(infoExtras())).setup().get();
        // Half a second of looper time lets the screen send findFood before the lines are
        // searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        String asked = PushLines.find(lines, "findFood");
        assertTrue(String.valueOf(lines), asked != null && asked.contains("circleNum=1001"));
        // Only the first voucher carries a briefUrl; the second has none.
        push.onMessage("{\"type\":220,\"data\":[{\"foodId\":3,\"foodNo\":\"F3\",\"money\":50,\"body\":\"海鲜酒家\",\"expTime\":\"2027-01-01\",\"briefUrl\":\"http://food.example/3\"},"
                + "{\"foodId\":2,\"foodNo\":\"F2\",\"money\":20,\"body\":\"茶餐厅\",\"expTime\":\"2027-02-01\"}]}");
        final ListView list = (ListView) a.findViewById(R.id.lvVoucherList);
        NearbyCircleActivityTest.waitFor(() -> list.getAdapter().getCount() == 2);
        // Row views are built straight from the adapter so their fields can be read.
        View first = list.getAdapter().getView(0, null, list);
        // money 50 is shown as "50元", with no space, unlike the party entry.
        assertEquals("50元", ((TextView) first.findViewById(R.id.tvMoney)).getText().toString());
        assertEquals("海鲜酒家", ((TextView) first.findViewById(R.id.tvBody)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.tvNoFoodVoucherTips).getVisibility());

        list.performItemClick(null, 0, 0);
        Intent web = shadowOf(a).getNextStartedActivity();
        // The page address travels in the urls extra.
        assertEquals("http://food.example/3", web.getStringExtra("urls"));
        // A voucher without a page opens nothing.
        list.performItemClick(null, 1, 1);
        // getNextStartedActivity returns null here because nothing was launched.
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        ((TextView) a.actionBar.getCustomView().findViewById(R.id.btnCreateIssue)).performClick();
        Intent expired = shadowOf(a).getNextStartedActivity();
        assertEquals(FindFoodExpTimeActivity.class.getName(), expired.getComponent().getClassName());
        FindFoodExpTimeActivity e = Robolectric.buildActivity(FindFoodExpTimeActivity.class, expired).setup().get();
        // Half a second of looper time again, so findFoodExpTime has been sent before the lines
        // are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(String.valueOf(lines), PushLines.find(lines, "findFoodExpTime") != null);
        push.onMessage("{\"type\":219,\"data\":[{\"foodId\":1,\"foodNo\":\"F1\",\"money\":10,\"body\":\"咖啡馆\",\"expTime\":\"2026-01-01\"}]}");
        final ListView old = ((PullToRefreshListViewAutoLoadMore) e.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // The pull-to-refresh list counts header and footer rows, so they are subtracted, leaving
        // the one expired voucher.
        NearbyCircleActivityTest.waitFor(() -> old.getAdapter().getCount() - old.getHeaderViewsCount() - old.getFooterViewsCount() == 1);
        // The first data row sits at the header count.
        assertEquals("咖啡馆", ((TextView) old.getAdapter().getView(old.getHeaderViewsCount(), null, old)
                .findViewById(R.id.tvBody)).getText().toString());
    }

    @Test
    public void noVoucherShowsTheEmptyNotice() throws Exception {
        FindFoodListActivity a = Robolectric.buildActivity(FindFoodListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FindFoodListActivity.class).putExtras(infoExtras())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // An empty data array hides the list and shows the empty notice.
        push.onMessage("{\"type\":220,\"data\":[]}");
        NearbyCircleActivityTest.waitFor(() -> a.findViewById(R.id.lvVoucherList).getVisibility() == View.GONE);
        assertEquals(View.GONE, a.findViewById(R.id.lvVoucherList).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvNoFoodVoucherTips).getVisibility());
        Bundle b = new Bundle();
        b.putString("circleNum", "");
        // Only create() runs; an empty circleNum gives the parameter-error toast straight away.
        Robolectric.buildActivity(FindFoodListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FindFoodListActivity.class).putExtras(b)).create();
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }
}
