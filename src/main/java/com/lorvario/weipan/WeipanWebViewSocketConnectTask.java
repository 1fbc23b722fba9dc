/*
 * Runnable that connects the shared SocketClient for the web view screen: the host and port are
 * looked up from the app's wpProjectName and set on the singleton first, then init receives the
 * activity as both of its arguments.
 */
package com.lorvario.weipan;

import com.lorvario.http.util.WpProjectname;
import com.lorvario.weipan.socket.SocketClient;

class WeipanWebViewSocketConnectTask implements Runnable {
    final WeipanWebViewActivity activity;

    WeipanWebViewSocketConnectTask(WeipanWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        SocketClient.getInstance().setAddress(WpProjectname.getSocketHostByName(this.activity.getApp().wpProjectName), WpProjectname.getPortByName(this.activity.getApp().wpProjectName));
        SocketClient.getInstance().init(this.activity, this.activity);
    }
}
