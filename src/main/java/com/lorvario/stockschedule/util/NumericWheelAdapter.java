/*
 * DataSource over an integer range; each item is computed on demand and no list is stored.
 */
package com.lorvario.stockschedule.util;

/**
 * The whole numbers from minValue to maxValue, both included.
 */
public class NumericWheelAdapter implements DataSource {
	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getSize() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		// Index 0 maps to minValue. For the range 2000..2030 the size is 31, getItem(5) is "2005"
		// and getItem(31) is null.
		return (index >= 0 && index < getSize()) ? String.valueOf(minValue + index) : null;
	}

	@Override
	public int getCount() {
		return getSize();
	}
}
