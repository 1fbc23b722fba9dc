/*
 * Checks the invite screens against a faked backend. The invite activity fills its share card from
 * the share endpoint, and the reward-record activity lists rewards from the invite-record endpoint
 * or shows its no-data text. The reward test keeps an ActivityController for a second screen so it
 * can pause and resume it, showing that a resume reloads the records.
 */
package com.lorvario.weipan;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** Inviting friends: the share card, opened from the account page (no extras), and the rewards earned. */
@RunWith(RobolectricTestRunner.class)
public class WeipanInviteRewardActivityTest extends WeipanTestBase {

    @Test
    public void showsTheServersShareCard() throws Exception {
        backend.put(GG + "/invite_act/share.do", ok("{\"title\":\"邀请好友得80元体验券\",\"content\":\"好友注册即得\","
                + "\"url\":\"https://weipan.service.example/invite?u=42\"}"));
        final WeipanInviteRewardActivity a = open(WeipanInviteRewardActivity.class, new Intent());
        waitUntil(() -> "邀请好友得80元体验券".equals(text(a, R.id.tvShareTitle)));
        assertEquals("好友注册即得", text(a, R.id.tvShareContent));
        // The share request is made for user 42, the same id the other screens send.
        assertEquals("42", request("/invite_act/share.do").params.get("userId"));
        assertEquals(View.GONE, a.findViewById(R.id.tvTjrCircle).getVisibility());
    }

    @Test
    public void listsTheRewardsOrSaysThereAreNone() throws Exception {
        backend.put(GG + "/invite_act/invite_record.do", ok("[{\"create_time\":20240103100000,\"money\":80,\"msg\":\"好友13900000000注册\"},"
                + "{\"create_time\":20240102100000,\"money\":8,\"msg\":\"好友13700000000注册\"}]"));
        final WeipanRewardRecordActivity a = open(WeipanRewardRecordActivity.class, new Intent());
        final ListView list = ((PullToRefreshListViewAutoLoadMore) a.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // Header and footer views are subtracted so the wait matches only the two reward rows.
        waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // money 80 is rendered as 80元体验券, as a whole number with no decimals.
        assertEquals("80元体验券", text(row, R.id.tvMoney));
        assertEquals("好友13900000000注册", text(row, R.id.tvMsg));
        assertEquals(View.GONE, a.findViewById(R.id.tvNoData).getVisibility());

        backend.put(GG + "/invite_act/invite_record.do", ok("[]"));
        // Built through Robolectric directly rather than open so the controller stays in hand for
        // the pause and resume below.
        ActivityController<WeipanRewardRecordActivity> screen = Robolectric.buildActivity(WeipanRewardRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeipanRewardRecordActivity.class)).setup();
        final WeipanRewardRecordActivity empty = screen.get();
        waitUntil(() -> empty.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);

        // Back on the screen once a reward came in, the list shows it.
        backend.put(GG + "/invite_act/invite_record.do", ok("[{\"create_time\":20240104100000,\"money\":8,\"msg\":\"好友13600000000注册\"}]"));
        // Only a pause and resume happen here, with no refresh gesture. The list showing the new
        // reward means resuming the screen requests the records again.
        screen.pause().resume();
        waitUntil(() -> empty.findViewById(R.id.pullToRefreshListView).getVisibility() == View.VISIBLE);
        // The no-data text hides again once a record arrives.
        assertEquals(View.GONE, empty.findViewById(R.id.tvNoData).getVisibility());
    }
}
