// Stand-in for PhotoView (uk.co.senab.photoview), which is not served on Maven Central:
// only the members this app calls; own code.
package uk.co.senab.photoview;

import android.graphics.RectF;

public class PhotoViewAttacher {

	/** Told where the picture is drawn after it or its scale changes. */
	public interface OnMatrixChangedListener {
		void onMatrixChanged(RectF rect);
	}
}
