/*
 * Encodes values into a growing ByteBuffer in a tagged binary format. Each write emits a head
 * through writeHead and then the value's bytes, reserving room first so the buffer grows rather
 * than overflows. Integers shrink to the narrowest of byte, short, int or long, and zero gets a
 * head with no body. Maps, lists, arrays and structs recurse through write(Object) for their
 * elements. A stack of precision flags, pushed by beginWrite and popped by endWrite, decides
 * whether a double may shrink to a float, and a struct's writeTo is expected to bracket its fields
 * with those two calls.
 */
package com.tormetra.jce.codec;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Map;

/**
 * Tagged binary writer of the protocol. Each field is a head (tag and type) and its value;
 * numbers take the smallest width that holds them, a struct sits between a begin and an end head.
 */
public final class JceOutputStream {

    /**
     * The type codes go in the low four bits of a head byte, so each must stay within 0..15.
     */
    static final int BYTE = 0, SHORT = 1, INT = 2, LONG = 3, FLOAT = 4, DOUBLE = 5, STRING1 = 6,
            STRING4 = 7, MAP = 8, LIST = 9, STRUCT_BEGIN = 10, STRUCT_END = 11, ZERO = 12,
            SIMPLE_LIST = 13;
    static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * reserve replaces this with a larger buffer, so a ByteBuffer obtained from getBuffer can go
     * stale after any later write.
     */
    private ByteBuffer buffer;
    /** The double-precision flag of each struct being written, innermost first. */
    private final ArrayDeque<Boolean> precision = new ArrayDeque<Boolean>();

    public JceOutputStream() {
        this(128);
    }

    public JceOutputStream(int capacity) {
        buffer = ByteBuffer.allocate(capacity);
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public byte[] toByteArray() {
        // position marks the end of the written data, while array() is the buffer's whole
        // capacity, so only the written prefix is copied.
        byte[] bytes = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, bytes, 0, bytes.length);
        return bytes;
    }

    /**
     * Makes sure len more bytes fit, growing to twice (capacity + len) when they don't: a 128-byte
     * buffer with 10 bytes left, asked for 20, becomes 296 bytes holding the same written prefix.
     */
    private void reserve(int len) {
        if (buffer.remaining() < len) {
            ByteBuffer bigger = ByteBuffer.allocate((buffer.capacity() + len) * 2);
            // Only the bytes up to position carry over; ByteBuffer.allocate always gives an
            // array-backed buffer, so array() is available.
            bigger.put(buffer.array(), 0, buffer.position());
            buffer = bigger;
        }
    }

    /**
     * A tag below 15 shares one byte with the type (tag 3 with INT gives 0x32). A larger tag sets
     * the high nibble to 0xF and follows in a second byte, so tag 20 with STRING1 gives 0xF6 0x14.
     */
    void writeHead(int type, int tag) {
        reserve(2);
        if (tag < 15) {
            buffer.put((byte) ((tag << 4) | type));
        } else {
            buffer.put((byte) (0xF0 | type));
            buffer.put((byte) tag);
        }
    }

    // ---- struct scope: beginWrite / setDoublePrecision, endWrite / finishWrite

    public void beginWrite(boolean doublePrecision) {
        // push adds at the head, so the peek in write(double) sees the innermost open struct's
        // flag.
        precision.push(doublePrecision);
    }

    public void endWrite() {
        // poll on an empty stack returns null instead of throwing.
        precision.poll();
    }

    public void setDoublePrecision(boolean doublePrecision) {
        beginWrite(doublePrecision);
    }

    public void finishWrite() {
        endWrite();
    }

    // ---- values

    public void write(boolean value, int tag) {
        // A boolean travels as byte 1 or 0, so false costs only a ZERO head.
        write((byte) (value ? 1 : 0), tag);
    }

    public void write(byte value, int tag) {
        // Zero has a head type of its own and no body byte.
        if (value == 0) {
            writeHead(ZERO, tag);
        } else {
            writeHead(BYTE, tag);
            reserve(1);
            buffer.put(value);
        }
    }

    public void write(short value, int tag) {
        // Shorts and ints take the long path, so they are narrowed by the same rules.
        write((long) value, tag);
    }

    public void write(int value, int tag) {
        write((long) value, tag);
    }

    public void write(long value, int tag) {
        // Picks the narrowest width that holds the value: 100 becomes a BYTE, 300 a 2-byte SHORT,
        // 70000 an INT and 5000000000 a LONG. 0 reaches write(byte) and ends as a ZERO head.
        if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE) {
            write((byte) value, tag);
        } else if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
            writeHead(SHORT, tag);
            reserve(2);
            buffer.putShort((short) value);
        } else if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            writeHead(INT, tag);
            reserve(4);
            buffer.putInt((int) value);
        } else {
            writeHead(LONG, tag);
            reserve(8);
            buffer.putLong(value);
        }
    }

    public void write(float value, int tag) {
        writeHead(FLOAT, tag);
        reserve(4);
        buffer.putFloat(value);
    }

    /** Without double precision, a value that a float holds exactly is written as a float. */
    public void write(double value, int tag) {
        // null means no struct scope is open, which is treated like double precision off.
        Boolean full = precision.peek();
        // The round trip through float tests exactness. 0.5 survives it and is written in 4 bytes;
        // 0.1 does not and stays an 8-byte DOUBLE.
        if ((full == null || !full) && (double) (float) value == value) {
            write((float) value, tag);
        } else {
            writeHead(DOUBLE, tag);
            reserve(8);
            buffer.putDouble(value);
        }
    }

    /** A null string is written as an empty one. */
    public void write(String value, int tag) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(UTF8);
        // The length counts UTF-8 bytes, not characters. Up to 255 it fits STRING1's one-byte
        // prefix; beyond that it takes STRING4's 4-byte prefix.
        if (bytes.length > 255) {
            writeHead(STRING4, tag);
            reserve(4 + bytes.length);
            buffer.putInt(bytes.length);
        } else {
            writeHead(STRING1, tag);
            reserve(1 + bytes.length);
            buffer.put((byte) bytes.length);
        }
        // Room for these bytes was already reserved together with the length prefix.
        buffer.put(bytes);
    }

    public void write(byte[] value, int tag) {
        // A byte array is a SIMPLE_LIST with a BYTE element head at tag 0, then its length as a
        // tagged integer, then the raw bytes without a head for each element.
        writeHead(SIMPLE_LIST, tag);
        writeHead(BYTE, 0);
        write(value.length, 0);
        reserve(value.length);
        buffer.put(value);
    }

    public void write(JceStruct value, int tag) {
        writeHead(STRUCT_BEGIN, tag);
        // The struct writes its own fields between the begin and end heads; the tags it uses count
        // only inside it.
        value.writeTo(this);
        writeHead(STRUCT_END, 0);
    }

    public void write(Map<?, ?> value, int tag) {
        writeHead(MAP, tag);
        // The size comes first, then each entry as key at tag 0 and value at tag 1, in the map's
        // iteration order.
        write(value.size(), 0);
        for (Map.Entry<?, ?> entry : value.entrySet()) {
            write(entry.getKey(), 0);
            write(entry.getValue(), 1);
        }
    }

    public void write(Collection<?> value, int tag) {
        writeHead(LIST, tag);
        write(value.size(), 0);
        for (Object item : value) {
            write(item, 0);
        }
    }

    /** Any value the protocol carries: a boxed number, string, struct, array, list or map. */
    public void write(Object value, int tag) {
        // Boxed Short, Integer and Long all take the long narrowing, so Integer 5 and Long 5
        // encode identically.
        if (value instanceof Byte) {
            write(((Byte) value).byteValue(), tag);
        } else if (value instanceof Boolean) {
            write(((Boolean) value).booleanValue(), tag);
        } else if (value instanceof Short || value instanceof Integer || value instanceof Long) {
            write(((Number) value).longValue(), tag);
        } else if (value instanceof Float) {
            write(((Float) value).floatValue(), tag);
        } else if (value instanceof Double) {
            write(((Double) value).doubleValue(), tag);
        } else if (value instanceof String) {
            write((String) value, tag);
        } else if (value instanceof byte[]) {
            write((byte[]) value, tag);
        } else if (value instanceof JceStruct) {
            write((JceStruct) value, tag);
        } else if (value instanceof Map) {
            write((Map<?, ?>) value, tag);
        } else if (value instanceof Collection) {
            write((Collection<?>) value, tag);
        } else if (value != null && value.getClass().isArray()) {
            int length = Array.getLength(value);
            writeHead(LIST, tag);
            write(length, 0);
            for (int i = 0; i < length; i++) {
                write(Array.get(value, i), 0);
            }
        } else {
            // null lands here too, because instanceof is false for null.
            throw new IllegalArgumentException("cannot write " + value + " at tag " + tag);
        }
    }

    // ---- the same values under the names writeX

    public void writeInt(int value, int tag) {
        write(value, tag);
    }

    public void writeLong(long value, int tag) {
        write(value, tag);
    }

    public void writeDouble(double value, int tag) {
        write(value, tag);
    }

    public void writeString(String value, int tag) {
        write(value, tag);
    }

    public void writeStruct(JceStruct value, int tag) {
        write(value, tag);
    }

    public void writeArray(Object[] value, int tag) {
        // The cast sends the array through write(Object), which routes it to the reflective list
        // branch.
        write((Object) value, tag);
    }
}
