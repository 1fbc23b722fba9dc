/*
 * Wraps a String array as a DataSource, reporting its length as both size and count, and returning
 * elements by position.
 */
package com.lorvario.myhome.adapter;

import com.lorvario.stockschedule.util.DataSource;

public class StringArrayAdapter implements DataSource{

	private String[] values;
	
	public StringArrayAdapter(String[] data)
	{
		values = data;
	}
	@Override
	public int getSize() {
		return values.length;
	}

	@Override
	public String getItem(int index) {
		// Any index outside 0 to length minus one, such as -1 or 3 for a three-element array,
		// yields null instead of throwing.
		return (index >= 0 && index < getSize()) ? values[index] : null;
	}

	@Override
	public int getCount() {
		return values.length;
	}

}
