/*
 * Follows the brief editor opened from the circle information screen with role 10 and request code
 * 291. The editor asks for the brief over push when it starts and ignores a brief for another
 * circle. It sends editBrief only on confirm, and finishes with code 1110 after a success message;
 * the information screen then shows the new text. setUp logs user 42 in and binds push, whose
 * captured lines are searched by method name.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static com.lorvario.circle.CircleMsgListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing a circle's brief (EditCircleActivity), opened from the owner's circle information as it opens it: the
 * brief asked for and answered over the push channel, the new one sent and handed back to the information.
 * (The workspace's route, with an empty brief refused, is CircleWorkSpaceActivityTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class EditCircleActivityTest {
    /**
     * Bound fresh in each setUp; onMessage injects server messages.
     */
    private SubPushService push;
    /**
     * Lines the app sends over push, searched by method name.
     */
    private List<String> lines;

    @Before
    public void setUp() {
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
        push = SubPushBinding.bind();
        lines = PushLines.connect(push);
    }

    @Test
    public void ownerEditsTheBriefAndTheInformationShowsIt() throws Exception {
        // Extras for the information screen: circle 1001, role 10, a name, an empty logo and isVip
        // 0.
        Bundle b = new Bundle();
        b.putString("circleNum", "1001");
        b.putInt("role", 10);
        b.putString("circleName", "价值投资");
        b.putString("circleLogo", "");
        b.putInt("isVip", 0);
        CircleInfomationActivity info = Robolectric.buildActivity(CircleInfomationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleInfomationActivity.class).putExtras(b)).setup().get();
        info.findViewById(R.id.llBrief).performClick();
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(EditCircleActivity.class.getName(), started.intent.getComponent().getClassName());
        // 291 is the request code under which the result is later delivered back.
        assertEquals(291, started.requestCode);

        EditCircleActivity a = Robolectric.buildActivity(EditCircleActivity.class, started.intent).setup().get();
        String asked = PushLines.find(lines, "getBrief");
        assertTrue(String.valueOf(lines), asked != null && asked.contains("circleNum=1001") && asked.contains("userId=42"));
        EditText brief = (EditText) a.findViewById(R.id.etEdit);
        // Another circle's brief is not this one's.
        push.onMessage("{\"type\":501,\"data\":{\"circleNum\":\"1002\",\"brief\":\"别的圈\"}}");
        // A push for another circle gives nothing to wait for. Five 100 ms sleeps, each followed
        // by a looper drain, give it time to be handled before the box is checked.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The box is still empty: only a brief for 1001 fills it.
        assertEquals("", brief.getText().toString());
        push.onMessage("{\"type\":501,\"data\":{\"circleNum\":\"1001\",\"brief\":\"长线价值\"}}");
        waitFor(() -> brief.getText().length() > 0);
        assertEquals("长线价值", brief.getText().toString());

        TextView confirm = (TextView) a.actionBar.getCustomView().findViewById(R.id.btnCreateIssue);
        assertEquals("确定", confirm.getText().toString());
        // No editBrief line exists before confirm is tapped.
        assertNull(PushLines.find(lines, "editBrief"));
        brief.setText("长线价值，十年一剑");
        confirm.performClick();
        String edit = PushLines.find(lines, "editBrief");
        assertTrue(String.valueOf(lines), edit != null && edit.contains("circleNum=1001"));
        // Sending does not finish the editor; it waits for the type 500 answer.
        assertFalse(a.isFinishing());
        push.onMessage("{\"type\":500,\"data\":{\"success\":true,\"msg\":\"修改成功\"}}");
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Finishing is checked only after the looper is advanced a further second past the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(a.isFinishing());
        assertEquals(1110, shadowOf(a).getResultCode());
        // The editor's result intent is delivered with code 1110, and tvbrief then shows the
        // edited text.
        shadowOf(info).receiveResult(started.intent, 1110, shadowOf(a).getResultIntent());
        assertEquals("长线价值，十年一剑", ((TextView) info.findViewById(R.id.tvbrief)).getText().toString());
    }
}
