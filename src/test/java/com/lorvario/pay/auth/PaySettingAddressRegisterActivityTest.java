/*
 * Covers the whole round trip of changing the receiver address. The overview starts the address
 * screen for a result. That screen validates locally, asks for the pay password in a dialog, and
 * sends updateAddr. It then finishes with result code 2184. The test returns that result to the
 * overview by hand, which makes it fetch findPaySecInfo again. The stub is replaced before that,
 * so the reload shows the new name and address.
 */
package com.lorvario.pay.auth;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Changing the receiver address from the security overview's address row; the overview shows it once back. */
@RunWith(RobolectricTestRunner.class)
public class PaySettingAddressRegisterActivityTest extends PayScreenTest {

    @Test
    public void changesTheAddressAfterThePayPasswordAndTheOverviewReloads() throws Exception {
        backend.put(PAY + "paySecuritView.do", "findPaySecInfo", "{\"success\":true,\"paySecurity\":{\"phone\":\"138****0000\"}}");
        final PayAuthSettingActivity settings = open(PayAuthSettingActivity.class, new Intent());
        waitFor(() -> text(settings, R.id.tvPhone).length() > 0);
        // The first findPaySecInfo answer has no address, so the row shows the placeholder.
        assertEquals("未填写", text(settings, R.id.tvAddress));
        settings.findViewById(R.id.llAddress).performClick();
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        // The address screen is opened from a copy of the started intent, so started.intent itself
        // stays available as the key for receiveResult later.
        final PaySettingAddressRegisterActivity a = open(PaySettingAddressRegisterActivity.class, new Intent(started.intent));

        ((EditText) a.findViewById(R.id.etAdress)).setText("上海市浦东新区世纪大道1号");
        a.findViewById(R.id.btnModify).performClick();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        // Failed validation stops before passwordDialog is ever assigned.
        assertNull(a.passwordDialog);

        ((EditText) a.findViewById(R.id.edName)).setText("李四");
        // With both fields filled, the modify button opens the password dialog; the stubs below
        // only need to exist before the digits are typed.
        a.findViewById(R.id.btnModify).performClick();
        backend.put(PAY + "paySecurityCheck.do", "checkSecPass", "{\"success\":true}");
        backend.put(PAY + "paySecurityOpp.do", "updateAddr", "{\"success\":true}");
        GridPasswordView grid = (GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
        ((EditText) grid.getChildAt(0)).setText("123456");
        waitFor(a::isFinishing);
        assertEquals("李四", sent("updateAddr").params.get("addrName"));
        assertEquals("上海市浦东新区世纪大道1号", sent("updateAddr").params.get("address"));
        // The screen returns 2184, the same code the test later feeds to the overview.
        assertEquals(2184, shadowOf(a).getResultCode());

        // Replacing the findPaySecInfo stub first means the overview's reload receives the updated
        // address.
        backend.put(PAY + "paySecuritView.do", "findPaySecInfo", "{\"success\":true,\"paySecurity\":"
                + "{\"phone\":\"138****0000\",\"addrName\":\"李四\",\"address\":\"上海市浦东新区世纪大道1号\"}}");
        // Returning 2184 with no data intent is enough to make the overview reload its rows.
        shadowOf(settings).receiveResult(started.intent, 2184, null);
        // The reload is asynchronous, so the test waits for the address row before checking the
        // name row.
        waitFor(() -> "上海市浦东新区世纪大道1号".equals(text(settings, R.id.tvAddress)));
        assertEquals("李四", text(settings, R.id.tvAddrName));
    }
}
