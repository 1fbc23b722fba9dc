/*
 * Adds no behaviour to Button; both constructors only pass their arguments on, so it can be made
 * in code or inflated from XML.
 */
package com.lorvario.social.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The button of the social award dialogs (open, look, I know); it behaves as a plain button.
 */
public class MatrixButton extends Button {

	public MatrixButton(Context context) {
		super(context);
	}

	public MatrixButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
