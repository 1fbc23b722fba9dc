/*
 * Drives the feature guide through Robolectric in its two launch modes and checks where leaving it
 * leads. With jumpType 1 the pager has two pages and pressing btnOk on the second starts the home
 * screen and finishes the guide; with no extras, goHome only finishes it and starts nothing.
 */
package com.lorvario.welcome;

import android.content.Intent;

import com.lorvario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feature guide, opened as WelcomeActivity opens it (jumpType 1) or with no extras. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /**
     * setup() runs the whole create, start and resume lifecycle, so the pager and buttons are laid
     * out before a test looks them up.
     */
    private GuideActivity open(Intent intent) {
        return Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
    }

    @Test
    public void fromSplashGoesHome() {
        GuideActivity a = open(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("jumpType", 1));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Jumps to the second and last page without animation before pressing btnOk, since the
        // assertion above fixes the count at two.
        pager.setCurrentItem(1, false);
        a.findViewById(R.id.btnOk).performClick();
        assertEquals("com.lorvario.home.HomeActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutJumpTypeOnlyCloses() {
        GuideActivity a = open(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        // goHome is called directly rather than through the button; without jumpType no next
        // activity is recorded, yet the activity still finishes.
        a.goHome();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }
}
