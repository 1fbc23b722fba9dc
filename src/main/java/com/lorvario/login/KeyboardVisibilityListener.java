/*
 * Follows ResizeLayout's keyboard callback. The login screen's bottom view is shown while the soft
 * keyboard is up, and set to GONE when it hides, which also frees its layout space.
 */
package com.lorvario.login;

import android.view.View;

import com.lorvario.social.util.ResizeLayout;

/** 键盘显示与隐藏的处理 */
class KeyboardVisibilityListener implements ResizeLayout.KeyboardListener {
	final LoginActivity owner;

	KeyboardVisibilityListener(final LoginActivity loginActivity) {
		owner = loginActivity;
	}

	@Override
	public void onKeyboardChanged(boolean isShowing) {
		if (isShowing) {
			owner.bottomView.setVisibility(View.VISIBLE);
		} else {
			owner.bottomView.setVisibility(View.GONE);
		}
	}
}
