package com.lorvario.util;

import android.widget.ImageView;

/**
 * Switches the drawable shown by an image view through its image level.
 */
public class ImageLevelUtil {

    /**
     * Sets the image level of an image view; levels outside 1..7 fall back to 0.
     * 
     * @param imageView
     * @param imageLevel
     */
    public static void applyImageLevel(ImageView imageView, int imageLevel) {
        if (imageView != null) {
            // Only levels 1 to 7 are used; anything else, including negatives, resets the level to
            // 0.
            if (imageLevel >= 1 && imageLevel <= 7) {
                imageView.setImageLevel(imageLevel);
            } else {
                imageView.setImageLevel(0);
            }
        }
        return;
    }

}
