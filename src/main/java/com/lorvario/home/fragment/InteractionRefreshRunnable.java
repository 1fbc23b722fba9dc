/*
 * Runs the held interaction fragment's refreshComponents whenever this Runnable is executed.
 */
package com.lorvario.home.fragment;

class InteractionRefreshRunnable implements Runnable {

    InteractionFragment fragment;

    InteractionRefreshRunnable(InteractionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshComponents();
    }
}
