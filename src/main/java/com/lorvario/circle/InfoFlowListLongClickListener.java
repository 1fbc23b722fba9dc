/*
 * Long-pressing an info row records the row's position on the activity and shows a delete
 * confirmation dialog. Its buttons are InfoFlowDeleteConfirmListener and
 * InfoFlowDeleteCancelListener.
 */
package com.lorvario.circle;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.R;

/**
 * 长按删除
 *
 */
@SuppressWarnings("rawtypes")
class InfoFlowListLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final InfoFlowListActivity activity;

	InfoFlowListLongClickListener(InfoFlowListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		activity.clickedPosition = position;
		// The builder and the dialog are created once and cached on the activity, so later long
		// presses reuse the same dialog and only clickedPosition changes.
		if (activity.dialogBuilder == null) {
			activity.dialogBuilder = new AlertDialog.Builder(activity);
			activity.dialogBuilder.setPositiveButton(activity.getString(R.string.sure), new InfoFlowDeleteConfirmListener(this));
			activity.dialogBuilder.setNegativeButton(activity.getString(R.string.cancleNoSpace), new InfoFlowDeleteCancelListener(this));
			activity.dialogBuilder.setTitle("是否删除该资讯？");
			activity.dialogBuilder.setMessage("确定删除？");
		}
		if (activity.progressDialog == null) {
			activity.progressDialog = activity.dialogBuilder.create();
		}
		activity.progressDialog.show();
		// Returning true consumes the event, so a normal item click does not also fire.
		return true;
	}

}
