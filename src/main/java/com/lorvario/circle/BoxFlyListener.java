/*
 * Runs when the box fly-in ends: it shows the award text, the open and cancel buttons and the
 * light, then starts the light's animation loaded from box_rotate_alpha_infinite, leaving the
 * dialog waiting for a click.
 */
package com.lorvario.circle;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.nineoldandroids.animation.Animator;
import com.lorvario.R;

class BoxFlyListener implements Animator.AnimatorListener {
	final CheckAwardBoxDialog owner;

	BoxFlyListener(CheckAwardBoxDialog b) {
		this.owner = b;
	}

	@Override
	public void onAnimationStart(Animator arg0) {

	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		owner.boxImage.clearAnimation();
		owner.tipText.setText(owner.awardMessage);
		owner.tipText.setVisibility(View.VISIBLE);
		owner.openButton.setVisibility(View.VISIBLE);
		owner.lightImage.setVisibility(View.VISIBLE);
		owner.cancelButton.setVisibility(View.VISIBLE);
		// The loaded resource must be an AnimationSet, or this cast throws.
		AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(
				owner.activity, R.anim.box_rotate_alpha_infinite);
		owner.lightImage.setAnimation(animation);
		animation.start();
	}

	@Override
	public void onAnimationCancel(Animator arg0) {
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {

	}
}
