package com.lorvario.pay.mall.dialog;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.c.a.a_2;
import com.lorvario.R;

class BoxAnimationListener implements a_2.a_3 {
    final GiftBoxDialog owner;

    BoxAnimationListener(GiftBoxDialog giftBoxDialog) {
        owner = giftBoxDialog;
    }

    @Override
    public void a(a_2 animator) {
    }

    @Override
    public void b(a_2 animator) {
        owner.closedBoxView.clearAnimation();

        owner.openBoxButton.setVisibility(View.VISIBLE);
        owner.lightView.setVisibility(View.VISIBLE);
        owner.cancelButton.setVisibility(View.VISIBLE);
        AnimationSet opening_anim = (AnimationSet) AnimationUtils.loadAnimation(owner.activity,
                R.anim.box_rotate_alpha_infinite);
        owner.lightView.setAnimation(opening_anim);
        opening_anim.start();
    }

    @Override
    public void c(a_2 animator) {
    }

    @Override
    public void d(a_2 animator) {
    }
}
