/*
 * Adds a footer row to the base's ListView that shows one of four load states and starts the next
 * page load when the list is scrolled to its end. loadState holds the state: IDLE lets the scroll
 * listener start a load, LOADING and NO_MORE block it, and FAILED waits for a tap on the footer.
 * startLoadMore moves to LOADING and calls the OnLoadMoreListener. The owner must end each load
 * with setLoadMoreState, or the footer stays LOADING and no further page is requested. This class
 * takes over the list's own scroll listener and passes its events on to any listener given through
 * setOnScrollListener.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvario.R;

/**
 * Pull-to-refresh list with a footer that loads the next page by itself when the list is
 * scrolled to its end. The owner reports each page with setLoadMoreState; a failed page is loaded
 * again by tapping the footer.
 */
public abstract class PullToRefreshListViewAutoLoadMoreBase<T extends ListView> extends PullToRefreshBase<T> {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * Values of loadState; each has its own footer text in showLoadState.
	 */
	static final int IDLE = 0;
	static final int LOADING = 1;
	static final int FAILED = 2;
	static final int NO_MORE = 3;

	private final LinearLayout footView;
	private final View footDivider;
	private final ProgressBar footProgress;
	private final TextView footText;
	private OnLoadMoreListener loadMoreListener;
	/**
	 * Receives every scroll event after the auto-load check. Use it in place of setting a listener
	 * on the list itself, which would stop auto-loading.
	 */
	private AbsListView.OnScrollListener userScrollListener;
	private int loadState = IDLE;

	public PullToRefreshListViewAutoLoadMoreBase(Context context) {
		this(context, null);
	}

	public PullToRefreshListViewAutoLoadMoreBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		footView = new LinearLayout(context);
		footView.setOrientation(LinearLayout.VERTICAL);
		footDivider = new View(context);
		// Hidden until setListFootDivederDrawableRes gives it a drawable; it is 1 px high.
		footDivider.setVisibility(View.GONE);
		footView.addView(footDivider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad, pad, pad);
		footProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footText = new TextView(context);
		row.addView(footProgress);
		row.addView(footText);
		footView.addView(row);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps in any other state do nothing, so a tap can't start a second load while one
				// is running or after the last page.
				if (loadState == FAILED) {
					startLoadMore();
				}
			}
		});
		// Not selectable, so taps reach only the footer's own click listener, never the list's
		// item click listener.
		mRefreshableView.addFooterView(footView, null, false);
		mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (userScrollListener != null) {
					userScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// The total includes the blank header and this footer. E.g. with one of each and
				// 10 items, total is 12, and first 3 with visible 9 reaches it and starts a load.
				// A list holding only the header and footer never loads.
				if (loadState == IDLE && total > mRefreshableView.getHeaderViewsCount() + mRefreshableView.getFooterViewsCount()
						&& first + visible >= total) {
					startLoadMore();
				}
				if (userScrollListener != null) {
					userScrollListener.onScroll(view, first, visible, total);
				}
			}
		});
		showLoadState(IDLE);
	}

	@Override
	protected boolean isReadyForPull() {
		ListView list = mRefreshableView;
		if (list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	private void startLoadMore() {
		// An early return leaves the state IDLE, so the next scroll event at the end tries again.
		// No page loads while a pull refresh is running.
		if (loadMoreListener == null || isRefreshing()) {
			return;
		}
		showLoadState(LOADING);
		// The state is already LOADING before the listener runs, so a listener that reports its
		// result at once through setLoadMoreState is not overwritten.
		loadMoreListener.onLoadMore();
	}

	private void showLoadState(int state) {
		loadState = state;
		footProgress.setVisibility(state == LOADING ? View.VISIBLE : View.GONE);
		switch (state) {
		case LOADING:
			footText.setText(R.string.pull_to_refresh_loading_more);
			break;
		case FAILED:
			footText.setText(R.string.pull_to_refresh_load_failed);
			break;
		case NO_MORE:
			footText.setText(R.string.pull_to_refresh_no_more);
			break;
		default:
			footText.setText(R.string.pull_to_refresh_load_more);
			break;
		}
	}

	/** The task that loads the next page when the footer comes into view. */
	public void setFootLoadTask(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/** Reports the end of a page load: failed, more to come, or the last page. */
	public void setLoadMoreState(boolean success, boolean noMore) {
		// success false gives FAILED whatever noMore is. success with noMore gives NO_MORE.
		// success alone gives IDLE, and the next scroll event at the end then loads the following
		// page.
		showLoadState(!success ? FAILED : noMore ? NO_MORE : IDLE);
	}

	/** Lets the footer load further pages again. */
	public void resetLoadMore() {
		// This is the only way out of NO_MORE; FAILED can also be left by a footer tap or by
		// setLoadMoreState.
		showLoadState(IDLE);
	}

	/** True once the last page has been loaded. */
	public boolean hasNoMoreData() {
		return loadState == NO_MORE;
	}

	public void setFootTextColor(int color) {
		footText.setTextColor(color);
	}

	/** Shows a line above the footer, drawn with the given resource. */
	public void setListFootDivederDrawableRes(int resId) {
		footDivider.setBackgroundResource(resId);
		footDivider.setVisibility(View.VISIBLE);
	}

	public void setFootDividerEnable(boolean enable) {
		// Turns on or off the list's own divider above footers; the footDivider view is not
		// affected.
		mRefreshableView.setFooterDividersEnabled(enable);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		userScrollListener = listener;
	}

	public void setEmptyView(View emptyView) {
		mRefreshableView.setEmptyView(emptyView);
	}
}
