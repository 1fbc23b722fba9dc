/*
 * Reads a tagged binary encoding from a byte array, with one cursor shared by every read. Each
 * field starts with a head byte, with the type in the low four bits and the tag in the high four.
 * A read searches forward from the cursor for its tag, skipping other fields. Because the search
 * never steps back and stops at a larger tag, a struct's fields must be read in ascending tag
 * order. beginRead and endRead bracket a struct and report whether a double field was met inside
 * it.
 */
package com.tormetra.jce.codec;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.tormetra.jce.codec.JceOutputStream.*;

/**
 * Tagged binary reader of the protocol, the counterpart of {@link JceOutputStream}. A field is
 * looked up by its tag among the fields of the struct being read; an absent optional field gives
 * back the default passed in (null for strings and objects), an absent required one throws.
 * Objects are read after a prototype: a struct instance, a one-element array, list or map.
 */
public final class JceInputStream {

    private final ByteBuffer buffer;
    /** Whether each struct being read held a full-width double, innermost first. */
    private final ArrayDeque<boolean[]> precision = new ArrayDeque<boolean[]>();
    /**
     * Type and tag of the last head read; skipToTag leaves them set for the caller.
     */
    private int headType;
    private int headTag;

    public JceInputStream(byte[] data) {
        buffer = ByteBuffer.wrap(data);
    }

    private void readHead() {
        // E.g. 0x23 gives type 3 and tag 2; a high nibble of 15 means the tag follows in the next
        // byte, so tags from 15 up take two bytes.
        int b = buffer.get() & 0xFF;
        headType = b & 0x0F;
        headTag = b >> 4;
        if (headTag == 15) {
            headTag = buffer.get() & 0xFF;
        }
    }

    /** Moves to the field of the tag in the current struct and reads its head; false if absent. */
    private boolean skipToTag(int tag) {
        while (buffer.hasRemaining()) {
            int start = buffer.position();
            readHead();
            // Searching for tag 3 among fields 0, 2 and 5: 0 and 2 are skipped, and at 5 the
            // cursor is put back before its head and false is returned, so a later read of 5 still
            // finds it. STRUCT_END likewise stops the search at the struct's edge.
            if (headType == STRUCT_END || headTag > tag) {
                buffer.position(start);
                return false;
            }
            if (headTag == tag) {
                return true;
            }
            skipField(headType);
        }
        return false;
    }

    private boolean find(int tag, boolean required) {
        if (skipToTag(tag)) {
            return true;
        }
        // A missing required field throws; a missing optional one leaves the cursor on the next
        // field.
        if (required) {
            throw new IllegalStateException("required field missing, tag " + tag);
        }
        return false;
    }

    private void skipField(int type) {
        switch (type) {
            // Fixed widths follow the type; string lengths are an unsigned byte or a signed
            // four-byte int.
            case BYTE: buffer.position(buffer.position() + 1); break;
            case SHORT: buffer.position(buffer.position() + 2); break;
            case INT: case FLOAT: buffer.position(buffer.position() + 4); break;
            case LONG: case DOUBLE: buffer.position(buffer.position() + 8); break;
            case STRING1: skip(buffer.get() & 0xFF); break;
            case STRING4: skip(buffer.getInt()); break;
            case MAP: case LIST: {
                // A map holds a key and a value for each entry, each element with its own head, so
                // a count of 3 means 6 fields.
                int count = readLength() * (type == MAP ? 2 : 1);
                for (int i = 0; i < count; i++) {
                    readHead();
                    skipField(headType);
                }
                break;
            }
            // A simple list has an element head, then a length, then that many raw bytes.
            case SIMPLE_LIST: readHead(); skip(readLength()); break;
            case STRUCT_BEGIN: skipToStructEnd(); break;
            case STRUCT_END: case ZERO: break;
            default: throw new IllegalStateException("unknown type " + type);
        }
    }

    private void skip(int length) {
        buffer.position(buffer.position() + length);
    }

    private void skipToStructEnd() {
        do {
            readHead();
            skipField(headType);
        } while (headType != STRUCT_END);
    }

    private int readLength() {
        readHead();
        int length = (int) number(headType);
        // Every element takes at least its head byte, so a count above the remaining bytes cannot
        // be valid.
        if (length < 0 || length > buffer.remaining()) {
            throw new IllegalStateException("bad length " + length);
        }
        return length;
    }

    /** The value of a number field whose head was just read. */
    private long number(int type) {
        // ByteBuffer reads big-endian and signed, so a BYTE of 0xFF gives -1; ZERO carries no
        // bytes after its head.
        switch (type) {
            case ZERO: return 0;
            case BYTE: return buffer.get();
            case SHORT: return buffer.getShort();
            case INT: return buffer.getInt();
            case LONG: return buffer.getLong();
            default: throw new IllegalStateException("type " + type + " is no number");
        }
    }

    // ---- struct scope: beginRead / startRead, endRead / getDoublePrecision

    public void beginRead() {
        // ArrayDeque push and peek work at the head, so the innermost struct's flag is on top.
        precision.push(new boolean[1]);
    }

    public boolean endRead() {
        // An endRead without a matching beginRead finds an empty deque and returns false.
        boolean[] full = precision.poll();
        return full != null && full[0];
    }

    public void startRead() {
        beginRead();
    }

    public boolean getDoublePrecision() {
        return endRead();
    }

    // ---- values

    public boolean read(boolean value, int tag, boolean required) {
        return find(tag, required) ? number(headType) != 0 : value;
    }

    public byte read(byte value, int tag, boolean required) {
        // Narrowing keeps the low bits: a field holding 300 read as a byte gives 44.
        return find(tag, required) ? (byte) number(headType) : value;
    }

    public short read(short value, int tag, boolean required) {
        return find(tag, required) ? (short) number(headType) : value;
    }

    public int read(int value, int tag, boolean required) {
        return find(tag, required) ? (int) number(headType) : value;
    }

    public long read(long value, int tag, boolean required) {
        return find(tag, required) ? number(headType) : value;
    }

    public float read(float value, int tag, boolean required) {
        // Read through the double overload, so a DOUBLE field is narrowed to float.
        return (float) read((double) value, tag, required);
    }

    public double read(double value, int tag, boolean required) {
        if (!find(tag, required)) {
            return value;
        }
        // FLOAT and DOUBLE fields are read raw; any integer type is widened, so a double read
        // accepts all number types.
        if (headType == FLOAT) {
            return buffer.getFloat();
        }
        if (headType == DOUBLE) {
            // Marks the innermost struct; with no beginRead in force, nothing is marked.
            boolean[] full = precision.peek();
            if (full != null) {
                full[0] = true;
            }
            return buffer.getDouble();
        }
        return number(headType);
    }

    /** The string of the tag, or null when an optional one is absent. */
    public String readString(int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        int length;
        if (headType == STRING1) {
            length = buffer.get() & 0xFF;
        } else if (headType == STRING4) {
            length = buffer.getInt();
        } else {
            throw new IllegalStateException("tag " + tag + " is no string");
        }
        if (length < 0 || length > buffer.remaining()) {
            throw new IllegalStateException("bad string length " + length);
        }
        // Decoded straight from the backing array at the cursor, after which the cursor moves past
        // the bytes.
        String value = new String(buffer.array(), buffer.arrayOffset() + buffer.position(), length, UTF8);
        buffer.position(buffer.position() + length);
        return value;
    }

    /**
     * A value of the prototype's kind: a boxed number, string, struct (a new instance of its
     * class), byte array, array, list or map (one element gives the element kinds). An absent
     * optional field gives null, or the prototype itself for a boxed number.
     */
    @SuppressWarnings("unchecked")
    public <T> T read(T prototype, int tag, boolean required) {
        // Boxed numbers and strings come first because their readers handle absence themselves;
        // the containers below share one find.
        if (prototype instanceof Byte) {
            return (T) Byte.valueOf(read(((Byte) prototype).byteValue(), tag, required));
        } else if (prototype instanceof Boolean) {
            return (T) Boolean.valueOf(read(((Boolean) prototype).booleanValue(), tag, required));
        } else if (prototype instanceof Short) {
            return (T) Short.valueOf(read(((Short) prototype).shortValue(), tag, required));
        } else if (prototype instanceof Integer) {
            return (T) Integer.valueOf(read(((Integer) prototype).intValue(), tag, required));
        } else if (prototype instanceof Long) {
            return (T) Long.valueOf(read(((Long) prototype).longValue(), tag, required));
        } else if (prototype instanceof Float) {
            return (T) Float.valueOf(read(((Float) prototype).floatValue(), tag, required));
        } else if (prototype instanceof Double) {
            return (T) Double.valueOf(read(((Double) prototype).doubleValue(), tag, required));
        } else if (prototype instanceof String) {
            return (T) readString(tag, required);
        }
        if (!find(tag, required)) {
            return null;
        }
        if (prototype instanceof JceStruct) {
            return (T) struct((JceStruct) prototype);
        } else if (prototype instanceof byte[] && headType == SIMPLE_LIST) {
            readHead();
            byte[] bytes = new byte[readLength()];
            buffer.get(bytes);
            return (T) bytes;
        } else if (prototype instanceof Map) {
            // The prototype map must hold an entry, which gives the key and value kinds; each pair
            // is a key at tag 0 followed by a value at tag 1. Results go into a HashMap, so a
            // repeated key keeps its last value.
            Map.Entry<?, ?> entry = ((Map<?, ?>) prototype).entrySet().iterator().next();
            expect(MAP, tag);
            int count = readLength();
            Map<Object, Object> map = new HashMap<Object, Object>();
            for (int i = 0; i < count; i++) {
                Object key = read(entry.getKey(), 0, true);
                map.put(key, read(entry.getValue(), 1, true));
            }
            return (T) map;
        } else if (prototype instanceof Collection) {
            // The prototype collection's first element gives the element kind; the result is
            // always an ArrayList.
            Object element = ((Collection<?>) prototype).iterator().next();
            expect(LIST, tag);
            int count = readLength();
            List<Object> list = new ArrayList<Object>(count);
            for (int i = 0; i < count; i++) {
                list.add(read(element, 0, true));
            }
            return (T) list;
        } else if (prototype != null && prototype.getClass().isArray()) {
            Class<?> type = prototype.getClass().getComponentType();
            // An empty prototype borrows the default element of a fresh one-element array, e.g. 0
            // for int[].
            Object element = Array.getLength(prototype) > 0 ? Array.get(prototype, 0)
                    : Array.get(Array.newInstance(type, 1), 0);
            expect(LIST, tag);
            int count = readLength();
            Object array = Array.newInstance(type, count);
            for (int i = 0; i < count; i++) {
                Array.set(array, i, read(element, 0, true));
            }
            return (T) array;
        }
        throw new IllegalArgumentException("cannot read tag " + tag + " after " + prototype);
    }

    private void expect(int type, int tag) {
        if (headType != type) {
            throw new IllegalStateException("tag " + tag + " has type " + headType + ", not " + type);
        }
    }

    private JceStruct struct(JceStruct prototype) {
        expect(STRUCT_BEGIN, headTag);
        JceStruct value;
        try {
            // Only the prototype's class is used; it needs a no-argument constructor that
            // newInstance can reach.
            value = prototype.getClass().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + prototype.getClass(), e);
        }
        value.readFrom(this);
        // readFrom reads the fields it knows, and skipToStructEnd then skips fields until a
        // STRUCT_END head. This covers later fields readFrom did not ask for, e.g. an unread int
        // at tag 2 after tags 0 and 1.
        skipToStructEnd();
        return value;
    }

    // ---- the same values under the names readX

    public int readInt(int value, int tag, boolean required) {
        // The readX methods only delegate to the overloads above, with the same defaults and
        // required rules.
        return read(value, tag, required);
    }

    public long readLong(long value, int tag, boolean required) {
        return read(value, tag, required);
    }

    public double readDouble(double value, int tag, boolean required) {
        return read(value, tag, required);
    }

    public <T> T readStruct(T prototype, int tag, boolean required) {
        return read(prototype, tag, required);
    }

    public <T> T readArray(T prototype, int tag, boolean required) {
        return read(prototype, tag, required);
    }
}
