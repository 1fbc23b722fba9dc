/*
 * Walks through setting the pay password. A phone number that fails the local check is refused
 * before any request. A valid phone and code send checkPhone, then start PayPasswordActivity for a
 * result, and the password it returns is sent with addPayPass. On success the screen must toast,
 * set result code 1929, broadcast the pay-ok action and finish.
 */
package com.lorvario.pay.auth;

import android.content.Intent;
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

/** Setting the pay password, opened as the party screens open it: phone and code, then the grid's password. */
@RunWith(RobolectricTestRunner.class)
public class AddPayPassActivityTest extends PayScreenTest {

    @Test
    public void verifiedPhoneLeadsToTheGridWhosePasswordIsSet() throws Exception {
        final AddPayPassActivity a = open(AddPayPassActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.edtPhone)).setText("1380000");
        // The seven-digit number must be rejected locally with a toast; the eleven-digit one below
        // passes.
        a.findViewById(R.id.btnBuy).performClick();
        assertEquals("请输入正确手机号码!", ShadowToast.getTextOfLatestToast());
        assertNull(sent("checkPhone"));

        ((EditText) a.findViewById(R.id.edtPhone)).setText("13800000000");
        ((EditText) a.findViewById(R.id.edtCode)).setText("4321");
        backend.put(PAY + "paySecurityOpp.do", "checkPhone", "{\"success\":true}");
        a.findViewById(R.id.btnBuy).performClick();
        final ShadowActivity shadow = shadowOf(a);
        // The grid starts only after the checkPhone reply arrives, so the test polls for the
        // pending result intent.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult grid = shadow.getNextStartedActivityForResult();
        assertEquals(PayPasswordActivity.class.getName(), grid.intent.getComponent().getClassName());
        assertEquals("42", sent("checkPhone").params.get("userId"));

        backend.put(PAY + "paySecurityOpp.do", "addPayPass", "{\"success\":true,\"msg\":\"支付密码设置成功\"}");
        // Hands back the grid's result with result code 291 and the typed password in the
        // "password" extra. addPayPass is registered first because this result triggers that
        // request.
        shadow.receiveResult(grid.intent, 291, new Intent().putExtra("password", "123456"));
        waitFor(a::isFinishing);
        assertEquals("42", sent("addPayPass").params.get("userId"));
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1929, shadow.getResultCode());
        // The last broadcast the application sent must carry the pay-ok action.
        List<Intent> sentBroadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.lorvario.intent.action.INTENT_ACTION_PAY_OK", sentBroadcasts.get(sentBroadcasts.size() - 1).getAction());
    }
}
