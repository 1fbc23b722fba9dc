/*
 * Waits for the view's first global layout, then creates the activity's LayoutWatcher for that
 * view and unregisters itself.
 */
package com.lorvario.quotation.stock;

import android.view.View;
import android.view.ViewTreeObserver;

import com.lorvario.guide.LayoutWatcher;

class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StockActivity activity;
    final View view;

    GuideLayoutListener(StockActivity stockActivity, View view){
        this.activity = stockActivity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        activity.layoutWatcher = new LayoutWatcher(view, activity);
        // Removing the listener here makes it run once; without this, every later layout pass
        // would build a new LayoutWatcher.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
