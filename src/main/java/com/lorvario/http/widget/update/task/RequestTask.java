/*
 * Runs one version check. The constructor builds the request pairs once. doInBackground stores the
 * activity passed to execute and sends the checkUpdate request. onPostExecute parses the
 * "component" and "placard" objects and passes them, with that activity, to onResult.
 */
package com.lorvario.http.widget.update.task;

import android.app.Activity;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;
import com.lorvario.http.exception.HttpException;
import com.lorvario.http.model.ComponentInfo;
import com.lorvario.http.model.Placard;
import com.lorvario.http.model.json.ComponentParser;
import com.lorvario.http.model.json.PlacardParser;
import com.lorvario.task.BaseAsyncTask;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the newest version of this app and its notice, then hands both (null where
 * the answer lacks them) to onResult on the main thread, with the activity it was started for.
 */
public abstract class RequestTask extends BaseAsyncTask<Activity, Void, String> {
	/**
	 * Built once in the constructor and sent unchanged.
	 */
	private final BasicNameValuePair[] pairs;
	/**
	 * Set on the background thread and read in onPostExecute; AsyncTask makes values written in
	 * doInBackground visible there.
	 */
	private Activity activity;

	public RequestTask(String platform, String version, String pkg, String type, String kind) {
		pairs = new BasicNameValuePair[] { new BasicNameValuePair("method", "checkUpdate"),
				new BasicNameValuePair("platform", platform), new BasicNameValuePair("version", version),
				new BasicNameValuePair("pkg", pkg), new BasicNameValuePair("type", type),
				new BasicNameValuePair("kind", kind) };
	}

	@Override
	protected String doInBackground(Activity... params) {
		// execute must be given at least one Activity, or this throws
		// ArrayIndexOutOfBoundsException.
		activity = params[0];
		try {
			return new HttpRequester().request(TjrBaseApi.mApiBaseUri.uri() + "/component/componentOpp.do", pairs);
		} catch (HttpException e) {
			// An HTTP failure becomes a null result, so onResult still runs, with both values
			// null.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		ComponentInfo info = null;
		Placard placard = null;
		// Each part is parsed only when it is a JSON object. For example, {"component":{...}} with
		// no "placard" gives a ComponentInfo and a null Placard.
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				if (json.optJSONObject("component") != null) {
					info = new ComponentParser().parse(json.getJSONObject("component"));
				}
				if (json.optJSONObject("placard") != null) {
					placard = new PlacardParser().parse(json.getJSONObject("placard"));
				}
			} catch (JSONException e) {
				// Malformed JSON returns without calling onResult, so the caller gets no callback
				// at all, unlike an HTTP failure.
				return;
			}
		}
		onResult(info, placard, activity);
	}

	public abstract void onResult(ComponentInfo info, Placard placard, Activity activity);
}
