/*
 * Draws a filled bar one page-slot wide that slides across this view as the pager scrolls. The
 * inner width is split into one equal slot per adapter page. onPageScrolled stores the page and
 * the fraction scrolled, and onDraw places the bar at that fractional slot. All three pager
 * callbacks are forwarded to the optional listener.
 */
package com.lorvario.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar under the tab row that follows the pager: as wide as one tab, under the current one.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	private float positionOffset;

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF33B5E5);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This replaces any page-change listener already on the pager.
		viewPager.setOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setCurrentItem(int item) {
		// Moves the pager as well as the bar, so setViewPager must have been called first.
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
		if (count == 0) {
			return;
		}
		// With an inner width of 300 and 3 pages, each slot is 100 wide.
		float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
		// Halfway from page 1 to page 2 (offset 0.5), the bar's left edge is padding + 100 * 1.5 =
		// padding + 150.
		float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a scroll, currentPage follows the page the pager reports here rather than the
		// selected page, so the bar tracks the finger.
		currentPage = position;
		this.positionOffset = positionOffset;
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// While a scroll is still in progress, onPageScrolled already places the bar; the bar only
		// jumps here when the last offset was 0.
		if (positionOffset == 0) {
			currentPage = position;
			invalidate();
		}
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
