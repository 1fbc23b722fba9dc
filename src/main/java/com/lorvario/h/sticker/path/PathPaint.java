/*
 * Pairs a Path with the Paint used to draw it, both fixed at construction and read through
 * getters.
 */
package com.lorvario.h.sticker.path;

import android.graphics.Paint;
import android.graphics.Path;

public class PathPaint
{
	private Path  path;
	private Paint paint;
	
	public PathPaint(Path path , Paint paint)
	{
		this.path = path;
		this.paint = paint;
	}
	public Path getPath()
	{
		return path;
	}
	public Paint getPaint()
	{
		return paint;
	}
}
