/*
 * Puts the list into its refreshing state in code and clears initialLoadPending, so this pending
 * initial load is handled only once.
 */
package com.lorvario.circle.fragment;

class CircleKlineGameRefreshRunnable implements Runnable{

    final CircleKlineGameFragment fragment;
    
    CircleKlineGameRefreshRunnable(CircleKlineGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshView.setRefreshing(true);
        fragment.initialLoadPending = false;
        
    }
    
}
