/*
 * Carries an error code and two error strings as a tagged struct. readFrom fills the fields from
 * tags 1 to 3, and writeTo emits them under the same tags, so the two methods must keep matching
 * tag numbers.
 */
package com.velrodor.sdk.b.a.protocol;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class ErrorReply extends JceStruct {
	public int errorCode = 0;
	public String errorMessage = "";
	public String errorDetail = "";

	@Override
	public void display(StringBuilder sb, int level) {
	}

	@Override
	public void readFrom(JceInputStream _jce_input_stream) {
		_jce_input_stream.beginRead();
		this.errorCode = _jce_input_stream.read(this.errorCode, 1, false);
		this.errorMessage = _jce_input_stream.readString(2, false);
		this.errorDetail = _jce_input_stream.readString(3, false);
		_jce_double_precision_ = _jce_input_stream.endRead();
	}

	@Override
	public void writeTo(JceOutputStream _jce_output_stream) {
		_jce_output_stream.beginWrite(_jce_double_precision_);
		_jce_output_stream.write(this.errorCode, 1);
		// A null string is left out of the output entirely, while errorCode at tag 1 is always
		// written.
		if (this.errorMessage != null) {
			_jce_output_stream.write(this.errorMessage, 2);
		}
		if (this.errorDetail != null) {
			_jce_output_stream.write(this.errorDetail, 3);
		}
		_jce_output_stream.endWrite();
	}
}
