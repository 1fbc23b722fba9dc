// Stand-in for PhotoView (uk.co.senab.photoview), which is not served on Maven Central:
// only the members this app calls; own code.
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/** Picture that can be zoomed between a minimum, medium and maximum scale. */
public class PhotoView extends ImageView {

	private final GestureDetector gestureDetector;
	private float scale = 1.0f;
	private PhotoViewAttacher.OnMatrixChangedListener matrixListener;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A double tap does nothing here until setOnDoubleTapListener is called, unlike PhotoView,
		// which zooms by default.
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
	}

	public float getMinimumScale() {
		return 1.0f;
	}

	public float getMediumScale() {
		return 1.75f;
	}

	public float getMaximumScale() {
		return 3.0f;
	}

	public float getScale() {
		return scale;
	}

	/** Zooms to the scale about the point (focalX, focalY). */
	public void setScale(float scale, float focalX, float focalY, boolean animate) {
		// animate is ignored and the zoom is immediate, unlike PhotoView, which animates it.
		this.scale = scale;
		setPivotX(focalX);
		setPivotY(focalY);
		setScaleX(scale);
		setScaleY(scale);
		notifyMatrix();
	}

	public void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener listener) {
		matrixListener = listener;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		notifyMatrix();
	}

	/** Where the picture is drawn, in this view's coordinates; null without a picture. */
	public RectF getDisplayRect() {
		if (getDrawable() == null) {
			return null;
		}
		RectF rect = new RectF(getDrawable().getBounds());
		getImageMatrix().mapRect(rect);
		rect.offset(getPaddingLeft(), getPaddingTop());
		float px = getPivotX(), py = getPivotY();
		return new RectF(px + (rect.left - px) * scale, py + (rect.top - py) * scale,
				px + (rect.right - px) * scale, py + (rect.bottom - py) * scale);
	}

	private void notifyMatrix() {
		RectF rect = getDisplayRect();
		if (matrixListener != null && rect != null) {
			matrixListener.onMatrixChanged(rect);
		}
	}

	public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
		gestureDetector.setOnDoubleTapListener(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
