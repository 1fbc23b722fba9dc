/*
 * JCE struct describing one listed item with its code, market code, name, four double ratios and
 * an int unit under tags 0 to 7; GetGoldRsp carries an array of them. Every field is optional on
 * read.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GetGoldInfo extends JceStruct {

	/**
	 * 品种编号
	 */

	public String code = "";// 0

	/**
	 * setcode 合约市场编号
	 */

	public String setCode = "";// 1

	/**
	 * 品种名称
	 */

	public String name = "";// 2

	/**
	 * 保证金比例
	 */

	public double marginRatio = 0.0;// 3

	/**
	 * 涨跌幅比例
	 */

	public double amplitude = 0.0;// 4

	/**
	 * 手续费比例
	 */

	public double poundageRatio = 0.0;// 5

	/**
	 * 交易单位
	 */

	public int unit = 0;// 6

	/**
	 * 递延费比例
	 */

	public double deferredChargesRatio = 0.0;// 7

	/**
	 * No-argument constructor, used when GetGoldRsp builds its array template.
	 */
	public GetGoldInfo() {
	}

	public GetGoldInfo(String code, String setCode, String name,
			double marginRatio, double amplitude, double poundageRatio,
			int unit, double deferredChargesRatio) {
		super();
		this.code = code;
		this.setCode = setCode;
		this.name = name;
		this.marginRatio = marginRatio;
		this.amplitude = amplitude;
		this.poundageRatio = poundageRatio;
		this.unit = unit;
		this.deferredChargesRatio = deferredChargesRatio;
	}

	public void display(StringBuilder _os, int _level) {

	}

	public void readFrom(JceInputStream _is) {
		_is.startRead();
		// Strings are read as optional, and for the numeric tags the current field value is passed
		// as the fallback, so a freshly constructed instance keeps 0.0 or 0 for any numeric tag
		// the stream lacks.
		this.code = _is.readString(0, false);
		this.setCode = _is.readString(1, false);
		this.name = _is.readString(2, false);
		this.marginRatio = _is.readDouble(marginRatio, 3, false);
		this.amplitude = _is.readDouble(amplitude, 4, false);
		this.poundageRatio = _is.readDouble(poundageRatio, 5, false);
		this.unit = _is.readInt(unit, 6, false);
		this.deferredChargesRatio = _is.readDouble(deferredChargesRatio, 7, false);
		_jce_double_precision_ = _is.getDoublePrecision();
	}

	public void writeTo(JceOutputStream _os) {
		_os.setDoublePrecision(_jce_double_precision_);
		// Null strings are left out of the output, while all five numeric fields are always
		// written.
		if (this.code != null) {
			_os.writeString(this.code, 0);
		}
		if (this.setCode != null) {
			_os.writeString(this.setCode, 1);
		}
		if (this.name != null) {
			_os.writeString(this.name, 2);
		}
		_os.writeDouble(this.marginRatio, 3);
		_os.writeDouble(this.amplitude, 4);
		_os.writeDouble(this.poundageRatio, 5);
		_os.writeInt(this.unit, 6);
		_os.writeDouble(this.deferredChargesRatio, 7);
		_os.finishWrite();
	}
}
