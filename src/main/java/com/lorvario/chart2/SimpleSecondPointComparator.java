/*
 * Orders the ratio-line entries of the secondary view by ascending x pixel; compare casts raw
 * objects to Float-keyed entries first.
 */
package com.lorvario.chart2;

import java.util.Comparator;
import java.util.Map;

/**按横坐标升序排列点的比较器*/
class SimpleSecondPointComparator implements Comparator {

	final SecondaryChartView owner;

	SimpleSecondPointComparator(SecondaryChartView owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return this.compareEntries((Map.Entry<Float, Float>) arg0, (Map.Entry<Float, Float>) arg1);
	}

	public int compareEntries(Map.Entry<Float, Float> arg0,
			Map.Entry<Float, Float> arg1) {
		// A null key throws on unboxing; otherwise the result is -1, 0 or 1.
		return (arg0.getKey() - arg1.getKey() > 0) ? 1 : ((arg0.getKey() - arg1
				.getKey() < 0) ? -1 : 0);
	}

}
