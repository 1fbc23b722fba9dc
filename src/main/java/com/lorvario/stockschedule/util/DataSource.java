package com.lorvario.stockschedule.util;

/**
 * The items a {@link WheelView} shows.
 */
public interface DataSource {
	/** Number of items. */
	int getSize();

	/** Text of the item at index, or null outside the range. */
	String getItem(int index);

	/** Number of items. */
	int getCount();
}
