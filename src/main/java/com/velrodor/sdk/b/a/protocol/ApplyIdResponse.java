/*
 * Reply to the apply id request: a return code at tag 1 and the apply id and token strings at tags
 * 2 and 3. readFrom passes the current code as the default, so a missing tag 1 leaves 0. writeTo
 * always writes the code and skips null strings.
 */
package com.velrodor.sdk.b.a.protocol;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

/**
 * 获取applyId接口返回参数
 *
 */
public final class ApplyIdResponse extends JceStruct {

    /**
     * 返回码
     */
    public int code = 0;

    /**
     * applyId
     */
    public String applyId = "";

    /**
     * 申请 token
     */
    public String applyToken = "";

    public ApplyIdResponse() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        code = _is.read(code, 1, false);
        applyId = _is.readString(2, false);
        applyToken = _is.readString(3, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        // No null check is needed, because code is a primitive.
        _os.write(code, 1);
        if (null != applyId) {
            _os.write(applyId, 2);
        }
        if (null != applyToken) {
            _os.write(applyToken, 3);
        }
        _os.endWrite();
    }
}
