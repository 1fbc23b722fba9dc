/*
 * Stream and file helpers sharing one static BufferPool for their read buffers; the file helpers
 * swallow IO errors and report them only through their return values.
 */
package com.tormetra.network.android;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流工具类。
 */
final class StreamUtils
{
    private static final BufferPool BUFFER_POOL = new BufferPool(8192);

    /**
     * Copies until end of stream and returns the byte count; neither stream is closed, so callers
     * still own both.
     */
    public static long copy(InputStream inputStream, final OutputStream outputStream) throws IOException
    {
        long count = 0;
        byte[] buffer = BUFFER_POOL.acquire(8192);
        try
        {
            int readSize;
            while ((readSize = inputStream.read(buffer)) != -1)
            {
                outputStream.write(buffer, 0, readSize);
                count += readSize;
            }
        }
        finally
        {
            BUFFER_POOL.release(buffer);
        }
        return count;
    }

    /**
     * 关闭流对象，异常不上报。
     * @param closeable 实现closeable接口的可关闭对象
     */
    public static void closeQuietly(Closeable closeable)
    {
        try
        {
            // Null is accepted and ignored; any failure while closing is discarded.
            if (closeable != null)
            {
                closeable.close();
            }
        }
        catch (Exception ignore) {}
    }

    /**
     * Overwrites the file; returns false for null or empty bytes, a null file, or an IO failure.
     */
    public static boolean writeFile(byte[] bytes, File file)
    {
        if (bytes != null && bytes.length > 0 && file != null)
        {
            FileOutputStream outputStream = null;
            try
            {
                outputStream = new FileOutputStream(file);
                copy(new ByteArrayInputStream(bytes), outputStream);
                return true;
            }
            catch (IOException e)
            {
            }
            finally
            {
                closeQuietly(outputStream);
            }
        }
        return false;
    }

    /**
     * 读取文件内容。
     * @param file 将要读取的文件
     * @param size 限制读取的文件大小
     * @return 返回缓存对象
     */
    public static byte[] readFile(File file, int size)
    {
        // Returns null when the file is missing or unreadable or opening or reading fails;
        // otherwise at most size bytes.
        byte[] cache = null;
        if (file != null && file.exists() && file.canRead())
        {
            FileInputStream inputStream = null;
            try
            {
                inputStream = new FileInputStream(file);
                cache = readStream(inputStream, size);
            }
            catch (IOException e)
            {
            }
            finally
            {
                closeQuietly(inputStream);
            }
        }
        return cache;
    }

    /**
     * 读取输入流。
     * @param inputStream 被读取的流
     * @param size 限制读取流大小
     * @return 返回流的数据切片
     * @throws IOException IO读取操作异常
     */
    public static byte[] readStream(InputStream inputStream, int size) throws IOException
    {
        // Reads until size bytes or end of stream, in chunks of at most 8192: size 20000 reads
        // 8192, 8192, then 3616; the result is shorter if the stream ends first, and size 0
        // returns an empty array.
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(size > 8192 ? 8192 : size);
        final byte[] byteArray = BUFFER_POOL.acquire(size > 8192 ? 8192 : size);
        try
        {
            while (size > 0)
            {
                final int readSize = size > byteArray.length ? byteArray.length : size;
                int len = inputStream.read(byteArray, 0, readSize);
                if (len != -1)
                {
                    byteArrayOutputStream.write(byteArray, 0, len);
                    // read may return fewer bytes than asked, so the remaining size shrinks only
                    // by what actually arrived.
                    size -= len;
                }
                else
                {
                    break;
                }
            }
        }
        finally
        {
            BUFFER_POOL.release(byteArray);
        }
        return byteArrayOutputStream.toByteArray();
    }
}
