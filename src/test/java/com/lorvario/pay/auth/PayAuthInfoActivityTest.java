/*
 * Drives the card-based pay-security setup from start to finish against the test backend. The
 * steps are: request an SMS code, fill the form, pick a bank from a popup the server fills, and
 * enter a card number. Then the phone check must pass, and the new password is handed back as the
 * password grid's result. Each backend.put is registered just before the tap that needs that
 * answer, so the stubs follow the screen's own order of requests. The test ends once the activity
 * finishes, the bind request carries the chosen bank, and the pay-OK broadcast is the latest one
 * sent.
 */
package com.lorvario.pay.auth;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.lorvario.R;
import com.lorvario.pay.PayScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Setting up pay security with a bank card, opened from an intent as the host would (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class PayAuthInfoActivityTest extends PayScreenTest {

    @Test
    public void verifiedPhoneAndCardAreBoundWithTheNewPassword() throws Exception {
        final PayAuthInfoActivity a = open(PayAuthInfoActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.edtPhone)).setText("13800000000");
        // The SMS request goes to the sign service path shared with the phone-change test, not to
        // the PAY service.
        backend.put(PayAuthSettingPhoneActivityTest.SMS, "getPhoneSMS", "{\"success\":true,\"msg\":\"已发送\"}");
        a.findViewById(R.id.btnGetCode).performClick();
        // The code request is asynchronous, so the test polls until the success toast appears
        // instead of asserting right after the click.
        waitFor(() -> "获取验证码成功!".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) a.findViewById(R.id.edtCode)).setText("4321");
        ((EditText) a.findViewById(R.id.edName)).setText("张三");
        a.findViewById(R.id.btnBuy).performClick();
        // With no bank chosen, the form stops at a toast asking for a bank.
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
        // No checkPhone request was recorded, so the form is checked locally before anything is
        // sent.
        assertNull(sent("checkPhone"));

        backend.put(PAY + "paySecuritView.do", "findAllBank", "{\"success\":true,\"bankList\":[\"工商银行\",\"建设银行\"]}");
        // The bank field reacts to a raw ACTION_UP touch, not to a click, so an event at (0,0) is
        // dispatched; that touch sends findAllBank, whose list fills the popup's adapter.
        a.findViewById(R.id.edBand).dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> a.bankAdapter.getCount() == 2);
        // Confirming without scrolling takes the first of the two banks.
        a.bankPopup.getContentView().findViewById(R.id.btnSure).performClick();
        assertEquals("工商银行", text(a, R.id.edBand));
        ((EditText) a.findViewById(R.id.edBandCad)).setText("6222020200112233");
        // The card field groups the digits in fours as they are typed: 16 digits become four
        // groups joined by spaces.
        assertEquals("6222 0202 0011 2233", text(a, R.id.edBandCad));

        backend.put(PAY + "paySecurityOpp.do", "checkPhone", "{\"success\":true}");
        a.findViewById(R.id.btnBuy).performClick();
        final ShadowActivity shadow = shadowOf(a);
        // Once checkPhone succeeds, the screen starts the password grid for a result; this is
        // polled because the check answers asynchronously.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult grid = shadow.getNextStartedActivityForResult();
        assertEquals(PayPasswordActivity.class.getName(), grid.intent.getComponent().getClassName());

        backend.put(PAY + "paySecurityOpp.do", "addPaySecurity", "{\"success\":true,\"msg\":\"绑定成功\"}");
        // Returns what PayPasswordActivity returns on a confirmed entry, result code 291 with a
        // "password" extra, and that result sends addPaySecurity.
        shadow.receiveResult(grid.intent, 291, new Intent().putExtra("password", "123456"));
        waitFor(a::isFinishing);
        assertEquals("工商银行", sent("addPaySecurity").params.get("cardBank"));
        assertEquals("42", sent("addPaySecurity").params.get("userId"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, since earlier tests or steps may have sent others.
        assertEquals("com.lorvario.intent.action.INTENT_ACTION_PAY_OK", broadcasts.get(broadcasts.size() - 1).getAction());
    }
}
