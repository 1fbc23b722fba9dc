/*
 * Runs one request off the main thread and sorts its answer into three outcomes. onPreExecute
 * shows the activity's progress dialog, doInBackground calls the subclass's request() and parses
 * the text with EntrustResponseParser, and onPostExecute hides the dialog before acting. Only an
 * answer whose isSuccess() holds reaches onAnswer, on the main thread.
 */
package com.lorvario.virualtrade;

import android.text.TextUtils;

import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.virualtrade.entity.EntrustResult;
import com.lorvario.virualtrade.entity.parser.EntrustResponseParser;

import org.json.JSONObject;

/**
 * One call of the simulated trade service (TjrTradeApi) behind the progress dialog: a good answer goes to
 * onAnswer, a refused one shows its message, a failure goes to HttpErrorHandler.
 */
abstract class TradeTask extends BaseAsyncTask<Void, Void, EntrustResult> {
	final TJRBaseActionBarSwipeBackActivity activity;
	/**
	 * Set on the background thread when request or parsing throws, and read after that in
	 * onPostExecute.
	 */
	private Exception error;

	TradeTask(TJRBaseActionBarSwipeBackActivity activity) {
		this.activity = activity;
	}

	abstract String request();

	abstract void onAnswer(EntrustResult result) throws Exception;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgressDialog();
	}

	@Override
	protected EntrustResult doInBackground(Void... params) {
		try {
			String result = request();
			if (!TextUtils.isEmpty(result))
				return new EntrustResponseParser().parse(new JSONObject(result));
		} catch (Exception e) {
			error = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(EntrustResult result) {
		super.onPostExecute(result);
		activity.dismissProgressDialog();
		// An empty reply leaves both result and error null, so the dialog closes with no message.
		if (result == null) {
			if (error != null)
				HttpErrorHandler.handle(activity, error);
		} else if (!result.isSuccess()) {
			if (!TextUtils.isEmpty(result.message))
				AppUtils.showShortToast(result.message, activity);
		} else {
			try {
				onAnswer(result);
			} catch (Exception e) {
			}
		}
	}
}
