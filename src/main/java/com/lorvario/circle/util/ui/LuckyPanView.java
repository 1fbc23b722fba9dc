/*
 * Draws a prize wheel on a SurfaceView and animates it from a Handler loop: run draws a frame and
 * reposts itself, and each drawFrame advances startAngle by speed, then steps a small state
 * machine. startRotate sets the target stopAngle and switches to fast play, where speed grows one
 * degree a frame. After 40 frames, requestStop moves the angle back so a one-per-frame slowdown
 * lands on stopAngle, and then message 0 goes to the handler. Bitmaps are decoded in the
 * constructor, recycled in surfaceDestroyed and decoded again in surfaceCreated.
 */
package com.lorvario.circle.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lorvario.R;
import com.lorvario.circle.entity.GiftItem;
import com.lorvario.http.model2.ResultList;
import com.lorvario.util.AppUtils;

import java.util.ArrayList;

public class LuckyPanView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {
	private SurfaceHolder surfaceHolder;
	/**
	 * Set by drawFrame's lockCanvas and used by every draw helper, so those helpers work only
	 * between its lock and unlock.
	 */
	private Canvas canvas;

	/**
	 * 整个转盘的直径
	 */
	private int innerSize;
	/**
	 * 当前的起始角度
	 */
	private volatile float startAngle;
	/**
	 * 停下时的起始角度
	 */
	private float stopAngle;
	/**
	 * 整个圆弧的扇区数,默认6个
	 */
	public int sectorCount = 6;
	/**
	 * 整个转盘的范围
	 */
	private RectF arcRect = new RectF();
	private Paint fillPaint;
	private PaintFlagsDrawFilter drawFilter;

	/**
	 * 整个转盘的背景
	 */
	private Bitmap backgroundBitmap;
	/**
	 * 整个转盘的指针
	 */
	private Bitmap pointerBitmap;
	/**
	 * 整个转盘的底部
	 */
	private Bitmap bottomBitmap;
	/**
	 * 绘制文字的画笔
	 */
	private Paint textPaint;

	private final double unitSpeed = 1;
	private Handler handler;
	/**
	 * Degrees added to startAngle per frame. It moves in whole steps of unitSpeed, and
	 * requestStop's sum relies on that to land exactly on stopAngle.
	 */
	private double speed;
	/**
	 * Counts frames in the default state and is never reset, so after the first ten frames any
	 * later return to default goes to slow on the very next frame.
	 */
	private int slowFrames;
	private int playingFrames;

	/**
	 * 绘制的圆弧icon的bitmap数组
	 */
	private Bitmap[] arcIcons;

	/**
	 * 绘制的圆弧颜色数组
	 */
	private ArrayList<Integer> sectorColors;
	/**
	 * 绘制的圆弧文本数组
	 */
	private ArrayList<String> sectorTexts;

	/**
	 * 控件的中心位置,方便画图的运算
	 */
	private int center;

	/**
	 * 控件的padding
	 */
	private int paddingLeft;

	/**
	 * 圆文字的字体大小
	 */
	private float textSize;

	/**
	 * 动画的状态
	 */
	enum LuckyEnum {

		/**
		 * 初始状态
		 */
		lucky_default,
		/**
		 * 初始化慢速
		 */
		lucky_slow,
		/**
		 * 快速转动
		 */
		lucky_playing,
		/**
		 * 减速停止的状态
		 */
		lucky_stop
	};

	/**
	 * 当前的状态
	 */
	private LuckyEnum state;

	public LuckyPanView(Context context) {
		this(context, null);
	}

	public LuckyPanView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		backgroundBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_circle_luckly_bg);
		pointerBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_luckly_point);
		bottomBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_circle_luckly_bottom_bg);
		drawFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
				getResources().getDisplayMetrics());
		state = LuckyEnum.lucky_default;

		handler = new LuckyPanHandler(this);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		setZOrderOnTop(true);

		surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);

		// drawFrame and setGifts index both lists up to sectorCount, so each list holds one entry
		// per sector as counted here; the colours alternate between the two values.
		sectorColors = new ArrayList<Integer>();
		sectorTexts = new ArrayList<String>();

		for (int index = 0; index < sectorCount; index++) {
			sectorTexts.add("");
			if (index % 2 == 0) {
				sectorColors.add(0xffffc300);
			} else {
				sectorColors.add(0xfff17e01);
			}
		}

		setFocusable(true);
		setFocusableInTouchMode(true);
		setKeepScreenOn(true);

		// Draws the bottom picture at 0.8 of its decoded size; surfaceCreated scales a reloaded
		// one the same way.
		bottomBitmap = scaleBitmap(bottomBitmap);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Forces a square of the smaller side. For example, 600 x 800 with 20 px padding on each
		// side gives width 600, innerSize 560 and center 300.
		int width = Math.min(getMeasuredWidth(), getMeasuredHeight());
		innerSize = width - getPaddingLeft() - getPaddingRight();
		paddingLeft = getPaddingLeft();
		center = width / 2;
		setMeasuredDimension(width, width);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setDither(true);
		fillPaint.setFilterBitmap(true);

		textPaint = new Paint();
		textPaint.setColor(0xffffffff);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
		arcRect = new RectF(getPaddingLeft(), getPaddingLeft(), innerSize
				+ getPaddingLeft(), innerSize + getPaddingLeft());
		if (backgroundBitmap == null) {
			backgroundBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_circle_luckly_bg);
		}
		if (pointerBitmap == null) {
			pointerBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_luckly_point);
		}
		if (bottomBitmap == null) {
			bottomBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_circle_luckly_bottom_bg));
		}
		drawFrame();
		// A turn whose loop surfaceDestroyed stopped goes on to its stop.
		if (isRunning()) {
			handler.removeCallbacks(this);
			handler.post(this);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		AppUtils.logMessage(Log.VERBOSE, "surfaceDestroyed");
		// Only removes the pending post; the state stays, so surfaceCreated can pick up a turn in
		// progress.
		stopLoop();

		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		if (pointerBitmap != null && !pointerBitmap.isRecycled()) {
			pointerBitmap.recycle();
			pointerBitmap = null;
		}
		if (bottomBitmap != null && !bottomBitmap.isRecycled()) {
			bottomBitmap.recycle();
			bottomBitmap = null;
		}
	}

	@Override
	public void run() {
		// The loop keeps reposting in every state, slow spin included, until stopLoop removes it.
		long start = System.currentTimeMillis();
		drawFrame();
		long end = System.currentTimeMillis();
		// Pads each frame to at least 100 ms by delaying the next post, without blocking the
		// thread that runs this callback.
		handler.postDelayed(this, Math.max(0, 100 - (end - start)));

	}

	public void stopLoop() {
		handler.removeCallbacks(this);
	}

	private void drawFrame() {
		try {
			// lockCanvas gives null while no surface exists; then nothing is drawn and the angle
			// doesn't move.
			canvas = surfaceHolder.lockCanvas();
			if (canvas != null) {
				canvas.setDrawFilter(drawFilter);
				drawBackground();
				float tmpAngle = startAngle;
				float sweepAngle = 360 / sectorCount;
				// Sector i starts at startAngle + i * sweepAngle and runs clockwise, with integer
				// division giving 60 degrees for six sectors; its text and icon are drawn over its
				// fill.
				for (int i = 0; i < sectorCount; i++) {
					fillPaint.setColor(sectorColors.get(i));
					canvas.drawArc(arcRect, tmpAngle, sweepAngle, true,
							fillPaint);
					drawText(tmpAngle, sweepAngle, sectorTexts.get(i));
					drawIcon(tmpAngle, i);
					tmpAngle += sweepAngle;
				}

				// 绘制指针
				drawPointer();
				// 绘制底部背景
				drawBottom();
				// The angle moves by the current speed before the state step, so a speed set in
				// this frame shows from the next one.
				startAngle += speed;

				// 根据状态调整速度
				switch (state) {
				// Below ten frames the default case falls through into the slow case, which only
				// breaks; at ten it sets speed 1 and switches to slow.
				case lucky_default: {
					slowFrames++;
					if (slowFrames >= 10) {
						speed = unitSpeed;
						state = LuckyEnum.lucky_slow;
						break;
					}
				}
				case lucky_slow: {
					break;
				}
				// Starting from slow speed 1, 40 frames raise speed to 41 before requestStop takes
				// over.
				case lucky_playing: {
					playingFrames++;
					speed += unitSpeed;
					if (playingFrames >= 40) {
						playingFrames = 0;
						requestStop();
					}
					break;
				}
				// Each frame adds the current speed and then drops it by one, so from 41 the angle
				// gains 41 + 40 + ... + 1 = 861 degrees, which is what requestStop subtracted. At
				// zero the state returns to default and message 0 goes to the handler.
				case lucky_stop: {
					speed -= unitSpeed;
					if (speed <= 0) {
						speed = 0;
						state = LuckyEnum.lucky_default;
						handler.sendEmptyMessage(0);
					}

					break;
				}
				}
				Log.d("mStartAngle", "mStartAngle==" + startAngle
						+ "   mSpeed==" + speed);
			}
		} catch (Exception e) {
			// Any drawing error is only printed; the finally block still posts the canvas, so the
			// surface isn't left locked.
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}

		}

	}

	private void drawBackground() {
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			// Fills the square inset by half of paddingLeft on every side.
			canvas.drawBitmap(backgroundBitmap, null, new Rect(paddingLeft / 2,
					paddingLeft / 2, getMeasuredWidth() - paddingLeft / 2,
					getMeasuredWidth() - paddingLeft / 2), fillPaint);
		}
	}

	private void drawPointer() {
		if (pointerBitmap != null && !pointerBitmap.isRecycled()) {
			// Centred on the view at 4/5 of the bitmap's own pixel size, extending 2/5 each way
			// from the centre.
			canvas.drawBitmap(pointerBitmap, null, new Rect(getMeasuredWidth()
					/ 2 - pointerBitmap.getWidth() * 2 / 5, getMeasuredWidth()
					/ 2 - pointerBitmap.getHeight() * 2 / 5, getMeasuredWidth()
					/ 2 + pointerBitmap.getWidth() * 2 / 5, getMeasuredWidth()
					/ 2 + pointerBitmap.getHeight() * 2 / 5), fillPaint);
		}
	}

	private void drawBottom() {
		if (bottomBitmap != null && !bottomBitmap.isRecycled()) {
			// Drawn at its own size in the bottom-left corner, flush with the measured height.
			canvas.drawBitmap(bottomBitmap, null,
					new Rect(0, getMeasuredHeight() - bottomBitmap.getHeight(),
							bottomBitmap.getWidth(), getMeasuredHeight()),
					fillPaint);
		}
	}

	/**
	 * 缩放所需的图片
	 * @param origin
	 * @return
	 */
	private static Bitmap scaleBitmap(Bitmap origin) {
		Matrix matrix = new Matrix();
		matrix.postScale(0.8f, 0.8f);
		return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
				origin.getHeight(), matrix, true);
	}

	/**
	 * 绘制圆弧的icon
	 * @param startAngle
	 * @param i
	 */
	private void drawIcon(float startAngle, int i) {
		// Icons are innerSize/6 wide and centred a quarter of innerSize from the middle; for
		// example, innerSize 560 gives 93 px icons placed 140 px out.
		int imgWidh = innerSize / 6;
		// 30 degrees is half of a six-sector sweep, so the icon sits mid-sector.
		float angle = (float) ((30 + startAngle) * (Math.PI / 180));
		int x = (int) (center + innerSize / 2 / 2 * Math.cos(angle));
		int y = (int) (center + innerSize / 2 / 2 * Math.sin(angle));
		Rect rect = new Rect(x - imgWidh / 2, y - imgWidh / 2, x + imgWidh / 2,
				y + imgWidh / 2);

		if (arcIcons != null && arcIcons[i] != null
				&& !arcIcons[i].isRecycled()) {
			canvas.drawBitmap(arcIcons[i], null, rect, null);
		}
	}

	/**
	 * 绘制圆弧的文字
	 * @param startAngle
	 * @param sweepAngle
	 * @param string
	 */
	private void drawText(float startAngle, float sweepAngle, String string) {
		Path path = new Path();
		path.addArc(arcRect, startAngle, sweepAngle);
		float textWidth = textPaint.measureText(string);
		float hOffset = (float) (innerSize * Math.PI / sectorCount / 2 - textWidth / 2);
		// A sector's outer arc is pi*innerSize/sectorCount long, so starting half a text width
		// before its middle centres the text. The positive vOffset moves the text from the rim
		// toward the centre; innerSize 560 gives 46 px.
		float vOffset = innerSize / 2 / 6;
		canvas.drawTextOnPath(string, path, hOffset, vOffset, textPaint);
	}

	/**
	 * 请求停止
	 */
	public void requestStop() {
		// Sets the angle back so that slowing down from the current speed, which turns the wheel
		// speed * (speed + unitSpeed) / (2 * unitSpeed) degrees, ends at stopAngle; the wheel jumps
		// before slowing down.
		startAngle = (float) (stopAngle - speed * (speed + unitSpeed) / (2 * unitSpeed));
		state = LuckyEnum.lucky_stop;
	}

	/** Puts the prizes' names on the sectors, one a sector. */
	public void setGifts(ResultList<GiftItem> gifts) {
		for (int i = 0; i < sectorCount; i++) {
			// Missing gifts or null names leave a sector's text empty. Nothing is redrawn here, so
			// the texts show on the next frame or after refresh.
			sectorTexts.set(i, gifts != null && i < gifts.size() && gifts.get(i).name != null ? gifts.get(i).name : "");
		}
	}

	/** Redraws the pan once. */
	public void refresh() {
		drawFrame();
	}

	/** Whether the pan turns towards a prize. */
	public boolean isRunning() {
		return state == LuckyEnum.lucky_playing || state == LuckyEnum.lucky_stop;
	}

	public void stop() {
		stopLoop();
	}

	/** Turns the pan fast, then slows it down onto sector index; the listener hears when it stands. */
	public void startRotate(int index) {
		// The pointer points up (270 degrees): the middle of sector index stands there.
		stopAngle = 270 - (index + 0.5f) * (360 / sectorCount);
		// For example, index 0 of 6 gives 270 - 30 = 240, so sector 0 spans 240 to 300 degrees
		// with its middle under the pointer.
		playingFrames = 0;
		state = LuckyEnum.lucky_playing;
		// Removing any pending post first keeps a single loop running.
		handler.removeCallbacks(this);
		handler.post(this);
	}

	public interface OnLuckyFinishListener {
		public void onFinish();
	}

	public OnLuckyFinishListener listener;
}
