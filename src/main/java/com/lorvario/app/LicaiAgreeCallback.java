/*
 * Runs once TradeClauseChecker reports that the agreement was accepted. It launches the activity's
 * component by package and class name, passing the stored JSON payload as a string.
 */
package com.lorvario.app;

import org.json.JSONObject;

import com.lorvario.app.download.ComponentLauncher;
import com.lorvario.pay.util.TradeClauseChecker;

class LicaiAgreeCallback implements TradeClauseChecker.AgreementCallback {
    final OneAppActivity.ActionClickListener owner;
    final JSONObject payload;

    LicaiAgreeCallback(OneAppActivity.ActionClickListener owner, JSONObject payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onAgreed() {
        // payload is the object ActionClickListener built holding the componentId.
        ComponentLauncher.launchSafely(owner.activity,
            owner.activity.component.packageName, owner.activity.component.className,
            payload.toString());
    }
}
