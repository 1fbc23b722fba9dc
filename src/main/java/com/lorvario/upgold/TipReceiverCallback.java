/*
 * Sets the app-wide logged-in flag when a user reply succeeds. Unlike the login screen's callback,
 * it leaves upGoldLoginChanged and the stored account details untouched, and a failure changes
 * nothing.
 */
package com.lorvario.upgold;

import com.lorvario.MainApplication;
import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.moudle.UPGoldUser;

class TipReceiverCallback implements UPGoldDataCallback<UPGoldUser> {
    final UPGoldHomeActivity.TipReceiver receiver;

    TipReceiverCallback(UPGoldHomeActivity.TipReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onResponse(UPGoldResponse<UPGoldUser> response) {
        if (response.isSuccess()) {
            MainApplication.upGoldLoggedIn = true;
        }
    }
}
