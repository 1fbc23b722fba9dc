/*
 * Opens the last registration step with only the account extra and checks its two exits. The
 * enter-home button starts HomeActivity and finishes the screen. Back first shows a confirm
 * dialog, and the screen finishes only on that dialog's positive button.
 */
package com.lorvario.login;

import android.content.Intent;

import com.lorvario.http.widget.dialog.base.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The last step of registering, opened as the first-stocks screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class LoginMoreFriendTest {

    private static LoginMoreFriend open() {
        return Robolectric.buildActivity(LoginMoreFriend.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginMoreFriend.class).putExtra("userAccount", "13800001234"))
                .setup().get();
    }

    @Test
    public void goesOnToHome() {
        LoginMoreFriend a = open();
        a.findViewById(com.lorvario.R.id.btnEnterHome).performClick();
        assertEquals("com.lorvario.home.HomeActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        LoginMoreFriend a = open();
        a.onBackPressed();
        // The dialog is read straight from the activity's field, which onBackPressed must have
        // filled.
        BaseDialog dialog = a.dialog;
        assertTrue(dialog.isShowing());
        assertFalse(a.isFinishing());
        // onPositiveClick is called directly rather than by clicking a view.
        dialog.onPositiveClick();
        assertTrue(a.isFinishing());
    }
}
