/*
 * Carries the body of a login call: a LoginInfo at tag 0 that readFrom requires, then optional raw
 * bytes, a name and a one-byte type. LoginApi.LoginRequest places an instance in the outgoing
 * packet, and readFrom mirrors writeTo tag for tag.
 */
package com.tormetra.protocol.login;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class LoginRequestData
extends JceStruct {
    // Prototypes that tell the decoder which types to read.
    static LoginInfo cacheInfo = new LoginInfo();
    static byte[] cacheData = new byte[1];
    public String name = "";
    public byte[] data = null;
    public byte type = 0;
    public LoginInfo info = null;

    static {
        LoginRequestData.cacheData[0] = 0;
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.beginRead();
        this.info = in.read(cacheInfo, 0, true);
        this.data = in.read(cacheData, 1, false);
        this.name = in.readString(2, false);
        this.type = in.read(this.type, 3, false);
        this._jce_double_precision_ = in.endRead();
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.beginWrite(this._jce_double_precision_);
        // info is written with no null check, which matches its required flag in readFrom, so it
        // has to be set before encoding.
        out.write(this.info, 0);
        if (this.data != null) {
            out.write(this.data, 1);
        }
        if (this.name != null) {
            out.write(this.name, 2);
        }
        out.write(this.type, 3);
        out.endWrite();
    }
}
