/*
 * A JCE struct holding one quote's figures under tags 1 to 11. readFrom and writeTo must use
 * matching tag numbers for each field. All fields are read as optional, and each field's current
 * value is passed as the read default. The value returned by endRead is kept in
 * _jce_double_precision_ and handed back to beginWrite.
 */
package com.tormetra.protocol.quote;

public final class Quote extends com.tormetra.jce.codec.JceStruct
{
	public int count = 0;
	public short status = 0;
	/**
	 * Starts as "" and is written only when non-null.
	 */
	public String label = "";
	public double open = 0.0D;
	public double high = 0.0D;
	public double low = 0.0D;
	public double close = 0.0D;
	public double volume = 0.0D;
	public double amount = 0.0D;
	public double turnover = 0.0D;
	public double change = 0.0D;

	public void display(StringBuilder builder, int level)
	{
	}

	public void readFrom(com.tormetra.jce.codec.JceInputStream input)
	{
		input.beginRead();
		// The current value serves as the default, so if tag 1 is absent, count keeps its previous
		// value.
		this.count = input.read(this.count, 1, false);
		this.status = input.read(this.status, 2, false);
		this.label = input.readString(3, false);
		this.open = input.read(this.open, 4, false);
		this.high = input.read(this.high, 5, false);
		this.low = input.read(this.low, 6, false);
		this.close = input.read(this.close, 7, false);
		this.volume = input.read(this.volume, 8, false);
		this.amount = input.read(this.amount, 9, false);
		this.turnover = input.read(this.turnover, 10, false);
		this.change = input.read(this.change, 11, false);
		// Kept so that writeTo can pass the same setting to beginWrite.
		this._jce_double_precision_ = input.endRead();
	}

	public void writeTo(com.tormetra.jce.codec.JceOutputStream output)
	{
		output.beginWrite(this._jce_double_precision_);
		output.write(this.count, 1);
		output.write(this.status, 2);
		// A null label leaves tag 3 out of the output instead of writing it.
		if (this.label != null)
			output.write(this.label, 3);
		output.write(this.open, 4);
		output.write(this.high, 5);
		output.write(this.low, 6);
		output.write(this.close, 7);
		output.write(this.volume, 8);
		output.write(this.amount, 9);
		output.write(this.turnover, 10);
		output.write(this.change, 11);
		output.endWrite();
	}
}
