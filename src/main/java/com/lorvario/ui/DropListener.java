/*
 * Receives the adapter positions from and to after a drop.
 */
package com.lorvario.ui;

/** Told by DraggableListView where a dragged row was dropped. */
public interface DropListener {
	void moveItem(int from, int to);
}
