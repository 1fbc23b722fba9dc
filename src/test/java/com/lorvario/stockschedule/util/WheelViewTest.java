package com.lorvario.stockschedule.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	@Test
	public void monthWheelReportsValueAndChanges() {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
		wheel.setAdapter(new NumericWheelAdapter(1, 12));
		final List<int[]> changes = new ArrayList<int[]>();
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(new int[] { oldValue, newValue });
			}
		});
		wheel.setCurrentItem(3);
		assertEquals("4", wheel.getAdapter().getItem(wheel.getCurrentItem()));
		assertEquals(1, changes.size());
		assertEquals(0, changes.get(0)[0]);
		assertEquals(3, changes.get(0)[1]);
		// Same item again: no callback; past the end of a plain wheel: ignored.
		wheel.setCurrentItem(3);
		wheel.setCurrentItem(12);
		assertEquals(3, wheel.getCurrentItem());
		assertEquals(1, changes.size());
		assertNull(wheel.getAdapter().getItem(12));
	}

	@Test
	public void cyclicWheelWrapsAndShorterMonthKeepsValidDay() {
		WheelView day = new WheelView(RuntimeEnvironment.getApplication());
		day.setAdapter(new NumericWheelAdapter(1, 31));
		day.setCurrentItem(30);
		// February of a leap year: day 31 becomes day 29.
		day.setAdapter(new NumericWheelAdapter(1, 29));
		assertEquals("29", day.getAdapter().getItem(day.getCurrentItem()));
		day.setCyclic(true);
		day.setCurrentItem(29);
		assertEquals("1", day.getAdapter().getItem(day.getCurrentItem()));
	}
}
