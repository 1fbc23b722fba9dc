/*
 * Holds a record of an AccountHistoryRequest header plus six strings (code, name, market, type,
 * source, remark) for the tagged codec. readFrom walks tags 1 to 7 in order, and writeTo emits the
 * same tags while skipping any null field. The two tag lists must stay aligned whenever a field is
 * added or renumbered. The static topMost_header is shared by every instance as the type example
 * for tag 1.
 */
package com.velrodor.sdk.b.a.protocol;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class SessionInfo extends JceStruct {
	public AccountHistoryRequest header = null;
	public String code = "";
	public String name = "";
	public String market = "";
	public String type = "";
	public String source = "";
	public String remark = "";
	
	
	public SessionInfo() {
	}

	/**
	 * Stores the given references as they are; null strings are accepted and are simply omitted on
	 * write.
	 */
	public SessionInfo(AccountHistoryRequest header, String code, String name, String market, String type, String source, String remark) {
		this.header = header;
		this.code = code;
		this.name = name;
		this.market = market;
		this.type = type;
		this.source = source;
		this.remark = remark;
	}
	
	


	@Override
	public void display(StringBuilder sb, int level) {
	}
	/**
	 * Initialised at class load even though it is declared after display; readFrom only passes it
	 * to read and never assigns it.
	 */
	static AccountHistoryRequest topMost_header = new AccountHistoryRequest();
	
	
	@Override
	public void readFrom(JceInputStream _jce_input_stream) {
		_jce_input_stream.beginRead();
		this.header = _jce_input_stream.read(topMost_header, 1, false);
		this.code = _jce_input_stream.readString(2, false);
		this.name = _jce_input_stream.readString(3, false);
		this.market = _jce_input_stream.readString(4, false);
		this.type = _jce_input_stream.readString(5, false);
		this.source = _jce_input_stream.readString(6, false);
		this.remark = _jce_input_stream.readString(7, false);
		_jce_double_precision_ = _jce_input_stream.endRead();
	}

	@Override
	public void writeTo(JceOutputStream _jce_output_stream) {
		_jce_output_stream.beginWrite(_jce_double_precision_);
		if (this.header != null) {
			_jce_output_stream.write(this.header, 1);
		}
		if (this.code != null) {
			_jce_output_stream.write(this.code, 2);
		}
		if (this.name != null) {
			_jce_output_stream.write(this.name, 3);
		}
		if (this.market != null) {
			_jce_output_stream.write(this.market, 4);
		}
		if (this.type != null) {
			_jce_output_stream.write(this.type, 5);
		}
		if (this.source != null) {
			_jce_output_stream.write(this.source, 6);
		}
		if (this.remark != null) {
			_jce_output_stream.write(this.remark, 7);
		}
		_jce_output_stream.endWrite();
	}
}
