package com.lorvario.microinterviews;

import com.lorvario.microinterviews.util.ui.InputBar;
import com.lorvario.util.AppUtils;

final class RecordInputCallback implements InputBar.Callback {
	final RecordActivity activity;

	RecordInputCallback(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCollect(final boolean isCollect) {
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
	public void onClose() {
		// Listeners left over from earlier transitions are cleared before a new one is attached,
		// so old end callbacks do not fire.
		activity.micOutAnim.setAnimationListener(null);
		activity.micInAnim.setAnimationListener(null);
		if (activity.inputMethodManager.isActive()) {
			activity.inputMethodManager.hideSoftInputFromWindow(activity.inputPanel.getEditText().getWindowToken(), 0);
		}
		activity.inputPanel.getPanelView().clearAnimation();
		activity.inputPanel.resetInput();
		activity.contentLayout.clearAnimation();
		activity.micOutAnim.setAnimationListener(new RecordHideAnimationListener(this));
		activity.inputPanel.getPanelView().startAnimation(activity.micOutAnim);
	}
}
