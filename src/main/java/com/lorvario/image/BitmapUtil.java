/*
 * Two static helpers for bitmaps: one sets a bitmap on an ImageView, the other saves a bitmap as a
 * JPEG file and reports whether that worked.
 */
package com.lorvario.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
	/** Shows a loaded bitmap in the view; a null bitmap leaves the view as it is. */
	public static void applyTo(Bitmap bitmap, ImageView imageView) {
		if (bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/** Writes the bitmap to path as a JPEG, creating the folder; false when it fails. */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return false;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		// If mkdirs fails, opening the stream throws FileNotFoundException, an IOException, and
		// the method returns false.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 90 of 100; compress's own success flag is the result.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return false;
		} finally {
			// Closing in finally releases the file on both success and failure; an error while
			// closing is ignored, because the result is already decided.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
