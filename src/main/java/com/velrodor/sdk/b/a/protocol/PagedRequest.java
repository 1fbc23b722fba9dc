/*
 * Pairs an AccountHistoryRequest header with a page index and moves both through the tagged codec,
 * header at tag 1 and pageIndex at tag 2, in the same order on read and on write.
 */
package com.velrodor.sdk.b.a.protocol;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class PagedRequest extends JceStruct {
	/**
	 * Created once at class load and passed to read as the example of the struct type expected at
	 * tag 1.
	 */
	static AccountHistoryRequest schema;
	public AccountHistoryRequest header = null;
	public int pageIndex = 0;

	static {
		schema = new AccountHistoryRequest();
	}

	public PagedRequest() {
	}

	public PagedRequest(AccountHistoryRequest header, int pageIndex) {
		super();
		this.header = header;
		this.pageIndex = pageIndex;
	}

	@Override
	public void display(StringBuilder sb, int level) {
	}

	@Override
	public void readFrom(JceInputStream _jce_input_stream) {
		_jce_input_stream.beginRead();
		this.header = _jce_input_stream.read(schema, 1, false);
		this.pageIndex = _jce_input_stream.read(this.pageIndex, 2, false);
		_jce_double_precision_ = _jce_input_stream.endRead();
	}

	@Override
	public void writeTo(JceOutputStream _jce_output_stream) {
		_jce_output_stream.beginWrite(_jce_double_precision_);
		// A null header drops tag 1, but pageIndex is always written, 0 if never set.
		if (this.header != null) {
			_jce_output_stream.write(this.header, 1);
		}
		_jce_output_stream.write(this.pageIndex, 2);
		_jce_output_stream.endWrite();
	}
}
