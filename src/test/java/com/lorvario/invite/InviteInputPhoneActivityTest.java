/*
 * Drives the invite-by-phone screen opened with jumpType set, clicking invite as a user would. An
 * empty field must only raise a toast and start nothing. A number typed with spaces around it must
 * start an SMS intent addressed to the bare digits. Finishing the screen afterwards must start the
 * home screen.
 */
package com.lorvario.invite;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.lorvario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Invite by phone, opened as the guide's last page opens it (jumpType true). */
@RunWith(RobolectricTestRunner.class)
public class InviteInputPhoneActivityTest {

    @Test
    public void invitesTheTypedNumberThenGoesHome() {
        Bundle bundle = new Bundle();
        // The key must be spelled exactly jumpType, because the home-screen check at the end
        // depends on it.
        bundle.putBoolean("jumpType", true);
        InviteInputPhoneActivity a = Robolectric.buildActivity(InviteInputPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteInputPhoneActivity.class).putExtras(bundle))
                .setup().get();
        // An empty number only asks for one.
        a.findViewById(R.id.btnInvite).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        ((EditText) a.findViewById(R.id.edtPhone)).setText(" 13800000001 ");
        a.findViewById(R.id.btnInvite).performClick();
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000001", sms.getDataString());

        // getNextStartedActivity takes each intent off the queue. The SMS intent is already gone
        // at this point, so the next intent read is the one started by finishing.
        a.finish();
        assertEquals("com.lorvario.home.HomeActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
