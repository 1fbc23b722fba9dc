/*
 * Opens TjrsocialActivity with a bare intent and checks that its ssid container then holds exactly
 * one child view, the K-line panel.
 */
package com.lorvario.social;

import android.content.Intent;
import android.widget.LinearLayout;

import com.lorvario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The K-line panel's host screen (no in-tree caller: opened by intent). */
@RunWith(RobolectricTestRunner.class)
public class TjrsocialActivityTest {

    @Test
    public void hostsTheKlinePanel() {
        TjrsocialActivity a = Robolectric.buildActivity(TjrsocialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TjrsocialActivity.class)).setup().get();
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.ssid)).getChildCount());
    }
}
