package com.lorvario.microinterviews;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.microinterviews.entity.IssueSummary;

/**
 * A long press asks whether to delete the attached image; the dialog is created once and reused.
 */
final class AttachedMapItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final AttachedMapActivity activity;

	AttachedMapItemLongClickListener(final AttachedMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		activity.selectedAttach = (IssueSummary) parent.getItemAtPosition(position);
		if (activity.selectedAttach != null) {
			if (activity.loadingDialog == null) {
				activity.loadingDialog = new VoiceRoomConfirmDialog(AttachedMapItemLongClickListener.this, activity);
				activity.loadingDialog.setTitleText("提示");
				activity.loadingDialog.setMessageText("是否删除这张附图?");
			}
			// Not shown when the activity is finishing or the dialog is already up.
			if (!activity.isFinishing() && !activity.loadingDialog.isShowing()) {
				activity.loadingDialog.show();
			}
		}
		return true;
	}
}
