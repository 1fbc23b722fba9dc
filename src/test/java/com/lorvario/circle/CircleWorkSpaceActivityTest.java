/*
 * Drives the circle workspace screen and the two editors it opens, under Robolectric. Server
 * answers are fed through a bound push service, and the app's outgoing push lines are read from a
 * shared list. Each test logs user 42 in and binds push in setUp, then opens screens with the
 * circle 1001 and role extras built by homeExtras. The tests cover the topic and application badge
 * shown from stored data, the role check at creation, and the topic and brief edit round trips. In
 * each round trip a request line is asserted before the matching push message is injected, and the
 * result is handed back to the opener.
 */
package com.lorvario.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.circle.entity.CircleNews;
import com.lorvario.circle.util.ChatNotifyUtil;
import com.lorvario.http.model.User;
import com.lorvario.subpush.SubPushBinding;
import com.lorvario.subpush.SubPushService;
import com.lorvario.ui.BadgeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An admin's workspace, opened as the circle home page opens it ("circleNum", "role"), and the chat-room topic and
 * circle brief it edits over the push channel.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleWorkSpaceActivityTest {
    /**
     * The running application, cast so the test can set the current user and reach its database
     * manager.
     */
    private MainApplication app;
    private SubPushService push;
    /**
     * Outgoing push lines captured by PushLines.connect. Tests search them by method name and
     * print them in assertion messages when a request is missing.
     */
    private List<String> lines;

    @Before
    public void setUp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setUserId(42L);
        // User 42 is the id the topic request is later expected to carry as userId=42.
        app.setCurrentUser(user);
        // Binding happens in every setUp, so each test gets a fresh push service and a fresh
        // captured line list.
        push = SubPushBinding.bind();
        lines = PushLines.connect(push);
    }

    /**
     * Builds the extras the home page passes: circle 1001 plus a role. The tests use 10 to open
     * the workspace and 0 for the refused case.
     */
    private static Bundle homeExtras(int role) {
        Bundle b = new Bundle();
        b.putString("circleNum", "1001");
        b.putInt("role", role);
        return b;
    }

    /**
     * setup() runs create, start and resume, so the returned screen is laid out and its views can
     * be clicked.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private CircleWorkSpaceActivity openWorkSpace() {
        return open(CircleWorkSpaceActivity.class, new Intent(app, CircleWorkSpaceActivity.class).putExtras(homeExtras(10)));
    }

    /**
     * The confirm button sits in the action bar's custom view, not the content view, so it is
     * reached through actionBar.
     */
    private static String confirmText(Activity a) {
        return ((TextView) ((com.lorvario.ui.TJRBaseActionBarActivity) a).actionBar.getCustomView()
                .findViewById(R.id.btnCreateIssue)).getText().toString();
    }

    private static void confirm(Activity a) {
        ((com.lorvario.ui.TJRBaseActionBarActivity) a).actionBar.getCustomView().findViewById(R.id.btnCreateIssue).performClick();
    }

    @Test
    public void showsTopicAndNewApplicationsAndOpensEachEntry() {
        ChatNotifyUtil.saveTopic(app, "1001", "今日话题");
        CircleNews news = new CircleNews();
        news.circleNum = "1001";
        // The news row is keyed to circle 1001 and user 42, matching the opened circle and the
        // logged-in user.
        news.myUserId = 42L;
        // applyNews 2 is what the apply badge is expected to show as "2".
        news.applyNews = 2;
        app.getDatabaseManager().insertCircleNews(news);
        CircleWorkSpaceActivity a = openWorkSpace();
        assertEquals("今日话题", ((TextView) a.findViewById(R.id.tvChatName)).getText().toString());
        // The apply badge counts the new applications; the evaluation badge stays hidden.
        BadgeView apply = badgeOf(a.findViewById(R.id.tvApply));
        assertEquals("2", apply.getText().toString());
        assertEquals(View.VISIBLE, apply.getVisibility());
        assertTrue(badgeOf(a.findViewById(R.id.tvEval)).getVisibility() != View.VISIBLE);

        // rows and screens are parallel arrays: row i must open screens[i], so their order must
        // stay in step.
        int[] rows = { R.id.llMembersApply, R.id.llManagerMembers, R.id.llCircleComment, R.id.llEditCircleInfo, R.id.llEditCircleTopic };
        Class<?>[] screens = { MemberApplyActivity.class, ManagerCircleMembersActivity.class, CircleCommentActivity.class,
                EditCircleActivity.class, EditCircTopicleActivity.class };
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the launch from its own click.
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("1001", next.getStringExtra("circleNum"));
            // Every entry forwards the circleNum and role 10 it was opened with. The default of -1
            // makes a missing role extra fail.
            assertEquals(10, next.getIntExtra("role", -1));
        }
    }

    /**
     * Looks for the badge among the target's siblings and returns the first BadgeView child of the
     * same parent. It fails when the parent holds none.
     */
    private static BadgeView badgeOf(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof BadgeView) {
                return (BadgeView) parent.getChildAt(i);
            }
        }
        throw new AssertionError("no badge beside " + target);
    }

    @Test
    public void memberMayNotOpenIt() {
        // Only create() runs, so the toast and the finish must come from onCreate itself when the
        // role is 0.
        CircleWorkSpaceActivity a = Robolectric.buildActivity(CircleWorkSpaceActivity.class,
                new Intent(app, CircleWorkSpaceActivity.class).putExtras(homeExtras(0))).create().get();
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void topicIsChangedOverPush() throws Exception {
        ChatNotifyUtil.saveTopic(app, "1001", "今日话题");
        CircleWorkSpaceActivity space = openWorkSpace();
        space.findViewById(R.id.llEditCircleTopic).performClick();
        EditCircTopicleActivity a = open(EditCircTopicleActivity.class, shadowOf(space).getNextStartedActivity());
        EditText edit = (EditText) a.findViewById(R.id.etEdit);
        assertEquals("今日话题", edit.getText().toString());
        assertEquals("确定", confirmText(a));

        // A whitespace-only topic is refused just like an empty one.
        edit.setText("  ");
        confirm(a);
        assertEquals("聊天室名称不能为空", ShadowToast.getTextOfLatestToast());
        edit.setText("周末聚餐");
        confirm(a);
        // The request line is found by its method name as it stands and must carry circle 1001 and
        // user 42.
        String asked = PushLines.find(lines, "udpateChatName");
        assertTrue(String.valueOf(lines), asked != null && asked.contains("circleNum=1001") && asked.contains("userId=42"));

        // The server's confirmation for another circle changes nothing; for this one the topic is kept and the
        // workspace is told.
        push.onMessage("{\"type\":223,\"data\":{\"circleNum\":\"1002\"}}");
        // A confirmation for circle 1002 produces no event to wait for. The test therefore sleeps
        // and drains the main looper before checking that the editor is still open.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!a.isFinishing());
        push.onMessage("{\"type\":223,\"data\":{\"circleNum\":\"1001\"}}");
        // waitFor polls until the editor finishes after the matching confirmation for 1001.
        NearbyCircleActivityTest.waitFor(a::isFinishing);
        // The new topic is stored under circle 1001, in the same store saveTopic wrote at the
        // start.
        assertEquals("周末聚餐", ChatNotifyUtil.getTopic(app, "1001"));
        assertEquals(1929, shadowOf(a).getResultCode());
        // The workspace's for-result record of the editor launch is replayed with code 1929. After
        // that, tvChatName shows the new topic.
        shadowOf(space).receiveResult(shadowOf(space).getNextStartedActivityForResult().intent, 1929, null);
        assertEquals("周末聚餐", ((TextView) space.findViewById(R.id.tvChatName)).getText().toString());
    }

    @Test
    public void briefIsLoadedThenSaved() throws Exception {
        // Opened directly with role 10 extras rather than through the workspace row. The brief is
        // requested as soon as the screen starts.
        EditCircleActivity a = open(EditCircleActivity.class, new Intent(app, EditCircleActivity.class).putExtras(homeExtras(10)));
        String asked = PushLines.find(lines, "getBrief");
        assertTrue(String.valueOf(lines), asked != null && asked.contains("circleNum=1001"));
        // Type 501 carries the brief for circle 1001, which fills the edit box.
        push.onMessage("{\"type\":501,\"data\":{\"circleNum\":\"1001\",\"brief\":\"长线价值\"}}");
        final EditText edit = (EditText) a.findViewById(R.id.etEdit);
        NearbyCircleActivityTest.waitFor(() -> edit.length() > 0);
        assertEquals("长线价值", edit.getText().toString());

        // An empty brief gets the empty-brief toast instead of a request.
        edit.setText("");
        confirm(a);
        assertEquals("简介不能为空", ShadowToast.getTextOfLatestToast());
        edit.setText("长线价值，短线纪律");
        confirm(a);
        String edited = PushLines.find(lines, "editBrief");
        assertTrue(String.valueOf(lines), edited != null && edited.contains("circleNum=1001"));
        // Type 500 with success true makes the editor toast the server's msg and finish with 1110.
        // It also returns the new text as circleBrief.
        push.onMessage("{\"type\":500,\"data\":{\"success\":true,\"msg\":\"修改成功\"}}");
        NearbyCircleActivityTest.waitFor(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1110, shadowOf(a).getResultCode());
        assertEquals("长线价值，短线纪律", shadowOf(a).getResultIntent().getStringExtra("circleBrief"));
    }
}
