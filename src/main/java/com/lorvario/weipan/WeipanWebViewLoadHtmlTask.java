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
        Object baseUrl = null;
        String encoding = "utf-8";
        this.outer.activity.webView.loadDataWithBaseURL((String) baseUrl, this.html, "text/html", encoding, (String) baseUrl);
    }
}
