/*
 * Stacks a header, kept at zero height while idle, above a scrolling view made by the subclass,
 * which fills the rest. onInterceptTouchEvent watches touches: once a downward drag past the touch
 * slop starts while canPull holds, pulling is set and the rest of the gesture goes to
 * onTouchEvent. onTouchEvent grows the header with the finger and, on release, either starts a
 * refresh or collapses the header. Header height is the one piece of state that both the drag and
 * the refresh calls change, through setHeaderHeight; refreshing blocks new pulls until
 * onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A view that holds a scrolling view; pulling it down from its top shows a header and, once let go
 * past the header's height, refreshes through the OnRefreshListener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/** No pulling. */
		DISABLED,
		/** Pull down from the top to refresh. */
		PULL_FROM_START,
		/** Refreshes only through setRefreshing. */
		MANUAL_REFRESH_ONLY
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/**
	 * The header grows by one pixel for every two pixels the finger moves.
	 */
	private static final float FRICTION = 2.0f;

	T mRefreshableView;
	private final LoadingLayout header;
	/**
	 * 60dp in pixels, e.g. 120 at density 2. A pull must reach this height to refresh.
	 */
	private final int headerHeight;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> refreshListener;
	/**
	 * Set by setRefreshing and cleared only by onRefreshComplete. While it is set, canPull is
	 * false and further setRefreshing calls do nothing.
	 */
	private boolean refreshing;
	/**
	 * True from the moment a drag is taken as a pull until release or cancel; each new down event
	 * also resets it.
	 */
	private boolean pulling;
	private boolean scrollingWhileRefreshing = true;
	private boolean overScrollEnabled = true;
	/**
	 * Where the current gesture went down. The pull distance is measured from here, so the touch
	 * slop is part of it.
	 */
	private float downY;
	private float downX;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new LoadingLayout(context);
		// Starts at zero height; only setHeaderHeight changes it later.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mRefreshableView = createRefreshableView(context, attrs);
		// As in the list the app was written for, the pull header is the list's first row, so item
		// positions start at 1: the app's click listeners subtract it.
		if (mRefreshableView instanceof ListView)
			((ListView) mRefreshableView).addHeaderView(new View(context), null, false);
		// Height 0 with weight 1 makes the refreshable view take all the space the header leaves.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/** Views given inside this view in a layout go into its refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// This also runs during construction, when the header and the refreshable view themselves
		// are added. Every other child, such as one declared in XML, is forwarded, so the
		// refreshable view must be a ViewGroup. For the list and grid subclasses, AdapterView
		// rejects such children with an exception.
		if (child == header || child == mRefreshableView)
			super.addView(child, index, params);
		else
			((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view is scrolled to its top, so a pull down starts a refresh. */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public Mode getMode() {
		return mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	/**
	 * Returns the single header whatever the flags are, as there is no header at the other end.
	 */
	public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return header;
	}

	public void setShowRefreshTime(boolean show) {
		header.setShowTime(show);
	}

	/** This pull-to-refresh draws no side indicator, so there is nothing to show or hide. */
	public void setShowIndicator(boolean show) {
	}

	public void setScrollingWhileRefreshingEnabled(boolean enabled) {
		scrollingWhileRefreshing = enabled;
	}

	/** Whether pulling may go on past the header's height. */
	public void setPullToRefreshOverScrollEnabled(boolean enabled) {
		overScrollEnabled = enabled;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Shows the header refreshing and calls the OnRefreshListener. */
	public final void setRefreshing() {
		setRefreshing(true);
	}

	/**
	 * Also runs at the end of a pull that reached full height. The listener is called
	 * synchronously after the header is set to full height, so a listener that calls
	 * onRefreshComplete at once collapses it again within the same call.
	 */
	public final void setRefreshing(boolean doScroll) {
		if (refreshing) {
			return;
		}
		refreshing = true;
		header.refreshing();
		setHeaderHeight(headerHeight);
		if (refreshListener != null) {
			refreshListener.onRefresh(this);
		}
	}

	/** Ends the refresh and hides the header. */
	public final void onRefreshComplete() {
		onRefreshComplete(false);
	}

	/** Ends the refresh; a successful one leaves the success text and time in the header. */
	public final void onRefreshComplete(boolean success) {
		// Can be called when no refresh is running; it still collapses the header and shows the
		// finished state.
		refreshing = false;
		pulling = false;
		header.finished(success);
		setHeaderHeight(0);
	}

	CharSequence getHeaderLabel() {
		return header.getLabel();
	}

	private void setHeaderHeight(int height) {
		// The header's params are always this class's LinearLayout.LayoutParams, set when it was
		// added. Setting them again requests a new layout.
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.height = height;
		header.setLayoutParams(lp);
	}

	private boolean canPull() {
		// A pull needs the PULL_FROM_START mode, no refresh running, and the subclass's view at
		// its top.
		return mode == Mode.PULL_FROM_START && !refreshing && isReadyForPull();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With scrolling during a refresh disabled, every touch is taken and consumed here, so the
		// content can't scroll until the refresh ends.
		if (refreshing && !scrollingWhileRefreshing) {
			return true;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			downX = ev.getX();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// A move counts as a pull only if it goes down by more than the slop, and more down
			// than sideways. E.g. with a slop of 16, a move of 20 down and 30 across stays with
			// the child.
			if (canPull() && dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
				pulling = true;
			}
			break;
		default:
			break;
		}
		// Returning true takes the rest of the gesture from the child, which then receives a
		// cancel event.
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing && !scrollingWhileRefreshing) {
			return true;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the down event; claiming it lets this view receive
			// the following events.
			return canPull();
		case MotionEvent.ACTION_MOVE:
			if (!pulling) {
				return false;
			}
			// E.g. 300 px down gives 150, which is past the threshold when headerHeight is 120.
			// Moving back above the start point gives 0, never a negative height.
			int height = (int) Math.max(0, (ev.getY() - downY) / FRICTION);
			if (!overScrollEnabled) {
				// Without over-scroll the header stops at full height, which still counts as past
				// the threshold.
				height = Math.min(height, headerHeight);
			}
			header.pulled(height >= headerHeight);
			setHeaderHeight(height);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!pulling) {
				return false;
			}
			pulling = false;
			// The header's current height decides: a pull let go short of full height is collapsed
			// without a refresh.
			if (header.getLayoutParams().height >= headerHeight) {
				setRefreshing(true);
			} else {
				setHeaderHeight(0);
			}
			return true;
		default:
			// Other actions, such as extra pointers, are consumed only while pulling.
			return pulling;
		}
	}
}
