/*
 * Loads the owning LoadResultTask's resultUrl into the activity's WebView, and does nothing if the
 * WebView is null when it runs.
 */
package com.lorvario.app;

class LoadUrlRunnable implements Runnable {
	final ComponentWebViewV1Activity.LoadResultTask owner;
	
	LoadUrlRunnable(ComponentWebViewV1Activity.LoadResultTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.activity.webView != null) {
			owner.activity.webView.loadUrl(owner.resultUrl);
		}
		
	}
}
