/*
 * Checks that a second setCount rebuilds the row of dots for the new count instead of adding to
 * the old one.
 */
package com.lorvario.microinterviews.util.ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The row of page dots. */
@RunWith(RobolectricTestRunner.class)
public class PagePointControlViewTest {

    @Test
    public void showsOneDotAPageForTheLastCountSet() {
        PagePointControlView dots = new PagePointControlView(RuntimeEnvironment.getApplication());
        dots.setCount(3);
        // After counts of 3 and then 2, there are two children, not five.
        dots.setCount(2);
        assertEquals(2, dots.getChildCount());
        // The last dot still has a drawable, so each rebuilt dot gets a background.
        assertNotNull(dots.getChildAt(1).getBackground());
    }
}
