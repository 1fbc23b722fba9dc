package com.lorvario.pay.mall.dialog;

import android.graphics.PointF;
import android.support.v4.view.ViewCompat;

import com.c.a.ac;

class BoxMoveListener implements ac.b_2 {
    final GiftBoxDialog owner;

    BoxMoveListener(GiftBoxDialog giftBoxDialog) {
        owner = giftBoxDialog;
    }

    @Override
    public void a(ac animator) {
        // Each frame moves the box to the curve point and scales it by the animation's current
        // fraction.
        PointF p = (PointF) animator.l();
        ViewCompat.setX(owner.closedBoxView, p.x);
        ViewCompat.setY(owner.closedBoxView, p.y);
        ViewCompat.setScaleX(owner.closedBoxView, animator.m());
        ViewCompat.setScaleY(owner.closedBoxView, animator.m());
    }
}
