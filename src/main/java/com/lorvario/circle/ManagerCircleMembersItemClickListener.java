/*
 * Handles taps on the circle member list in modes chosen by the activity's memberType. Mode 2
 * returns the tapped member as a tip recipient with result 1110. Mode 3 returns the member as a
 * mention with result 1383. Otherwise, if the viewer's role is not -1, an action menu is shown
 * whose choices depend on both the viewer's and the member's roles. Picking oneself in modes 2 or
 * 3 shows a toast and leaves the screen open.
 */
package com.lorvario.circle;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.circle.entity.CircleMemberDetail;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

class ManagerCircleMembersItemClickListener implements AdapterView.OnItemClickListener {
    final ManagerCircleMembersActivity activity;
    
    ManagerCircleMembersItemClickListener(ManagerCircleMembersActivity activity){
        this.activity=activity;
    }

	@Override
	public void onItemClick(AdapterView<?> paranmAdapterView, View view,
			int position, long id) {
		CircleMemberDetail circleMemberDeatil = (CircleMemberDetail) paranmAdapterView.getItemAtPosition(position);
        if (activity.memberType == 2) {
            if (circleMemberDeatil.userId == activity.currentUser.getUserId()) {
                AppUtils.showShortToast("不能打赏给自己", activity);
            } else {
                Intent data = new Intent();
                data.putExtra("UserName", circleMemberDeatil.name);
                data.putExtra("userId", circleMemberDeatil.userId);
                activity.setResult(1110, data);
                IntentUtil.finishActivity(activity);
            }
        } else if (activity.memberType == 3) {
            if (circleMemberDeatil.userId == activity.currentUser.getUserId()) {
                AppUtils.showShortToast("不能@自己", activity);
            } else {
                Intent data = new Intent();
                data.putExtra("UserName", circleMemberDeatil.name);
                data.putExtra("userId", circleMemberDeatil.userId);
                activity.setResult(1383, data);
                IntentUtil.finishActivity(activity);
            }
        } else if (activity.role != -1) {
            String[] items;
            int optType;
            // A role 5 viewer can remove or view a role 0 member (optType 0), but can only view
            // any other member (optType 1).
            if (activity.role == 5) {
                if (circleMemberDeatil.role == 0) {
                    items = new String[3];
                    items[0] = "移除出圈子";
                    items[1] = "查看资料";
                    items[2] = "取消";
                    optType = 0;
                } else {
                    items = new String[2];
                    items[0] = "查看资料";
                    items[1] = "取消";
                    optType = 1;
                }
                
            } else if (activity.role == 10) {
                // A role 10 viewer gets remove and make-admin for role 0 members (optType 2) and
                // remove and revoke-admin for role 5 members (optType 3). Other members get no
                // menu.
                if (circleMemberDeatil.role == 0) {
                    items = new String[4];
                    items[0] = "移除出圈子";
                    items[1] = "设为管理员";
                    items[2] = "查看资料";
                    items[3] = "取消";
                    optType = 2;
                } else if (circleMemberDeatil.role == 5) {
                    items = new String[4];
                    items[0] = "移除出圈子";
                    items[1] = "取消管理员";
                    items[2] = "查看资料";
                    items[3] = "取消";
                    optType = 3;
                } else {
                    // A null items array means no dialog is shown; optType 0 is set only so the
                    // variable is assigned on every path.
                    items = null;
                    optType = 0;
                }
            } else {
                // Any other viewer role may only view the profile, which is optType 1.
                items = new String[2];
                items[0] = "查看资料";
                items[1] = "取消";
                optType = 1;
            }
            
            if (items != null) {
            	// The list position is shifted down by one to index the adapter data, so a tap on
            	// position 3 passes index 2 to the operate listener.
            	ManagerCircleMembersActivity.MemberOperateListener c = activity.new MemberOperateListener(optType, circleMemberDeatil.userId, position-1);
            	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("操作")
                .setCancelable(true)
                .setItems(items, c)
                .create()
                .show();
            }
        }
	}

}
