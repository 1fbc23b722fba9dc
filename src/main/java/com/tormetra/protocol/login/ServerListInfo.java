/*
 * Describes one server list entry as a tagged struct: a count at tag 0 and an array of names at
 * tag 1, both read as required, and an optional array of servers at tag 2. LoginReply decodes an
 * array of these and uses one instance as its prototype.
 */
package com.tormetra.protocol.login;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class ServerListInfo
extends JceStruct {
    // Prototypes that tell the decoder to read string arrays.
    static String[] cacheNames = new String[1];
    static String[] cacheServers;
    public String[] servers = null;
    public int count = 0;
    public String[] names = null;

    static {
        ServerListInfo.cacheNames[0] = "";
        ServerListInfo.cacheServers = new String[1];
        ServerListInfo.cacheServers[0] = "";
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.beginRead();
        this.count = in.read(this.count, 0, true);
        this.names = in.read(cacheNames, 1, true);
        this.servers = in.read(cacheServers, 2, false);
        this._jce_double_precision_ = in.endRead();
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.beginWrite(this._jce_double_precision_);
        out.write(this.count, 0);
        // names has no null check, in line with its required tag, so it needs a value before
        // writeTo runs.
        out.write(this.names, 1);
        if (this.servers != null) {
            out.write(this.servers, 2);
        }
        out.endWrite();
    }
}
