/*
 * Checks that an explicit intent naming UPPayActivity resolves in the app's package, and that the
 * activity starts and stays open with an empty content view, a canceled result and no broadcast
 * sent.
 */
package com.velrodor.threeparty.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's pay screen, which nothing in the app starts: the host's intent reaches it; it opens empty and pays nothing. */
@RunWith(RobolectricTestRunner.class)
public class UPPayActivityTest {

    @Test
    public void opensFromTheHostsIntentEmptyAndSendsNoPaymentResult() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), UPPayActivity.class.getName());
        // A non-null match shows that the activity is declared for the host application.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        // Counted before setup, so any broadcast sent while the activity starts would show as a
        // higher count.
        int broadcastsBefore = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();

        UPPayActivity screen = Robolectric.buildActivity(UPPayActivity.class, intent).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals(0, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
        // RESULT_CANCELED is what an activity reports until it sets another result, so this shows
        // that setup sets none.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(broadcastsBefore, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }
}
