/*
 * Moves a tapped tag from the fragment's owned grid back to its selectable grid, working directly
 * on the fragment's two adapters. The tag is removed from one list and added to the other before
 * both adapters are told to redraw, so both grids show the lists after the move.
 */
package com.lorvario.invite.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.invite.entity.CloudTag;

/**
 * An owned tag that is tapped goes back to the selectable grid.
 */
class HaveTagClickListener implements AdapterView.OnItemClickListener {
	private final InviteCloudTagFragment fragment;

	HaveTagClickListener(InviteCloudTagFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CloudTag tag = fragment.haveTagAdapter.getItemAt(position);
		// A null from getItemAt leaves both grids unchanged.
		if (tag != null) {
			fragment.haveTagAdapter.remove(tag);
			fragment.tagAdapter.add(tag);
			fragment.haveTagAdapter.notifyDataSetChanged();
			fragment.tagAdapter.notifyDataSetChanged();
		}
	}
}
