/*
 * Carries basic user and device information in a request as a JCE struct, with writeTo and
 * readFrom sharing tags 0 to 7. The first five tags, which include the three ints, are required on
 * read and are written without null checks. deviceID, mac and upId are optional and are skipped on
 * write when null. The constructor parameters follow tag order.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class UserBaseInfoReq extends JceStruct {
    static int cache_cmd = 0;
    public int cmd = 0;
    public int cookie = 0;
    public String deviceID = "";
    public int encrypted = 0;
    public String guid = "";
    public String mac = "";
    public String upId = "";
    public String xua = "";

    public UserBaseInfoReq() {
    }

    public UserBaseInfoReq(String guid2, String xua2, int cmd2, int encrypted2, int cookie2, String deviceID2, String mac2, String upId2) {
        this.guid = guid2;
        this.xua = xua2;
        this.cmd = cmd2;
        this.encrypted = encrypted2;
        this.cookie = cookie2;
        this.deviceID = deviceID2;
        this.mac = mac2;
        this.upId = upId2;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(this.guid, 0);
        _os.write(this.xua, 1);
        // cmd, encrypted and cookie are ints, so they have no null case and are always written.
        _os.write(this.cmd, 2);
        _os.write(this.encrypted, 3);
        _os.write(this.cookie, 4);
        if (this.deviceID != null) {
            _os.write(this.deviceID, 5);
        }
        if (this.mac != null) {
            _os.write(this.mac, 6);
        }
        if (this.upId != null) {
            _os.write(this.upId, 7);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.guid = _is.readString(0, true);
        this.xua = _is.readString(1, true);
        this.cmd = _is.read(this.cmd, 2, true);
        this.encrypted = _is.read(this.encrypted, 3, true);
        this.cookie = _is.read(this.cookie, 4, true);
        this.deviceID = _is.readString(5, false);
        this.mac = _is.readString(6, false);
        this.upId = _is.readString(7, false);
        // The value from endRead is kept so that writeTo can hand it to beginWrite when the struct
        // is re-encoded.
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
