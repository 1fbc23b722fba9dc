package com.lorvario.task;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseAsyncTaskTest {

	static class RecordingTask extends BaseAsyncTask<String, Void, String> {
		final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		final boolean cancelInBackground;

		RecordingTask(boolean cancelInBackground) {
			this.cancelInBackground = cancelInBackground;
		}

		@Override
		protected void onPreExecute() {
			calls.add("pre");
		}

		@Override
		protected String doInBackground(String... params) {
			calls.add("background " + params[0] + (Looper.myLooper() == Looper.getMainLooper() ? " main" : ""));
			if (cancelInBackground) {
				cancel(false);
			}
			return params[0].toUpperCase();
		}

		@Override
		protected void onPostExecute(String result) {
			calls.add("post " + result);
		}

		@Override
		protected void onCancelled() {
			calls.add("cancelled");
		}
	}

	@Test
	public void runsPreThenBackgroundOffMainThenPostWithResult() throws Exception {
		RecordingTask task = new RecordingTask(false);
		assertSame(task, task.start("a"));
		// onPreExecute runs at once, on the caller's thread; the background step may already follow it.
		assertEquals("pre", task.calls.get(0));
		task.get();
		idleUntil(task, 3);
		assertEquals(Arrays.asList("pre", "background a", "post A"), task.calls);
	}

	@Test
	public void cancelledTaskSkipsPostExecute() throws Exception {
		RecordingTask task = new RecordingTask(true);
		task.executeTask("b");
		idleUntil(task, 3);
		assertEquals(Arrays.asList("pre", "background b", "cancelled"), task.calls);
	}

	/** Runs the main looper until the task has made the given number of calls, for at most 10 s. */
	private static void idleUntil(RecordingTask task, int calls) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (task.calls.size() < calls && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}
}
