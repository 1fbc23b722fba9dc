/*
 * Exercises the broker account login screen. It covers the input checks made before sending, a
 * successful login that stores the trade session and opens the assets screen, the help dialog
 * behind the forget button, and a refused login. Answers come from the stubbed backend, and the
 * stored session is read back through TradePrefs. The success test waits until
 * TradePrefs.loadParams turns valid and only then checks the request and the next screen.
 */
package com.lorvario.trade;

import android.content.Intent;
import android.widget.EditText;

import com.lorvario.R;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.support.TradePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The broker account login, opened as the trade password screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class NewTimesLoginActivityTest extends TradeTestSupport {

    /**
     * Type 0 leaves the extra off, so the screen gets no type at all; 1 is what the trade password
     * screen sends.
     */
    private NewTimesLoginActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewTimesLoginActivity.class);
        if (type != 0)
            intent.putExtra("type", type);
        return Robolectric.buildActivity(NewTimesLoginActivity.class, intent).setup().get();
    }

    @Test
    public void logsInSavesTheSessionAndOpensTheAssets() throws Exception {
        // A full session answer; session_id and tjr_token are read back from storage below.
        backend.put(TRADE + "login/v1", ok("{\"session_id\":\"S9\",\"user_id\":\"U9\",\"user_token\":\"T9\","
                + "\"client_id\":\"C9\",\"tjr_token\":\"J9\"}"));
        final NewTimesLoginActivity a = open(0);
        // With no type extra, the account label shows the fund-account title.
        assertEquals("资金账号", ((android.widget.TextView) a.findViewById(R.id.tvAccount)).getText().toString());
        ((EditText) a.findViewById(R.id.etAccount)).setText("880012");
        // A missing password is refused before anything is sent.
        a.findViewById(R.id.btnLogin).performClick();
        // The password check runs before any request, so no login call is recorded.
        assertEquals("请输入资金密码", toast());
        assertNull(request("login"));

        ((EditText) a.findViewById(R.id.etPassword)).setText("135790");
        // The pause puts more than half a second between the refused tap and this one.
        Thread.sleep(600);
        a.findViewById(R.id.btnLogin).performClick();
        // The saved params turn valid only once the login answer has been stored.
        waitFor(() -> TradePrefs.loadParams(a).isValid());
        TradeParams saved = TradePrefs.loadParams(a);
        assertEquals("S9", saved.sessionId);
        assertEquals("J9", saved.tjrToken);
        assertEquals("880012", request("login").params.get("account"));
        // user_id is the app user's id set up by signedIn(), not the broker answer's U9.
        assertEquals("42", request("login").params.get("user_id"));
        // The password is not sent as typed.
        assertNotEquals("135790", request("login").params.get("password"));
        // The account number is kept per app user id.
        assertEquals("880012", TradePrefs.getTradeAccount(a, "42"));
        // After saving, the screen moves on to the assets screen.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StockAssetsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void forgetFetchesTheTradeInfoWhenTheStartHadNone() throws Exception {
        // No answer is set yet, so the start's fetch gets nothing; the loading flag clears anyway.
        final NewTimesLoginActivity a = open(0);
        // The start's fetch finds nothing; the tap asks again and shows the answer.
        waitFor(() -> !a.loading);
        backend.put("/pay.service.example/tjrpaysys/tradeAccount.do", "getTradeInfo",
                "{\"tradeInfo\":{\"alert\":\"请致电客服重置密码\",\"tradePhone\":\"95000\"}}");
        // Because the start found nothing, the tap fetches the info before showing the dialog.
        a.findViewById(R.id.btnForget).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TradeInfoDialog);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's message is the alert text from the answer.
        assertEquals("请致电客服重置密码", ((android.widget.TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        // The hotline dials the broker's phone.
        dialog.findViewById(R.id.tvPhone).performClick();
        // ACTION_DIAL only fills the dialer with the tradePhone number from the answer; the user
        // still places the call.
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95000", dial.getDataString());
    }

    @Test
    public void refusedLoginShowsTheBrokersMessage() throws Exception {
        // An answer with success false and a msg: the msg is shown as it is.
        backend.put(TRADE + "login/v1", "{\"success\":false,\"code\":4400,\"msg\":\"密码错误\"}");
        // Type 1, as the trade password screen opens it.
        NewTimesLoginActivity a = open(1);
        ((EditText) a.findViewById(R.id.etAccount)).setText("880012");
        ((EditText) a.findViewById(R.id.etPassword)).setText("000000");
        a.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> "密码错误".equals(toast()));
        // Nothing is stored as the session on a refusal.
        assertEquals("", TradePrefs.loadParams(a).sessionId);
        // The assets screen is not opened either.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
