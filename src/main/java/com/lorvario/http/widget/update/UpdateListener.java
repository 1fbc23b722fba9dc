/*
 * Keeps the activity, version info and notice from a version check. showUpdate and showNotice each
 * build a new dialog from whatever bind last stored.
 */
package com.lorvario.http.widget.update;

import android.app.Activity;
import android.view.View;

import com.lorvario.http.model.ComponentInfo;
import com.lorvario.http.model.Placard;
import com.lorvario.http.widget.dialog.common.ConfirmDialog;

/**
 * Shows the result of a version check: the update offer (showUpdate) or the notice (showNotice).
 */
public class UpdateListener {
	private Activity activity;
	private ComponentInfo info;
	private Placard placard;

	public UpdateListener(Activity activity, ComponentInfo info, Placard placard) {
		bind(activity, info, placard);
	}

	/**
	 * Replaces all three values; the next show call uses the new ones.
	 */
	public void bind(Activity activity, ComponentInfo info, Placard placard) {
		this.activity = activity;
		this.info = info;
		this.placard = placard;
	}

	public void showUpdate() {
		// A new UpdateDialog on every call; it checks the activity itself.
		new UpdateDialog(activity, info).showDialog();
	}

	/** The notice's title and content with an OK button; nothing without a notice or a screen. */
	public void showNotice() {
		if (placard == null || activity == null || activity.isFinishing()) {
			return;
		}
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setTitle(placard.getTitle());
		dialog.setMessage(placard.getContent());
		// Only OK is left, and ConfirmDialog's OK just dismisses because onClickOk is empty here.
		dialog.setCancelVisibility(View.GONE);
		dialog.show();
	}
}
