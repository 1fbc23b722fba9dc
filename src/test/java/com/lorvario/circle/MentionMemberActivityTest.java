/*
 * Runs MentionMemberActivity opened with type 3 and circle 1001, with the current user 42 and a
 * freshly bound push service whose outgoing lines are recorded. Opening asks for the member list
 * over push; an inbound type 206 message then fills the list, which puts a letter row ahead of
 * each group and orders names within a letter by pinyin. Tapping a member finishes the picker with
 * result code 1383 and that member's name and id. Both tests wait for the asynchronously filled
 * list with NearbyCircleActivityTest.waitFor before reading rows.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member picker that typing "@" in a circle chat room opens ("type" 3, "circleNum"). */
@RunWith(RobolectricTestRunner.class)
public class MentionMemberActivityTest {

    /**
     * Bound anew for each test; the member list arrives through its onMessage.
     */
    private SubPushService push;
    /**
     * Outgoing push requests, searched for the viewMemberList request.
     */
    private List<String> lines;

    @Before
    public void setUp() throws Exception {
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
        push = SubPushBinding.bind();
        lines = PushLines.connect(push);
    }

    /** Opens the picker for circle 1001 as the chat room does. */
    private static MentionMemberActivity openPicker() {
        // type 3 and the circle number are the extras the chat room passes when it opens the
        // picker.
        Bundle b = new Bundle();
        b.putInt("type", 3);
        b.putString("circleNum", "1001");
        return Robolectric.buildActivity(MentionMemberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MentionMemberActivity.class).putExtras(b)).setup().get();
    }

    /**
     * Three members with different first letters give six rows, one letter row before each.
     */
    @Test
    public void listsMembersByLetterAndReturnsThePickedOne() throws Exception {
        MentionMemberActivity a = openPicker();
        // Opening sends viewMemberList carrying the current user's id 42.
        String asked = PushLines.find(lines, "viewMemberList");
        assertTrue(String.valueOf(lines), asked != null && asked.contains("userId=42"));

        // Roles 0, 5 and 10; lower-case "bob" still groups under B, after Alice.
        push.onMessage("{\"type\":206,\"data\":[{\"userId\":7,\"name\":\"文三\",\"role\":0},"
                + "{\"userId\":8,\"name\":\"bob\",\"role\":5},{\"userId\":9,\"name\":\"Alice\",\"role\":10}]}");
        final ListView list = (ListView) a.findViewById(R.id.lvMember);
        NearbyCircleActivityTest.waitFor(() -> list.getAdapter().getCount() == 6);
        // A letter row heads each group: A, Alice, B, bob, W, 文三 (文 is in the test pinyin table).
        String[] shown = new String[6];
        // Each row is either a letter row, which has indexTv, or a member row read from its name
        // view; getView with a null convertView inflates a fresh row each time.
        for (int i = 0; i < 6; i++) {
            TextView index = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.indexTv);
            shown[i] = index != null ? index.getText().toString()
                    : ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.friend_list_item_name)).getText().toString();
        }
        assertEquals("[A, Alice, B, bob, W, 文三]", java.util.Arrays.toString(shown));
        // Row 1 is Alice, role 10, whose role label is checked here.
        assertEquals("圈主", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tvCircleRoleName)).getText().toString());

        // Position 5 is the last member row, user 7, so that name and id 7 come back in the
        // result.
        list.performItemClick(null, 5, 5);
        // The picker finishes only after the click is handled, so the test polls for it.
        NearbyCircleActivityTest.waitFor(a::isFinishing);
        assertEquals(1383, shadowOf(a).getResultCode());
        assertEquals("文三", shadowOf(a).getResultIntent().getStringExtra("UserName"));
        assertEquals(7L, shadowOf(a).getResultIntent().getLongExtra("userId", 0));
    }

    /**
     * Two names under one letter give three rows: the letter row and the two members.
     */
    @Test
    public void ordersNamesOfOneLetterByPinyin() throws Exception {
        MentionMemberActivity a = openPicker();
        push.onMessage("{\"type\":206,\"data\":[{\"userId\":7,\"name\":\"周一\",\"role\":0},"
                + "{\"userId\":8,\"name\":\"张三\",\"role\":0}]}");
        final ListView list = (ListView) a.findViewById(R.id.lvMember);
        NearbyCircleActivityTest.waitFor(() -> list.getAdapter().getCount() == 3);
        // zhang before zhou, though 周 has the lower character code.
        assertEquals("张三", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.friend_list_item_name)).getText().toString());
        assertEquals("周一", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.friend_list_item_name)).getText().toString());
    }
}
