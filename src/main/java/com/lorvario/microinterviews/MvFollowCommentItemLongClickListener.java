package com.lorvario.microinterviews;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.microinterviews.entity.CommentNode;

/**
 * A long press offers deletion only when the activity allows it, and the event is consumed only in
 * that case.
 */
final class MvFollowCommentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MvFollowCommentActivity activity;

    MvFollowCommentItemLongClickListener(MvFollowCommentActivity viewPushNewActivity) {
        this.activity = viewPushNewActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final CommentNode item = (CommentNode) parent.getItemAtPosition(position);
        if (item != null) {
            if (this.activity.canDelete && item != null) {
                new AlertDialog.Builder(this.activity).setTitle("提示").setMessage("确定删除吗?").setNegativeButton("取消", null)
                        .setPositiveButton("确定", new MvFollowCommentDeleteListener(this, item, position)).create().show();
            }
            return this.activity.canDelete;
        }
        // Rows that are not comments, such as headers, do not consume the long press.
        return false;
    }
}
