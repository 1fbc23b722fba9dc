/*
 * Robolectric tests of a host renaming a column. nameEditor stubs intoMyTalkToEdit and opens
 * EditColumnActivity with a TalkEntity hosted by user 42. It clicks the name row and keeps both
 * the screen and the request started for a result, in fields. renamesTheColumn needs those fields
 * to hand UpdateTextActivity's result back to the edit screen. The editor receives the current
 * name as "content" and sends updateMyTalk only for a non-blank name.
 */
package com.lorvario.microinterviews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.microinterviews.entity.TalkEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host edits a column's name: EditColumnActivity (as an owner's column page opens it) to UpdateTextActivity and back. */
@RunWith(RobolectricTestRunner.class)
public class HostColumnTest extends TalkScreenTest {
    /**
     * Set by nameEditor. These fields are read only after it has run in the same test.
     */
    private EditColumnActivity editScreen;
    private ShadowActivity.IntentForResult request;

    private Intent nameEditor() throws Exception {
        backend.put(RADIO + "/talkView.do", "intoMyTalkToEdit", "{\"success\":true,\"issueList\":["
                + "{\"issueId\":90,\"talkId\":5,\"issueTitle\":\"开盘前瞻\"},{\"issueId\":91,\"talkId\":5,\"issueTitle\":\"收盘点评\"}]}");
        TalkEntity talk = new TalkEntity();
        talk.talkId = "5";
        talk.talkName = "价值投资";
        talk.talkDesc = "长线";
        talk.hostId = 42;
        Bundle b = new Bundle();
        b.putParcelable("talkEntity", talk);
        EditColumnActivity edit = open(EditColumnActivity.class, b);
        // Waits until the edit screen's load request has been recorded before clicking the name
        // row.
        waitUntil(() -> last("intoMyTalkToEdit") != null);
        edit.findViewById(R.id.llColumnName).performClick();
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(UpdateTextActivity.class.getName(), started.intent.getComponent().getClassName());
        editScreen = edit;
        request = started;
        return started.intent;
    }

    @Test
    public void renamesTheColumn() throws Exception {
        Intent intent = nameEditor();
        assertEquals("价值投资", intent.getStringExtra("content"));
        // Stubbed before the editor opens, because saving sends updateMyTalk and finishes only
        // after a successful answer.
        backend.put(RADIO + "/talkOpp.do", "updateMyTalk", "{\"success\":true,\"msg\":\"修改成功\"}");
        UpdateTextActivity update = open(UpdateTextActivity.class, intent.getExtras());
        ((EditText) update.findViewById(R.id.etContent)).setText("价值投资2");
        update.findViewById(R.id.btnSave).performClick();
        waitUntil(update::isFinishing);
        assertEquals("价值投资2", last("updateMyTalk").params.get("talkName"));
        assertEquals("5", last("updateMyTalk").params.get("talkId"));
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());

        // Feeds the editor's result intent back as the answer to the stored request, as Android
        // would on return. The edit screen then shows the new name.
        shadowOf(editScreen).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(update).getResultIntent());
        assertEquals("价值投资2", ((TextView) editScreen.findViewById(R.id.tvTalkName)).getText().toString());
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        UpdateTextActivity update = open(UpdateTextActivity.class, nameEditor().getExtras());
        ((EditText) update.findViewById(R.id.etContent)).setText("  ");
        update.findViewById(R.id.btnSave).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // last returns null when no request with that method was recorded.
        assertNull(last("updateMyTalk"));
        assertTrue(!update.isFinishing());
    }
}
