/*
 * Static helpers with no shared state beyond the log tag. Logging is gated by TjrBaseApi.isLog,
 * read on every call, so turning the flag on or off takes effect at once.
 */
package com.lorvario.http.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lorvario.http.TjrBaseApi;

/**
 * Logging, short toasts and task cancelling used all over the app.
 */
public class HttpLogger {
	private static final String TAG = "lorvario";

	/** Logs msg at priority (Log.VERBOSE ... Log.ASSERT) while TjrBaseApi.isLog is on. */
	public static void log(int priority, String msg) {
		if (TjrBaseApi.isLog) {
			// String.valueOf makes a null msg print as "null".
			Log.println(priority, TAG, String.valueOf(msg));
		}
	}

	/** A short toast at gravity (Gravity constants). */
	public static void showToast(Context context, String text, int gravity) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		// Zero offsets place the toast exactly at the given gravity.
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	/** Cancels task unless it is null or already finished. */
	public static void cancelTask(AsyncTask<?, ?, ?> task) {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			// cancel(true) lets the background thread be interrupted; after it, onCancelled runs
			// in place of onPostExecute.
			task.cancel(true);
		}
	}
}
