/*
 * Drives the address-based pay-security setup, which mirrors the card-based setup with a receiver
 * name and address instead of a bank card. First the SMS code is requested. The form is then
 * checked locally, and checkPhone is sent only when every field is filled. Success opens the
 * password grid for a result, and the returned password sends addPaySecurityForAddr. The screen
 * finishes with result code 2184 and sends the pay-OK broadcast.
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

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Setting up pay security with a receiver address, opened from an intent as the host would (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class PayReceiptAddressRegisterActivityTest extends PayScreenTest {

    @Test
    public void verifiedPhoneAndAddressAreRegisteredWithTheNewPassword() throws Exception {
        final PayReceiptAddressRegisterActivity a = open(PayReceiptAddressRegisterActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.edtPhone)).setText("13800000000");
        // Reuses the SMS path registered by the phone-change test, since the code request goes to
        // the sign service.
        backend.put(PayAuthSettingPhoneActivityTest.SMS, "getPhoneSMS", "{\"success\":true,\"msg\":\"已发送\"}");
        a.findViewById(R.id.btnGetCode).performClick();
        waitFor(() -> "获取验证码成功!".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) a.findViewById(R.id.edtCode)).setText("4321");
        ((EditText) a.findViewById(R.id.etAdress)).setText("北京市朝阳区建国路8号");
        // Phone, code and address are filled but the receiver name is empty, so the next step is
        // refused.
        a.findViewById(R.id.btnNext).performClick();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        // The missing name is caught locally, so checkPhone is never sent.
        assertNull(sent("checkPhone"));

        ((EditText) a.findViewById(R.id.edName)).setText("王五");
        backend.put(PAY + "paySecurityOpp.do", "checkPhone", "{\"success\":true}");
        // With the name filled, tapping next sends checkPhone, and its success starts the password
        // grid for a result.
        a.findViewById(R.id.btnNext).performClick();
        final ShadowActivity shadow = shadowOf(a);
        // checkPhone answers asynchronously, so the test polls until the grid has been started.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult grid = shadow.getNextStartedActivityForResult();
        assertEquals(PayPasswordActivity.class.getName(), grid.intent.getComponent().getClassName());

        backend.put(PAY + "paySecurityOpp.do", "addPaySecurityForAddr", "{\"success\":true,\"msg\":\"设置成功\"}");
        // Returns the grid's success result, code 291 with the password extra, which sends
        // addPaySecurityForAddr.
        shadow.receiveResult(grid.intent, 291, new Intent().putExtra("password", "123456"));
        waitFor(a::isFinishing);
        // sent returns the recorded request by name, so its params can be checked after the screen
        // has finished.
        Backend.Request added = sent("addPaySecurityForAddr");
        assertEquals("王五", added.params.get("addrName"));
        assertEquals("北京市朝阳区建国路8号", added.params.get("address"));
        // This screen sets result code 2184 before finishing, unlike the card setup test, which
        // does not check a result code.
        assertEquals(2184, shadow.getResultCode());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The pay-OK action must be the most recent broadcast, not just one sent at some point.
        assertEquals("com.lorvario.intent.action.INTENT_ACTION_PAY_OK", broadcasts.get(broadcasts.size() - 1).getAction());
    }
}
