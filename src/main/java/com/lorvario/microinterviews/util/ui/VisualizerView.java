/*
 * Draws audio-level frames into an offscreen bitmap and copies that bitmap to the screen in
 * onDraw. setLevel queues a VisualizerDrawTask on the UI thread, and the drawing helpers paint
 * into canvas, which wraps a bitmap the size of the view, so a frame outlives any single onDraw.
 * Bars and dots use the nine SHAPE factors spread across the width and rise upward from baseY.
 */
package com.lorvario.microinterviews.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Level bars of the voice room while a speech plays: each setLevel draws one frame (level 0
 * clears it) into an offscreen bitmap through VisualizerDrawTask, with bars standing on baseY.
 */
public class VisualizerView extends View {

	/**
	 * The flag values are powers of two, so several types can be or-ed together into typeFlags.
	 */
	public enum Type {
		BAR(1), PIXEL(2), FADE(4);

		private final int flag;

		Type(int flag) {
			this.flag = flag;
		}

		public int getFlag() {
			return flag;
		}
	}

	/** Relative bar heights, so one level gives a varied row. */
	private static final float[] SHAPE = { 0.4f, 0.7f, 1f, 0.6f, 0.85f, 0.5f, 0.9f, 0.65f, 0.45f };

	Canvas canvas;
	int typeFlags = Type.BAR.getFlag();
	final Paint fadePaint = new Paint();
	private final Paint barPaint = new Paint();
	private Bitmap bitmap;
	private int baseY;

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		barPaint.setColor(Color.WHITE);
		fadePaint.setColor(Color.argb(200, 255, 255, 255));
	}

	public void setBaseY(int baseY) {
		this.baseY = baseY;
	}

	/** Draws a frame for the level, 0 to 100 of the height above baseY. */
	public void setLevel(int level) {
		// post runs the task on the view's UI thread, so setLevel may be called from any thread.
		post(new VisualizerDrawTask(this, level));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size replaces bitmap and canvas and drops whatever was drawn. canvas stays null
		// until the view first has a nonzero size, and the draw helpers need it.
		if (w > 0 && h > 0) {
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
		}
	}

	void drawBars(int level) {
		float slot = (float) getWidth() / SHAPE.length;
		for (int i = 0; i < SHAPE.length; i++) {
			// Each bar fills the middle half of its width/9 slot. With baseY 200, level 50 and
			// factor 1, top = 200 - 200*50*1/100 = 100, which is halfway up.
			float top = baseY - baseY * level * SHAPE[i] / 100f;
			canvas.drawRect(i * slot + slot / 4, top, (i + 1) * slot - slot / 4, baseY, barPaint);
		}
	}

	void drawPixels(int level) {
		float slot = (float) getWidth() / SHAPE.length;
		for (int i = 0; i < SHAPE.length; i++) {
			// Dots sit at the heights the bars would reach, centred in each slot, with radius
			// slot/6.
			canvas.drawCircle(i * slot + slot / 2, baseY - baseY * level * SHAPE[i] / 100f, slot / 6, barPaint);
		}
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		if (bitmap != null) {
			c.drawBitmap(bitmap, 0, 0, null);
		}
	}
}
