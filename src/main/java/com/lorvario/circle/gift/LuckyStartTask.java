/*
 * Runnable that calls the activity's startSpin when run, so that call can be deferred.
 */
package com.lorvario.circle.gift;

class LuckyStartTask implements Runnable {


    final CircleLucklyActivity activity;

    LuckyStartTask(CircleLucklyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LuckyStartTask.this.activity.startSpin();
    }



}
