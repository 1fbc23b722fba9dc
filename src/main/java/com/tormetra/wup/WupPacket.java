/*
 * Frames one request or answer as a JceStruct. put encodes each value on its own into a byte
 * array; those arrays form a map that is itself encoded and carried as a byte array at tag 7.
 * encode puts a 4-byte length in front of the struct, and the length counts those 4 bytes. decode
 * checks that length, strips the prefix and reads the struct back; get then decodes one value,
 * with the caller's default telling the reader which kind to expect. The result code is kept as a
 * string in the status map.
 */
package com.tormetra.wup;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * One call or answer of the protocol: servant, function, request id and named values, each value
 * encoded on its own (tag 0) into the packet's buffer. On the wire a packet is its total length
 * (4 bytes) and the packet struct. An answer's result code travels in its status.
 */
public final class WupPacket extends JceStruct {

    private static final String RESULT_CODE = "STATUS_RESULT_CODE";
    /**
     * These one-entry maps are templates telling JceInputStream which key and value kinds the maps
     * hold; their contents matter only for their types.
     */
    private static final Map<String, byte[]> DATA_PROTOTYPE = new HashMap<String, byte[]>();
    private static final Map<String, String> STATUS_PROTOTYPE = new HashMap<String, String>();

    static {
        DATA_PROTOTYPE.put("", new byte[0]);
        STATUS_PROTOTYPE.put("", "");
    }

    private String servantName = "";
    private String funcName = "";
    private int requestId;
    private Map<String, byte[]> data = new HashMap<String, byte[]>();
    private Map<String, String> status = new HashMap<String, String>();

    public WupPacket() {
    }

    public WupPacket(String servantName, String funcName) {
        this.servantName = servantName;
        this.funcName = funcName;
    }

    public String getServantName() {
        return servantName;
    }

    public String getFuncName() {
        return funcName;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getResultCode() {
        String code = status.get(RESULT_CODE);
        // A missing code reads as 0; a non-numeric string makes parseInt throw
        // NumberFormatException.
        return code == null ? 0 : Integer.parseInt(code);
    }

    public void setResultCode(int code) {
        status.put(RESULT_CODE, String.valueOf(code));
    }

    public void put(String name, Object value) {
        // Each value gets its own stream, so its bytes always begin with a tag-0 head, independent
        // of the packet.
        JceOutputStream out = new JceOutputStream();
        out.write(value, 0);
        data.put(name, out.toByteArray());
    }

    /** The value under name read after the default's kind, or the default when there is none. */
    public <T> T get(String name, T defaultValue) {
        byte[] bytes = data.get(name);
        // The default also picks the kind read, so getInt(name, 0) reads an integer.
        return bytes == null ? defaultValue : new JceInputStream(bytes).read(defaultValue, 0, true);
    }

    public int getInt(String name, int defaultValue) {
        // Autoboxing the default selects Integer as the kind, and the result is unboxed on return.
        return get(name, defaultValue);
    }

    /** Writes the packet into out, whose buffer the caller has cleared, and returns its bytes. */
    public byte[] encode(JceOutputStream out) {
        // Only the bytes written from this position on belong to the packet, so anything already
        // in out is left out of the result.
        int start = out.getBuffer().position();
        writeTo(out);
        ByteBuffer buffer = out.getBuffer();
        int length = buffer.position() - start;
        // The length field counts itself: a 20-byte struct gives a 24-byte array that starts with
        // 24.
        return ByteBuffer.allocate(4 + length).putInt(4 + length).put(buffer.array(), start, length).array();
    }

    public static WupPacket decode(byte[] bytes) {
        // Reads the first 4 bytes in ByteBuffer's default big-endian order, the same order encode
        // writes; an input shorter than 4 bytes throws BufferUnderflowException.
        int length = ByteBuffer.wrap(bytes).getInt();
        // Since the length counts its own 4 bytes, anything below 4 is rejected; bytes after
        // length are ignored.
        if (length < 4 || length > bytes.length) {
            throw new IllegalArgumentException("bad packet length " + length);
        }
        WupPacket packet = new WupPacket();
        // Bytes 4 up to length are exactly the struct, without the prefix.
        packet.readFrom(new JceInputStream(Arrays.copyOfRange(bytes, 4, length)));
        return packet;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.beginWrite(_jce_double_precision_);
        // Tags 1, 2, 3, 8 and 9 always carry these same values, and readFrom does not read them
        // back.
        out.write((short) 3, 1);
        out.write((byte) 0, 2);
        out.write(0, 3);
        out.write(requestId, 4);
        out.write(servantName, 5);
        out.write(funcName, 6);
        // The data map is encoded in a separate stream and embedded as bytes, which is why
        // readFrom decodes tag 7 in two steps.
        JceOutputStream body = new JceOutputStream();
        body.write(data, 0);
        out.write(body.toByteArray(), 7);
        out.write(0, 8);
        out.write(new HashMap<String, String>(), 9);
        out.write(status, 10);
        // Pops the flag pushed at the top, leaving the stream's precision stack as the enclosing
        // writer had it.
        out.endWrite();
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.beginRead();
        requestId = in.read(0, 4, false);
        servantName = in.readString(5, false);
        funcName = in.readString(6, false);
        byte[] body = in.read(new byte[0], 7, true);
        // The body bytes hold the map at tag 0, read with DATA_PROTOTYPE as its template.
        data = new JceInputStream(body).read(DATA_PROTOTYPE, 0, true);
        status = in.read(STATUS_PROTOTYPE, 10, false);
        // Status is optional and may come back null; an empty map keeps getResultCode and
        // setResultCode working.
        if (status == null) {
            status = new HashMap<String, String>();
        }
        // endRead's result sets the flag that, per its doc, marks full-width doubles in what was
        // read.
        _jce_double_precision_ = in.endRead();
    }
}
