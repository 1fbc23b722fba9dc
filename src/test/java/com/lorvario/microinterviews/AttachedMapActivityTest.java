/*
 * Robolectric test of an issue's picture grid. It stubs findIssueAttach and deleteIssueAttach on
 * the fake backend and opens AttachedMapActivity as a guest of issue 9. It then long presses the
 * second picture and confirms the dialog. It checks that the delete request names that picture and
 * its issue, and that the adapter keeps only the other picture.
 */
package com.lorvario.microinterviews;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The pictures attached to an issue; a guest of the issue may delete one (issueId, talkId, isGuest). */
@RunWith(RobolectricTestRunner.class)
public class AttachedMapActivityTest extends TalkScreenTest {

    @Test
    public void guestDeletesAPicture() throws Exception {
        backend.put(RADIO + "/issueAttach.do", "findIssueAttach", "{\"success\":true,\"attachList\":["
                + "{\"attachId\":61,\"issueId\":9,\"floor\":1},"
                + "{\"attachId\":62,\"issueId\":9,\"floor\":2}]}");
        backend.put(RADIO + "/issueAttach.do", "deleteIssueAttach", "{\"success\":true}");
        Bundle b = new Bundle();
        b.putString("issueId", "9");
        b.putString("talkId", "5");
        b.putBoolean("isGuest", true);
        AttachedMapActivity a = open(AttachedMapActivity.class, b);
        // The attachments load in the background, so the test polls until both rows are present.
        waitUntil(() -> a.adapter.getCount() == 2);
        GridView grid = (GridView) a.findViewById(R.id.gvMap);
        // A row's name is "图" followed by its floor, so the row at position 1, floor 2, reads 图2.
        assertEquals("图2", ((TextView) a.adapter.getView(1, null, grid).findViewById(R.id.tvImageName)).getText().toString());

        // Position 1 holds attachId 62. The long press opens the confirmation that loadingDialog
        // holds.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 0);
        a.loadingDialog.findViewById(com.lorvario.http.R.id.btnOk).performClick();
        waitUntil(() -> a.adapter.getCount() == 1);
        assertEquals("62", last("deleteIssueAttach").params.get("attachId"));
        assertEquals("9", last("deleteIssueAttach").params.get("issueId"));
        // The remaining item is 61, which shows that the row at the pressed position was removed
        // rather than the first row.
        assertEquals(61, a.adapter.getItemAt(0).attachId);
    }
}
