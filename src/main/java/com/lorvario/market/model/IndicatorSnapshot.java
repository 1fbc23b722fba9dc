/*
 * Holds one snapshot of a technical indicator. It has seventeen positional float values whose
 * meaning this class leaves to its callers, an int status count, and a trend sign. Every value
 * field is set and read through its own plain accessor pair. Trend is the only derived field:
 * setTrend compares two numbers and stores their direction.
 */
package com.lorvario.market.model;

import com.lorvario.http.model2.JsonEntity;

/** 技术指标的一个快照 */
public class IndicatorSnapshot implements JsonEntity {

	/** 指标数值 */
	private float value1, value2, value3, value4, value5, value6, value7, value8, value9, value10;
	/**
	 * value11 to value17 continue the same positional scheme; nothing here ties any slot to a
	 * particular indicator line.
	 */
	private float value11, value12, value13, value14, value15, value16, value17;

	/** 状态数字 */
	private int count;
	/** 趋势：1、0 或 -1 */
	private float trend;

	public float getValue1() {
		return value1;
	}

	public void setValue1(float value1) {
		this.value1 = value1;
	}

	public float getValue2() {
		return value2;
	}

	public void setValue2(float value2) {
		this.value2 = value2;
	}

	public float getValue3() {
		return value3;
	}

	public void setValue3(float value3) {
		this.value3 = value3;
	}

	public float getValue4() {
		return value4;
	}

	public void setValue4(float value4) {
		this.value4 = value4;
	}

	/**
	 * Status number kept as given; it is 0 until a caller sets it.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Returns -1, 0 or 1 once setTrend has run, and 0 before that, because float fields start at
	 * zero.
	 */
	public float getTrend() {
		return trend;
	}

	/**
	 * The parameters shadow the fields value1 and value2, so this method neither reads nor changes
	 * those fields. Only their ordering is kept: setTrend(10.5, 10.2) stores 1, setTrend(3, 3)
	 * stores 0 and setTrend(2, 7) stores -1.
	 */
	public void setTrend(double value1, double value2) {
		// set trend value
		if (value1 == value2) {
			this.trend = 0;
		} else {
			// If either argument is NaN, both the equality test and the greater-than test are
			// false, so this branch stores -1.
			this.trend = (value1 > value2) ? 1 : -1;
		}
	}

	public float getValue5() {
		return value5;
	}

	public void setValue5(float value5) {
		this.value5 = value5;
	}

	public float getValue6() {
		return value6;
	}

	public void setValue6(float value6) {
		this.value6 = value6;
	}

	public float getValue7() {
		return value7;
	}

	public void setValue7(float value7) {
		this.value7 = value7;
	}

	public float getValue8() {
		return value8;
	}

	public void setValue8(float value8) {
		this.value8 = value8;
	}

	public float getValue9() {
		return value9;
	}

	public void setValue9(float value9) {
		this.value9 = value9;
	}

	public float getValue10() {
		return value10;
	}

	public void setValue10(float value10) {
		this.value10 = value10;
	}

	public float getValue11() {
		return value11;
	}

	public void setValue11(float value11) {
		this.value11 = value11;
	}

	public float getValue12() {
		return value12;
	}

	public void setValue12(float value12) {
		this.value12 = value12;
	}

	public float getValue13() {
		return value13;
	}

	public void setValue13(float value13) {
		this.value13 = value13;
	}

	public float getValue14() {
		return value14;
	}

	public void setValue14(float value14) {
		this.value14 = value14;
	}

	public float getValue15() {
		return value15;
	}

	public void setValue15(float value15) {
		this.value15 = value15;
	}

	public float getValue16() {
		return value16;
	}

	public void setValue16(float value16) {
		this.value16 = value16;
	}

	public float getValue17() {
		return value17;
	}

	public void setValue17(float value17) {
		this.value17 = value17;
	}
}
