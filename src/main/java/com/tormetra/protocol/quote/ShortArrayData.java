/*
 * A JCE struct holding one short array under tag 1, with a shared one-element array used as the
 * read default.
 */
package com.tormetra.protocol.quote;

public final class ShortArrayData extends com.tormetra.jce.codec.JceStruct
{
	/**
	 * Single zero element, passed to input.read as the default for tag 1.
	 */
	static short[] defaultValues;
	public short[] shortValues = null;

	static
	{
		short[] initialValues = new short[1];
		initialValues[0] = 0;
		defaultValues = initialValues;
	}

	public void display(StringBuilder builder, int level)
	{
	}

	public void readFrom(com.tormetra.jce.codec.JceInputStream input)
	{
		input.beginRead();
		// Unlike Quote, the default is the shared static array and not the field's current value.
		this.shortValues = input.read(defaultValues, 1, false);
		this._jce_double_precision_ = input.endRead();
	}

	public void writeTo(com.tormetra.jce.codec.JceOutputStream output)
	{
		output.beginWrite(this._jce_double_precision_);
		// A null array omits tag 1.
		if (this.shortValues != null)
			output.write(this.shortValues, 1);
		output.endWrite();
	}
}
