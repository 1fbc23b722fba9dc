/*
 * Holds a login reply as a tagged struct: an optional array of ServerListInfo at tag 1, between
 * two optional byte arrays at tags 0 and 2. readFrom and writeTo use the same tags, and writeTo
 * writes each field only when it is non-null, so a reply decoded with absent fields re-encodes
 * without them.
 */
package com.tormetra.protocol.login;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class LoginReply
extends JceStruct {
    // Prototypes that tell the decoder which types to read.
    static byte[] cacheDataA;
    static ServerListInfo[] cacheList;
    static byte[] cacheDataC;
    public byte[] dataA = null;
    public ServerListInfo[] list = null;
    public byte[] dataC = null;
    static {
        LoginReply.cacheDataA = new byte[1];
        LoginReply.cacheDataA[0] = 0;
        LoginReply.cacheList = new ServerListInfo[1];
        LoginReply.cacheList[0] = new ServerListInfo();
        LoginReply.cacheDataC = new byte[1];
        LoginReply.cacheDataC[0] = 0;
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.beginRead();
        this.dataA = in.read(cacheDataA, 0, false);
        this.list = in.read(cacheList, 1, false);
        this.dataC = in.read(cacheDataC, 2, false);
        this._jce_double_precision_ = in.endRead();
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.beginWrite(this._jce_double_precision_);
        // Null fields are skipped rather than written, so any reader of this struct must treat
        // every tag as optional, as readFrom does.
        if (this.dataA != null) {
            out.write(this.dataA, 0);
        }
        if (this.list != null) {
            out.write(this.list, 1);
        }
        if (this.dataC != null) {
            out.write(this.dataC, 2);
        }
        out.endWrite();
    }
}
