/*
 * Lays out one child per adapter item on a circle or arc around a gravity-chosen point; the
 * radius, gravity and childSize come from style attributes. setAdapter creates the children,
 * onMeasure sizes the group from the radius and the largest child, and onLayout centres each child
 * on the point computePosition returns for its index. maxChildCount, not the item count, sets the
 * angle between children. Gravity and radius, along with offset and reversed, survive state saving
 * through SavedState.
 */
package com.lorvario.circle.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lorvario.R;
import com.lorvario.pay.lucky.adapter.LuckyGiftAdapter;

public class LuckyView extends ViewGroup {

	public LuckyView(Context context) {
		this(context, null);
	}

	public LuckyView(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, R.attr.surroundViewStyle);
	}

	public LuckyView(Context context, AttributeSet attributeSet,
			int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);

		// Reads from SurroundView by index: 1 is radius (default 150 px), 0 is gravity (default
		// CENTER) and 3 is childSize (default 20 px). getDimension returns pixels.
		final TypedArray a = context.obtainStyledAttributes(attributeSet,
				R.styleable.SurroundView, defStyleAttr, 0);
		radius = a.getDimension(1, 150.0f);
		gravity = a.getInt(0, Gravity.CENTER);
		childSize = a.getDimension(3, 20.0f);
		a.recycle();
		setWillNotDraw(true);
	}

	private LuckyGiftAdapter adapter;

	/**
	 * 圆被分成8等分
	 */
	private int maxChildCount = 8;

	public LuckyGiftAdapter getAdapter() {
		return adapter;
	}

	/**
	 * A null or empty adapter keeps the old children, while measure and layout then treat the view
	 * as empty. Otherwise all children are rebuilt, each childSize square, with no convertView or
	 * parent passed.
	 */
	public void setAdapter(LuckyGiftAdapter adapter) {
		this.adapter = adapter;
		if (adapter != null && adapter.getCount() != 0) {
			this.removeAllViews();
			android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(
					Math.round(childSize), Math.round(childSize));
			for (int i = 0; i < adapter.getCount(); i++) {
				View v = adapter.getView(i, null, null);
				addView(v, lp);
			}
			this.requestLayout();
		}
	}

	@Override
	public void addView(View child, int index, LayoutParams params) {
		super.addView(child, index, params);
	}

	private float offset;
	private float childSize;
	private float radius;
	private int gravity;

	private boolean reversed;

	public int getMaxChildCount() {
		return maxChildCount;
	}

	/**
	 * Used as the divisor for the angle step; a change takes effect at the next layout, since this
	 * doesn't request one.
	 */
	public void setMaxChildCount(int maxChildCount) {
		this.maxChildCount = maxChildCount;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// With no adapter items, only the suggested minimum size is measured.
		if (adapter == null || adapter.getCount() == 0) {
			setMeasuredDimension(
					resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
					resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
			return;
		}

		final int count = adapter.getCount();
		final float maxSize = radius;
		final int gravity = this.gravity;

		measureChildren(widthMeasureSpec, heightMeasureSpec);

		int maxChildWidth = 0;
		int maxChildHeight = 0;
		// Children are read by adapter index, so the adapter's count must not exceed the number of
		// children added by setAdapter.
		for (int i = 0; i < count; i++) {

			final View child = getChildAt(i);
			maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}

		final boolean centerHorizontal = gravity == Gravity.CENTER;
		final boolean leftRight = gravity == Gravity.LEFT || gravity == Gravity.RIGHT;
		final boolean topBottom = gravity == Gravity.TOP || gravity == Gravity.BOTTOM;

		// Width: CENTER, TOP and BOTTOM span the diameter and the rest one radius; CENTER, LEFT
		// and RIGHT add a full child width, the others half. For example, radius 150 with 20 px
		// children under CENTER gives 320 by 320 before padding.
		float totalSize = 0.0f;
		if (!centerHorizontal && !topBottom) {
			totalSize = maxSize;
		} else {
			totalSize = maxSize * 2;
		}
		
		totalSize += (centerHorizontal || leftRight) ? maxChildWidth :  maxChildWidth / 2 ;
		final int widthSize = Math.round(totalSize);

		totalSize = 0.0f;
		// Height: CENTER, LEFT and RIGHT span the diameter and the rest one radius, plus a full
		// child height for those three and half otherwise, so corner gravities get radius plus
		// half a child each way.
		if (!centerHorizontal && !leftRight) {
			totalSize = maxSize;
		} else {
			totalSize = maxSize * 2;
		}

		totalSize += (centerHorizontal || leftRight) ? maxChildHeight :  maxChildHeight / 2 ;
		
		final int heightSize = Math.round(totalSize);
		final int finalWidth = widthSize + getPaddingLeft() + getPaddingRight();
		final int finalHeight = heightSize + getPaddingTop()
				+ getPaddingBottom();

		// resolveSize lets an exact spec, or a smaller at-most spec, override the computed size.
		final int measuredWidth = resolveSize(
				Math.max(getSuggestedMinimumWidth(), finalWidth),
				widthMeasureSpec);
		final int measuredHeight = resolveSize(
				Math.max(getSuggestedMinimumHeight(), finalHeight),
				heightMeasureSpec);

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		if (adapter == null || adapter.getCount() == 0)
			return;

		final int count = adapter.getCount();
		final float radius = this.radius;
		final int gravity = this.gravity;

		final int paddingLeft = getPaddingLeft();
		final int paddingTop = getPaddingTop();
		final int paddingRight = getPaddingRight();
		final int paddingBottom = getPaddingBottom();

		for (int i = 0; i < count; i++) {

			final View child = getChildAt(i);
			// Half the child's size by integer division, so the child is centred on its point.
			final int childRight = Math.round(child.getMeasuredWidth() / 2);
			final int childBottom = Math.round(child.getMeasuredHeight() / 2);
			// 中心x坐标
			final int width = Math.round(getMeasuredWidth() / 2);
			// 中心y坐标
			final int height = Math.round(getMeasuredHeight() / 2);

			// Positions use the whole view's width and height; only x then gets paddingLeft added.
			final int[] position = computePosition((int) radius, i, r - l,
					b - t, count, gravity, paddingLeft, paddingTop,
					paddingRight, paddingBottom);
			child.layout(
					position[0] - childRight + paddingLeft, 
					position[1] - childBottom,
					position[0] + childRight + paddingLeft, 
					position[1] + childBottom);
		}
	}

	/**
	 * Returns the child's centre as {x, y} in view pixels.
	 */
	protected int[] computePosition(int radius, int index, int width, int height, int count, int gravity,
			int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {

		double degreePerChild;
		// Angle step: CENTER splits a full circle into maxChildCount parts (45 degrees for 8), a
		// single side splits a half circle (22.5), and anything else a quarter (11.25).
		if (gravity == Gravity.CENTER) {
			degreePerChild = 2 * Math.PI / this.maxChildCount;
		} else if (gravity == Gravity.TOP || gravity == Gravity.LEFT || gravity == Gravity.BOTTOM || gravity == Gravity.RIGHT) {
			degreePerChild = Math.PI / 1.0 / this.maxChildCount;
		} else {
			degreePerChild = Math.PI / 2.0 / this.maxChildCount;
		}

		// Under CENTER, index 2 sits at angle 0 to the right, and with y growing downward index 0
		// lands straight above the centre. For example, radius 150 in a 320 square puts index 0 at
		// (0, -150), which is placed at (160, 10).
		final double degree = (index - 2) * degreePerChild;

		int x = (int) Math.round(radius * Math.cos(degree));
		int y = (int) Math.round(radius * Math.sin(degree));
		Log.d("degree", "degree==" + degree + "   degreePerChild==" + degreePerChild + "    xRange==" + x + "   Math.cos(degree)==" + Math.cos(degree));

		// Gravity values are compared exactly, so flag combinations not listed use the quarter
		// step above and the centred placement here.
		switch (gravity) {
		case Gravity.TOP:
			x = x + width / 2;
			break;
		// RIGHT and LEFT swap axes: the sine becomes the distance from that edge, and the cosine
		// the offset from mid-height.
		case Gravity.RIGHT: {
			final int xRange = x;
			x = width - y;
			y = height / 2 + xRange;
			break;
		}
		case Gravity.CENTER:
		default:
			x = x + width / 2;
			y = y + height / 2;
			break;
		// BOTTOM measures the vertical offset up from the bottom edge.
		case Gravity.BOTTOM:
			x = x + width / 2;
			y = height - y;
			break;
		case Gravity.LEFT: {
			final int xRange = x;
			x = y;
			y = height / 2 + xRange;
			break;
		}
		// Corner gravities measure from that corner, inside the matching padding.
		case Gravity.LEFT | Gravity.TOP:
			x = x + paddingLeft;
			y = y + paddingTop;
			break;
		case Gravity.LEFT | Gravity.BOTTOM:
			x = x + paddingLeft;
			y = height - y - paddingBottom;
			break;
		case Gravity.RIGHT | Gravity.TOP:
			x = width - x - paddingRight;
			y = y + paddingTop;
			break;
		case Gravity.RIGHT | Gravity.BOTTOM:
			x = width - x - paddingRight;
			y = height - y - paddingBottom;
			break;
		}
		return new int[] { x, y };
	}

	public float getRadius() {
		return radius;
	}

	/**
	 * Takes dp. The unit variant converts any TypedValue unit to pixels, clamps values below zero
	 * to 0 and requests a new layout.
	 */
	public void setRadius(float radius) {
		setRadiusWithUnit(radius, TypedValue.COMPLEX_UNIT_DIP);
	}

	public void setRadiusWithUnit(float radius, int unit) {
		this.radius = Math.max(0.0f, TypedValue.applyDimension(unit, radius,
				getContext().getResources().getDisplayMetrics()));
		requestLayout();
	}

	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
		requestLayout();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.savedOffset = this.offset;
		// reversed is stored as an int, 1 or 0, because the parcel writes it with writeInt.
		savedState.savedReversed = this.reversed ? 1 : 0;
		savedState.savedGravity = this.gravity;
		savedState.savedRadius = this.radius;
		return savedState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Assumes the state came from onSaveInstanceState here; any other Parcelable fails the
		// cast.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		this.offset = savedState.savedOffset;
		this.reversed = savedState.savedReversed != 0;
		this.gravity = savedState.savedGravity;
		this.radius = savedState.savedRadius;
	}

	/**
	 * The parcel order is gravity, radius, offset, reversed, then two spare ints; the reading
	 * constructor and writeToParcel must keep that same order.
	 */
	static class SavedState extends BaseSavedState {

		public float savedOffset;
		public int savedReversed;
		public int savedGravity;
		public float savedRadius;
		public int spareInt1;
		public int spareInt2;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			this.savedGravity = in.readInt();
			this.savedRadius = in.readFloat();
			this.savedOffset = in.readFloat();
			this.savedReversed = in.readInt();
			this.spareInt1 = in.readInt();
			this.spareInt2 = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(this.savedGravity);
			dest.writeFloat(this.savedRadius);
			dest.writeFloat(this.savedOffset);
			dest.writeInt(this.savedReversed);
			dest.writeInt(this.spareInt1);
			dest.writeInt(this.spareInt2);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

		static class SavedStateCreator implements Parcelable.Creator<SavedState> {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		}
	}
}
