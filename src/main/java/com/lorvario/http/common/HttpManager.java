/*
 * Process-wide singleton holding the session id, the signed-in user and a return-code callback,
 * each set by other code through its setter. handleReturnCode is the one way a server code reaches
 * the callback, and it does nothing until setCallback has run.
 */
package com.lorvario.http.common;

import com.lorvario.http.model.User;

/**
 * Holds the signed-in session for the requests: the session id from the sign-in answer, the user
 * and the callback told when the server ends the session.
 */
public class HttpManager {
	private static HttpManager instance;
	private String sessionId;
	private User user;
	private ReturnCodeCallback callback;

	/** Told the server's code and message when it ends the session (40008, 40009). */
	public interface ReturnCodeCallback {
		void onReturnCode(int code, String message);
	}

	/**
	 * Created lazily on the first call; synchronized so two threads racing here cannot make two
	 * instances.
	 */
	public static synchronized HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setUserInfo(User user) {
		this.user = user;
	}

	public void setCallback(ReturnCodeCallback callback) {
		this.callback = callback;
	}

	/** Hands the code to the callback, when one is set. */
	public void handleReturnCode(int code, String message) {
		// With no callback registered, the code and message are dropped without notice.
		if (callback != null) {
			callback.onReturnCode(code, message);
		}
	}
}
