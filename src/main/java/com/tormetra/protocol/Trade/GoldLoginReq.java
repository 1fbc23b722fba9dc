/*
 * Login request struct for a tagged JCE stream. Its five string fields are written under tags 0 to
 * 4 and read back under the same tags, and every tag is required on read.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldLoginReq extends JceStruct {
    
    public String seck;
    public String code;
    public String serNo;
    public String acctNo;
    public String tradePwd;
    /**
     * Sets every field to an empty string, so a default-built instance has no null fields.
     */
    public GoldLoginReq() {
        seck = "";
        code = "";
    	serNo = "";
        acctNo = "";
        tradePwd = "";
    }
    public GoldLoginReq(String seck, String code, String serNo,String acctNo,String tradePwd) {
        this.seck = seck;
        this.code = code;
        this.serNo = serNo;
        this.acctNo = acctNo;
        this.tradePwd = tradePwd;
    }
    @Override
    public void writeTo(JceOutputStream _os) {
        // beginWrite receives the inherited _jce_double_precision_ value, and readFrom refreshes
        // that value from endRead, so a decoded struct is encoded again with the setting it was
        // read with.
        _os.beginWrite(_jce_double_precision_);
        _os.write(seck, 0);
        _os.write(code, 1);
        _os.write(serNo, 2);
        _os.write(acctNo, 3);
        _os.write(tradePwd, 4);
        _os.endWrite();
    }
    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        // The true flag marks each tag as required; readFrom expects all five tags, 0 through 4,
        // to be present.
        this.seck = _is.readString(0, true);
        this.code = _is.readString(1, true);
    	this.serNo = _is.readString(2, true);
    	this.acctNo = _is.readString(3, true);
    	this.tradePwd = _is.readString(4, true);
        this._jce_double_precision_ = _is.endRead();
    }
	@Override
	public void display(StringBuilder builder, int level) {
	}
}
