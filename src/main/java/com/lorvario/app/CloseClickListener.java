/*
 * Click handler that finishes the ComponentWebViewV1Activity it was built with.
 */
package com.lorvario.app;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final ComponentWebViewV1Activity activity;
	
	CloseClickListener(ComponentWebViewV1Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
