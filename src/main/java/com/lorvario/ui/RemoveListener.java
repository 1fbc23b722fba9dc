/*
 * Receives the adapter position of a row removed by a fling.
 */
package com.lorvario.ui;

/** Told by DraggableListView which row was flung away. */
public interface RemoveListener {
	void removeItem(int position);
}
