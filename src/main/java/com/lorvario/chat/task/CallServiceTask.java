package com.lorvario.chat.task;

import org.json.JSONObject;

import com.lorvario.http.model.User;
import com.lorvario.http.model.json.UserParser;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

/**
 * Opens (creates or finds) the private chat topic between a user and another user, e.g. a service
 * account; the listener gets the topic and the other user. A refusal is shown as a toast.
 */
public class CallServiceTask extends BaseAsyncTask<Void, Void, Boolean> {

	public interface CallResultListener {
		void onChatSelected(String chatTopic, User user);
	}

	private final TJRBaseActionBarActivity activity;
	private final long userId;
	private final long taUserId;
	private CallResultListener listener;
	private Exception error;
	private String msg;
	private String chatTopic;
	private User user;

	public CallServiceTask(TJRBaseActionBarActivity activity, long userId, long taUserId) {
		this.activity = activity;
		this.userId = userId;
		this.taUserId = taUserId;
	}

	public void setResultListener(CallResultListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			String result = TjrCircleApi.getInstance().createChatTopic(userId, taUserId);
			if (result != null) {
				JSONObject json = new JSONObject(result);
				if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
					msg = json.getString("msg");
				}
				if (JsonParamUtil.hasNonEmptyString(json, "chatTopic")) {
					chatTopic = json.getString("chatTopic");
				}
				if (JsonParamUtil.hasNonEmptyString(json, "user")) {
					user = new UserParser().parse(json.getJSONObject("user"));
				}
				return json.optBoolean("success") && chatTopic != null;
			}
		} catch (Exception e) {
			error = e;
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		activity.dismissProgressDialog();
		if (success) {
			if (user == null) {
				user = new User();
				user.setUserId(taUserId);
			}
			if (listener != null) {
				listener.onChatSelected(chatTopic, user);
			}
		} else if (error != null) {
			HttpErrorHandler.handle(activity, error);
		} else if (msg != null) {
			AppUtils.showShortToast(msg, activity);
		}
	}
}
