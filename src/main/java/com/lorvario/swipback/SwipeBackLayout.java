/*
 * Puts the activity's whole content view inside a frame that follows a rightward drag from the
 * left edge. attachToActivity must run first: it moves the window's first child in here and keeps
 * it as the content, and until then every touch is declined. A down near the edge is recorded in
 * onInterceptTouchEvent, and the drag starts in either touch method once the finger has moved far
 * enough right. While dragging, onTouchEvent shifts the content by the finger's distance. On
 * release, animateContentTo slides the content back or off, and registered listeners are told when
 * each drag starts.
 */
package com.lorvario.swipback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the screen's content; a drag from the left edge moves the content to the right, and
 * letting go past a third of the width slides it out and finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

	public interface SwipeListener {
		void onSwipeStart();
	}

	/**
	 * Fraction of this layout's width the content must pass on release to finish; for example,
	 * with a width of 1080 px the cutoff is 324 px.
	 */
	private static final float FINISH_FRACTION = 0.3f;
	private static final int EDGE_DP = 20;

	private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
	private final int touchSlop;
	private final int edgeSize;
	private Activity activity;
	private View content;
	private boolean enableGesture = true;
	private boolean fromEdge;
	private boolean dragging;
	private float downX;
	private float downY;

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Converts the edge strip from dp to pixels, rounding to nearest: density 3.0 gives 60.5,
		// which truncates to 60 px.
		edgeSize = (int) (EDGE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public void addSwipeListener(SwipeListener listener) {
		listeners.add(listener);
	}

	public void setEnableGesture(boolean enable) {
		enableGesture = enable;
	}

	/** Moves the activity's content into this layout, which takes its place in the window. */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		// The child is removed from the decor before being added here, because a view can have
		// only one parent.
		decor.removeView(decorChild);
		addView(decorChild);
		content = decorChild;
		decor.addView(this);
	}

	/** Slides the content out to the right, then finishes the activity. */
	public void scrollToFinishActivity() {
		if (content == null) {
			// not attached yet (finished while being created): nothing to slide
			((Activity) getContext()).finish();
			return;
		}
		// Before the first layout pass this view's width is 0, so the content's own width is used
		// as the slide distance.
		animateContentTo(getWidth() > 0 ? getWidth() : content.getWidth(), true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!enableGesture || content == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Only a down inside the left edge strip can ever start a drag; a down further right
			// sets fromEdge false for the whole gesture.
			fromEdge = downX <= edgeSize;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// Starts the drag only for rightward motion past the touch slop that is also more
			// horizontal than vertical; for example, dx 30 and dy 10 with slop 16 starts it, while
			// dx 30 and dy 40 does not.
			if (fromEdge && !dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				startDrag();
			}
			break;
		default:
			break;
		}
		// Once dragging is true, returning it takes the rest of the gesture away from the children
		// and sends it to onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!enableGesture || content == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Returning fromEdge claims the gesture when no child took the down, so later moves
			// arrive here.
			return fromEdge;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (!dragging && fromEdge && dx > touchSlop) {
				startDrag();
			}
			if (dragging) {
				// Clamped at 0, so moving the finger left of the down point never moves the
				// content left.
				content.setTranslationX(Math.max(0, dx));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// A cancel always springs back; only an up past the fraction finishes.
				boolean finish = ev.getActionMasked() == MotionEvent.ACTION_UP
						&& content.getTranslationX() > getWidth() * FINISH_FRACTION;
				animateContentTo(finish ? getWidth() : 0, finish);
			}
			return true;
		default:
			return true;
		}
	}

	private void startDrag() {
		dragging = true;
		// Keeps ancestors from intercepting the gesture while the content is being dragged.
		getParent().requestDisallowInterceptTouchEvent(true);
		for (SwipeListener listener : listeners) {
			listener.onSwipeStart();
		}
	}

	private void animateContentTo(float x, final boolean finishAfter) {
		// Starts from the current translation, so a release mid-drag animates on from where the
		// finger left the content.
		ValueAnimator animator = ValueAnimator.ofFloat(content.getTranslationX(), x);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				content.setTranslationX((Float) animation.getAnimatedValue());
			}
		});
		if (finishAfter) {
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// Checked so an activity that is already finishing is not finished a second
					// time.
					if (!activity.isFinishing()) {
						activity.finish();
						activity.overridePendingTransition(0, 0);
					}
				}
			});
		}
		animator.start();
	}
}
