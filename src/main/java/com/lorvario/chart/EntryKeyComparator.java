/*
 * Orders Map entries with Integer keys by ascending key, so 930 sorts before 1030; compare casts
 * both arguments, so anything else throws ClassCastException.
 */
package com.lorvario.chart;

import java.util.Comparator;
import java.util.Map;

final class EntryKeyComparator implements Comparator<Object> {
	@SuppressWarnings("unchecked")
	@Override
	public int compare(Object o1, Object o2) {
		return compareKeys((Map.Entry<Integer, Float>) o1,
				(Map.Entry<Integer, Float>) o2);
	}

	public int compareKeys(Map.Entry<Integer, Float> m1,
			Map.Entry<Integer, Float> m2) {
		return m1.getKey() - m2.getKey();
	}
}
