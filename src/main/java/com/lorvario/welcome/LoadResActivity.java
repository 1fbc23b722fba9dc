/*
 * Shows a full-screen loading layout while a background task installs MultiDex and initialises
 * MainApplication, then closes the activity and ends the process.
 */
package com.lorvario.welcome;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.util.AppUtils;

public class LoadResActivity extends Activity  {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before any content view is set, so it runs first.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		AppUtils.logMessage(Log.VERBOSE, "LoadResActivity is start");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcome_loadres);
		new InstallTask().execute();
	}

	class InstallTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... arg0) {
			try {
				MultiDex.install(getApplication());
				AppUtils.logMessage(Log.VERBOSE,
						"LoadResActivity is install finish");
				((MainApplication) getApplication()).initApplication(getApplication());
				// Any failure is printed and swallowed, so onPostExecute still runs; the sleep
				// keeps the screen up at least one second after the work.
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			finish();
			// System.exit ends the whole process this activity runs in, not just the activity.
			System.exit(0);
		}
	}
}
