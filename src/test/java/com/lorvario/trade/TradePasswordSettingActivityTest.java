/*
 * Tests the trade security-code screen. The code is typed twice, and a match sends it to security
 * with the current session and stores the new session. A mismatch is refused with no request. The
 * screen can also hand over to the account login instead, and on success it finishes with result
 * code 1365.
 */
package com.lorvario.trade;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.pay.password.widget.GridPasswordView;
import com.lorvario.trade.support.TradePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trade security code, opened as TradeErrorHandler opens it when the trade token has expired. */
@RunWith(RobolectricTestRunner.class)
public class TradePasswordSettingActivityTest extends TradeTestSupport {

    /**
     * Sets the whole code at once in the GridPasswordView's first child, its EditText, which
     * completes one entry.
     */
    private static void type(TradePasswordSettingActivity a, String code) {
        GridPasswordView view = (GridPasswordView) a.findViewById(R.id.gpvPassword);
        ((EditText) view.getChildAt(0)).setText(code);
    }

    @Test
    public void codeEnteredTwiceRenewsTheSession() throws Exception {
        signedIn();
        backend.put(TRADE + "security/v1", ok("{\"session_id\":\"S2\",\"user_token\":\"T2\",\"client_id\":\"C1\"}"));
        final TradePasswordSettingActivity a = Robolectric.buildActivity(TradePasswordSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TradePasswordSettingActivity.class)).setup().get();
        type(a, "123456");
        // The first entry is only kept, and the hint asks for the second.
        assertEquals("请再次输入安全码", ((TextView) a.findViewById(R.id.tvHint)).getText().toString());
        type(a, "123450");
        // The second entry differs, so nothing is sent.
        assertEquals("两次输入的安全码不一致", toast());
        assertNull(request("security"));

        // After the mismatch the screen starts over, so these two are again a first entry and a
        // matching second one.
        type(a, "123456");
        type(a, "123456");
        waitFor(() -> a.isFinishing());
        assertEquals(1365, shadowOf(a).getResultCode());
        assertEquals("S2", TradePrefs.loadParams(a).sessionId);
        // The request uses the old session S1, and the answer's S2 replaces it.
        assertEquals("S1", request("security").params.get("session_id"));
    }

    @Test
    public void accountLoginInstead() throws Exception {
        TradePasswordSettingActivity a = Robolectric.buildActivity(TradePasswordSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TradePasswordSettingActivity.class)).setup().get();
        // The login opens over this screen with type 1, and this screen stays open.
        a.findViewById(R.id.tvLogin).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(NewTimesLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("type", 0));
        assertTrue(!a.isFinishing());
    }
}
