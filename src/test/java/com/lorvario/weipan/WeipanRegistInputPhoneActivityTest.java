/*
 * Drives the phone sign-up screen against the backend. A five-digit number is rejected locally. A
 * valid number gets an SMS code, and Next verifies the code and asks the gg project whether the
 * number already exists. Every reply is registered on the backend before the click that sends its
 * request. A new number leads to the web registration page carrying the phone; a known one only
 * shows a toast and starts nothing.
 */
package com.lorvario.weipan;

import android.content.Intent;
import android.widget.EditText;

import com.lorvario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Weipan sign-up by phone: the SMS code, then the registration page for a number not yet known. */
@RunWith(RobolectricTestRunner.class)
public class WeipanRegistInputPhoneActivityTest extends WeipanTestBase {
    /**
     * The SMS send and the code check both go to this one sign path, told apart by the name passed
     * as the second argument to backend.put.
     */
    private static final String SMS = "/sign.service.example/tjrsign/getPhoneSMS.do";

    @Test
    public void aVerifiedNewNumberGoesOnToTheRegistrationPage() throws Exception {
        final WeipanRegistInputPhoneActivity a = open(WeipanRegistInputPhoneActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.edtPhone)).setText("12345");
        // Five digits fail the phone check before any request is made, so the toast is already
        // there and no wait is needed.
        a.findViewById(R.id.btnGetCode).performClick();
        assertTrue(ShadowToast.showedToast("请输入正确手机号码!"));

        backend.put(SMS, "getPhoneSMS", "{\"success\":true,\"msg\":\"已发送\"}");
        ((EditText) a.findViewById(R.id.edtPhone)).setText("13900000000");
        a.findViewById(R.id.btnGetCode).performClick();
        // The reply arrives off the main thread, so the success toast only appears after waitUntil
        // has run the main looper.
        waitUntil(() -> ShadowToast.showedToast("获取验证码成功!"));

        backend.put(SMS, "codeVerifyNoCheck", "{\"success\":true}");
        // status false from the gg project means the number is not yet registered, which is what
        // lets Next go on to the web page.
        backend.put(GG + "/security/tel_exist.do", ok("{\"status\":false}"));
        ((EditText) a.findViewById(R.id.edtCode)).setText("5678");
        a.findViewById(R.id.btnNext).performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WeipanWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("13900000000", page.getStringExtra("weipan_phone"));
        // The existence check must carry the typed phone as mobile; request() finds it under the
        // gg project path.
        assertEquals("13900000000", request("/security/tel_exist.do").params.get("mobile"));
    }

    @Test
    public void aKnownNumberIsToldSo() throws Exception {
        // Both replies are put before the activity opens, but nothing is sent until Next is
        // clicked.
        backend.put(SMS, "codeVerifyNoCheck", "{\"success\":true}");
        backend.put(GG + "/security/tel_exist.do", ok("{\"status\":true}"));
        final WeipanRegistInputPhoneActivity a = open(WeipanRegistInputPhoneActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.edtPhone)).setText("13900000000");
        ((EditText) a.findViewById(R.id.edtCode)).setText("5678");
        a.findViewById(R.id.btnNext).performClick();
        waitUntil(() -> ShadowToast.showedToast("该号码已经注册"));
        // status true stops the flow at the toast, so no activity is started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
