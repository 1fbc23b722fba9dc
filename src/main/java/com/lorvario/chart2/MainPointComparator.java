/*
 * Sorts main-line point entries by ascending x so that consecutive entries form the line's
 * segments; the untyped compare casts its arguments and delegates.
 */
package com.lorvario.chart2;

import java.util.Comparator;
import java.util.Map;

/**按横坐标升序排列点的比较器*/
class MainPointComparator implements Comparator {

	final MinuteChartView owner;

	MainPointComparator(MinuteChartView owner) {
		this.owner = owner;
	}

	

	public int compareEntries(Map.Entry<Float, Float> arg0,
			Map.Entry<Float, Float> arg1) {
		// Yields 1, -1 or 0 from the sign of the x difference; equal keys and a NaN difference
		// both give 0.
		return (arg0.getKey() - arg1.getKey() > 0) ? 1 : ((arg0.getKey() - arg1
				.getKey() < 0) ? -1 : 0);
	}



	@Override
	public int compare(Object arg0, Object arg1) {
		return this.compareEntries((Map.Entry<Float, Float>) arg0, (Map.Entry<Float, Float>) arg1);
	}
}
