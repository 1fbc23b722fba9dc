/*
 * Gathers the calls the home screen makes into the app, the preferences and the push service, all
 * reached through the one activity it is built with. Each method is a single delegation, and the
 * controller keeps no state besides that activity.
 */
package com.lorvario.home;

import android.app.Activity;

import com.lorvario.http.model.User;
import com.lorvario.subpush.IRemoteService;
import com.lorvario.subpush.PushManager;
import com.lorvario.ui.TJRBaseActionBarActivity;

/**
 * What the home screen asks of the app: which guides are pending, the signed-in user, the push
 * channel of that user and the version/notice request.
 */
class HomeController {
	final TJRBaseActionBarActivity activity;

	HomeController(TJRBaseActionBarActivity activity) {
		this.activity = activity;
	}

	boolean hasGuide(int guideType) {
		return activity.getPreference().shouldShowGuide(guideType);
	}

	User getUser() {
		return activity.getApp().getCurrentUser();
	}

	/** Subscribes the push service to the user's channel; throws while the service is not bound. */
	void updateUserId(String uid) throws Exception {
		IRemoteService service = PushManager.getInstance(activity).getRemoteService();
		service.subscribe(uid);
	}

	/**
	 * The context argument is handed on to getInstallChannel, while the app itself comes from the
	 * stored activity.
	 */
	String getHeaderInfo(Activity context) {
		return activity.getApp().getInstallChannel(context);
	}

	/** Asks for the newest version and the notice newer than placardTime. */
	void requestHome(HomeActivity context, long placardTime, String header) {
		// Uses the passed context's app rather than the stored activity, and sends placardTime as
		// its decimal text.
		context.getApp().requestData(context, header, String.valueOf(placardTime));
	}
}
