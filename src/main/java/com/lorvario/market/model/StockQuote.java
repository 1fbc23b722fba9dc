/*
 * Holds a quote as seven text slots and twenty-eight number slots named only by position, with
 * nothing in this class saying what each slot means. Every slot has a setter, but only text1 to
 * text3 and number1, number3 to number5 and number15 to number22 have getters. All other slots can
 * be written but not read back through this class. No value is derived or checked: each setter
 * stores its argument as given.
 */
package com.lorvario.market.model;

import com.lorvario.http.model2.JsonEntity;

public class StockQuote implements JsonEntity {
	/**
	 * text1 to text3 are the only text slots with both a getter and a setter.
	 */
	private String text1;
	private String text2;
	private String text3;
	/**
	 * Of number1 to number8, only number1, number3, number4 and number5 can be read back; number2
	 * and number6 to number8 are write-only.
	 */
	private double number1;
	private double number2;
	private double number3;
	private double number4;
	private double number5;
	private double number6;
	private double number7;
	private double number8;
	/**
	 * text4 and text5 are write-only, like text6 and text7 further down.
	 */
	private String text4;
	private String text5;
	/**
	 * Of number9 to number28, only number15 to number22 have getters; number9 to number14 and
	 * number23 to number28 are write-only.
	 */
	private double number9;
	private double number10;
	private double number11;
	private double number12;
	private double number13;
	private double number14;
	private double number15;
	private double number16;
	private double number17;
	private double number18;
	private double number19;
	private double number20;
	private double number21;
	private double number22;
	private double number23;
	private double number24;
	private double number25;
	private double number26;
	private double number27;
	private double number28;
	private String text6;
	private String text7;

	public String getText1() {
		return text1;
	}

	public void setText1(String text1) {
		this.text1 = text1;
	}

	public String getText2() {
		return text2;
	}

	public void setText2(String text2) {
		this.text2 = text2;
	}

	public String getText3() {
		return text3;
	}

	public void setText3(String text3) {
		this.text3 = text3;
	}

	/**
	 * Accessors appear in mixed order rather than slot order, so finding a slot's getter means
	 * searching by name, not by position.
	 */
	public double getNumber1() {
		return number1;
	}

	public void setText4(String text4) {
		this.text4 = text4;
	}

	public void setNumber4(double number4) {
		this.number4 = number4;
	}

	public void setText5(String text5) {
		this.text5 = text5;
	}

	public void setNumber5(double number5) {
		this.number5 = number5;
	}

	public double getNumber3() {
		return number3;
	}

	public void setNumber1(double number1) {
		this.number1 = number1;
	}

	public void setNumber2(double number2) {
		this.number2 = number2;
	}

	public void setNumber3(double number3) {
		this.number3 = number3;
	}

	public double getNumber4() {
		return number4;
	}

	public void setText6(String text6) {
		this.text6 = text6;
	}

	public void setNumber6(double number6) {
		this.number6 = number6;
	}

	public double getNumber5() {
		return number5;
	}

	public void setText7(String text7) {
		this.text7 = text7;
	}

	public void setNumber7(double number7) {
		this.number7 = number7;
	}

	/**
	 * number15 to number22 form one continuous readable block.
	 */
	public double getNumber15() {
		return number15;
	}

	public void setNumber8(double number8) {
		this.number8 = number8;
	}

	public double getNumber16() {
		return number16;
	}

	public void setNumber9(double number9) {
		this.number9 = number9;
	}

	public double getNumber17() {
		return number17;
	}

	public void setNumber10(double number10) {
		this.number10 = number10;
	}

	public double getNumber18() {
		return number18;
	}

	public void setNumber11(double number11) {
		this.number11 = number11;
	}

	public double getNumber19() {
		return number19;
	}

	public void setNumber12(double number12) {
		this.number12 = number12;
	}

	public double getNumber20() {
		return number20;
	}

	public void setNumber13(double number13) {
		this.number13 = number13;
	}

	public double getNumber21() {
		return number21;
	}

	public void setNumber14(double number14) {
		this.number14 = number14;
	}

	public double getNumber22() {
		return number22;
	}

	public void setNumber15(double number15) {
		this.number15 = number15;
	}

	public void setNumber16(double number16) {
		this.number16 = number16;
	}

	public void setNumber17(double number17) {
		this.number17 = number17;
	}

	public void setNumber18(double number18) {
		this.number18 = number18;
	}

	public void setNumber19(double number19) {
		this.number19 = number19;
	}

	public void setNumber20(double number20) {
		this.number20 = number20;
	}

	public void setNumber21(double number21) {
		this.number21 = number21;
	}

	public void setNumber22(double number22) {
		this.number22 = number22;
	}

	/**
	 * number23 to number28 have setters only, so a value stored here cannot be read back through
	 * this class.
	 */
	public void setNumber23(double number23) {
		this.number23 = number23;
	}

	public void setNumber24(double number24) {
		this.number24 = number24;
	}

	public void setNumber25(double number25) {
		this.number25 = number25;
	}

	public void setNumber26(double number26) {
		this.number26 = number26;
	}

	public void setNumber27(double number27) {
		this.number27 = number27;
	}

	public void setNumber28(double number28) {
		this.number28 = number28;
	}
}
