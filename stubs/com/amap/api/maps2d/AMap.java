package com.amap.api.maps2d;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap 2D map SDK (not on Maven Central): only the members the app calls.
 * The map keeps its camera and markers; its view draws each marker where its point falls
 * (Web Mercator at the camera's zoom), with its icon or a plain red dot.
 */
public class AMap {

    private final MapView view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LatLng cameraTarget;
    private float zoom = 10;

    AMap(MapView view) {
        this.view = view;
        dotPaint.setColor(Color.RED);
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        zoom = update.zoom;
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, view);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /**
     * Only markers are painted over the view's grid: there are no tiles, no gestures or taps, and
     * no info window for a marker's title and snippet, all of which AMap's map provides.
     */
    void draw(Canvas canvas, int width, int height) {
        double scale = 256 * Math.pow(2, zoom);
        for (Marker marker : markers) {
            LatLng at = marker.getPosition();
            if (at == null) {
                continue;
            }
            LatLng centre = cameraTarget != null ? cameraTarget : at;
            float x = (float) (width / 2.0 + (x(at) - x(centre)) * scale);
            float y = (float) (height / 2.0 + (y(at) - y(centre)) * scale);
            Drawable icon = marker.icon(view.getContext());
            if (icon == null) {
                canvas.drawCircle(x, y, 12, dotPaint);
                continue;
            }
            int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 24;
            int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 24;
            int left = Math.round(x - w * marker.anchorU());
            int top = Math.round(y - h * marker.anchorV());
            icon.setBounds(left, top, left + w, top + h);
            icon.draw(canvas);
        }
    }

    private static double x(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    private static double y(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
