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
 * The files also name this class OutStream, StructWriter and e, so it answers to the three sets
 * of member names.
 */
public final class JceOutputStream {

    static final int BYTE = 0, SHORT = 1, INT = 2, LONG = 3, FLOAT = 4, DOUBLE = 5, STRING1 = 6,
            STRING4 = 7, MAP = 8, LIST = 9, STRUCT_BEGIN = 10, STRUCT_END = 11, ZERO = 12,
            SIMPLE_LIST = 13;
    static final Charset UTF8 = Charset.forName("UTF-8");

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
        byte[] bytes = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, bytes, 0, bytes.length);
        return bytes;
    }

    private void reserve(int len) {
        if (buffer.remaining() < len) {
            ByteBuffer bigger = ByteBuffer.allocate((buffer.capacity() + len) * 2);
            bigger.put(buffer.array(), 0, buffer.position());
            buffer = bigger;
        }
    }

    void writeHead(int type, int tag) {
        reserve(2);
        if (tag < 15) {
            buffer.put((byte) ((tag << 4) | type));
        } else {
            buffer.put((byte) (0xF0 | type));
            buffer.put((byte) tag);
        }
    }

    // ---- struct scope: a(flag) / beginWrite / setDoublePrecision, b() / endWrite / finishWrite

    public void a(boolean doublePrecision) {
        precision.push(doublePrecision);
    }

    public void b() {
        precision.poll();
    }

    public void beginWrite(boolean doublePrecision) {
        a(doublePrecision);
    }

    public void endWrite() {
        b();
    }

    public void setDoublePrecision(boolean doublePrecision) {
        a(doublePrecision);
    }

    public void finishWrite() {
        b();
    }

    // ---- values

    public void a(boolean value, int tag) {
        b((byte) (value ? 1 : 0), tag);
    }

    public void b(byte value, int tag) {
        if (value == 0) {
            writeHead(ZERO, tag);
        } else {
            writeHead(BYTE, tag);
            reserve(1);
            buffer.put(value);
        }
    }

    public void a(short value, int tag) {
        a((long) value, tag);
    }

    public void a(int value, int tag) {
        a((long) value, tag);
    }

    public void a(long value, int tag) {
        if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE) {
            b((byte) value, tag);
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

    public void a(float value, int tag) {
        writeHead(FLOAT, tag);
        reserve(4);
        buffer.putFloat(value);
    }

    /** Without double precision, a value that a float holds exactly is written as a float. */
    public void a(double value, int tag) {
        Boolean full = precision.peek();
        if ((full == null || !full) && (double) (float) value == value) {
            a((float) value, tag);
        } else {
            writeHead(DOUBLE, tag);
            reserve(8);
            buffer.putDouble(value);
        }
    }

    /** A null string is written as an empty one. */
    public void a(String value, int tag) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(UTF8);
        if (bytes.length > 255) {
            writeHead(STRING4, tag);
            reserve(4 + bytes.length);
            buffer.putInt(bytes.length);
        } else {
            writeHead(STRING1, tag);
            reserve(1 + bytes.length);
            buffer.put((byte) bytes.length);
        }
        buffer.put(bytes);
    }

    public void a(byte[] value, int tag) {
        writeHead(SIMPLE_LIST, tag);
        writeHead(BYTE, 0);
        a(value.length, 0);
        reserve(value.length);
        buffer.put(value);
    }

    public void a(JceStruct value, int tag) {
        writeHead(STRUCT_BEGIN, tag);
        value.writeTo(this);
        writeHead(STRUCT_END, 0);
    }

    public void a(Map<?, ?> value, int tag) {
        writeHead(MAP, tag);
        a(value.size(), 0);
        for (Map.Entry<?, ?> entry : value.entrySet()) {
            a(entry.getKey(), 0);
            a(entry.getValue(), 1);
        }
    }

    public void a(Collection<?> value, int tag) {
        writeHead(LIST, tag);
        a(value.size(), 0);
        for (Object item : value) {
            a(item, 0);
        }
    }

    /** Any value the protocol carries: a boxed number, string, struct, array, list or map. */
    public void a(Object value, int tag) {
        if (value instanceof Byte) {
            b((Byte) value, tag);
        } else if (value instanceof Boolean) {
            a(((Boolean) value).booleanValue(), tag);
        } else if (value instanceof Short || value instanceof Integer || value instanceof Long) {
            a(((Number) value).longValue(), tag);
        } else if (value instanceof Float) {
            a(((Float) value).floatValue(), tag);
        } else if (value instanceof Double) {
            a(((Double) value).doubleValue(), tag);
        } else if (value instanceof String) {
            a((String) value, tag);
        } else if (value instanceof byte[]) {
            a((byte[]) value, tag);
        } else if (value instanceof JceStruct) {
            a((JceStruct) value, tag);
        } else if (value instanceof Map) {
            a((Map<?, ?>) value, tag);
        } else if (value instanceof Collection) {
            a((Collection<?>) value, tag);
        } else if (value != null && value.getClass().isArray()) {
            int length = Array.getLength(value);
            writeHead(LIST, tag);
            a(length, 0);
            for (int i = 0; i < length; i++) {
                a(Array.get(value, i), 0);
            }
        } else {
            throw new IllegalArgumentException("cannot write " + value + " at tag " + tag);
        }
    }

    // ---- the same values under the names write and writeX

    public void write(int value, int tag) {
        a(value, tag);
    }

    public void write(double value, int tag) {
        a(value, tag);
    }

    public void write(String value, int tag) {
        a(value, tag);
    }

    public void write(Object value, int tag) {
        a(value, tag);
    }

    public void writeInt(int value, int tag) {
        a(value, tag);
    }

    public void writeLong(long value, int tag) {
        a(value, tag);
    }

    public void writeDouble(double value, int tag) {
        a(value, tag);
    }

    public void writeString(String value, int tag) {
        a(value, tag);
    }

    public void writeStruct(JceStruct value, int tag) {
        a(value, tag);
    }

    public void writeArray(Object[] value, int tag) {
        a((Object) value, tag);
    }
}
