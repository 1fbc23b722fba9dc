/*
 * Custom text view that switches its background between white, transparent and blue drawables
 * according to the amplitude passed to setAmplitude. The comparison level is read once from the
 * view's styled attributes at construction, and every later setAmplitude call compares against
 * that level.
 */
package com.lorvario.square.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvario.R;

public class BmplitudeText extends TextView {
	private int amplitudeLevel;
	/**
	 * @param context
	 *            context
	 * @param attrs
	 *            attr
	 * @param defStyle
	 *            defStyle
	 */
	public BmplitudeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.BmplitudeText);
		// Reads index 0 of the BmplitudeText styleable and falls back to 1 when the attribute is
		// absent, so a view built only from code gets level 1.
		amplitudeLevel = array.getInt(
				0, 1);
		array.recycle();
	}

	/**
	 * @param context
	 *            context
	 * @param attrs
	 *            attr
	 */
	public BmplitudeText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * @param context
	 *            context
	 */
	public BmplitudeText(Context context) {
		this(context, null);
	}
	

	/**
	 * Values at or below the level give the white background. Above it, the blue threshold depends
	 * on the level: 10 for level 1, 40 for level 30, and 80 for any other level; otherwise the
	 * background is transparent. For example, at level 30, 20 gives white, 35 gives transparent
	 * and 45 gives blue.
	 */
	public void setAmplitude(int amplitude){
		if(amplitude>amplitudeLevel){
			if(amplitudeLevel==1){
				if(amplitude<10){
					this.setBackgroundResource(R.drawable.ic_amplitude_transparent);//透明
				}else{
					this.setBackgroundResource(R.drawable.ic_amplitude_blue);//蓝色
				}
			}else if(amplitudeLevel==30){
				if(amplitude<40){
					this.setBackgroundResource(R.drawable.ic_amplitude_transparent);//透明
				}else{
					this.setBackgroundResource(R.drawable.ic_amplitude_blue);//蓝色
				}
			}else{
				if(amplitude<80){
					this.setBackgroundResource(R.drawable.ic_amplitude_transparent);//透明
				}else{
					this.setBackgroundResource(R.drawable.ic_amplitude_blue);//蓝色
				}
			}
		}else{
			this.setBackgroundResource(R.drawable.ic_amplitude_white);//白色
		}
	}

}
