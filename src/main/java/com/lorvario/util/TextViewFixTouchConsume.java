/*
 * Provides a TextView whose clickable spans respond to touches while other touches can fall
 * through to its parent, together with a shared LinkMovementMethod subclass that finds the span
 * under a touch. During super.onTouchEvent the movement method sets linkClicked on the view. The
 * view reads that flag right afterwards to decide whether to consume the event.
 */
package com.lorvario.util;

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

/*
 * 通过custom xml的方式无法用LinkTouchMovement类，
 * 只能通过代码的方式让TextView的 MovementMethod为LinkTouchMovement类
 */

public class TextViewFixTouchConsume extends TextView {

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 通过consumeTouchEnabled设置TextViewFixTouchConsume是否要交给它的父View处理touch事件
     */
    boolean consumeTouchEnabled = true;

    /**
     * Set by LinkTouchMovement while an event is handled, and reset at the start of each
     * onTouchEvent.
     */
    boolean linkClicked;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset before delegating, so a flag left from an earlier event cannot make this one count
        // as consumed.
        linkClicked = false;
        boolean ret = super.onTouchEvent(event);
        if (consumeTouchEnabled) {
            // Consumes the event only when a link was hit or the view is long-clickable; otherwise
            // it returns false so the parent can handle the touch.
            return linkClicked || isLongClickable() ? true : false;
        } else {
            return ret;
        }
    }

    @Override
    public boolean hasFocusable() {
        // Reports that the view holds nothing focusable, so containing views do not treat it as a
        // focus target.
        return false;
    }

    public static class LinkTouchMovement extends
            LinkMovementMethod {

        static LinkTouchMovement instance;

        public static LinkTouchMovement sharedInstance() {

            // Creates the shared instance on first use and returns the same one afterwards.
            if (instance == null) {
                instance = new LinkTouchMovement();
            }

            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                MotionEvent event) {

            int action = event.getAction();

            boolean sup = false;

            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Moves the touch point into text-layout space. For example, x 120 with a total
                // left padding of 20 and scrollX 0 gives 100; the line and character offset under
                // that point are then looked up.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off,
                        ClickableSpan.class);

                // When a span is under the touch, DOWN highlights it as a selection and UP fires
                // onClick of only the first span. Both actions mark linkClicked and return true.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }

                    if (widget instanceof TextViewFixTouchConsume) {
                        ((TextViewFixTouchConsume) widget).linkClicked = true;
                    }

                    sup = true;
                } else {
                    // No span under the touch: clear any highlight and still pass the event to
                    // Touch for scrolling, but return false so the view does not claim it.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                }
            } else {
                // Other actions, such as moves, go to Touch, and its result is returned.
                sup = Touch.onTouchEvent(widget, buffer, event);
            }

            return sup;
        }

    }

}
