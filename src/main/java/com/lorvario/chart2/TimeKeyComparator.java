/*
 * Puts the minute view's volume entries in ascending time-key order for computeVolumeScale;
 * compare casts to Integer-keyed entries.
 */
package com.lorvario.chart2;

import java.util.Comparator;
import java.util.Map;

/**按时间键升序排列的比较器*/
class TimeKeyComparator implements Comparator {

	final MinuteChartView owner;

	TimeKeyComparator(MinuteChartView owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return this.compareEntries((Map.Entry<Integer, Float>) arg0, (Map.Entry<Integer, Float>) arg1);
	}

	public int compareEntries(Map.Entry<Integer, Float> arg0,
			Map.Entry<Integer, Float> arg1) {
		// The sign of the difference orders the keys: 945 against 931 gives 14, which places 931
		// first.
		return (arg0.getKey() - arg1.getKey());
	}
}
