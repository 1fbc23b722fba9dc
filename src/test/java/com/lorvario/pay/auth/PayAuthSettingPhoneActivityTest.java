/*
 * Follows the phone-change flow as a user reaches it: the overview loads, its phone row starts
 * this screen, and the started intent is reused. Because of this, the old masked phone arrives
 * just as the overview sends it. The new number is required before anything else. After a
 * successful code request the button locks into a countdown. The code plus a correct pay password
 * in the dialog then sends updatePhone, and the screen finishes with result code 2184.
 */
package com.lorvario.pay.auth;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.lorvario.R;
import com.lorvario.pay.PayScreenTest;
import com.lorvario.pay.password.widget.GridPasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the bound phone, opened from the security overview's phone row: SMS code, then the pay password. */
@RunWith(RobolectricTestRunner.class)
public class PayAuthSettingPhoneActivityTest extends PayScreenTest {
    /**
     * Path of the SMS endpoint on the sign service, kept here so the other setup tests can
     * register the same answer.
     */
    static final String SMS = "/sign.service.example/tjrsign/getPhoneSMS.do";

    @Test
    public void changesThePhoneWithTheCodeOnceThePayPasswordIsRight() throws Exception {
        backend.put(PAY + "paySecuritView.do", "findPaySecInfo", "{\"success\":true,\"paySecurity\":{\"phone\":\"138****0000\"}}");
        final PayAuthSettingActivity settings = open(PayAuthSettingActivity.class, new Intent());
        waitFor(() -> text(settings, R.id.tvPhone).length() > 0);
        settings.findViewById(R.id.llPhone).performClick();
        // Opening the exact intent the overview started carries over whatever extras it set, which
        // is how the old phone reaches this screen.
        final PayAuthSettingPhoneActivity a = open(PayAuthSettingPhoneActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals("138****0000", text(a, R.id.tvoldPhone));

        a.findViewById(R.id.btnBuy).performClick();
        // Tapping confirm with an empty new number is rejected before the code or password are
        // asked for.
        assertEquals("手机号码不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edtPhone)).setText("13900001111");
        backend.put(SMS, "getPhoneSMS", "{\"success\":true,\"msg\":\"已发送\"}");
        a.findViewById(R.id.btnGetCode).performClick();
        waitFor(() -> "获取验证码成功!".equals(ShadowToast.getTextOfLatestToast()));
        Button codeButton = (Button) a.findViewById(R.id.btnGetCode);
        // After the code is sent, the button is disabled so a second request cannot be made during
        // the countdown.
        assertFalse(codeButton.isEnabled());
        // The countdown label starts with the "remaining" prefix; the exact seconds are not
        // checked, since they depend on timing.
        assertTrue(codeButton.getText().toString().startsWith("剩余"));

        ((EditText) a.findViewById(R.id.edtCode)).setText("4321");
        // With phone and code filled, confirm opens the pay-password dialog; the update waits for
        // the password.
        a.findViewById(R.id.btnBuy).performClick();
        // The stubs go in before typing, because the sixth digit sends checkSecPass and its
        // success sends updatePhone.
        backend.put(PAY + "paySecurityCheck.do", "checkSecPass", "{\"success\":true}");
        backend.put(PAY + "paySecurityOpp.do", "updatePhone", "{\"success\":true,\"msg\":\"手机号码修改成功\"}");
        GridPasswordView grid = (GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
        ((EditText) grid.getChildAt(0)).setText("123456");
        waitFor(a::isFinishing);
        assertEquals("42", sent("updatePhone").params.get("userId"));
        // The screen hands result code 2184 back to the overview.
        assertEquals(2184, shadowOf(a).getResultCode());
        assertEquals("手机号码修改成功", ShadowToast.getTextOfLatestToast());
    }
}
