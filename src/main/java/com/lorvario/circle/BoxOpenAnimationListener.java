/*
 * After the box's open rotation ends, swaps in the opened-box image, hides the open button, shows
 * any server message and schedules the hand-off to the result page.
 */
package com.lorvario.circle;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import com.lorvario.R;

class BoxOpenAnimationListener implements Animation.AnimationListener {
	final CheckAwardBoxDialog.OpenBoxTask openTask;

	BoxOpenAnimationListener(CheckAwardBoxDialog.OpenBoxTask t) {
		this.openTask = t;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		openTask.owner.boxImage.clearAnimation();
		openTask.owner.boxImage.setVisibility(View.VISIBLE);
		openTask.owner.openButton.setVisibility(View.INVISIBLE);
		openTask.owner.boxImage
				.setImageDrawable(openTask.owner.activity.getResources()
						.getDrawable(R.drawable.ic_box_bean_open_box));
		// errorMessage holds the server's msg field even when the call succeeded, so it can be
		// shown here too.
		if (!TextUtils.isEmpty(openTask.errorMessage)) {
			openTask.owner.tipText.setText(openTask.errorMessage);
			openTask.owner.tipText.setVisibility(View.VISIBLE);
		}
		// BoxResultHandler acts only on what 1; the 500 ms delay keeps the opened box on screen
		// that long first.
		openTask.owner.resultHandler.sendEmptyMessageDelayed(1, 500);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
