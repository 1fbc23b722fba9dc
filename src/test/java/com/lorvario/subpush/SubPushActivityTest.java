/*
 * Checks that building SubPushActivity starts SubPushService.
 */
package com.lorvario.subpush;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The headless screen the host starts to bring the sub-push service up (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class SubPushActivityTest {

    @Test
    public void startsTheSubPushService() {
        SubPushActivity a = Robolectric.buildActivity(SubPushActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubPushActivity.class)).setup().get();
        // The started intent names the service class explicitly.
        Intent started = shadowOf(a).getNextStartedService();
        assertEquals(SubPushService.class.getName(), started.getComponent().getClassName());
    }
}
