/*
 * Robolectric tests of the phone-binding screen that runs against a local fake Backend. setUp
 * starts the backend, sets the "lorvario.backend" property to its address, and signs in user 42;
 * tearDown clears the property and stops the backend. Each test registers canned answers before
 * building the activity, because the activity calls the server as it starts. waitFor, borrowed
 * from ComponentMarketTest, drives the main looper until a background result shows in the views or
 * the stored phone.
 */
package com.lorvario.app;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldelin.stock.biaoge.BiaogeActivity;
import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.util.settings.BrotherSwitchStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.Backend;

import static com.lorvario.Requests.first;
import static com.lorvario.app.ComponentMarketTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a phone before the shake assistant opens (AppStudyActivity, opened from an intent). */
@RunWith(RobolectricTestRunner.class)
public class AppStudyActivityTest {
    /**
     * Shared path prefix of the trade account service that the phone check and binding calls are
     * answered on.
     */
    private static final String TRADE = "/trade.broker.example/xsdzq/account";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        // Set before any activity is built, so requests made during the test reach this backend.
        System.setProperty("lorvario.backend", backend.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "me"));
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * True if any recorded request had exactly this path, whatever its parameters.
     */
    private boolean sent(String path) {
        for (Backend.Request r : backend.requests()) {
            if (r.path.equals(path)) return true;
        }
        return false;
    }

    @Test
    public void bindsAPhoneAndOpensTheAssistant() throws Exception {
        // A phone check answered with success but no phone, so the screen moves from the advert to
        // the form.
        backend.put(TRADE + "/phone/v1", "{\"success\":true}");
        backend.put("/sign.service.example/tjrsign/getPhoneSMS.do", "getPhoneSMS", "{\"success\":true,\"msg\":\"ok\"}");
        backend.put(TRADE + "/bind_phone/v1", "{\"success\":true,\"msg\":\"ok\"}");
        final AppStudyActivity a = Robolectric.buildActivity(AppStudyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppStudyActivity.class)).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivADvert).getVisibility());
        // Two seconds on, the server says no phone is bound yet: the form shows.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> a.findViewById(R.id.ivADvert).getVisibility() == View.GONE);

        EditText phone = (EditText) a.findViewById(R.id.edtPhone);
        // Ten digits starting with 2 fail the number check, and the code is not requested; the
        // toast shows why.
        phone.setText("2380013800");
        a.findViewById(R.id.btnGetCode).performClick();
        assertEquals("请输入正确手机号码!", ShadowToast.getTextOfLatestToast());

        phone.setText("13800138000");
        a.findViewById(R.id.btnGetCode).performClick();
        final TextView getCode = (TextView) a.findViewById(R.id.btnGetCode);
        // After a good request, the button is disabled while it counts down, and the success toast
        // has appeared.
        waitFor(() -> getCode.getText().toString().endsWith("获取验证码") && !getCode.isEnabled()
                && "获取验证码成功!".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.edtCode)).setText("5678");
        a.findViewById(R.id.btnBindPhone).performClick();
        // The bound number is stored under user 42, the user signed in by setUp.
        waitFor(() -> "13800138000".equals(BrotherSwitchStore.getPhone(a, 42L)));
        assertTrue(sent(TRADE + "/bind_phone/v1"));
        // The code typed into edtCode reaches the server as "vcode".
        assertEquals("5678", first(backend, TRADE + "/bind_phone/v1").params.get("vcode"));
        Intent assistant = shadowOf(a).getNextStartedActivity();
        assertEquals(BiaogeActivity.class.getName(), assistant.getComponent().getClassName());
    }

    @Test
    public void bindsANumberOfA17Series() throws Exception {
        backend.put(TRADE + "/phone/v1", "{\"success\":true}");
        backend.put(TRADE + "/bind_phone/v1", "{\"success\":true,\"msg\":\"ok\"}");
        final AppStudyActivity a = Robolectric.buildActivity(AppStudyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppStudyActivity.class)).setup().get();
        // Moves the main looper past the two-second wait before the phone check.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> a.findViewById(R.id.ivADvert).getVisibility() == View.GONE);
        // The code request takes this number, so binding takes it too.
        ((EditText) a.findViewById(R.id.edtPhone)).setText("17712345678");
        ((EditText) a.findViewById(R.id.edtCode)).setText("5678");
        a.findViewById(R.id.btnBindPhone).performClick();
        waitFor(() -> "17712345678".equals(BrotherSwitchStore.getPhone(a, 42L)));
    }
}
