/*
 * Clears SquareInfoActivity's sort type, pushes it to the adapter, picks a cursor, then redraws
 * the list and starts the refresh animation.
 */
package com.lorvario.square;

class ResetListRunnable implements Runnable {
    final SquareInfoActivity activity;

    ResetListRunnable(SquareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // If the sort type was already empty the cursor returns to defaultCursor; any other
        // previous sort type resets the cursor to "0".
        if ("".equals(activity.sortType)) {
            activity.sortType = "";
            activity.adapter.setSortOrder(activity.sortType);
            activity.cursor = activity.defaultCursor;
        } else {
            activity.sortType = "";
            activity.adapter.setSortOrder(activity.sortType);
            activity.cursor = "0";
        }
        activity.adapter.notifyDataSetChanged();
        activity.refreshLayout.setRefreshing();
    }
}
