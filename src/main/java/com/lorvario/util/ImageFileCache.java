/*
 * Picks one cache folder when constructed, then hands out File objects in it, reads bitmaps back
 * from it and writes bitmaps into files as JPEG or PNG. The folder is created on demand by getFile
 * rather than by the constructor.
 */
package com.lorvario.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The folder where the app keeps the files it writes before uploading or sharing them (pictures,
 * recordings, zips): the app's cache folder, on external storage while it is mounted.
 */
public class ImageFileCache {
	private final File dir;

	public ImageFileCache(Context context) {
		// getExternalCacheDir can still return null while storage is mounted, so the internal
		// cache folder is the fallback.
		File external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? context.getExternalCacheDir() : null;
		dir = external != null ? external : context.getCacheDir();
	}

	/** The file of that name in the folder; the file itself is not created. */
	public File getFile(String name) {
		// Checked on every call, so a folder removed while the app runs is made again.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, name);
	}

	public File getFile(Uri uri) {
		// The uri's path, leading slash included, becomes a name under the folder, because new
		// File(dir, path) joins the two.
		return getFile(uri.getPath());
	}

	/** The picture stored in the folder under the uri's path; null when it cannot be read. */
	public Bitmap getBitmap(Uri uri) {
		return BitmapFactory.decodeFile(getFile(uri).getPath());
	}

	/** Writes the bitmap to the file, as a JPEG when jpeg is set, else as a PNG. */
	public void saveBitmap(File file, Bitmap bitmap, boolean jpeg) {
		try {
			write(file, bitmap, jpeg);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Writes the bitmap to the file as a PNG; throws when the storage cannot be written. */
	public void writeBitmap(File file, Bitmap bitmap) throws IOException {
		write(file, bitmap, false);
	}

	private void write(File file, Bitmap bitmap, boolean jpeg) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Quality 90 applies to JPEG only, since PNG is lossless and ignores it; the finally
			// block closes the stream even when compress throws.
			bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
		} finally {
			out.close();
		}
	}
}
