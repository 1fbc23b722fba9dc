package com.lorvario.microinterviews;

import com.lorvario.microinterviews.util.ui.FaceInputPanel;
import com.lorvario.util.AppUtils;

final class RecordInputCallback implements FaceInputPanel.FaceInputListener {
	final RecordActivity activity;

	RecordInputCallback(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onVisibilityChanged(final boolean visible) {
	}

	@Override
	public void onSend(final String content) {
		// Empty text is refused; failures are swallowed so the input panel stays open.
		try {
			if (content != null && content.length() > 0) {
				activity.submitText(content);
			} else {
				AppUtils.showShortToast("内容不能全为空!", activity);
			}
		} catch (final Exception e) {
		}
	}

	@Override
	public void onCloseRequested() {
		// Listeners left over from earlier transitions are cleared before a new one is attached,
		// so old end callbacks do not fire.
		activity.micOutAnim.setAnimationListener(null);
		activity.micInAnim.setAnimationListener(null);
		if (activity.inputMethodManager.isActive()) {
			activity.inputMethodManager.hideSoftInputFromWindow(activity.inputPanel.getInputText().getWindowToken(), 0);
		}
		activity.inputPanel.getRootView().clearAnimation();
		activity.inputPanel.hidePanel();
		activity.contentLayout.clearAnimation();
		activity.micOutAnim.setAnimationListener(new RecordHideAnimationListener(this));
		activity.inputPanel.getRootView().startAnimation(activity.micOutAnim);
	}
}
