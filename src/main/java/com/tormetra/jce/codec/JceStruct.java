/*
 * Sets the contract for a protocol struct: writeTo and readFrom move its fields through the two
 * stream types, and toByteArray and readFromBytes wrap those calls around a fresh stream for a
 * whole byte array.
 */
package com.tormetra.jce.codec;

/**
 * Base of every protocol struct. The structs write their fields with tags through
 * {@link JceOutputStream} and read them back through {@link JceInputStream}.
 */
public abstract class JceStruct {

    /**
     * Set from the last read: true when the struct held a double written at full width. A writer
     * given true writes every double at full width.
     */
    public boolean _jce_double_precision_ = false;

    public abstract void writeTo(JceOutputStream out);

    public abstract void readFrom(JceInputStream in);

    public void display(StringBuilder builder, int level) {
    }

    public byte[] toByteArray() {
        // A fresh stream starts at 128 bytes and grows as needed; only the bytes written are
        // returned.
        JceOutputStream out = new JceOutputStream();
        writeTo(out);
        return out.toByteArray();
    }

    public void readFromBytes(byte[] data) {
        readFrom(new JceInputStream(data));
    }
}
