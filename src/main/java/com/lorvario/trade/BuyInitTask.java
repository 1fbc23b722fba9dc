/*
 * Loads account info, then hold info, on BuyActivity; any exception ends the run quietly, so an
 * account failure also skips holdings.
 */
package com.lorvario.trade;

class BuyInitTask implements Runnable {

    final BuyActivity activity;

    BuyInitTask(BuyActivity buyActivity) {
        activity = buyActivity;
    }

    @Override
    public void run() {
        try {
            activity.loadAccountInfo();
            activity.loadHoldInfo();
        } catch (Exception e) {
            return;
        }
    }
}
