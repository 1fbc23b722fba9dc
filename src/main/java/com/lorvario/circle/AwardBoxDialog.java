/*
 * Dialog that reports window events back to CheckAwardBoxDialog, whose fields it reads and resets,
 * so each showing replays the box fly-in.
 */
package com.lorvario.circle;

import android.app.Dialog;
import android.content.Context;

import com.nineoldandroids.animation.ValueAnimator;

class AwardBoxDialog extends Dialog {
	final CheckAwardBoxDialog dialog;

	AwardBoxDialog(CheckAwardBoxDialog b, Context context, int theme) {
		super(context, theme);
		this.dialog = b;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus events arrive after layout, so view sizes and positions are real by then; the flag
		// limits the animation to one run per showing.
		if (dialog.firstFocus) {
			ValueAnimator anim = dialog.createFlyAnimation();
			anim.start();
			dialog.firstFocus = false;
		}
	}

	@Override
	public void dismiss() {
		dialog.boxTitle = null;
		dialog.boxMessage = null;
		dialog.boxExtra = null;
		dialog.firstFocus = true;
		dialog.resetViews();
		super.dismiss();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
