/*
 * Builds the advert screen through its full setup and checks three things: its action bar is
 * hidden, one visible view fills the content frame, and it does not finish by itself right after
 * opening.
 */
package com.lorvario.welcome;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The full-screen advert page, opened from an intent as the host would open it (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class AdvertActivityTest {

    @Test
    public void showsTheAdvertPageWithoutTheActionBar() {
        AdvertActivity a = Robolectric.buildActivity(AdvertActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdvertActivity.class)).setup().get();
        // getSupportActionBar must return an action bar here, and the screen hides it.
        assertFalse(a.getSupportActionBar().isShowing());
        ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
        // android.R.id.content holds what setContentView added; exactly one shown child means the
        // layout is in place.
        assertTrue(content.getChildCount() == 1 && content.getChildAt(0).isShown());
        assertFalse(a.isFinishing());
    }
}
