/*
 * Keeps the list view and the moment given at construction. A tap passes the view's context and
 * the moment's three launch fields unchanged to ComponentLauncher.openOneApp.
 */
package com.lorvario.square.util;

import android.view.View;

import com.lorvario.app.download.ComponentLauncher;
import com.lorvario.friendscircle.model.Moment;

/**
 * Tapping the shared stock thumbnail of a moment opens the screen the moment names (package,
 * class and params).
 */
class MomentLaunchClickListener implements View.OnClickListener {
	private final HorizontalImageListView view;
	private final Moment moment;

	MomentLaunchClickListener(HorizontalImageListView view, Moment moment) {
		this.view = view;
		this.moment = moment;
	}

	@Override
	public void onClick(View v) {
		ComponentLauncher.openOneApp(view.getContext(), moment.packageName, moment.className, moment.params);
	}
}
