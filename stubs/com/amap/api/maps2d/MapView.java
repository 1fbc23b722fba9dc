package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the AMap 2D map SDK (not on Maven Central): only the members the app calls.
 * No map tiles can be had here: it draws a plain map (land and a grid) and its map's markers
 * around the camera's target.
 */
public class MapView extends FrameLayout {

    private static final int GRID = 64;
    private final Paint gridPaint = new Paint();
    private AMap map;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(236, 232, 220));
        gridPaint.setColor(Color.rgb(210, 205, 190));
        for (int x = 0; x < getWidth(); x += GRID) {
            canvas.drawLine(x, 0, x, getHeight(), gridPaint);
        }
        for (int y = 0; y < getHeight(); y += GRID) {
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
        if (map != null) {
            map.draw(canvas, getWidth(), getHeight());
        }
    }

    /**
     * These lifecycle calls are empty; AMap's MapView needs them to create, pause and release its
     * map, but this view holds nothing to manage.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
