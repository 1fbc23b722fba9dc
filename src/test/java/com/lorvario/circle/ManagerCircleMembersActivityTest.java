/*
 * Tests the member-management screens. Their lists arrive over a SubPush connection, while
 * removing, accepting and rewarding go to a local Backend over HTTP. setUp binds a SubPushService
 * and uses PushLines to collect the lines the app sends over it. Each test checks a sent line,
 * then feeds a typed JSON reply back through push.onMessage as the server would.
 * ManagerCircleMembersActivity lists members under a search row, MemberApplyActivity pages join
 * applications, and RewardActivity opens ManagerCircleMembersActivity in picking mode to choose
 * whom to pay.
 */
package com.lorvario.circle;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.subpush.SubPushBinding;
import com.lorvario.subpush.SubPushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A circle's members and its join applications, opened with the circle information page's extras; and the member
 * picked for a reward (RewardActivity, as the chat room's menu and a private chat open it).
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerCircleMembersActivityTest {
    /**
     * Paths for membership actions and for rewards; answers on each are keyed by method.
     */
    private static final String SUB = "/circle.service.example/tjrcircle/circleSub.do";
    private static final String PROP = "/circle.service.example/tjrcircle/myGameProp.do";
    /**
     * A type-206 member push: 42 (the current user) has role 10, 张三 role 0 and 李四 role 5; the
     * tests expect 10 to read "圈主" and 5 to read "管理员".
     */
    private static final String MEMBERS = "{\"type\":206,\"data\":[{\"userId\":42,\"name\":\"老王\",\"role\":10},"
            + "{\"userId\":7,\"name\":\"张三\",\"role\":0},{\"userId\":8,\"name\":\"李四\",\"role\":5}]}";
    private Backend backend;
    private SubPushService push;
    private List<String> lines;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
        push = SubPushBinding.bind();
        // lines fills as the app sends over push, so tests look a request up in it by method name.
        lines = PushLines.connect(push);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Extras as the circle information page passes them; role 10 makes the viewer the owner.
     */
    private static Bundle infoExtras() {
        Bundle b = new Bundle();
        b.putString("circleNum", "1001");
        b.putInt("role", 10);
        b.putString("circleName", "价值投资");
        return b;
    }

    /**
     * Polls up to 50 rounds of 100 ms sleep plus a looper idle, so a click's background work has
     * time to send; it returns the first request with that method or fails listing every request
     * seen.
     */
    private Backend.Request request(String method) throws Exception {
        for (int i = 0; i < 50; i++) {
            for (Backend.Request r : backend.requests()) {
                if (method.equals(r.params.get("method"))) {
                    return r;
                }
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no " + method + " in " + backend.requests());
    }

    /**
     * Builds a fresh view for the position, with no convertView, and reads one text child from it.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void ownerSearchesAndRemovesAMember() throws Exception {
        backend.put(SUB, "removeCircleSub", "{\"success\":true,\"msg\":\"已移除\"}");
        ManagerCircleMembersActivity a = Robolectric.buildActivity(ManagerCircleMembersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManagerCircleMembersActivity.class).putExtras(infoExtras())).setup().get();
        // The member list is asked for over push, and the line must carry the current user's id.
        String asked = PushLines.find(lines, "viewMemberList");
        assertTrue(String.valueOf(lines), asked != null && asked.contains("userId=42"));
        push.onMessage(MEMBERS);
        final ListView list = (ListView) a.findViewById(R.id.lvMembers);
        // 4 is the search row plus the three members.
        NearbyCircleActivityTest.waitFor(() -> list.getCount() == 4);
        assertEquals("老王", row(list, 1, R.id.tvName));
        assertEquals("圈主", row(list, 1, R.id.tvInfo));
        assertEquals("管理员", row(list, 3, R.id.tvInfo));

        // The search field heads the list.
        EditText search = (EditText) list.getAdapter().getView(0, null, list);
        // Filtering on "张" leaves the search row and 张三, so 2; clearing it restores all four
        // before the click.
        search.setText("张");
        assertEquals(2, list.getCount());
        assertEquals("张三", row(list, 1, R.id.tvName));
        search.setText("");

        // The owner may remove a plain member or make them an admin.
        list.performItemClick(null, 2, 0);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("设为管理员", menu.getListView().getAdapter().getItem(1));
        shadowOf(menu).clickOnItem(0);
        // targetUid is the clicked member's id 7.
        Backend.Request removed = request("removeCircleSub");
        assertEquals("7", removed.params.get("targetUid"));
        assertEquals("1001", removed.params.get("circleNum"));
        // Once the removal succeeds 张三 leaves the list, 4 becomes 3, and 李四 moves up from position
        // 3 to 2.
        NearbyCircleActivityTest.waitFor(() -> list.getCount() == 3);
        assertEquals("李四", row(list, 2, R.id.tvName));
        assertEquals("已移除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applicationIsAcceptedAndTheNextPageFollowsTheLast() throws Exception {
        backend.put(SUB, "passCircleSub", "{\"success\":true,\"msg\":\"已同意\"}");
        MemberApplyActivity a = Robolectric.buildActivity(MemberApplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberApplyActivity.class).putExtras(infoExtras())).setup().get();
        String asked = PushLines.find(lines, "findMemberApplyList");
        // The first page of applications is asked for with updown 0.
        assertTrue(String.valueOf(lines), asked != null && asked.contains("circleNum=1001") && asked.contains("updown=0"));
        push.onMessage("{\"type\":205,\"data\":[{\"userId\":9,\"name\":\"王五\",\"reason\":\"想学习\",\"subId\":31,\"createTime\":\"20261201\"},"
                + "{\"userId\":10,\"name\":\"赵六\",\"reason\":\"老股民\",\"subId\":30,\"createTime\":\"20261130\"}]}");
        final ListView list = ((PullToRefreshListViewAutoLoadMore) a.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        final int head = list.getHeaderViewsCount();
        // The list is pull-to-refresh, so its header and footer views are subtracted from the
        // adapter count.
        NearbyCircleActivityTest.waitFor(() -> list.getAdapter().getCount() - head - list.getFooterViewsCount() == 2);
        assertEquals("想学习", row(list, head, R.id.tvInfo));

        // Load-more sends its push line at once; that last line must carry the last application's
        // subId 30 and createTime 20261130 with updown 1.
        new MemberApplyLoadMoreListener(a).onLoadMore();
        String next = lines.get(lines.size() - 1);
        assertTrue(next, next.contains("findMemberApplyList") && next.contains("subId=30") && next.contains("time=20261130")
                && next.contains("updown=1"));

        // The first data row is 王五 (userId 9); dialog item 0 accepts the application.
        list.performItemClick(null, head, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("9", request("passCircleSub").params.get("targetUid"));
        // The accepted application is dropped, leaving 赵六 as the first data row.
        NearbyCircleActivityTest.waitFor(() -> list.getAdapter().getCount() - head - list.getFooterViewsCount() == 1);
        assertEquals("赵六", row(list, head, R.id.tvName));
        assertEquals("已同意", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardGoesToTheMemberPicked() throws Exception {
        backend.put(PROP, "payArewardBeanIO", "{\"success\":true,\"msg\":\"打赏成功\"}");
        Bundle b = new Bundle();
        b.putString("circleNum", "1001");
        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class).putExtras(b)).setup().get();
        // Paying before anyone is picked must only show the rewardUserHint toast.
        reward.findViewById(R.id.tvReward).performClick();
        assertEquals(reward.getString(R.string.rewardUserHint), ShadowToast.getTextOfLatestToast());

        reward.findViewById(R.id.tvRewardUser).performClick();
        // Started for a result; a type extra of 2 opens the member screen in picking mode.
        Intent pick = shadowOf(reward).getNextStartedActivityForResult().intent;
        assertEquals(ManagerCircleMembersActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(2, pick.getIntExtra("type", 0));
        ManagerCircleMembersActivity members = Robolectric.buildActivity(ManagerCircleMembersActivity.class, pick).setup().get();
        // The same member push is fed to the picking screen after it is built.
        push.onMessage(MEMBERS);
        final ListView list = (ListView) members.findViewById(R.id.lvMembers);
        NearbyCircleActivityTest.waitFor(() -> list.getCount() == 4);
        // Row 1 is the current user 42, so picking it is refused with a toast.
        list.performItemClick(null, 1, 0);
        assertEquals("不能打赏给自己", ShadowToast.getTextOfLatestToast());
        // Picking 张三 must finish the screen with result code 1110; the two screens are built
        // separately, so the result intent is handed back to reward by hand.
        list.performItemClick(null, 2, 0);
        NearbyCircleActivityTest.waitFor(members::isFinishing);
        assertTrue(members.isFinishing());
        assertEquals(1110, shadowOf(members).getResultCode());
        shadowOf(reward).receiveResult(pick, 1110, shadowOf(members).getResultIntent());
        assertEquals("张三", ((TextView) reward.findViewById(R.id.tvRewardUser)).getText().toString());

        reward.findViewById(R.id.tvReward).performClick();
        Backend.Request paid = request("payArewardBeanIO");
        assertEquals("1001", paid.params.get("circleNum"));
        // The userId sent is the current user's 42, not the picked member's.
        assertEquals("42", paid.params.get("userId"));
        NearbyCircleActivityTest.waitFor(reward::isFinishing);
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privateChatRewardsThePartner() throws Exception {
        // In a private chat the partner comes from the extras, so their name shows at once and no
        // picker is needed.
        backend.put(PROP, "payPrivateArewardBeanIO", "{\"success\":false,\"msg\":\"乐币不足\"}");
        Bundle b = new Bundle();
        b.putBoolean("isPrivateChat", true);
        b.putLong("taUserId", 7L);
        b.putString("UserName", "张三");
        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class).putExtras(b)).setup().get();
        assertEquals("张三", ((TextView) reward.findViewById(R.id.tvRewardUser)).getText().toString());
        reward.findViewById(R.id.tvRewardUser).performClick();
        // No screen is started: the picker is not offered in a private chat.
        assertEquals(null, shadowOf(reward).getNextStartedActivity());
        reward.findViewById(R.id.tvReward).performClick();
        assertEquals("42", request("payPrivateArewardBeanIO").params.get("userId"));
        // String.valueOf turns a null toast text, before any toast appears, into a string so
        // equals works.
        NearbyCircleActivityTest.waitFor(() -> "乐币不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("乐币不足", ShadowToast.getTextOfLatestToast());
        // A refused payment leaves the screen open, whereas the successful reward above finishes
        // it.
        assertTrue(!reward.isFinishing());
    }
}
