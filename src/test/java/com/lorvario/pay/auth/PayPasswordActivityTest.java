/*
 * Exercises the pay-password grid on its own, with no backend and no base test class, so
 * everything happens on the main looper. The grid needs the same six digits twice. The first entry
 * changes the prompt to ask for confirmation. A mismatch resets to the first prompt, and a match
 * finishes the activity with result code 291 and the password as an extra.
 */
package com.lorvario.pay.auth;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.pay.password.widget.GridPasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay-password grid, opened as AddPayPassActivity opens it: entry, then confirmation. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordActivityTest {

    /**
     * Setting all the digits on the grid's first child EditText counts as one complete entry,
     * which moves the screen to its next stage.
     */
    private static void type(PayPasswordActivity a, String digits) {
        GridPasswordView grid = (GridPasswordView) a.findViewById(R.id.gpv_normal);
        ((EditText) grid.getChildAt(0)).setText(digits);
    }

    @Test
    public void mismatchRestartsThenMatchReturnsPassword() {
        PayPasswordActivity a = Robolectric.buildActivity(PayPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayPasswordActivity.class)).setup().get();
        type(a, "123456");
        // After the first entry, the prompt asks the user to confirm the password.
        assertEquals("请确认设置安全密码", ((TextView) a.findViewById(R.id.tvMsg)).getText().toString());
        type(a, "654321");
        // A confirmation that differs drops back to the first prompt without finishing, so the
        // next entry starts over.
        assertEquals("设置安全密码", ((TextView) a.findViewById(R.id.tvMsg)).getText().toString());
        assertFalse(a.isFinishing());

        // After the reset, two equal entries are needed: one to set and one to confirm.
        type(a, "123456");
        type(a, "123456");
        // The finish is posted with a delay, so the main looper is idled for a second to run it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(a.isFinishing());
        ShadowActivity shadow = shadowOf(a);
        // Result code 291 is what the calling screens in the other tests feed back to continue
        // their flows.
        assertEquals(291, shadow.getResultCode());
        assertEquals("123456", shadow.getResultIntent().getStringExtra("password"));
    }
}
