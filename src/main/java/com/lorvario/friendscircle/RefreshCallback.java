/*
 * Callback for newer-moment loads. It stops the activity's pull-to-refresh indicator and reports
 * success only when no error came back; onBegin does nothing.
 */
package com.lorvario.friendscircle;

import org.json.JSONObject;

import com.lorvario.util.JsonParamUtil;

class RefreshCallback
	implements RequestCallback
{
	final PullRefreshListener pullListener;

	RefreshCallback(PullRefreshListener listener)
	{
		pullListener = listener;
	}

	public void onResult(JSONObject response, Exception error) {
		if (response != null) {
			try {
				JsonParamUtil.hasIntString(response, "hasSendCount");
			}
			catch (Exception ignored)
			{
			}
		}

		pullListener.activity.pullToRefreshList.onRefreshComplete(error == null);
	}

	public void onBegin()
	{
	}
}
