/*
 * Builds a red rounded TextView badge. In the constructor it moves the target into a new
 * FrameLayout that takes the target's slot and layout params, and adds the badge on top. The
 * setters only store position, margin and size; show() turns them into FrameLayout params each
 * time, so changes apply from the next show. showCount picks the text and then calls show or hide.
 */
package com.lorvario.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count badge laid over a target view: the target is wrapped in a frame that also holds the
 * badge. Positions: 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre,
 * 6 right edge, vertically centred. Hidden until show().
 */
public class BadgeView extends TextView {

	/**
	 * 2 is top right, which is also where show() puts any value outside 1 to 6.
	 */
	private int badgePosition = 2;
	private int horizontalMargin;
	private int verticalMargin;
	private int badgeWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
	private int badgeHeight = FrameLayout.LayoutParams.WRAP_CONTENT;

	public BadgeView(Context context, View target) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		// Margins and side padding start at 5dp each; at density 2.0 that is 10 pixels.
		horizontalMargin = verticalMargin = (int) (5 * density);
		int padding = (int) (5 * density);
		setPadding(padding, 0, padding, 0);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		background.setCornerRadius(8 * density);
		setBackgroundDrawable(background);
		setVisibility(View.GONE);
		// A target without a parent ViewGroup is not wrapped, and the badge is then not added to
		// any view.
		if (target != null && target.getParent() instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) target.getParent();
			// Index and params are read before removeView so the frame can go back into the same
			// slot.
			int index = group.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			group.removeView(target);
			FrameLayout container = new FrameLayout(context);
			group.addView(container, index, lp);
			// The frame takes the target's place and size; the target fills it (its own params,
			// such as a weighted width of 0, are the frame's now).
			container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			container.addView(this);
		}
	}

	public void setBadgePosition(int position) {
		badgePosition = position;
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		horizontalMargin = horizontal;
		verticalMargin = vertical;
	}

	public void setBadgeSize(int width, int height) {
		badgeWidth = width;
		badgeHeight = height;
	}

	/** Shows the count, "99+" above 99 when capped; hides the badge for 0 or less. */
	public void showCount(int count, boolean capAt99) {
		if (count <= 0) {
			hide();
			return;
		}
		// For example, 120 shows "99+" when capped and "120" when not; 99 always shows "99".
		setText(capAt99 && count > 99 ? "99+" : String.valueOf(count));
		show();
	}

	public void show() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(badgeWidth, badgeHeight);
		switch (badgePosition) {
		case 1:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(horizontalMargin, verticalMargin, 0, 0);
			break;
		case 3:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(horizontalMargin, 0, 0, verticalMargin);
			break;
		case 4:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, horizontalMargin, verticalMargin);
			break;
		case 5:
			// Centre uses no margins, so setBadgeMargin has no effect at position 5.
			lp.gravity = Gravity.CENTER;
			break;
		case 6:
			lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			// The top margin also shifts the vertically centred badge down by verticalMargin.
			lp.setMargins(0, verticalMargin, horizontalMargin, 0);
			break;
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			lp.setMargins(0, verticalMargin, horizontalMargin, 0);
			break;
		}
		setLayoutParams(lp);
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
