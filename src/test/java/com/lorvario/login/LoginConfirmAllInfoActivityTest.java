/*
 * Opens the profile step with the extras RegisterActivity passes, against a local Backend that
 * answers registerUser. Those extras are the account, the password digest, mbEncry mb and the SMS
 * code as vcode. The name must be Chinese before any request goes out. A successful register sets
 * the current user and starts the first-stocks step with is_login and the account. Opened with no
 * extras at all, the screen toasts 登录失败 and finishes.
 */
package com.lorvario.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.lorvario.MainApplication;
import com.lorvario.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Complete the profile, opened as RegisterActivity opens it after the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginConfirmAllInfoActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    private static LoginConfirmAllInfoActivity open(Bundle b) {
        return Robolectric.buildActivity(LoginConfirmAllInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginConfirmAllInfoActivity.class).putExtras(b))
                .setup().get();
    }

    @Test
    public void chineseNameRegistersAndGoesToFirstStocks() throws Exception {
        backend.put("/sign.service.example/tjrsign/phoneReg.do", "registerUser",
                "{\"success\":true,\"sessionid\":\"s1\",\"user\":{\"userId\":42,\"name\":\"李雷\"}}");
        Bundle b = new Bundle();
        b.putString("userAccount", "13800001234");
        b.putString("password", "digest");
        b.putString("mbEncry", "mb");
        b.putString("vcode", "5678");
        LoginConfirmAllInfoActivity a = open(b);
        EditText name = (EditText) a.findViewById(R.id.etName);
        // A Latin name is refused on the device, so no registerUser request may be recorded.
        name.setText("Li");
        a.findViewById(R.id.confirm_allinfo_btn_sureall).performClick();
        assertEquals("只能输入中文名", ShadowToast.getTextOfLatestToast());
        Screens.noRequest(backend, "registerUser");

        name.setText("李雷");
        a.findViewById(R.id.rbWomen).performClick();
        a.findViewById(R.id.confirm_allinfo_btn_sureall).performClick();
        Intent next = Screens.nextStarted(a);
        assertEquals(LoginAddMyStockActivity.class.getName(), next.getComponent().getClassName());
        // The first-stocks step is opened with is_login true, matching what
        // LoginAddMyStockActivityTest passes.
        assertTrue(next.getBooleanExtra("is_login", false));
        assertEquals("13800001234", next.getStringExtra("userAccount"));
        assertEquals(42L, (long) ((MainApplication) a.getApplication()).getCurrentUser().getUserId());
        Screens.request(backend, "registerUser");
    }

    @Test
    public void withoutTheAccountItCloses() {
        // An empty Bundle carries no userAccount, which is enough for the screen to close during
        // setup.
        LoginConfirmAllInfoActivity a = open(new Bundle());
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
