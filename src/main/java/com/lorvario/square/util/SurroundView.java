/*
 * Arranges adapter-supplied views around a circle or arc. The first view sits at the center, and
 * each later view is placed at a fixed angular step on a circle of the configured radius.
 * setAdapter builds the children from the adapter, onMeasure sizes the group from the radius,
 * gravity and largest child, and onLayout asks computePosition for each surrounding child's
 * center. Gravity picks a full circle, a half circle along one edge, or a quarter circle in a
 * corner. Radius, gravity, angle and enabled are kept across state saves through SavedState.
 */
package com.lorvario.square.util;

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
import com.lorvario.home.adapter.SurroundViewAdapter;

public class SurroundView extends ViewGroup {
	/**
	 * Radius in pixels; the constructor reads it as a dimension, and applyRadius converts other
	 * units before storing.
	 */
	private float radius;
	private float angle;
	private boolean enabled;
	private int gravity;
	private float firstChildSize;
	private float childSize;
	/**
	 * Only sets the angular step in computePosition; it does not cap how many children setAdapter
	 * adds.
	 */
	private int maxChildren = 8;
	private SurroundViewAdapter adapter;
						
	public SurroundViewAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(SurroundViewAdapter adapter) {
		this.adapter = adapter;
		// A null or empty adapter leaves the current children in place, while measure and layout
		// then treat the group as empty because they check the adapter, not the child count.
		if (adapter == null || adapter.getCount() == 0)return;
		removeAllViews();
		// Sizes are rounded from the float dimensions, so a childSize of 20.4 gives a 20px square;
		// one params object is shared by every surrounding child.
		LayoutParams firstChildParams = new LayoutParams(Math.round(firstChildSize), Math.round(firstChildSize));
		LayoutParams childParams = new LayoutParams(Math.round(childSize), Math.round(childSize));
		for (int i = 0; i < adapter.getCount(); i++) {
			// Views are created fresh on each call, with no convert view and no parent.
			View adapterView = adapter.getView(i, null, null);
			addView(adapterView,(i==0)?firstChildParams:childParams);	
		}

		requestLayout();
	}

	public SurroundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SurroundView, defStyle, 0);
		// Defaults are raw pixel values, so without attributes the radius is 150px, the first
		// child 30px and the others 20px.
		radius = array.getDimension(1, 150);
		gravity = array.getInt(0, Gravity.CENTER);
		firstChildSize=array.getDimension(2, 30);
		childSize=array.getDimension(3, 20);			
		array.recycle();
		// Children draw themselves, so the group skips its own drawing pass.
		setWillNotDraw(true);
	}

	public SurroundView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.surroundViewStyle);
	}

	public SurroundView(Context context) {
		this(context, null);
	}

	@Override
	public void addView(View child, int index, LayoutParams params) {
		super.addView(child, index, params);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no adapter or an empty adapter, onMeasure sets the minimum size resolved against
		// the measure specs and returns.
		if (adapter == null || adapter.getCount() == 0) {
			setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
					resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
			return;
		}
		// Children are indexed by the adapter count, so measure and layout rely on setAdapter
		// having added exactly one child per adapter item.
		int count = adapter.getCount();
		float radius = this.radius;
		int gravity = this.gravity;
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);

		int maxChildWidth = 0;
		int maxChildHeight = 0;

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}

		boolean center = gravity == Gravity.CENTER;
		boolean horizontalSide = gravity == Gravity.LEFT || gravity == Gravity.RIGHT;
		boolean verticalSide = gravity == Gravity.TOP || gravity == Gravity.BOTTOM;
		// halfChild is true for TOP, BOTTOM, the corners and any other non-center value.
		boolean halfChild = !center && !horizontalSide;

		float widthRadius = (center || verticalSide) ? 2 * radius : radius;
		float heightRadius = (center || horizontalSide) ? 2 * radius : radius;

		// With radius 150 and a largest child of 20x20 at TOP, width is 20/2 + 300 = 310 and
		// height is 20/2 + 150 = 160 before padding; at CENTER both are 20 + 300 = 320.
		int requestedWidth = Math.round((halfChild ? maxChildWidth / 2 : maxChildWidth) + widthRadius);
		int requestedHeight = Math.round((halfChild ? maxChildHeight / 2 : maxChildHeight) + heightRadius);

		int desiredWidth = getPaddingLeft() + getPaddingRight() + requestedWidth;
		int desiredHeight = getPaddingTop() + getPaddingBottom() + requestedHeight;

		desiredWidth = Math.max(getSuggestedMinimumWidth(), desiredWidth);
		desiredHeight = Math.max(getSuggestedMinimumHeight(), desiredHeight);

		desiredWidth = resolveSize(desiredWidth, widthMeasureSpec);
		desiredHeight = resolveSize(desiredHeight, heightMeasureSpec);

		setMeasuredDimension(desiredWidth, desiredHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (adapter == null || adapter.getCount() == 0)return;
		int count = adapter.getCount();
		float radius = this.radius;
		int gravity = this.gravity;

		int paddingLeft=getPaddingLeft();
		int paddingTop=getPaddingTop();
		int paddingRight=getPaddingRight();
		int paddingBottom=getPaddingBottom();	

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Half the measured size, by integer division, so the child's rectangle is centered on
			// its computed point.
			int width = Math.round(child.getMeasuredWidth() / 2);
			int height = Math.round(child.getMeasuredHeight() / 2);
			int childL = Math.round(getMeasuredWidth() / 2);
			int childT = Math.round(getMeasuredHeight() / 2);
			// The center child is laid out as a square of its measured width at the group's
			// midpoint, shifted right by the left padding only.
			if(i==0)		
			    child.layout(childL - width+paddingLeft, childT - width, childL + width + paddingLeft, childT + width );
			else{
				// Surrounding children are numbered from zero here, and their positions use the
				// layout bounds r-l and b-t rather than the measured size.
				int[] coords =computePosition((int)radius,i-1,r-l,b-t,count,gravity,paddingLeft,paddingTop,paddingRight,paddingBottom);
				childL = coords[0];
				childT = coords[1];
				child.layout(childL - width+paddingLeft, childT - height, childL + width + paddingLeft, childT + height );
			}
		}
	}
	
	// Returns the center {x, y} of the surrounding child at the given index.
	protected int[] computePosition(int radius,int index,int width,int height,int count,int gravity,int paddingLeft,int paddingTop,int paddingRight,int paddingBottom) {
		double degreePerChild;
		// The angular step splits 2π into maxChildren parts for CENTER (π/4 with 8), π into
		// maxChildren+1 parts for an edge gravity, and π/2 into maxChildren+1 parts otherwise.
		if(gravity==Gravity.CENTER){
			degreePerChild = (Math.PI*2/maxChildren);
		}else if(gravity==Gravity.TOP||gravity==Gravity.LEFT||gravity==Gravity.BOTTOM||gravity==Gravity.RIGHT){
			degreePerChild = (Math.PI/(maxChildren+1));
		}else{
			degreePerChild = (Math.PI/2/(maxChildren+1));
		}
		// Starts two steps before zero: with CENTER, index 0 gives -π/2, so cos 0 and sin -1 place
		// it one radius directly above the middle, and index 2 lands one radius to the right.
		double degree=degreePerChild*(index-2);
		
		int[] coords = new int[] { 0, 0 };	
		int xRange = (int) Math.round(radius * Math.cos(degree));
		Log.d("degree","degree=="+degree+"   degreePerChild=="+degreePerChild+"    xRange=="+xRange+"   Math.cos(degree)=="+Math.cos(degree));
		int yRange = (int) Math.round(radius * Math.sin(degree));
		// For LEFT and RIGHT the cosine and sine swap roles so the arc runs along the vertical
		// edge; the corner cases add two flags, which equals their bitwise OR because the
		// horizontal and vertical bits do not overlap.
		switch (gravity) {
		case Gravity.TOP:
			coords[0] = width / 2 + xRange;
			coords[1] = yRange;
			break;
		case Gravity.BOTTOM:
			coords[0] = width / 2 + xRange;
			coords[1] = height - yRange;
			break;
		case Gravity.LEFT:
			coords[0] = yRange;
			coords[1] = height / 2 + xRange;
			break;
		case Gravity.RIGHT:
			coords[0] = width - yRange;
			coords[1] = height / 2 + xRange;
			break;
		case Gravity.LEFT + Gravity.TOP:
			coords[0] = xRange + paddingLeft;
			coords[1] = yRange + paddingTop;
			break;
		case Gravity.LEFT + Gravity.BOTTOM:
			coords[0] = xRange + paddingLeft;
			coords[1] = height - yRange - paddingBottom;
			break;
		case Gravity.RIGHT + Gravity.TOP:
			coords[0] = width - xRange - paddingRight;
			coords[1] = yRange + paddingTop;
			break;
		case Gravity.RIGHT + Gravity.BOTTOM:
			coords[0] = width - xRange - paddingRight;
			coords[1] = height - yRange - paddingBottom;
			break;
		// CENTER and any unlisted gravity are placed around the group's midpoint.
		default:
			coords[0] = width / 2 + xRange;
			coords[1] = height / 2 + yRange;
			break;
		}
		return coords;



	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.applyRadius(radius, TypedValue.COMPLEX_UNIT_DIP);
	}

	public void applyRadius(float radius, int unit) {
		// Converts to pixels with the display metrics and clamps negatives to zero, so
		// setRadius(75) on a display with density 2 stores 150.
		this.radius = Math.max(0, TypedValue.applyDimension(unit, radius, getContext().getResources().getDisplayMetrics()));
		requestLayout();
	}

	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		// The value is not checked; an unknown gravity falls to the default cases in onMeasure and
		// computePosition.
		this.gravity = gravity;
		requestLayout();
	}




	/**
	 * Parcelable state that carries radius, gravity, angle and enabled through a save and restore.
	 */
	static class SavedState extends BaseSavedState {
		public int gravity;
		public float radius;
		public float angle;
		public int enabled;

		SavedState(Parcelable superState) {
			super(superState);
		}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one order without the
	 * other shifts every later value.
	 */
	private SavedState(Parcel in) {
		super(in);
		this.gravity = in.readInt();
		this.radius = in.readFloat();
		this.angle = in.readFloat();
		this.enabled = in.readInt();
		this.extraInt1 = in.readInt();
		this.extraInt2 = in.readInt();
	}
	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(this.gravity);
		out.writeFloat(this.radius);
		out.writeFloat(this.angle);
		out.writeInt(this.enabled);
		out.writeInt(this.extraInt1);
		out.writeInt(this.extraInt2);
	}
	/**
	 * Android looks up this static CREATOR to rebuild the state from a parcel.
	 */
	public static final Parcelable.Creator<SavedState> CREATOR=new SavedStateCreator();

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
	public int extraInt1;
	public int extraInt2;
	} 

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState savedState = new SavedState(super.onSaveInstanceState());
		savedState.angle = angle;
		// The boolean is stored as 1 or 0 in the int field.
		savedState.enabled = enabled ? 1 : 0;
		savedState.gravity = gravity;
		savedState.radius = radius;
		return savedState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast expects the object built by onSaveInstanceState and throws for any other type.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		angle = savedState.angle;
		enabled = savedState.enabled != 0;
		gravity = savedState.gravity;
		// The saved radius is already in pixels, so it is assigned directly rather than through
		// applyRadius.
		radius = savedState.radius;
	}
}
