package com.tormetra.protocol.login;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

/**
 * Wire struct for login credentials. Field tags 0 and 1 are read as required, tags 2 to 5 as
 * optional.
 */
public final class LoginInfo
extends JceStruct {
    // Prototype that tells the decoder to read a byte array.
    static byte[] cacheSessionKey = new byte[1];
    public String password = "";
    public int flags = 0;
    public byte[] sessionKey = null;
    public String remark = "";
    public String token = "";
    public String userName = "";

    static {
        LoginInfo.cacheSessionKey[0] = 0;
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.beginRead();
        // Tag 0 is required, so decoding fails if the session key is absent.
        this.sessionKey = in.read(cacheSessionKey, 0, true);
        this.userName = in.readString(1, true);
        this.password = in.readString(2, false);
        this.token = in.readString(3, false);
        this.flags = in.read(this.flags, 4, false);
        this.remark = in.readString(5, false);
        // The precision setting is restored only after all tags are read, so every field decodes
        // under the setting saved before this struct.
        this._jce_double_precision_ = in.endRead();
    }

    @Override
    public void writeTo(JceOutputStream out) {
        // The precision setting is pushed before any field is written and popped by out.endWrite() at the
        // end. The two calls must stay paired.
        out.beginWrite(this._jce_double_precision_);
        out.write(this.sessionKey, 0);
        out.write(this.userName, 1);
        // Null optional strings are skipped, so a reader sees the "" default rather than a null.
        if (this.password != null) {
            out.write(this.password, 2);
        }
        if (this.token != null) {
            out.write(this.token, 3);
        }
        out.write(this.flags, 4);
        if (this.remark != null) {
            out.write(this.remark, 5);
        }
        out.endWrite();
    }
}
