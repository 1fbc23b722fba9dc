/*
 * Draws one coloured rectangle that fills the view from topPos down to its bottom edge. setTopPos
 * redraws at once, while a setColor change shows on the next redraw.
 */
package com.lorvario.virualtrade.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TradeAnimView extends View{
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int color;
	public void setColor(int color){
		this.color = color;
		paint.setColor(color);
	}
	private float topPos;
	public float getTopPos() {
		return topPos;
	}
	public void setTopPos(float topPos) {
		this.topPos = topPos;
		invalidate();
	}
	public TradeAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(color);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, with a height of 200 and topPos 150, the lower 50 pixels are filled.
		canvas.drawRect(0, topPos, getWidth(), getHeight(), paint);
	}
	
}
