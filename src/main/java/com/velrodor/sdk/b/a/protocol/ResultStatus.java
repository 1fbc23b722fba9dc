/*
 * Holds a result code and message as a tagged struct, decoded by readFrom and encoded by writeTo
 * under tags 1 and 2.
 */
package com.velrodor.sdk.b.a.protocol;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class ResultStatus extends JceStruct {
	public int resultCode = 0;
	public String resultMessage = "";
	
	
	public ResultStatus() {
		super();
	}


	@Override
	public void display(StringBuilder sb, int level) {
	}

	@Override
	public void readFrom(JceInputStream _jce_input_stream) {
		_jce_input_stream.beginRead();
		// The current field value is passed as the default that read falls back on for tag 1.
		this.resultCode = _jce_input_stream.read(this.resultCode, 1, false);
		this.resultMessage = _jce_input_stream.readString(2, false);
		// The result of endRead is stored in the inherited _jce_double_precision_ and handed back
		// to beginWrite, so a read followed by a write carries it through.
		_jce_double_precision_ = _jce_input_stream.endRead();
	}

	@Override
	public void writeTo(JceOutputStream _jce_output_stream) {
		_jce_output_stream.beginWrite(_jce_double_precision_);
		_jce_output_stream.write(this.resultCode, 1);
		if (this.resultMessage != null) {
			_jce_output_stream.write(this.resultMessage, 2);
		}
		_jce_output_stream.endWrite();
	}
}
