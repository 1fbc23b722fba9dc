/*
 * Passes the bulletin list from a successful reply to the home activity's showBulletin. A failed
 * reply is ignored, with no error recorded or shown.
 */
package com.lorvario.upgold;

import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.moudle.UPGoldBulletin;

import java.util.List;

class BulletinCallback implements UPGoldDataCallback<List<UPGoldBulletin>> {
    final UPGoldHomeActivity activity;

    BulletinCallback(UPGoldHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(UPGoldResponse<List<UPGoldBulletin>> response) {
        if (response.isSuccess()) {
            this.activity.showBulletin(response.getResult());
        }
    }
}
