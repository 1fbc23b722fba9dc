/*
 * Dialog that drives the gift box's show-and-dismiss cycle through the flags and fields of its
 * GiftBoxDialog owner.
 */
package com.lorvario.pay.mall.dialog;

import android.app.Dialog;
import android.content.Context;

import com.nineoldandroids.animation.ValueAnimator;

class BoxDialog extends Dialog {
    final GiftBoxDialog owner;

    BoxDialog(GiftBoxDialog giftBoxDialog, Context context, int themeResId) {
        super(context, themeResId);
        owner = giftBoxDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // pendingAnimation makes the flight run only once per showing. By the time the window's
        // focus changes the views are laid out, so createFlyAnimation can read their sizes and
        // window positions.
        if (owner.pendingAnimation) {
            /* 计算动画的起始点 */
            final ValueAnimator animator = owner.createFlyAnimation();
            animator.start();
            owner.pendingAnimation = false;
        }
    }

    @Override
    public void dismiss() {
        // Re-arming the flag and resetting the views first lets the next show start from a hidden
        // box and animate again.
        owner.pendingAnimation = true;
        owner.reset();
        // A prize id other than -1 is reported to the listener once, then cleared so that a later
        // dismiss does not report it twice.
        if (owner.prizeId != -1) {
            if (owner.openListener != null)
                owner.openListener.onPrizeReceived(owner.prizeId);
            owner.prizeId = -1L;
        }
        super.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
