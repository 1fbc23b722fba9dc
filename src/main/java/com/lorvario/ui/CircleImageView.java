/*
 * Draws the view's drawable through a bitmap shader and paints a circle with it, so only the round
 * part of the picture shows. toBitmap supplies the bitmap: either a BitmapDrawable's own, or a new
 * one that the drawable is drawn into. Without a bitmap, ImageView draws as usual.
 */
package com.lorvario.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows its picture cropped to a circle (head portraits).
 */
public class CircleImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The circle sits inside the padding; width and height here are the content box.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		Bitmap bitmap = toBitmap(getDrawable(), width, height);
		if (bitmap == null) {
			super.onDraw(canvas);
			return;
		}
		// centre crop: the shorter side of the picture fills the circle
		float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
		// For example, a 100x100 content box and a 200x100 bitmap give scale max(0.5, 1.0) = 1.0
		// and an x shift of (100 - 200) / 2 = -50, so the middle 100 pixels show.
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2,
				getPaddingTop() + (height - bitmap.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		paint.setShader(shader);
		// The radius is half the shorter side, so a 120x80 box gets a circle of radius 40.
		canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
				Math.min(width, height) / 2f, paint);
	}

	private static Bitmap toBitmap(Drawable drawable, int width, int height) {
		if (drawable == null || width <= 0 || height <= 0) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size, such as a plain colour, is drawn at the view's
		// content size.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
