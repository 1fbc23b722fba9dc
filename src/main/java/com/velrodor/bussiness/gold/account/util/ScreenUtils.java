/*
 * Reads pixel size and density from the display metrics and turns the window's rotation into
 * degrees, from which the back camera's needed rotation is derived.
 */
package com.velrodor.bussiness.gold.account.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Surface;

/**
 * Screen size, density and rotation for the camera page and the web dialog.
 */
public class ScreenUtils {

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** {width, height} in pixels. */
    public static int[] getScreenWidthHeight(Activity activity) {
        Point size = getScreenSize(activity);
        // Index 0 is the width, 1 the height.
        return new int[] {size.x, size.y};
    }

    /** Pixels per dp. */
    public static float getScale(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, float dp) {
        // The 0.5 rounds to nearest: 11 dp at density 1.5 is 16.5, plus 0.5 gives 17 px.
        return (int) (dp * getScale(context) + 0.5f);
    }

    /** The display's rotation in degrees: 0, 90, 180 or 270. */
    public static int getDisplayRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                // Any other value, ROTATION_0 included, counts as 0 degrees.
                return 0;
        }
    }

    /**
     * The rotation the back camera's picture needs to stand upright on this display: the sensor
     * is mounted at 90 degrees, less the display's own rotation.
     */
    public static int getSensorOrientation(Activity activity) {
        // Adding 360 keeps it non-negative: rotation 270 gives (90 - 270 + 360) % 360 = 180,
        // rotation 90 gives 0.
        return (90 - getDisplayRotation(activity) + 360) % 360;
    }
}
