/*
 * On an item tap, asks for confirmation in a dialog whose positive button hands the item index to
 * the activity's IssueDeleteListener.
 */
package com.lorvario.microinterviews;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * 编辑期数点击监听
 *
 */
class EditColumnItemClickListener implements AdapterView.OnItemClickListener {

    final EditColumnActivity activity;
    
    EditColumnItemClickListener(EditColumnActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The list position is offset by 2 to get the adapter index, e.g. position 5 maps to item
        // 3.
        int index = position - 2;
        
        // The dialog appears only when getItemAt returns an item for that index.
        if (activity.adapter.getItemAt(index) != null) {
            new AlertDialog.Builder(activity).setTitle("确定删除").setNegativeButton("取消", null)
                    .setPositiveButton("确定", activity.new IssueDeleteListener(index)).create().show();
        }
    }
}
