/*
 * Opens the account page with the extras the home passes (balance, holding flag and badge counts)
 * and checks where each entry leads. Holdings opens with type 1, the password web page gets the
 * phone from the saved token, the bank entry carries the balance, and subscribe opens follow
 * records. Logging out goes through a confirm dialog, sends the home a weipan_logout intent and
 * leaves the gg token incomplete. Without a gg token the page finishes at once with an error
 * toast.
 */
package com.lorvario.weipan;

import android.content.Intent;

import com.lorvario.R;
import com.lorvario.home.HomeActivity;
import com.lorvario.weipan.util.WeipanPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weipan account page, opened from the home's menu with the balance, holding flag and badge counts. */
@RunWith(RobolectricTestRunner.class)
public class WeipanUserAccountActivityTest extends WeipanTestBase {

    /**
     * The balance goes in as a double and is read back out of the bank intent the same way.
     */
    private WeipanUserAccountActivity openAccount() {
        return open(WeipanUserAccountActivity.class, new Intent().putExtra("weipan_balance", 91.7)
                .putExtra("weipan_has_hold", true).putExtra("actCount", 2).putExtra("followCount", 0));
    }

    @Test
    public void leadsToTheAccountsPagesAndLogsOut() {
        WeipanUserAccountActivity a = openAccount();
        // The phone shown is the secret of the token saved in the base class.
        assertEquals("13800000000", text(a, R.id.tvPhoneNum));

        a.findViewById(R.id.llMyAssets).performClick();
        Intent assets = shadowOf(a).getNextStartedActivity();
        assertEquals(WeipanHoldListActivity.class.getName(), assets.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so 1 proves the extra was really set.
        assertEquals(1, assets.getIntExtra("type", 0));
        a.findViewById(R.id.llModifyPass).performClick();
        Intent password = shadowOf(a).getNextStartedActivity();
        assertEquals(WeipanWebViewActivity.class.getName(), password.getComponent().getClassName());
        assertEquals("13800000000", password.getStringExtra("weipan_phone"));
        a.findViewById(R.id.llBank).performClick();
        // The balance must pass unchanged into the intent the bank entry starts.
        assertEquals(91.7, shadowOf(a).getNextStartedActivity().getDoubleExtra("weipan_balance", 0), 0.001);
        a.findViewById(R.id.llSubscribe).performClick();
        assertEquals(WeipanFollowRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.llLogout).performClick();
        // The OK button belongs to a dialog layout from the http module, hence the other R class.
        ShadowDialog.getLatestDialog().findViewById(com.lorvario.http.R.id.btnOk).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("weipan_logout", home.getStringExtra("type"));
        // After logout the gg token loads back with isIncomplete true.
        assertTrue(WeipanPrefs.loadToken(RuntimeEnvironment.getApplication(), "gg").isIncomplete());
    }

    @Test
    public void withoutAWeipanTokenThePageCloses() {
        // Cleared before opening, because the token check runs during setup.
        WeipanPrefs.clearToken(RuntimeEnvironment.getApplication(), "gg");
        WeipanUserAccountActivity a = openAccount();
        // The page finishes during setup instead of showing the account.
        assertTrue(a.isFinishing());
        assertTrue(ShadowToast.showedToast("参数错误"));
    }
}
