/*
 * Runs when the box's flight animation ends: it clears the box's view animation, reveals the open
 * button, the light and the cancel button, and starts the looping light animation. It reaches
 * those views through package-private fields of the GiftBoxDialog passed in.
 */
package com.lorvario.pay.mall.dialog;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.nineoldandroids.animation.Animator;
import com.lorvario.R;

class BoxAnimationListener implements Animator.AnimatorListener {
    final GiftBoxDialog owner;

    BoxAnimationListener(GiftBoxDialog giftBoxDialog) {
        owner = giftBoxDialog;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.closedBoxView.clearAnimation();

        owner.openBoxButton.setVisibility(View.VISIBLE);
        owner.lightView.setVisibility(View.VISIBLE);
        owner.cancelButton.setVisibility(View.VISIBLE);
        // The loaded resource is cast to AnimationSet, so its root element must be a set.
        AnimationSet opening_anim = (AnimationSet) AnimationUtils.loadAnimation(owner.activity,
                R.anim.box_rotate_alpha_infinite);
        owner.lightView.setAnimation(opening_anim);
        opening_anim.start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
