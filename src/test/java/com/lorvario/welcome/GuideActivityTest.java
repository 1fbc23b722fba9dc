/*
 * Tests GuideActivity's exits and its pages' animations. With jumpType 1, the OK button on the
 * last page starts HomeActivity and finishes; without the extra, goHome only finishes. The page
 * tests count nineoldandroids ValueAnimator's running animations while a fragment is attached,
 * removed, shown or hidden.
 */
package com.lorvario.welcome;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.welcome.fragment.BaseWelComeFragment;
import com.lorvario.welcome.fragment.GuideCircleFragment;
import com.lorvario.welcome.fragment.GuideFragment3;
import com.nineoldandroids.animation.ValueAnimator;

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
     * setup takes the activity through create, start and resume before the test touches it.
     */
    private GuideActivity open(Intent intent) {
        return Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
    }

    @Test
    public void fromSplashGoesHome() {
        GuideActivity a = open(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("jumpType", 1));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(R.id.pager);
        // The guide has two pages; the second is selected without animation so btnOk acts as it
        // would on the last page.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        a.findViewById(R.id.btnOk).performClick();
        assertEquals("com.lorvario.home.HomeActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutJumpTypeOnlyCloses() {
        GuideActivity a = open(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        a.goHome();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }

    /**
     * commitNow attaches or removes the page synchronously, and the idle afterwards runs any
     * posted work that starts or stops animations before the counts are read.
     */
    private void show(GuideActivity a, Fragment page, boolean shown) {
        if (shown) {
            a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        } else {
            a.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void circlePageStopsItsArrowWhenItsViewGoes() {
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User());
        GuideActivity a = open(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        // Clears animations started by the activity's own pages so the counts reflect only the
        // test fragment.
        ValueAnimator.clearAllAnimations();
        GuideCircleFragment page = new GuideCircleFragment();
        show(a, page, true);
        // The circle page runs one animation while attached and none once its view is removed.
        assertEquals(1, ValueAnimator.getCurrentAnimationsCount());
        show(a, page, false);
        assertEquals(0, ValueAnimator.getCurrentAnimationsCount());
    }

    @Test
    public void thirdPageStopsItsSpinWhenHidden() {
        GuideActivity a = open(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        ValueAnimator.clearAllAnimations();
        BaseWelComeFragment page = new GuideFragment3();
        show(a, page, true);
        // The transition flags are set before the visibility hint; making the page visible then
        // starts five animations and hiding it stops all of them.
        page.setTransitionFlags(false, true);
        page.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, ValueAnimator.getCurrentAnimationsCount());
        page.setUserVisibleHint(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ValueAnimator.getCurrentAnimationsCount());
    }
}
