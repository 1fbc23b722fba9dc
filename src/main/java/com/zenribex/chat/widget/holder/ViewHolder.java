/*
 * Base for row holders: subclasses fill their views in bind(position).
 */
package com.zenribex.chat.widget.holder;

/**
 * Holds the views of one list row; getView binds the row through it.
 */
public abstract class ViewHolder {
	public abstract void bind(int position);
}
