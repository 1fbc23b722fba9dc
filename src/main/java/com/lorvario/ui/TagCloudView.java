/*
 * Builds one outlined, rounded TextView per tag and places the tags left to right, wrapping when
 * the next one would pass the inner width. onMeasure and onLayout repeat the same wrapping walk,
 * so their line breaks must stay identical; onMeasure asks for the widest line's width and the
 * summed line heights.
 */
package com.lorvario.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows short tags as framed labels that wrap onto further lines.
 */
public class TagCloudView extends ViewGroup {

	/**
	 * Set to 5dp in pixels; it is the gap between tags and between lines, each tag's side padding
	 * and corner radius, and a fifth of it is the top and bottom padding.
	 */
	private final int spacing;

	public TagCloudView(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (5 * getResources().getDisplayMetrics().density);
	}

	public void setTags(List<String> tags) {
		// Replaces the old tags rather than appending; an empty list leaves no children.
		removeAllViews();
		for (String tag : tags) {
			TextView tagView = new TextView(getContext());
			tagView.setText(tag);
			tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			tagView.setTextColor(Color.GRAY);
			tagView.setPadding(spacing, spacing / 5, spacing, spacing / 5);
			GradientDrawable frame = new GradientDrawable();
			frame.setStroke(1, Color.LTGRAY);
			frame.setCornerRadius(spacing);
			tagView.setBackgroundDrawable(frame);
			addView(tagView);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The x > 0 test lets a tag wider than the line sit alone on it. Example: maxWidth
			// 100, spacing 10, widths 60 and 50: x is 70 after the first, 70 + 50 > 100, so the
			// second wraps.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth() + spacing;
			// x carries a trailing gap, removed here to get the line's real width.
			width = Math.max(width, x - spacing);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
