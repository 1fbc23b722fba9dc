/*
 * Serialisable base request carrying client and device identifiers and the user account; the other
 * Gold request structs embed it. The fields map to tags 1 to 7 in declaration order. readFrom
 * reads each one as optional, and writeTo skips any null field, so that tag is simply absent on
 * the wire. The value returned by endRead is kept and handed back to beginWrite.
 */
package com.velrodor.sdk.b.a.protocol;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

/**
 * 请求的基本参数
 */
public final class AccountHistoryRequest extends JceStruct {
    public String guid = "";

    public String xua = "";

    /**
     * GoldAccountManager does not set it, so from there it goes out as the empty default.
     */
    public String sessionId = "";

    public String clientExtra1 = "";

    public String clientExtra2 = "";

    public String deviceId = "";

    public String userAccount = "";

    public AccountHistoryRequest() {
    }

    /**
     * Empty, so debug dumps of this struct print nothing.
     */
    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        guid = _is.readString(1, false);
        xua = _is.readString(2, false);
        sessionId = _is.readString(3, false);
        clientExtra1 = _is.readString(4, false);
        clientExtra2 = _is.readString(5, false);
        deviceId = _is.readString(6, false);
        userAccount = _is.readString(7, false);

        // Stored so that a later writeTo on the same object passes the same value to beginWrite.
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);

        // Only null is skipped; empty strings are still written.
        if (null != guid) {
            _os.write(guid, 1);
        }
        if (null != xua) {
            _os.write(xua, 2);
        }
        if (null != sessionId) {
            _os.write(sessionId, 3);
        }
        if (null != clientExtra1) {
            _os.write(clientExtra1, 4);
        }
        if (null != clientExtra2) {
            _os.write(clientExtra2, 5);
        }
        if (null != deviceId) {
            _os.write(deviceId, 6);
        }
        if (null != userAccount) {
            _os.write(userAccount, 7);
        }

        _os.endWrite();
    }
}
