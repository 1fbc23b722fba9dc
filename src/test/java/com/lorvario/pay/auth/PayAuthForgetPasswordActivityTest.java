/*
 * Reaches the forgotten-password screen as users do: the settings row opens the password dialog,
 * and its forget link starts the screen for a result. That intent is reused to open the screen.
 * The screen fills in the bound phone from intoForget and refuses to go on without a code. It then
 * fetches an SMS code, hands off to PayPasswordActivity and sends the returned password with
 * forgetSecPass.
 */
package com.lorvario.pay.auth;

import android.content.Intent;
import android.widget.EditText;

import com.lorvario.R;
import com.lorvario.pay.PayScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A forgotten pay password, from the password dialog's link: the bound phone, its SMS code, a new password. */
@RunWith(RobolectricTestRunner.class)
public class PayAuthForgetPasswordActivityTest extends PayScreenTest {

    @Test
    public void resetsThePasswordWithTheCodeSentToTheBoundPhone() throws Exception {
        final PayAuthSettingActivity settings = open(PayAuthSettingActivity.class, new Intent());
        settings.findViewById(R.id.llSettings).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvForget).performClick();
        // The captured intent keeps the extras the dialog put on it, so the screen below opens
        // exactly as the dialog started it.
        Intent started = shadowOf(settings).getNextStartedActivityForResult().intent;

        backend.put(PAY + "paySecuritView.do", "intoForget", "{\"success\":true,\"phone\":\"13800000000\"}");
        final PayAuthForgetPasswordActivity a = open(PayAuthForgetPasswordActivity.class, started);
        // The phone field must show the phone returned by intoForget.
        waitFor(() -> "13800000000".equals(text(a, R.id.edtPhone)));
        a.findViewById(R.id.btnBuy).performClick();
        assertEquals("请输入验证码!", ShadowToast.getTextOfLatestToast());
        final ShadowActivity shadow = shadowOf(a);
        // Without a code nothing may be started for a result.
        assertNull(shadow.peekNextStartedActivityForResult());

        // The code request is answered on the path PayAuthSettingPhoneActivityTest shares. Success
        // must toast a fixed client text rather than the server's msg, and disable the button.
        backend.put(PayAuthSettingPhoneActivityTest.SMS, "getPhoneSMS", "{\"success\":true,\"msg\":\"已发送\"}");
        a.findViewById(R.id.btnGetCode).performClick();
        waitFor(() -> "获取验证码成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.findViewById(R.id.btnGetCode).isEnabled());

        ((EditText) a.findViewById(R.id.edtCode)).setText("4321");
        a.findViewById(R.id.btnBuy).performClick();
        // No polling here: once a code is typed, the click starts the grid directly without a
        // request.
        ShadowActivity.IntentForResult grid = shadow.getNextStartedActivityForResult();
        assertEquals(PayPasswordActivity.class.getName(), grid.intent.getComponent().getClassName());
        backend.put(PAY + "paySecurityOpp.do", "forgetSecPass", "{\"success\":true,\"msg\":\"支付密码已重置\"}");
        // The grid returns result code 291 with the new password; forgetSecPass must then carry
        // the signed-in user 42.
        shadow.receiveResult(grid.intent, 291, new Intent().putExtra("password", "654321"));
        waitFor(a::isFinishing);
        assertEquals("42", sent("forgetSecPass").params.get("userId"));
        assertEquals("支付密码已重置", ShadowToast.getTextOfLatestToast());
    }
}
