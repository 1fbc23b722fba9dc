/*
 * Tracks scrolling of SquareInfoActivity's list: a touch-driven scroll resets the comment input,
 * and scroll callbacks store the first visible child's top in activity.scrollOffset, which
 * SquareInfoCanScrollCheck reads.
 */
package com.lorvario.square;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

class SquareInfoScrollListener implements AbsListView.OnScrollListener {
    final SquareInfoActivity activity;
    /**
     * Starts at 0, so a first callback with firstVisibleItem 0 takes the same-item branch.
     */
    private int previousFirstVisible;

    SquareInfoScrollListener(SquareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.d("onScrollStateChanged", "scrollState==" + scrollState);
        // Only SCROLL_STATE_TOUCH_SCROLL calls resetInputState(false); idle and fling states only
        // log.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                activity.inputView.resetInputState(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While scrollTrackingDisabled is set, scrollOffset keeps its previous value.
        if (activity.scrollTrackingDisabled) {
            return;
        }
        // Both branches store the first child's top, e.g. a top of -40 becomes scrollOffset -40;
        // with no child (empty list) scrollOffset stays unchanged.
        if (this.previousFirstVisible == firstVisibleItem) {
            Log.d("onScroll", "this.firstVisibleItem==" + this.previousFirstVisible + "   firstVisibleItem==" + firstVisibleItem);
            View firstChild = activity.listView.getChildAt(0);
            if (firstChild != null) {
                int newScrollOffset = firstChild.getTop();
                if (newScrollOffset < activity.scrollOffset || newScrollOffset - activity.scrollOffset <= 3) {
                }
                activity.scrollOffset = newScrollOffset;
            }
        } else {
            // The new first visible index is remembered before the offset is read, so the next
            // callback at the same index takes the branch above.
            this.previousFirstVisible = firstVisibleItem;
            View firstChild = activity.listView.getChildAt(0);
            if (firstChild != null) {
                activity.scrollOffset = firstChild.getTop();
            }
        }
    }
}
