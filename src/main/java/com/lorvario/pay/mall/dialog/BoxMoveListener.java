/*
 * Moves and grows the closed box on each frame of the flight animation, placing it at the animated
 * point.
 */
package com.lorvario.pay.mall.dialog;

import android.graphics.PointF;
import android.support.v4.view.ViewCompat;

import com.nineoldandroids.animation.ValueAnimator;

class BoxMoveListener implements ValueAnimator.AnimatorUpdateListener {
    final GiftBoxDialog owner;

    BoxMoveListener(GiftBoxDialog giftBoxDialog) {
        owner = giftBoxDialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        PointF p = (PointF) animator.getAnimatedValue();
        ViewCompat.setX(owner.closedBoxView, p.x);
        ViewCompat.setY(owner.closedBoxView, p.y);
        // Scale follows the animated fraction, so the box grows from nothing at the start to full
        // size at the end of the flight.
        ViewCompat.setScaleX(owner.closedBoxView, animator.getAnimatedFraction());
        ViewCompat.setScaleY(owner.closedBoxView, animator.getAnimatedFraction());
    }
}
