/*
 * Runs when the box's spin ends: it hides the open button, the light and the box, and shows the
 * cancel button. It then lays out the prize grid as a single row sized to the prize count before
 * handing it the prizes. It reaches the dialog's views through the task's owner.
 */
package com.lorvario.pay.mall.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.tencent.plus.DensityUtil;

class OpenAnimationListener implements Animation.AnimationListener {
    final GiftBoxDialog.OpenBoxTask task;

    OpenAnimationListener(GiftBoxDialog.OpenBoxTask openBoxTask) {
        task = openBoxTask;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        task.owner.openBoxButton.setVisibility(View.INVISIBLE);
        task.owner.lightView.clearAnimation();
        task.owner.lightView.setVisibility(View.INVISIBLE);
        task.owner.closedBoxView.clearAnimation();
        task.owner.closedBoxView.setVisibility(View.INVISIBLE);
        task.owner.cancelButton.setVisibility(View.VISIBLE);

        /* 每个奖品占100dp宽 */
        int itemWidth = DensityUtil.a(task.owner.activity, 100f);

        // With no prizes the grid stays empty and only the cancel button remains.
        if (task.owner.prizes != null && task.owner.prizes.size() > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) task.owner.gridView.getLayoutParams();
            // For example, three prizes give a grid three itemWidths wide with three columns of
            // one itemWidth each, so all the prizes sit in one row.
            params.width = task.owner.prizes.size() * itemWidth;
            // The layout animation is attached before setItems, so it is in place when the grid
            // lays out its new children.
            task.owner.gridView.setLayoutAnimation(task.owner.createLayoutAnimation());
            task.owner.gridView.setLayoutParams(params);
            task.owner.gridView.setColumnWidth(itemWidth);
            task.owner.gridView.setNumColumns(task.owner.prizes.size());

            task.owner.adapter.setItems(task.owner.prizes);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
