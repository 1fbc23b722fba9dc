/*
 * Draws one small circle per pager page in a centred row and fills the circle of the current page
 * with a second paint. setViewPager makes this view the pager's page-change listener and reads the
 * pager's current item. onPageSelected then moves the filled dot and redraws. Every pager event is
 * also passed on to the optional listener given to setOnPageChangeListener. The page count is read
 * from the pager's adapter at measure and draw time, so with no pager or no adapter the row is
 * empty.
 */
package com.lorvario.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a pager, one a page; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	/**
	 * pagePaint draws every dot except the current one, which uses fillPaint; setPageColor and
	 * setFillColor recolour them.
	 */
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 3dp converted to pixels: at density 2.0 the radius is 6px, so each dot is 12px across.
		radius = 3 * getResources().getDisplayMetrics().density;
		pagePaint.setColor(Color.LTGRAY);
		fillPaint.setColor(Color.WHITE);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This replaces any page-change listener already on the pager, so code that still wants
		// pager events must register through setOnPageChangeListener here instead.
		viewPager.setOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		// The measured width depends on the page count, so the view is measured again and not only
		// redrawn.
		requestLayout();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setFillColor(int color) {
		fillPaint.setColor(color);
		invalidate();
	}

	public void setPageColor(int color) {
		pagePaint.setColor(color);
		invalidate();
	}

	private int getPageCount() {
		return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// Each dot gets a slot four radii wide, the dot plus one diameter of gap: 5 pages at a 6px
		// radius need 120px plus horizontal padding.
		int width = (int) (count * 4 * radius) + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getPageCount();
		float step = 4 * radius;
		// Centres the row of slots in the full width and moves to the middle of the first slot.
		// With width 200 and 5 slots of 24, the first centre is (200 - 120) / 2 + 12 = 52.
		float left = (getWidth() - count * step) / 2 + step / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			// If currentPage is not below count, no dot matches it and every dot is drawn with
			// pagePaint.
			canvas.drawCircle(left + i * step, cy, radius, i == currentPage ? fillPaint : pagePaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
