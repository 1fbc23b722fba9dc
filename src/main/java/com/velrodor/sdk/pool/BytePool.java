/*
 * Keeps returned byte arrays for reuse up to a total byte budget. Each array sits in two lists:
 * buffers in return order, so the oldest is evicted first, and sortedBuffers by length, so the
 * smallest big-enough array is handed out. All public methods synchronize on the pool.
 */
package com.velrodor.sdk.pool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class BytePool {
    /** 缓冲池的大小 */
    private final int sizeLimit;
    private List<byte[]> buffers = new LinkedList<>();
    private List<byte[]> sortedBuffers = new ArrayList<>(64);
    private int totalSize = 0;

    public BytePool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    private synchronized void trim() {
        // With a 4096 limit, returning 2048, 2048 and then 1024 bytes totals 5120, so the first
        // 2048 array is dropped, leaving 3072.
        while (totalSize > sizeLimit) {
            byte[] data = buffers.remove(0);
            sortedBuffers.remove(data);
            totalSize -= data.length;
        }
    }

    protected static final Comparator<byte[]> SIZE_COMPARATOR = new Comparator<byte[]>() {
        public int compare(byte[] lhs, byte[] rhs) {
            return lhs.length - rhs.length;
        }
    };

    /**
     * 放回一个缓冲到缓冲池中
     *
     * @param buf 缓冲
     */
    public synchronized void returnBuffer(byte[] buf) {
        // Arrays longer than the whole budget are dropped rather than pooled.
        if (buf == null || buf.length > sizeLimit) {
            return;
        }
        buffers.add(buf);
        int pos = Collections.binarySearch(sortedBuffers, buf, SIZE_COMPARATOR);
        // binarySearch returns -(insertion point) - 1 when no equal length exists, and this line
        // turns that back into the insertion point.
        if (pos < 0) {
            pos = -pos - 1;
        }
        sortedBuffers.add(pos, buf);
        totalSize += buf.length;
        trim();
    }

    /**
     * 从缓冲池中获取一个缓冲
     *
     * @param len 缓冲大小
     * @return 缓冲
     */
    public synchronized byte[] getBuffer(int len) {
        for (int i = 0; i < sortedBuffers.size(); i++) {
            byte[] buf = sortedBuffers.get(i);
            // The array returned may be longer than len. When nothing fits, a new exact-size array
            // is made, and it is not counted until it is returned.
            if (buf.length >= len) {
                totalSize -= buf.length;
                sortedBuffers.remove(i);
                buffers.remove(buf);
                return buf;
            }
        }
        return new byte[len];
    }
}
