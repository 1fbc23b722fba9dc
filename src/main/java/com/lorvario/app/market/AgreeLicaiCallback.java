/*
 * Launches a component, with the stored params JSON as a string, once the trade agreement is
 * accepted. It reaches the activity through the click listener's adapter.
 */
package com.lorvario.app.market;

import com.lorvario.app.download.ComponentLauncher;
import com.lorvario.app.entity.Components;
import com.lorvario.pay.util.TradeClauseChecker.AgreementCallback;

import org.json.JSONObject;

class AgreeLicaiCallback implements AgreementCallback {

	final Components components;
	final JSONObject params;
	final ComponentListAdapter.ComponentClickListener outer;

	AgreeLicaiCallback(ComponentListAdapter.ComponentClickListener outer, Components component, JSONObject params) {
		this.outer = outer;
		this.components = component;
		this.params = params;
	}

	@Override
	public void onAgreed() {
		// Uses launchSafely, so a failure here is printed rather than thrown back into the
		// agreement checker.
		ComponentLauncher.launchSafely(outer.adapter.activity, components.packageName, components.className, params.toString());
	}

}
