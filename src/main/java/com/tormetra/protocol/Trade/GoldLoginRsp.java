/*
 * Login reply struct holding a session string, an int result, a message and a user name. These are
 * encoded under tags 0 to 3, and every tag is required when read.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldLoginRsp extends JceStruct {
    
    public String seId;
    public int	  ret;
    public String msg;
    public String userName;
    public GoldLoginRsp() {
        seId = "";
        ret = 0;
        msg = "";
        userName = "";
    }
    public GoldLoginRsp(String seId, int ret, String msg, String userName) {
        this.seId = seId;
        this.ret = ret;
        this.msg = msg;
        this.userName = userName;
    }
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(seId, 0);
        _os.write(ret, 1);
        _os.write(msg, 2);
        _os.write(userName, 3);
        _os.endWrite();
    }
    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.seId = _is.readString(0, true);
        // Passing the current ret selects the int overload of read; the method returns the value
        // decoded from tag 1.
        this.ret = _is.read(ret, 1, true);
    	this.msg = _is.readString(2, true);
    	this.userName = _is.readString(3, true);
        this._jce_double_precision_ = _is.endRead();
    }
	@Override
	public void display(StringBuilder builder, int level) {
	}
}
