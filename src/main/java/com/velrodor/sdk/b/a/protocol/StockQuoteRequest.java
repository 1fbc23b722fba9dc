/*
 * Bundles a header struct with client and session attributes for the tagged codec: account, token,
 * device, app and OS versions, client type, channel, locale, time zone and free-form extras. The
 * constructor fills every field, readFrom decodes tags 1 to 14 in order, and writeTo encodes the
 * same tags while omitting null references. clientType at tag 7 is the only primitive, so it is
 * always written. As in the other request structs, a static AccountHistoryRequest created at class
 * load serves as the type example when tag 1 is read.
 */
package com.velrodor.sdk.b.a.protocol;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class StockQuoteRequest extends JceStruct {
	/**
	 * Shared by all instances and never reassigned after the static block; readFrom passes it to
	 * read for tag 1.
	 */
	static AccountHistoryRequest schema;
	public AccountHistoryRequest header = null;
	public String accountId = "";
	public String token = "";
	public String deviceId = "";
	public String appVersion = "";
	public String osVersion = "";
	public int clientType = 0;
	public String channel = "";
	public String language = "";
	public String region = "";
	public String timeZone = "";
	public String extra = "";
	public String nickname = "";
	public String remark = "";

	static {
		schema = new AccountHistoryRequest();
	}

	public StockQuoteRequest() {
	}

	/**
	 * Copies the fourteen arguments in the order of their tags, from header at 1 through remark at
	 * 14. No argument is checked, so nulls go straight into the fields.
	 */
	public StockQuoteRequest(AccountHistoryRequest header, String accountId, String token, String deviceId, String appVersion, String osVersion, int clientType, String channel, String language, String region,
			String timeZone, String extra, String nickname, String remark) {
		super();
		this.header = header;
		this.accountId = accountId;
		this.token = token;
		this.deviceId = deviceId;
		this.appVersion = appVersion;
		this.osVersion = osVersion;
		this.clientType = clientType;
		this.channel = channel;
		this.language = language;
		this.region = region;
		this.timeZone = timeZone;
		this.extra = extra;
		this.nickname = nickname;
		this.remark = remark;
	}

	@Override
	public void display(StringBuilder sb, int level) {
	}

	@Override
	public void readFrom(JceInputStream _jce_input_stream) {
		_jce_input_stream.beginRead();
		// Each tag from 2 to 14 maps to exactly one field. Keep this sequence identical to
		// writeTo, or values will land in the wrong fields on the other side.
		this.header = _jce_input_stream.read(schema, 1, false);
		this.accountId = _jce_input_stream.readString(2, false);
		this.token = _jce_input_stream.readString(3, false);
		this.deviceId = _jce_input_stream.readString(4, false);
		this.appVersion = _jce_input_stream.readString(5, false);
		this.osVersion = _jce_input_stream.readString(6, false);
		this.clientType = _jce_input_stream.read(this.clientType, 7, false);
		this.channel = _jce_input_stream.readString(8, false);
		this.language = _jce_input_stream.readString(9, false);
		this.region = _jce_input_stream.readString(10, false);
		this.timeZone = _jce_input_stream.readString(11, false);
		this.extra = _jce_input_stream.readString(12, false);
		this.nickname = _jce_input_stream.readString(13, false);
		this.remark = _jce_input_stream.readString(14, false);
		_jce_double_precision_ = _jce_input_stream.endRead();
	}

	@Override
	public void writeTo(JceOutputStream _jce_output_stream) {
		_jce_output_stream.beginWrite(_jce_double_precision_);
		if (this.header != null) {
			_jce_output_stream.write(this.header, 1);
		}
		if (this.accountId != null) {
			_jce_output_stream.write(this.accountId, 2);
		}
		if (this.token != null) {
			_jce_output_stream.write(this.token, 3);
		}
		if (this.deviceId != null) {
			_jce_output_stream.write(this.deviceId, 4);
		}
		if (this.appVersion != null) {
			_jce_output_stream.write(this.appVersion, 5);
		}
		if (this.osVersion != null) {
			_jce_output_stream.write(this.osVersion, 6);
		}
		// Written without a null check because an int always has a value, 0 if never set.
		_jce_output_stream.write(this.clientType, 7);
		if (this.channel != null) {
			_jce_output_stream.write(this.channel, 8);
		}
		if (this.language != null) {
			_jce_output_stream.write(this.language, 9);
		}
		if (this.region != null) {
			_jce_output_stream.write(this.region, 10);
		}
		if (this.timeZone != null) {
			_jce_output_stream.write(this.timeZone, 11);
		}
		if (this.extra != null) {
			_jce_output_stream.write(this.extra, 12);
		}
		if (this.nickname != null) {
			_jce_output_stream.write(this.nickname, 13);
		}
		if (this.remark != null) {
			_jce_output_stream.write(this.remark, 14);
		}
		_jce_output_stream.endWrite();
	}
}
