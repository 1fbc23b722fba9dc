/*
 * Toggles the member list between item state 1 and 0 based on the toggle's own text, which also
 * serves as the record of the current mode.
 */
package com.lorvario.circle;

import android.view.View;

class EditToggleClickListener implements View.OnClickListener {
	final PartyDetailActivity.EditHolder holder;

	EditToggleClickListener(PartyDetailActivity.EditHolder h) {
		this.holder = h;
	}

	@Override
	public void onClick(View v) {
		// Text matching neither label leaves everything unchanged.
		if (holder.owner.editToggleText.getText().toString().equals("编辑")) {
			holder.owner.editToggleText.setText("完成");
			holder.owner.memberAdapter.setItemState(1);
			holder.owner.memberAdapter.notifyDataSetChanged();
		} else if (holder.owner.editToggleText.getText().toString()
				.equals("完成")) {
			holder.owner.editToggleText.setText("编辑");
			holder.owner.memberAdapter.setItemState(0);
			holder.owner.memberAdapter.notifyDataSetChanged();
		}
	}
}
