/*
 * Request struct for fetching an apply id: it wraps a single AccountHistoryRequest at tag 1, which
 * writeTo includes only when it is non-null.
 */
package com.velrodor.sdk.b.a.protocol;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

/**
 * 获取applyId接口参数
 *
 */
public final class ApplyIdRequest extends JceStruct {

    /**
     * Passed to the reader as the pattern for decoding tag 1, and shared by all instances.
     */
    static AccountHistoryRequest defaultBase = new AccountHistoryRequest();
    public AccountHistoryRequest baseRequest = null;

    public ApplyIdRequest() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        baseRequest = _is.read(defaultBase, 1, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (null != baseRequest) {
            _os.write(baseRequest, 1);
        }
        _os.endWrite();
    }
}
