/*
 * A ByteArrayOutputStream whose backing array is taken from and returned to a BytePool. Both write
 * methods grow the array before delegating, so the base class never reallocates it. Close returns
 * the array and nulls it, so no writes may follow close.
 */
package com.velrodor.sdk.pool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    private final BytePool pool;

    public PooledByteArrayOutputStream(BytePool pool, int size) {
        this.pool = pool;
        // A size of -1, or any size below 256, starts with 256 bytes.
        this.buf = pool.getBuffer(Math.max(size, 256));
    }

    private void ensureCapacity(int len) {
        if (count + len > buf.length) {
            // Growth asks for double the needed size; for example, 256 bytes used plus 100 more
            // requests 712. The old array then goes back to the pool.
            byte[] newBuf = pool.getBuffer((count + len) * 2);
            System.arraycopy(buf, 0, newBuf, 0, count);
            pool.returnBuffer(buf);
            buf = newBuf;
        }
    }

    @Override
    public void close() throws IOException {
        pool.returnBuffer(buf);
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        // After close, buf is null, and returnBuffer ignores null.
        pool.returnBuffer(buf);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

}
