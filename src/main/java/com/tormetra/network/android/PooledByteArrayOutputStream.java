/*
 * A byte array output stream whose backing array comes from a BufferPool and goes back on close,
 * so toByteArray must be called before close.
 */
package com.tormetra.network.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class PooledByteArrayOutputStream extends ByteArrayOutputStream
{
    private final BufferPool pool;

    public PooledByteArrayOutputStream(BufferPool pool, int size)
    {
        this.pool = pool;
        // Starts at no less than 256 bytes, even when size is -1.
        this.buf = this.pool.acquire(Math.max(size, 256));
    }

    private void ensureCapacity(int requestSize)
    {
        if (count + requestSize > this.buf.length)
        {
            // Grows to twice the needed size: with 200 bytes held in a 256-byte array, writing 100
            // more acquires a 600-byte one.
            byte[] newBuffer = this.pool.acquire((this.count + requestSize) * 2);
            System.arraycopy(this.buf, 0, newBuffer, 0, this.count);
            this.pool.release(this.buf);
            this.buf = newBuffer;
        }
    }

    @Override
    public void close() throws IOException
    {
        this.pool.release(this.buf);
        this.buf = null;
        super.close();
    }

    @Override
    public void finalize()
    {
        this.pool.release(this.buf);
    }

    @Override
    public synchronized void write(final int oneByte)
    {
        this.ensureCapacity(1);
        super.write(oneByte);
    }

    @Override
    public synchronized void write(final byte[] buffer, final int offset, final int len)
    {
        this.ensureCapacity(len);
        super.write(buffer, offset, len);
    }
}
