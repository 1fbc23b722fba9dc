/*
 * Asks for confirmation before removing a picked photo. The tapped item is its path string; only
 * the confirm button removes it, through RemovePhotoClickListener, and cancel just closes the
 * dialog.
 */
package com.lorvario.friendscircle;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * 移出已经选择的图片
 *
 */
class RemovePhotoListener implements AdapterView.OnItemClickListener {

	final FriendCircleSendActivity activity;

	RemovePhotoListener(FriendCircleSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final String path = (String) parent.getItemAtPosition(position);
		new AlertDialog.Builder(activity).setTitle("提示")
			.setMessage("移除这张照片吗?")
			.setNegativeButton("取消", null)
			.setPositiveButton("确定", new RemovePhotoClickListener(this, path))
			.create().show();
	}
}
