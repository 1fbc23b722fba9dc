/*
 * Holds query parameters as a tagged struct: a category, a symbol, a date range, paging, a
 * keyword, sort fields and market fields. readFrom and writeTo use the same tag for each field:
 * category at 0, strings at 1 to 5 and 7 to 10, and pageSize at 11. Only the two int fields are
 * written unconditionally; null strings are skipped.
 */
package com.velrodor.sdk.b.a.protocol;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class StockQueryRequest extends JceStruct {
	public int category = 0;
	public String symbol = "";
	public String startDate = "";
	public String endDate = "";
	public String pageToken = "";
	public String keyword = "";
	public String sortField = "";
	public String sortOrder = "";
	public String market = "";
	public String code = "";
	public int pageSize = 0;


	@Override
	public void display(StringBuilder sb, int level) {
	}

	@Override
	public void readFrom(JceInputStream _jce_input_stream) {
		_jce_input_stream.beginRead();
		this.category = _jce_input_stream.read(this.category, 0, false);
		this.symbol = _jce_input_stream.readString(1, false);
		this.startDate = _jce_input_stream.readString(2, false);
		this.endDate = _jce_input_stream.readString(3, false);
		this.pageToken = _jce_input_stream.readString(4, false);
		this.keyword = _jce_input_stream.readString(5, false);
		// Neither method uses tag 6, so sortField sits at 7; tags need not be consecutive, but
		// they must match writeTo.
		this.sortField = _jce_input_stream.readString(7, false);
		this.sortOrder = _jce_input_stream.readString(8, false);
		this.market = _jce_input_stream.readString(9, false);
		this.code = _jce_input_stream.readString(10, false);
		this.pageSize = _jce_input_stream.read(this.pageSize, 11, false);
		_jce_double_precision_ = _jce_input_stream.endRead();
	}

	@Override
	public void writeTo(JceOutputStream _jce_output_stream) {
		_jce_output_stream.beginWrite(_jce_double_precision_);
		// An int has no null case, so category and pageSize always appear in the output, even when
		// they are 0.
		_jce_output_stream.write(this.category, 0);
		if (this.symbol != null) {
			_jce_output_stream.write(this.symbol, 1);
		}
		if (this.startDate != null) {
			_jce_output_stream.write(this.startDate, 2);
		}
		if (this.endDate != null) {
			_jce_output_stream.write(this.endDate, 3);
		}
		if (this.pageToken != null) {
			_jce_output_stream.write(this.pageToken, 4);
		}
		if (this.keyword != null) {
			_jce_output_stream.write(this.keyword, 5);
		}
		if (this.sortField != null) {
			_jce_output_stream.write(this.sortField, 7);
		}
		if (this.sortOrder != null) {
			_jce_output_stream.write(this.sortOrder, 8);
		}
		if (this.market != null) {
			_jce_output_stream.write(this.market, 9);
		}
		if (this.code != null) {
			_jce_output_stream.write(this.code, 10);
		}
		// pageSize goes last at tag 11, after all the optional strings, mirroring the read order.
		_jce_output_stream.write(this.pageSize, 11);
		_jce_output_stream.endWrite();
	}
}
