package com.lorvario.client;

/**
 * TCP客户端.
 *
 */

public class TcpClient extends BaseClient {

    /**
     * 初始化.
     *
     * @param host
     *            请求地址
     * @param port
     *            请求端口
     */
    public TcpClient(final String host, final int port) {
        // Connection work is left entirely to BaseClient.
        super(host, port);
    }
}
