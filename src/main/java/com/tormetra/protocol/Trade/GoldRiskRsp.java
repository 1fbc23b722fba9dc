/*
 * Risk query reply: a required CommQueryTradeRsp at tag 0, followed by two optional strings,
 * riskDegree at tag 1 and riskGrade at tag 2.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldRiskRsp extends JceStruct {
    
    static CommQueryTradeRsp cache_rspComm = new CommQueryTradeRsp();
    public CommQueryTradeRsp rspComm;
    public String riskDegree;
    public String riskGrade;
    public GoldRiskRsp() {

        // Both strings start as empty, so a default-built reply writes tags 1 and 2.
        riskDegree = "";
        riskGrade = "";
    }
    public GoldRiskRsp(CommQueryTradeRsp rspComm, String riskDegree, String riskGrade) {

        this.rspComm = rspComm;
        this.riskDegree = riskDegree;
        this.riskGrade = riskGrade;
    }
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(rspComm, 0);
        // Each optional string is written only when it is non-null; if both are null, only tag 0
        // reaches the stream.
        if(riskDegree != null) {
            _os.write(riskDegree, 1);
        }
        if(riskGrade != null) {
            _os.write(riskGrade, 2);
        }
        _os.endWrite();
    }
    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.rspComm = _is.read(cache_rspComm, 0, true);
        // The false flag makes tags 1 and 2 optional on read, which matches writeTo omitting them
        // when they are null.
        this.riskDegree = _is.readString(1, false);
        this.riskGrade = _is.readString(2, false);
        this._jce_double_precision_ = _is.endRead();
    }
	@Override
	public void display(StringBuilder builder, int level) {
	}
}
