/*
 * Draws one filled, anti-aliased circle. setRadius() stores the radius and triggers a redraw, so
 * an animator driving the radius property grows or shrinks the circle. setColor() changes the
 * paint without redrawing.
 */
package com.lorvario.circle.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 游戏进行中的圆形动画
 * 
 */
public class MyAnimViewOfInTheGame extends View {
    /**
     * 画笔
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;
    private float radius;//圆的半径

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    } 

    @Override
    protected void onDraw(Canvas canvas) {
        // Both center coordinates are taken from the width, so a width of 200 puts the center at
        // (100, 100).
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, radius, paint);
    }
    public float getRadius() {
        return radius;
    }
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }
    public MyAnimViewOfInTheGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(color);
    }
}
