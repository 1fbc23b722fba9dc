/*
 * Checks that the real-name form validates its fields one at a time, stopping at the first failure
 * with a toast. The order is name, then ID number, then the hand-held ID photo. The photo is never
 * supplied here, so the form never gets as far as asking for the pay password. The phone number
 * arrives as an intent extra and is only displayed.
 */
package com.lorvario.pay.auth;

import android.content.Intent;
import android.widget.EditText;

import com.lorvario.R;
import com.lorvario.pay.PayScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The real-name form: each field checked in turn before the ID photo and the pay password are asked for. */
@RunWith(RobolectricTestRunner.class)
public class PayAuthSettingNameActivityTest extends PayScreenTest {

    /**
     * Sets both fields on every call, so each submit replaces what the previous one typed, then
     * taps OK once the half-second gate has passed.
     */
    private static void submit(PayAuthSettingNameActivity a, String name, String id) throws InterruptedException {
        ((EditText) a.findViewById(R.id.edName)).setText(name);
        ((EditText) a.findViewById(R.id.edBandCad)).setText(id);
        // The form takes one tap per half second.
        Thread.sleep(550);
        a.findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void checksNameIdNumberAndPhotoInTurn() throws Exception {
        PayAuthSettingNameActivity a = open(PayAuthSettingNameActivity.class,
                new Intent().putExtra("phone", "13800000000").putExtra("idType", "1"));
        assertEquals("13800000000", text(a, R.id.tvPhoneNum));
        // An empty name is rejected first, even though the ID number given is one the form
        // accepts.
        submit(a, "", "11010519491231002X");
        assertEquals("请输入名字!", ShadowToast.getTextOfLatestToast());
        submit(a, "张三", "110105194912310021");
        // This number differs from the accepted ones only in its last character, so the form
        // checks that character and not just the length.
        assertEquals("身份证号不正确,请输入正确的身份证号!", ShadowToast.getTextOfLatestToast());
        submit(a, "张三", "11010519491231002x");
        // A lowercase x is accepted like the uppercase one; validation then reaches the missing
        // photo.
        assertEquals("请上传手持身份证照片", ShadowToast.getTextOfLatestToast());
        // Stopping at the photo means the pay-password dialog was never created.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
