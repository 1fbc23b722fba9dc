/*
 * Moves a tapped tag from the fragment's selectable grid to its owned grid, working directly on
 * the fragment's two adapters. The tag is removed from one list and added to the other before both
 * adapters are told to redraw, so both grids show the lists after the move.
 */
package com.lorvario.invite.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.invite.entity.CloudTag;

/**
 * A selectable tag that is tapped moves to the owned grid.
 */
class TagClickListener implements AdapterView.OnItemClickListener {
	private final InviteCloudTagFragment fragment;

	TagClickListener(InviteCloudTagFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CloudTag tag = fragment.tagAdapter.getItemAt(position);
		// A null from getItemAt leaves both grids unchanged.
		if (tag != null) {
			fragment.tagAdapter.remove(tag);
			fragment.haveTagAdapter.add(tag);
			fragment.haveTagAdapter.notifyDataSetChanged();
			fragment.tagAdapter.notifyDataSetChanged();
		}
	}
}
