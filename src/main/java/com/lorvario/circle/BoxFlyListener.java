package com.lorvario.circle;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.c.a.a_2;
import com.lorvario.R;

class BoxFlyListener implements a_2.a_3 {
	final CheckAwardBoxDialog owner;

	BoxFlyListener(CheckAwardBoxDialog b) {
		this.owner = b;
	}

	@Override
	public void a(a_2 arg0) {

	}

	/**
	 * After the fly ends, reveals the award text and the open and cancel buttons, and starts the
	 * endless light rotation.
	 */
	@Override
	public void b(a_2 arg0) {
		owner.boxImage.clearAnimation();
		owner.tipText.setText(owner.awardMessage);
		owner.tipText.setVisibility(View.VISIBLE);
		owner.openButton.setVisibility(View.VISIBLE);
		owner.lightImage.setVisibility(View.VISIBLE);
		owner.cancelButton.setVisibility(View.VISIBLE);
		AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(
				owner.activity, R.anim.box_rotate_alpha_infinite);
		owner.lightImage.setAnimation(animation);
		animation.start();
	}

	@Override
	public void c(a_2 arg0) {
	}

	@Override
	public void d(a_2 arg0) {

	}
}
