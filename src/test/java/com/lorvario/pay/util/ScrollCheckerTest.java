/*
 * Runs BottomScrollView's stop check directly on a laid-out view that is scrolled to the end, and
 * records what its listener reports.
 */
package com.lorvario.pay.util;

import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The check a BottomScrollView runs once its scrolling has stopped. */
@RunWith(RobolectricTestRunner.class)
public class ScrollCheckerTest {

	@Test
	public void aViewStoppedAtItsBottomReportsTheBottom() {
		BottomScrollView scrollView = new BottomScrollView(RuntimeEnvironment.getApplication(), null);
		// Top padding 10 and bottom 20 leave 270 pixels of the 300 for content.
		scrollView.setPadding(0, 10, 0, 20);
		View content = new View(RuntimeEnvironment.getApplication());
		content.setMinimumHeight(1000);
		scrollView.addView(content);
		scrollView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		scrollView.layout(0, 0, 300, 300);
		final List<String> reports = new ArrayList<String>();
		scrollView.listener = new BottomScrollView.ScrollListener() {
			@Override
			public void onBottomReached(Rect bounds) {
				reports.add("bottom");
			}

			@Override
			public void onNotAtBottom(Rect bounds) {
				reports.add("not at bottom");
			}
		};

		scrollView.scrollTo(0, 5000); // as far as it goes: 1000 - (300 - 10 - 20) = 730
		// Setting the last position to the current one makes the check see that scrolling has
		// stopped.
		scrollView.lastScrollY = scrollView.getScrollY();
		// Runs the check at once instead of waiting for it to be posted.
		scrollView.scrollChecker.run();
		assertEquals("[bottom]", reports.toString());
	}
}
