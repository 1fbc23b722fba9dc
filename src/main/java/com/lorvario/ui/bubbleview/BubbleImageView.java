/*
 * Adds nothing to ImageView; with only the attribute constructor, it is built from layouts.
 */
package com.lorvario.ui.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Picture used as a button in dialogs.
 */
public class BubbleImageView extends ImageView {

	public BubbleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
