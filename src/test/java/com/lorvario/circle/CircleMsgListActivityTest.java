/*
 * Checks the circle messages screen and the renaming screen that one of its notices opens. Unread
 * counts come from a CircleNews row written to the database before the activity starts. Notices
 * are asked for over the push channel and answered with a pushed type 300 message, and each tab
 * holds a CircleMsgFragment whose "type" argument selects system (0) or party (1) notices. The
 * renaming screen is then built from the intent the notice started and sends updateCircleName to
 * the local backend.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.circle.entity.CircleNews;
import com.lorvario.circle.fragment.CircleMsgFragment;
import com.lorvario.database.DatabaseManager;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A circle's messages (CircleMsgListActivity), opened from the circle information's message row with its extras:
 * the unread counts, the system and party notices the push channel answers; a notice that asks the owner to rename
 * the circle opens the renaming screen (EditCircleNameActivity) it names, which renames it on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleMsgListActivityTest {
    /**
     * Endpoint path for the rename reply, which is registered only after the invalid attempts.
     */
    private static final String CIRCLE_OPP = "/circle.service.example/tjrcircle/circleOpp.do";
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
        lines = PushLines.connect(push);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Package-visible so other tests in this package can reuse it. It tries 50 times; each round
     * sleeps 100 ms and advances the main looper clock by 100 ms, so delayed posts also run, and
     * it fails after about 5 seconds.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The unread badge is taken as the second child of the tab label's parent, so this relies on
     * that layout order.
     */
    private static TextView badge(CircleMsgListActivity a, int tab) {
        return (TextView) ((ViewGroup) a.findViewById(tab).getParent()).getChildAt(1);
    }

    /**
     * Finds the fragment for a page by its "type" argument and returns the ListView inside its
     * pull-to-refresh wrapper.
     */
    private static ListView list(CircleMsgListActivity a, int page) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments whose view has not been created yet are skipped.
            if (f instanceof CircleMsgFragment && f.getArguments().getInt("type") == page && f.getView() != null) {
                return ((PullToRefreshListViewAutoLoadMore) f.getView().findViewById(R.id.pullToRefreshListView)).getRefreshableView();
            }
        }
        // Null when no fragment for that page has a view yet.
        return null;
    }

    @Test
    public void noticesComeOverPushAndOneOpensTheRenaming() throws Exception {
        DatabaseManager db = ((MainApplication) RuntimeEnvironment.getApplication()).getDatabaseManager();
        CircleNews unread = new CircleNews();
        unread.circleNum = "1001";
        unread.myUserId = 42L;
        unread.sysNews = 2;
        unread.sysPartyNews = 1;
        // Two unread system notices and one party notice for user 42 in circle 1001, which are the
        // badge values checked after setup.
        db.insertCircleNews(unread);
        Bundle b = new Bundle();
        b.putString("circleNum", "1001");
        // Role 10 is the value the settings test uses for a user who may not quit, the owner.
        b.putInt("role", 10);
        b.putString("circleName", "价值投资");
        CircleMsgListActivity a = Robolectric.buildActivity(CircleMsgListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleMsgListActivity.class).putExtras(b)).setup().get();
        assertEquals("2", badge(a, R.id.tvCircleSysMsg).getText().toString());
        assertEquals(View.VISIBLE, badge(a, R.id.tvCircleSysMsg).getVisibility());
        assertEquals("1", badge(a, R.id.tvCirclePartyMsg).getText().toString());

        // The first notice request goes out over the push channel after setup, so the test waits
        // for it.
        waitFor(() -> PushLines.find(lines, "findMsg") != null);
        String asked = PushLines.find(lines, "findMsg");
        // The system tab asks with type 0 and updown 0.
        assertTrue(asked, asked.contains("circleNum=1001") && asked.contains("type=0") && asked.contains("updown=0"));
        // The notice with msgId 9 is still open (msgStatus 0) and names EditCircleNameActivity;
        // the one with msgId 8 has msgStatus 1.
        push.onMessage("{\"type\":300,\"extra\":20,\"data\":[{\"msgId\":9,\"msgKey\":\"k9\",\"msgNo\":\"n9\","
                + "\"circleNum\":\"1001\",\"title\":\"请修改圈名\",\"tip\":\"待处理\",\"createTime\":\"20261201093000\","
                + "\"msgStatus\":0,\"packageName\":\"com.lorvario\",\"className\":\"com.lorvario.circle.EditCircleNameActivity\"},"
                + "{\"msgId\":8,\"msgKey\":\"k8\",\"msgNo\":\"n8\",\"circleNum\":\"1001\",\"title\":\"已处理\",\"msgStatus\":1,"
                + "\"packageName\":\"com.lorvario\",\"className\":\"com.lorvario.circle.EditCircleNameActivity\"}]}");
        ListView notices = list(a, 0);
        // The ListView's adapter also counts header and footer views, so they are subtracted to
        // get the two notice rows.
        waitFor(() -> notices.getAdapter().getCount() - notices.getHeaderViewsCount() - notices.getFooterViewsCount() == 2);
        View row = notices.getAdapter().getView(notices.getHeaderViewsCount(), null, notices);
        assertEquals("请修改圈名", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        // The 14-digit createTime is shown as date plus hours and minutes, without the seconds.
        assertEquals("2026-12-01 09:30", ((TextView) row.findViewById(R.id.tvTime)).getText().toString());
        // The notices read, their badge goes; the party notices' stays.
        assertEquals(View.GONE, badge(a, R.id.tvCircleSysMsg).getVisibility());
        assertEquals(View.VISIBLE, badge(a, R.id.tvCirclePartyMsg).getVisibility());
        // The unread count is also cleared in the database, not only in the badge.
        assertEquals(0, db.queryCircleNews("1001", 42L).sysNews);

        // A notice already handled opens nothing.
        notices.performItemClick(null, notices.getHeaderViewsCount() + 1, 0);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        notices.performItemClick(null, notices.getHeaderViewsCount(), 0);
        Intent rename = shadowOf(a).getNextStartedActivity();
        assertEquals(EditCircleNameActivity.class.getName(), rename.getComponent().getClassName());
        // The renaming screen gets the notice's msgId as a long extra.
        assertEquals(9L, rename.getLongExtra("msgId", 0));

        // The party tab asks for its own notices.
        a.findViewById(R.id.llCirclePartyMsg).performClick();
        // Clicking the party tab makes the pager show page 1, which then sends its own findMsg
        // with type=1.
        waitFor(() -> lines.stream().anyMatch(l -> l.contains("method=findMsg") && l.contains("type=1")));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());

        // Builds the renaming screen from the started intent, so it sees only what the notice
        // click put in.
        EditCircleNameActivity name = Robolectric.buildActivity(EditCircleNameActivity.class, rename).setup().get();
        assertEquals("价值投资", ((TextView) name.findViewById(R.id.tvOldName)).getText().toString());
        name.findViewById(R.id.btnOK).performClick();
        // An empty new name is rejected with a toast.
        assertEquals("请输入新的圈名称", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.edtNewName)).setText("价值投资俱乐部会员");
        name.findViewById(R.id.btnOK).performClick();
        // The new name here is 9 characters, one over the limit of 8.
        assertEquals("圈名称不能大于8个字符", ShadowToast.getTextOfLatestToast());
        // Neither rejected attempt sent a request.
        assertEquals(0, count(backend, "updateCircleName"));

        backend.put(CIRCLE_OPP, "updateCircleName", "{\"success\":true,\"msg\":\"修改成功\"}");
        ((EditText) name.findViewById(R.id.edtNewName)).setText("长线圈");
        name.findViewById(R.id.btnOK).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The request carries the circle number, plus the msgId and msgNo of the notice that asked
        // for the rename.
        Backend.Request sent = first(backend, "updateCircleName");
        assertEquals("1001", sent.params.get("circleNum"));
        assertEquals("9", sent.params.get("msgId"));
        assertEquals("n9", sent.params.get("msgNo"));
        assertEquals("长线圈", sent.params.get("circleName"));
        // The screen closes only after a delay, so the clock is moved on by one second first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(name.isFinishing());
    }

    @Test
    public void closesWithoutARole() {
        Bundle b = new Bundle();
        b.putString("circleNum", "1001");
        // Without a role extra the screen finishes during create().
        CircleMsgListActivity a = Robolectric.buildActivity(CircleMsgListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleMsgListActivity.class).putExtras(b)).create().get();
        assertTrue(a.isFinishing());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        // The role check comes before the notice request, so nothing is sent over push.
        assertFalse(lines.stream().anyMatch(l -> l.contains("method=findMsg")));
    }
}
