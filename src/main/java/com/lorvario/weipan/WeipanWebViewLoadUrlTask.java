/*
 * Runnable posted by the socket handler to load a URL sent by the server into the activity's web
 * view.
 */
package com.lorvario.weipan;

class WeipanWebViewLoadUrlTask implements Runnable {
    final String url;
    final WeipanWebViewSocketHandler outer;

    WeipanWebViewLoadUrlTask(WeipanWebViewSocketHandler outer, String url) {
        super();
        this.outer = outer;
        this.url = url;
    }

    @Override
    public void run() {
        this.outer.activity.webView.loadUrl(this.url);
    }
}
