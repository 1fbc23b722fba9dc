/*
 * Loads the pay-security overview from a findPaySecInfo answer and checks how its rows render. It
 * then follows two paths: the card row launches the card-binding screen, and the settings row
 * leads through the old pay password to a new one. Changing the password runs in a fixed order.
 * The old password typed into the dialog sends checkSecPass, success starts the password grid for
 * a result, and that result sends updateSecPass.
 */
package com.lorvario.pay.auth;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.lorvario.R;
import com.lorvario.pay.PayScreenTest;
import com.lorvario.pay.password.widget.GridPasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The pay security overview, opened from a gift record: what is set, then changing the pay password. */
@RunWith(RobolectricTestRunner.class)
public class PayAuthSettingActivityTest extends PayScreenTest {

    @Test
    public void showsTheSettingsAndChangesThePasswordAfterTheOldOne() throws Exception {
        backend.put(PAY + "paySecuritView.do", "findPaySecInfo", "{\"success\":true,\"paySecurity\":"
                + "{\"phone\":\"138****0000\",\"cardHolder\":\"张三\",\"bankAndNum\":\"工商银行 尾号2233\",\"addrName\":\"张三\"}}");
        final PayAuthSettingActivity a = open(PayAuthSettingActivity.class, new Intent());
        // The overview fills its rows only after findPaySecInfo answers, so the phone row turning
        // non-empty marks the load as done.
        waitFor(() -> text(a, R.id.tvPhone).length() > 0);
        assertEquals("工商银行 尾号2233", text(a, R.id.tvCardNumber));
        // The answer has a receiver name but no address field, so the address row shows the "not
        // filled" placeholder.
        assertEquals("未填写", text(a, R.id.tvAddress));

        a.findViewById(R.id.llCardNumber).performClick();
        // The card row starts the binding screen for a result and passes the current holder under
        // the "CardHolder" extra.
        Intent band = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PayAuthSettingBandActivity.class.getName(), band.getComponent().getClassName());
        assertEquals("张三", band.getStringExtra("CardHolder"));

        a.findViewById(R.id.llSettings).performClick();
        // The settings row opens a dialog holding the password grid rather than starting an
        // activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // checkSecPass is stubbed before typing, because the sixth digit sends it straight away.
        backend.put(PAY + "paySecurityCheck.do", "checkSecPass", "{\"success\":true}");
        GridPasswordView grid = (GridPasswordView) dialog.findViewById(R.id.gpv_normal);
        ((EditText) grid.getChildAt(0)).setText("111111");
        final ShadowActivity shadow = shadowOf(a);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult newPassword = shadow.getNextStartedActivityForResult();
        assertEquals(PayPasswordActivity.class.getName(), newPassword.intent.getComponent().getClassName());

        backend.put(PAY + "paySecurityOpp.do", "updateSecPass", "{\"success\":true,\"msg\":\"修改成功\"}");
        // Result code 291 with a "password" extra is what the password grid returns; it sends
        // updateSecPass with the new password.
        shadow.receiveResult(newPassword.intent, 291, new Intent().putExtra("password", "222222"));
        // The request record and the toast both arrive asynchronously, so the test waits for both
        // before reading the params.
        waitFor(() -> sent("updateSecPass") != null && "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("42", sent("updateSecPass").params.get("userId"));
    }
}
