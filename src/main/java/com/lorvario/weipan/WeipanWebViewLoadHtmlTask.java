/*
 * Runnable that renders HTML sent over the socket in the activity's web view as UTF-8 text/html;
 * with a null base URL, the WebView uses about:blank.
 */
package com.lorvario.weipan;

class WeipanWebViewLoadHtmlTask implements Runnable {
    final String html;
    final WeipanWebViewSocketHandler outer;

    WeipanWebViewLoadHtmlTask(WeipanWebViewSocketHandler outer, String html) {
        super();
        this.outer = outer;
        this.html = html;
    }

    @Override
    public void run() {
        this.outer.activity.webView.loadDataWithBaseURL(null, this.html, "text/html", "utf-8", null);
    }
}
