/*
 * Sends Request objects over a single long-lived TCP socket, driven as a Handler.Callback whose
 * messages each carry a Request. Each request gets a fresh sequence number, is recorded in
 * pendingRequests and is written as an encoded WupPacket. If no live socket exists, connect tries
 * to open one, and when that fails the request is passed to the callback's cancel. A send error
 * reports the address, closes the socket, drops the pending entry and reports failure code -3. The
 * socket and address fields are guarded by the instance monitor in setSocket, getSocket and
 * closeSocket.
 */
package com.velrodor.sdk.market.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.wup.WupPacket;
import com.tormetra.network.android.TAFManager;
import com.tormetra.network.android.Request;
import com.velrodor.sdk.log.FileLog;
import com.velrodor.sdk.a.network.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.SocketFactory;

/**
 * 行情网络长连接
 */
final class SocketConnection implements Handler.Callback {
    private final byte[] readBuffer = new byte[4096];
    private final Context context;
    private final ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream(readBuffer.length);
    private final ChannelCallback callback;
    private final JceOutputStream packetBuffer;
    private final AtomicInteger requestCounter;
    /**
     * Maps sequence numbers to requests so that a reply carrying that request id can be matched;
     * an entry is added before the write and removed if the send fails.
     */
    private final SparseArray<Request> pendingRequests = new SparseArray<>();
    private final Object lock = new Object();
    private String address;
    private Socket socket;
    private boolean stopped = false;

    SocketConnection(Context context, ChannelCallback callback) {
        packetBuffer = new JceOutputStream(2048);
        requestCounter = new AtomicInteger(0);
        this.context = context;
        this.callback = callback;
    }

    private void reportAddressFailed(String address) {
        TAFManager.addressFailed(context, 1, address);
    }

    private void setSocket(Socket socket, String address) {
        synchronized (this) {
            this.socket = socket;
            this.address = address;
        }
    }


    /**
     * Reads the field once so that all checks test the same reference; a socket counts as alive
     * only if it is connected, not closed and not shut down in either direction.
     */
    private boolean isSocketAlive() {
        Socket socket = this.socket;
        return socket != null && socket.isConnected() && !socket.isClosed() && !socket.isInputShutdown() && !socket.isOutputShutdown();
    }

    /**
     * The sequence number becomes the packet's request id, which ties the packet to its
     * pendingRequests entry; encoding goes through the shared packetBuffer.
     */
    private byte[] buildPacket(Request request, int seq) {
        WupPacket packet =
                new WupPacket("", request.getFuncName());
        packet.setRequestId(seq);
        request.buildRequest(packet);
        return packet.encode(packetBuffer);
    }

    private Socket getSocket() {
        synchronized (this) {
            return socket;
        }
    }

    private void closeSocket() {
        synchronized (this) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception ignore) {
                } finally {
                    socket = null;
                }
            }
            this.address = null;
        }
    }

    /**
     * Wakes any thread waiting on lock; connect calls it right after storing a new socket.
     */
    private void notifyLock() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    private String getServerAddress() {
        return "";
    }

    /**
     * 最多尝试连接4次，地址为空或网络不可用时直接返回
     */
    private boolean connect() {
        // attempt counts only tries that threw; after four failures, or as soon as the network is
        // down or the address is empty, the loop returns false.
        int attempt = 0;
        Socket socket = null;
        String address = null;
        while (true) {
            int nextAttempt = attempt + 1;
            try {
                if (attempt < 4 && NetworkUtils.isNetworkAvailable(context)) {
                    address = getServerAddress();
                    if (!TextUtils.isEmpty(address)) {
                        String[] addrs = address.split(":");
                        String host = addrs[0];
                        // The address is split on colons: a value without a port part gets port
                        // 80, and a non-numeric port throws and counts as a failed attempt.
                        int port = addrs.length > 1 ? Integer.parseInt(addrs[1], 10) : 80;
                        InetSocketAddress serverAddress = new InetSocketAddress(host, port);
                        socket = SocketFactory.getDefault().createSocket();
                        socket.setKeepAlive(true);
                        socket.setReuseAddress(true);
                        socket.setTcpNoDelay(true);
                        // Blocks for up to 10 seconds; the socket is published through setSocket
                        // only after the connection succeeds.
                        socket.connect(serverAddress, 10000);
                        setSocket(socket, address);
                        notifyLock();
                        FileLog.info(context, "UPMarketSocketNetwork", "Connect success: address=" + address);
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                FileLog.error(context, "UPMarketSocketNetwork", "connect " + address + " failed: " + e.getMessage());
                // Closes the half-open socket, reports the failing address and pauses 100 ms
                // before the next try.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception ignore) {
                    }
                }
                reportAddressFailed(address);
                SystemClock.sleep(100);
                attempt = nextAttempt;
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Each message takes a new number, even when its request ends up cancelled.
        int seq = requestCounter.incrementAndGet();
        Request request = (Request) message.obj;
        try {
            // connect is tried only when the current socket is not alive; if connecting also
            // fails, the request goes to cancel rather than onFailure.
            if (!isSocketAlive() && !connect()) {
                if (callback != null) {
                    callback.cancel(request);
                }
            } else {
                synchronized (pendingRequests) {
                    pendingRequests.put(seq, request);
                }
                Socket socket = getSocket();
                if (socket != null) {
                    byte[] data = buildPacket(request, seq);
                    socket.getOutputStream().write(data);
                    socket.getOutputStream().flush();
                }
            }
        } catch (Exception exception) {
            FileLog.error(context, "UPMarketSocketNetwork", "send pack failed: " + exception.getMessage());
            // Uses the address field of the current connection, read before closeSocket clears it.
            reportAddressFailed(address);
            closeSocket();
            synchronized (pendingRequests) {
                pendingRequests.remove(seq);
            }
            if (callback != null) {
                callback.onFailure(request, -3, exception);
            }
        }
        // Returning false lets the Handler also run its own handleMessage for this message.
        return false;
    }
}
