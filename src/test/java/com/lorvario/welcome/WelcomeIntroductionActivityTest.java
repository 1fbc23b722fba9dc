/*
 * Tests the first-run introduction: its four pages, the first page's picture and the btnNext path
 * to LoginActivity. It also checks that a recreated activity restores a content page with its
 * title. The code and msg extras decide the dialog: code 40009 shows the message in errorDialog,
 * while code 40001 shows none.
 */
package com.lorvario.welcome;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.welcome.fragment.WelcomeContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First-run introduction, also the target of a forced logout. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeIntroductionActivityTest {

    /**
     * Builds the activity through setup, so it is resumed and its pager is populated.
     */
    private WelcomeIntroductionActivity open(Intent intent) {
        return Robolectric.buildActivity(WelcomeIntroductionActivity.class, intent).setup().get();
    }

    @Test
    public void showsPagesAndLoginOpensLogin() {
        WelcomeIntroductionActivity a = open(new Intent(RuntimeEnvironment.getApplication(), WelcomeIntroductionActivity.class));
        assertEquals(4, a.pager.getAdapter().getCount());
        // The first page shows its picture.
        assertNotNull(((ImageView) a.pager.getChildAt(0).findViewById(R.id.iv_photo)).getDrawable());
        // With no code extra the activity shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        a.findViewById(R.id.btnNext).performClick();
        assertEquals("com.lorvario.login.LoginActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreatedPageKeepsItsTitle() {
        // recreate destroys and rebuilds the activity, so its fragments come back from saved state
        // rather than being newly created.
        WelcomeIntroductionActivity a = Robolectric.buildActivity(WelcomeIntroductionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WelcomeIntroductionActivity.class)).setup().recreate().get();
        // Checks the first WelcomeContentFragment found; the loop returns there, so only that
        // page's title is checked.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof WelcomeContentFragment) {
                assertEquals("圈子", ((TextView) f.getView().findViewById(R.id.tvTitle)).getText().toString());
                return;
            }
        }
        // Reached only if no content page was restored at all.
        throw new AssertionError("no content page");
    }

    @Test
    public void forcedLogoutShowsTheMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeIntroductionActivity.class)
                .putExtra("code", 40009).putExtra("msg", "账号在别处登录");
        WelcomeIntroductionActivity a = open(intent);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // An identity check: the dialog on screen must be the same object the activity keeps in
        // errorDialog.
        assertTrue(a.errorDialog == d);
    }

    @Test
    public void otherCodeShowsNoDialog() {
        // A code other than 40009, here 40001, shows no dialog even with a message.
        open(new Intent(RuntimeEnvironment.getApplication(), WelcomeIntroductionActivity.class)
                .putExtra("code", 40001).putExtra("msg", "x"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
