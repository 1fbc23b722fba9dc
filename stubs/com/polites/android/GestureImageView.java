// Stand-in for GestureImageView (com.polites.android), which is not served on Maven Central:
// only the members this app calls; own code.
package com.polites.android;

import android.content.Context;
import android.widget.ImageView;

/** Picture shown whole in its frame. */
public class GestureImageView extends ImageView {

	/**
	 * There is no pinch, pan or double-tap zoom as in GestureImageView; the picture stays
	 * fit-centred.
	 */
	public GestureImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
