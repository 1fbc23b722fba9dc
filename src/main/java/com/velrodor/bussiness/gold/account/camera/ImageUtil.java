/*
 * Loads a photo from a file path or a content URI in two passes, first reading only its size to
 * pick a power-of-two sample size, then decoding the reduced bitmap. The orientation tag from the
 * photo's EXIF data then rotates it by 90, 180 or 270 degrees. bitmapToJpegString compresses the
 * result to JPEG at quality 80 and returns it as single-line Base64 text.
 */
package com.velrodor.bussiness.gold.account.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the ID card photos for the upload: scaled down to the asked size, turned upright as the
 * photo's EXIF orientation says, and sent as Base64 JPEG text.
 */
public class ImageUtil {

    /** The photo at path, or null when it cannot be read. */
    public static Bitmap decodeFileRotated(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Fills only outWidth and outHeight, without allocating pixels, so a huge photo costs no
        // memory here.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds, maxWidth, maxHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        try {
            return rotate(bitmap, new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            // Unreadable EXIF keeps the decoded picture as it is.
            return bitmap;
        }
    }

    /** The picture chosen from the album, or null when it cannot be read. */
    public static Bitmap decodeUriRotated(Context context, Uri uri, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // Each decode consumes its stream, so the URI is opened anew for size, pixels and
            // EXIF.
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds, maxWidth, maxHeight);
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                return null;
            }
            in = context.getContentResolver().openInputStream(uri);
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            in.close();
            return rotate(bitmap, orientation);
        } catch (IOException e) {
            // Unlike the file version, an EXIF read failure here returns null too, dropping the
            // decoded bitmap.
            return null;
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean deleteFile(String path) {
        // A null path returns false; otherwise the result is File.delete's.
        return path != null && new File(path).delete();
    }

    public static String bitmapToJpegString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP keeps the text on one line.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The largest power of two that keeps the picture at least the asked size. */
    private static int sampleSize(BitmapFactory.Options bounds, int maxWidth, int maxHeight) {
        int sample = 1;
        // E.g. 4000x3000 with 1000x750 asked: 2 gives 2000x1500, 4 gives 1000x750, 8 would give
        // 500x375, so 4.
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap rotate(Bitmap bitmap, int orientation) {
        // Mirrored and other orientations map to 0 and come back unchanged.
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Returns a new bitmap; for 90 or 270 its width and height swap, 1000x750 becoming
        // 750x1000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
