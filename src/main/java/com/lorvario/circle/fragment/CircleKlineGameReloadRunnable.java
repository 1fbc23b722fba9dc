/*
 * Does the same refresh start as the initial-load runnable, but clears reloadOnResume instead of
 * initialLoadPending.
 */
package com.lorvario.circle.fragment;

class CircleKlineGameReloadRunnable implements Runnable{

    final CircleKlineGameFragment fragment;
    
    CircleKlineGameReloadRunnable(CircleKlineGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshView.setRefreshing(true);
        fragment.reloadOnResume = false;
    }
    
}
