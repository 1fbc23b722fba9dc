/*
 * Recycles byte arrays. release keeps an array while the total of kept lengths stays within limit,
 * and acquire hands back the first kept array at least as long as asked for, or a new one. Both
 * methods lock the pool, so the list and size stay consistent across threads.
 */
package com.tormetra.network.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps released byte arrays, up to a total size, for the next acquire of a size they hold.
 */
final class BufferPool {

    private final int limit;
    private final List<byte[]> buffers = new ArrayList<byte[]>();
    private int size;

    BufferPool(int limit) {
        this.limit = limit;
    }

    /**
     * First fit, not best fit: a request for 100 bytes may get a 4096-byte array, so callers must
     * go by the length they asked for, not by the array's length.
     */
    synchronized byte[] acquire(int length) {
        for (int i = 0; i < buffers.size(); i++) {
            byte[] buffer = buffers.get(i);
            if (buffer.length >= length) {
                buffers.remove(i);
                size -= buffer.length;
                return buffer;
            }
        }
        return new byte[length];
    }

    synchronized void release(byte[] buffer) {
        // null is ignored, and an array that would push size past limit is dropped rather than
        // kept.
        if (buffer != null && size + buffer.length <= limit) {
            buffers.add(buffer);
            size += buffer.length;
        }
    }
}
