/*
 * Requests the voucher list for the current user, circle and food type by subscribing the
 * activity's callback to the API call, then tells the activity that loading has finished. A
 * RemoteException is printed, and onLoadFinished still runs because it follows the try block.
 */
package com.lorvario.circle;

import android.os.RemoteException;

import com.lorvario.http.tjrcpt.TjrCircleApi;

class SelectFoodVoucherLoadRunnable
    implements Runnable {

    final SelectFoodVoucherActivity activity;

    SelectFoodVoucherLoadRunnable(SelectFoodVoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.callback.subscribe(TjrCircleApi.getInstance().findFood(this.activity.getApp().getCurrentUser().getUserId().longValue(),
                                                                            this.activity.circleNum,
                                                                            this.activity.foodType));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        this.activity.onLoadFinished();
    }
}
