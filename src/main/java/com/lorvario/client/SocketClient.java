/*
 * Thin facade over TcpClient: the constructor applies both timeouts before any connect call, and
 * every method forwards directly to the wrapped client.
 */
package com.lorvario.client;

/**
 * socket调用.
 *
 */
public class SocketClient {

    private TcpClient client = null;

    public SocketClient(final String host, final int port, final int connectTimeout, final int readTimeout) {
        client = new TcpClient(host, port);
        client.setConnectTimeout(connectTimeout);
        client.setReadTimeout(readTimeout);
    }

    public void connect() {
        client.connect();
    }

    public void disconnect() {
        client.disconnect();
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    /**
     * Protected, so requests go through subclasses or this package only.
     */
    protected String sendRequest(final String request) {
        return client.sendRequest(request);
    }
}
