/*
 * Draws a copy of the current section header over the top of the list after the rows are drawn.
 * dispatchDraw finds the nearest row at or above the first visible one whose view type the adapter
 * marks as pinned. It builds and lays out that row's view outside the list and draws it at the
 * top, pushed up by the next section row as that row arrives. The pinned view is only drawn, never
 * added as a child, so touches pass to the rows under it. layoutChildren marks it stale, so it is
 * rebuilt after each layout.
 */
package com.handmark.pulltorefresh.library.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the section row above the first visible row drawn at its top, as long as
 * the rows below it scroll by; the adapter names the section row types.
 */
public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
			new int[] { 0x55000000, 0x00000000 });
	private final int shadowHeight;
	private boolean shadowVisible = true;
	private View pinnedView;
	/**
	 * Adapter position of the row that pinnedView shows, or -1 before anything is pinned.
	 */
	private int pinnedPosition = -1;
	private boolean pinnedStale;

	public PinnedSectionListView(Context context) {
		this(context, null);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shadowHeight = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		pinnedStale = true;
		invalidate();
	}

	public void setShadowVisible(boolean visible) {
		shadowVisible = visible;
		invalidate();
	}

	private PinnedSectionListAdapter pinnedAdapter() {
		ListAdapter adapter = getAdapter();
		// The list wraps the adapter in a HeaderViewListAdapter when it has header or footer
		// views, so the caller's adapter is looked for inside it.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		PinnedSectionListAdapter adapter = pinnedAdapter();
		if (adapter == null || getChildCount() == 0) {
			return;
		}
		// Adapter position of the top row. It is negative while a header view is at the top, e.g.
		// -1 with one header, and then nothing is pinned.
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		int section = -1;
		// Searches upward from the top row. E.g. with first 5 and pinned types at 0 and 3, section
		// 3 is pinned.
		for (int i = Math.min(first, adapter.getCount() - 1); i >= 0; i--) {
			if (adapter.isItemViewTypePinned(adapter.getItemViewType(i))) {
				section = i;
				break;
			}
		}
		if (section < 0) {
			return;
		}
		if (pinnedStale || section != pinnedPosition || pinnedView == null) {
			// The old view is reused as convertView only for the same section.
			pinnedView = adapter.getView(section, section == pinnedPosition ? pinnedView : null, this);
			pinnedPosition = section;
			pinnedStale = false;
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
		}
		// The next section pushes the pinned one up as it reaches it.
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			int position = first + i;
			if (position < adapter.getCount() && adapter.isItemViewTypePinned(adapter.getItemViewType(position))) {
				int top = getChildAt(i).getTop();
				if (top < pinnedView.getHeight()) {
					// E.g. a pinned view 40 px high and a next section row whose top is at 25 give
					// an offset of -15, so the pinned view slides 15 px up.
					offset = top - pinnedView.getHeight();
				}
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		pinnedView.draw(canvas);
		if (shadowVisible) {
			shadow.setBounds(0, pinnedView.getHeight(), pinnedView.getWidth(), pinnedView.getHeight() + shadowHeight);
			shadow.draw(canvas);
		}
		canvas.restore();
	}
}
