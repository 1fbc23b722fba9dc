/*
 * Seek bar drawn as a soundwave strip with a numbered scale, where progress picks a position from
 * 1 up to count. The maximum is count rounded up to the next multiple of 20. onMeasure derives
 * spanX, the pixel width of one progress step, from the measured width and that maximum. Pixel
 * positions and progress convert through spanX in both directions. setProgress clamps each value
 * and reports it to the listener, and onDraw layers the soundwave, scale, thumb and progress
 * label.
 */
package com.lorvario.microinterviews.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

import com.lorvario.R;
import com.lorvario.util.AppUtils;

public class SeekBarCustom extends SeekBar {
	private Bitmap soundwaveBitmap;
	private Bitmap soundwaveDimBitmap;
	private Paint paint;
	private float count = 0;
	private float spanX;
	private float oldCount = -1;
	public int measuredHeight = 0;
	public int measuredWidth = 0;
	private ProgressChangeListener callBack;
	/**
	 * Progress before the latest setProgress call, compared by hasProgressIncreased; an unchanged
	 * value also counts as increased.
	 */
	private int lastProgress;
	private int maxProgress;

	public float getSpanX() {
		return this.spanX;
	}

	public int getScrollFloorX() {
		return (int) (getProgress() * spanX);
	}

	public float getOldCount() {
		return oldCount;
	}

	public void setOldCount(float oldCount) {
		this.oldCount = oldCount;
	}

	public void setCallBack(ProgressChangeListener callBack) {
		this.callBack = callBack;
	}

	public boolean hasProgressIncreased() {
		return getProgress() - lastProgress >= 0 ? true : false;
	}

	@Override
	public synchronized void setProgress(int progress) {
		lastProgress = getProgress();
		AppUtils.logMessage(2, "setProgress" + progress);
		// Anything under 1 becomes 1, and once count exceeds 1, anything above count becomes
		// count; e.g. with count 35, a request of 50 turns into 35.
		if (progress < 1)
			progress = 1;
		if (progress > count && count > 1) {
			progress = (int) count;
		}

		super.setProgress(progress);
		if (callBack != null)
			callBack.onProgressChanged(progress, hasProgressIncreased());
	}

	public void computeMax() {
		// Rounds count up to the next multiple of 20, adding a full 20 when it already is one: 35
		// gives 40, 40 gives 60, and 0 gives 20.
		maxProgress = (int) (count + (20 - count % 20));

	}

	public void setProgressX(float scrollX) {
		// Example: spanX 15 and scrollX 100 give 6.67, which is truncated to 6 before clamping.
		setProgress((int) (scrollX / spanX));
	}

	public int gethasRectX() {
		return (int) (getProgress() * spanX);
	}

	public float getCount() {
		return count;
	}

	public void setCount(float count) {
		setOldCount(count);
		this.count = count;

		computeMax();
		// spanX keeps its old value until the next onMeasure.
		setMax(maxProgress);
	}

	public static interface ProgressChangeListener {
		public void onProgressChanged(int progress, boolean increased);
	}

	public SeekBarCustom(Context context) {
		super(context);
		initPaintAndBitmaps();
	}

	public SeekBarCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaintAndBitmaps();
	}

	public SeekBarCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaintAndBitmaps();
	}

	public void initPaintAndBitmaps() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setTextSize(12.0f);
		// On an out-of-memory error the bitmaps stay null, and drawSoundwave skips them.
		try {
			soundwaveBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_mv_stock_talk_soundwave);
			soundwaveDimBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_mv_stock_talk_soundwave_no);
		} catch (OutOfMemoryError e) {
		}
		// With no progress drawable, the bar shows only the thumb and the custom drawing.
		setProgressDrawable(null);
		setThumb(getResources().getDrawable(R.drawable.ic_mv_line_soundware));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = resolveSize(widthMeasureSpec);
		measuredHeight = resolveSize(heightMeasureSpec);
		// Recomputed here so spanX matches the current count; e.g. a width of 600 and a maximum of
		// 40 give 15 px per step.
		computeMax();

		setMax(maxProgress);
		spanX = (measuredWidth / ((float) maxProgress));
		Log.i("ddd", "spanX" + spanX + " floor " + count);
		// Replaces the size set by super.onMeasure with the resolved spec sizes.
		setMeasuredDimension(measuredWidth, measuredHeight);

	}

	private int resolveSize(int measureSpec) {
		int val = 0;
		int mode = MeasureSpec.getMode(measureSpec);
		val = MeasureSpec.getSize(measureSpec);
		if (mode == MeasureSpec.UNSPECIFIED) {

			// An unconstrained spec falls back to 150 px; AT_MOST and EXACTLY both take the full
			// spec size.
			val = 150;
		}
		return val;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The background layers are drawn first, super.onDraw paints the thumb over them, and the
		// label comes last so it stays on top.
		drawSoundwave(canvas);
		drawScale(canvas);
		drawPlaceholder(canvas);
		super.onDraw(canvas);
		drawProgressLabel(canvas);
	}

	private void drawPlaceholder(Canvas canvas) {
		int progress = getProgress();
	}

	private void drawText(Canvas canvas, String text, float x, float y,
			int color, boolean alignLeft) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		// Every call sets size 20, so the size 12 set at init never shows in drawn text.
		paint.setTextSize(20.0f);
		if (alignLeft)
			paint.setTextAlign(Paint.Align.LEFT);
		else
			paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(text, x, y, paint);
	}

	public void drawSoundwave(Canvas canvas) {
		if (soundwaveBitmap != null) {
			int w = soundwaveBitmap.getWidth();
			int i = 0;
			while (i < measuredWidth) {

				canvas.drawBitmap(soundwaveBitmap, i, 0, null);
				i += w;
			}
		}
		if (soundwaveDimBitmap != null) {
			int w = soundwaveDimBitmap.getWidth();
			// The dim tiles start at count's pixel position and cover the steps beyond count; with
			// spanX 15 and count 35 they start at x 525.
			int i = (int) (spanX * count);
			while (i < measuredWidth) {
				canvas.drawBitmap(soundwaveDimBitmap, i, 0, null);
				i += w;
			}
		}
	}

	public void drawScale(Canvas canvas) {
		// Right-aligned, so the text of the first label ends 15 px from the left edge.
		drawText(canvas, String.valueOf(1), 15, 20, Color.WHITE, false);
		// Labels go every 5 steps. i is an int, so each step is truncated; with spanX 15 the
		// labels at x 75, 150 and 225 read 5, 10 and 15.
		int i = (int) (spanX * 5);
		while (i < measuredWidth) {
			String text = String.valueOf((int) (i / spanX));
			drawText(canvas, text, i, 20, Color.WHITE, false);
			i += (spanX * 5);
		}
		// The end label equals maxProgress, because spanX is the width divided by it; it is
		// left-aligned, starting 15 px before the right edge.
		drawText(canvas, String.valueOf((int) (measuredWidth / spanX)),
				measuredWidth - 15, 20, Color.WHITE, true);
	}

	public void drawProgressLabel(Canvas canvas) {
		// The label starts at the thumb's pixel position, 80 px down, in orange.
		drawText(canvas, String.valueOf(getProgress() + "楼"), getProgress()
				* spanX, 80, Color.rgb(241, 145, 73), true);
	}
}
