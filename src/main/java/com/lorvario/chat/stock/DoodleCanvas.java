/*
 * Freehand drawing view. Each touch-down starts a new stroke, stored in strokes as a Path plus a
 * copy of the current paint settings, and later moves extend that same Path. onDraw replays every
 * stored stroke in order, so changing paint affects only strokes started afterwards.
 * StrokeCallback is told each time a new stroke begins.
 */
package com.lorvario.chat.stock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.lorvario.h.sticker.path.PathPaint;

import java.util.ArrayList;
import java.util.List;

public class DoodleCanvas extends View {
	private List<PathPaint> strokes = new ArrayList<PathPaint>();
	private Path currentPath = new Path();
	public Paint paint = new Paint();
	private float lastX, lastY;
	private StrokeCallback callback;
	
	public DoodleCanvas(Context context, int width) {
		super(context);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// Integer division: a width of 1080 gives stroke width 5, and any width under 200 gives 0,
		// which Paint draws as a hairline.
		paint.setStrokeWidth(width / 200);
	}
	
	public void setCallback(StrokeCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Returns the live list, so callers that change it change what onDraw paints.
	 */
	public List<PathPaint> getItemgroup() {
		return strokes;
	}
	
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	protected void onDraw(Canvas canvas) {
		for (PathPaint item : strokes) {
			canvas.drawPath(item.getPath(), item.getPaint());
		}
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureSize(widthMeasureSpec);
		int height = measureSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
	
	private int measureSize(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// Only UNSPECIFIED falls back to 200; EXACTLY and AT_MOST both take the given size.
		int result = 200;
		if (specMode == MeasureSpec.UNSPECIFIED) {
			result = 200;
		} else {
			result = specSize;
		}
		return result;
	}
	
	/**
	 * Copies the paint settings so later changes leave this stroke's color and width intact. The
	 * new empty Path is stored before any points are added and becomes currentPath.
	 */
	private void commitStroke() {
		// 保存当前图层
		Path last = new Path();
		Paint lastPaint = new Paint();
		lastPaint.setAntiAlias(true);
		lastPaint.setDither(true);
		lastPaint.setColor(paint.getColor());
		lastPaint.setStyle(paint.getStyle());
		lastPaint.setStrokeJoin(paint.getStrokeJoin());
		lastPaint.setStrokeCap(paint.getStrokeCap());
		lastPaint.setStrokeWidth(paint.getStrokeWidth());
		PathPaint item = new PathPaint(last, lastPaint);
		strokes.add(item);
		// 触发事件
		if (callback != null) {
			callback.onStrokeCommitted();
		}
		currentPath = last;
	}
	
	// 开始绘图
	private void startStroke(float x, float y) {
		commitStroke();
		// 创建新图层
		currentPath.moveTo(x, y);
		lastX = x;
		lastY = y;
	}
	
	private void extendStroke(float x, float y) {
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		// Moves under 4 pixels on both axes are ignored, which smooths jitter.
		if (dx >= 4 || dy >= 4) {
			// Curves to the midpoint, using the last point as control: last (10,10) and touch
			// (20,10) add a curve ending at (15,10).
			currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			lastX = x;
			lastY = y;
		}
	}
	
	private void finishStroke() {
		// Joins the last midpoint to the last accepted point.
		currentPath.lineTo(lastX, lastY);
	}
	
	// 当在工作区中单击鼠标
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startStroke(x, y);
				// 强制重绘
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				extendStroke(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				finishStroke();
				invalidate();
				break;
		}
		// Returning true keeps move and up events arriving after the down.
		return true;
	}
	
	public interface StrokeCallback {
		void onStrokeCommitted();
	}
}
