/*
 * Walks the card-binding screen through its checks in order: holder, then bank, then card number.
 * The bank comes from a popup filled by findAllBank. A complete form does not bind the card on its
 * own; it opens the pay-password dialog, and only a correct password leads to updateCard. Success
 * finishes the screen with result code 2184 for its caller.
 */
package com.lorvario.pay.auth;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Binding a bank card: the holder, a bank from the server's list, the number, then the pay password. */
@RunWith(RobolectricTestRunner.class)
public class PayAuthSettingBandActivityTest extends PayScreenTest {

    @Test
    public void bindsTheCardOnceThePayPasswordIsRight() throws Exception {
        final PayAuthSettingBandActivity a = open(PayAuthSettingBandActivity.class, new Intent());
        // Opened without a "CardHolder" extra, the holder row shows the "not filled" placeholder.
        assertEquals("未填写", text(a, R.id.tvCardHolder));
        a.findViewById(R.id.btnBuy).performClick();
        // An empty holder is rejected with a toast before the bank or number are looked at.
        assertEquals("请输入持卡人!", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.edName)).setText("张三");
        backend.put(PAY + "paySecuritView.do", "findAllBank", "{\"success\":true,\"bankList\":[\"工商银行\",\"建设银行\"]}");
        // As on the setup screen, the bank field opens its list on a raw ACTION_UP touch; the
        // touch sends findAllBank.
        a.findViewById(R.id.edBand).dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> a.bankAdapter.getCount() == 2);
        // Confirming without scrolling picks the first bank in the list.
        a.bankPopup.getContentView().findViewById(R.id.btnSure).performClick();
        assertEquals("工商银行", text(a, R.id.edBand));

        ((EditText) a.findViewById(R.id.edBandCad)).setText("6222020200112233");
        a.findViewById(R.id.btnBuy).performClick();
        // A complete form only opens the password dialog, so no updateCard has been sent yet.
        assertNull(sent("updateCard"));
        // Both answers are stubbed before the password is typed: entering it sends checkSecPass,
        // and only its success sends updateCard.
        backend.put(PAY + "paySecurityCheck.do", "checkSecPass", "{\"success\":true}");
        backend.put(PAY + "paySecurityOpp.do", "updateCard", "{\"success\":true,\"msg\":\"绑定成功\"}");
        GridPasswordView grid = (GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
        ((EditText) grid.getChildAt(0)).setText("123456");
        waitFor(a::isFinishing);
        assertEquals("工商银行", sent("updateCard").params.get("cardBank"));
        // The screen reports the binding to its caller through result code 2184 before finishing.
        assertEquals(2184, shadowOf(a).getResultCode());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }
}
