/*
 * TextView whose clickable links work while touches outside a link reach its parent.
 * ClickableLinkMovement maps each press and release to a text offset, then fires or highlights the
 * ClickableSpan there and sets the view's linkClicked flag. onTouchEvent clears that flag before
 * each event and, while consumeTouch is true, returns it, so only touches on a link are consumed.
 * Only ClickableLinkMovement sets the flag, so it must be the view's movement method for links to
 * consume touches.
 */
package com.lorvario.microinterviews.util.ui;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 修复TextView Link点击无效问题
 */
public class TextViewFixTouchConsume extends TextView {

	boolean consumeTouch = true;
	boolean linkClicked;

	public TextViewFixTouchConsume(Context context) {
		super(context);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		linkClicked = false;
		boolean res = super.onTouchEvent(event);
		if (consumeTouch) {
			// consume event
			return linkClicked;
		} else {
			// pass touch event to parent
			return res;
		}
	}

	@Override
	public boolean hasFocusable() {
		// Reporting no focusable content lets containers treat this view as having no focusable
		// children.
		return false;
	}

	public static class ClickableLinkMovement extends LinkMovementMethod {

		static ClickableLinkMovement instance;

		public static ClickableLinkMovement getInstance() {
			// Created on the first call and then shared by every view.
			if (instance == null)
				instance = new ClickableLinkMovement();
			return instance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

			final int action = event.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				int x = (int) event.getX();
				int y = (int) event.getY();

				// Converts view coordinates to layout coordinates by removing padding and adding
				// scroll; e.g. x 50 with 10 px left padding and no scroll becomes 40.
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();

				x += widget.getScrollX();
				y += widget.getScrollY();

				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);

				ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

				if (link.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						link[0].onClick(widget);
					} else if (action == MotionEvent.ACTION_DOWN) {
						// A press only selects the span's text as a highlight; the click fires on
						// release over a span.
						Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
					}
					if (widget instanceof TextViewFixTouchConsume) {
						((TextViewFixTouchConsume) widget).linkClicked = true;
					}
					return true;
				} else {
					// Off a link, the selection is cleared and Touch handles scrolling, and
					// returning false lets the event carry on.
					Selection.removeSelection(buffer);
					Touch.onTouchEvent(widget, buffer, event);
					return false;
				}
			}
			// Other actions, such as moves, go straight to Touch.
			return Touch.onTouchEvent(widget, buffer, event);
		}

	}
}
