/*
 * Checks the invite sheet, which is started for a result: picking a grid entry finishes it with
 * that choice in the result, and tapping the root view outside the grid finishes it with
 * RESULT_CANCELED.
 */
package com.lorvario.circle;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invite sheet that the chat room and the circle information page open for a result (no extras). */
@RunWith(RobolectricTestRunner.class)
public class CircleInviteActivityTest {

    /**
     * Opens the sheet with a bare intent, as its callers do; no extras are read.
     */
    private static CircleInviteActivity open() {
        return Robolectric.buildActivity(CircleInviteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleInviteActivity.class)).setup().get();
    }

    @Test
    public void picksWhereToInviteOrCloses() {
        CircleInviteActivity a = open();
        assertEquals("邀请好友", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        GridView grid = (GridView) a.findViewById(R.id.gvShare);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("微信朋友圈", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tvName)).getText().toString());
        // Position and id are both 1 here, so the test cannot tell which of them becomes the
        // "type" extra.
        grid.performItemClick(null, 1, 1);
        assertTrue(a.isFinishing());
        // A choice returns this fixed result code rather than RESULT_OK, and the caller's result
        // handling must match it.
        assertEquals(1929, shadowOf(a).getResultCode());
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("type", -1));

        // A touch beside the sheet closes it with no choice.
        CircleInviteActivity b = open();
        // llRoot is the whole screen behind the sheet; a click on it finishes with no result
        // intent.
        b.findViewById(R.id.llRoot).performClick();
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
    }
}
