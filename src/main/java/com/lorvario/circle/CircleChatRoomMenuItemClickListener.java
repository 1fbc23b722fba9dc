package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.circle.entity.ChatMenuItem;
import com.lorvario.microinterviews.SelectedTalktActivity;
import com.lorvario.myhome.MyhomeSelectImageActivity;
import com.lorvario.util.IntentUtil;

import org.json.JSONObject;

class CircleChatRoomMenuItemClickListener
    implements AdapterView.OnItemClickListener {

    final CircleChatRoomActivity activity;

    CircleChatRoomMenuItemClickListener(CircleChatRoomActivity paramCircleChatRoomActivity) {
        activity = paramCircleChatRoomActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // The menu item type picks the action; types outside 0 to 8 do nothing.
        ChatMenuItem localChatMenuItem = (ChatMenuItem) paramAdapterView.getAdapter().getItem(paramInt);

        switch (localChatMenuItem.type) {
            case 0:
                Intent localIntent6 = new Intent();
                localIntent6.putExtra("type", "sendPic");
                // Request code 3 identifies the image chosen for sending.
                IntentUtil.startActivityForResult(this.activity, MyhomeSelectImageActivity.class, localIntent6, 3);
                break;
            case 1:
                this.activity.queryStock(this.activity.rootView);
                break;
            case 2:
                // Any failure building the JSON or launching the plugin is swallowed, so the tap
                // does nothing.
                try {
                    JSONObject localJSONObject = new JSONObject();
                    localJSONObject.put("circleNum", this.activity.circleNum);

                    this.activity.openPluginActivity("com.lorvario.klineabattoir",
                                    "com.lorvario.klineabattoir.circlewar.boxwar.LaunchBoxActivity",
                                    localJSONObject.toString());
                } catch (Exception localException) {
                }
                break;
            case 3:
                Bundle localBundle4 = new Bundle();
                // The circle number must be numeric here; a non-numeric value makes parseLong
                // throw and is not caught.
                localBundle4.putLong("circleNum", Long.parseLong(this.activity.circleNum));
                IntentUtil.startActivity(this.activity, SendLuckyBoxActivity.class, localBundle4);
                break;
            case 4:
                Bundle localBundle3 = new Bundle();
                localBundle3.putString("circleNum", this.activity.circleNum);
                IntentUtil.startActivity(this.activity, RewardActivity.class, localBundle3);
                break;
            case 5:
                Bundle localBundle2 = new Bundle();
                // Share type 3 is passed to the share screen with the circle number.
                localBundle2.putInt("type", 3);
                localBundle2.putString("circleNum", this.activity.circleNum);
                IntentUtil.startActivity(this.activity, CircleShareActivity.class, localBundle2);
                break;
            case 6:
                Bundle localBundle1 = new Bundle();
                localBundle1.putString("circleNum", this.activity.circleNum);
                IntentUtil.startActivity(this.activity, PublicInfoFlowActivity.class, localBundle1);
                break;
            case 7:
                Bundle localBundle6 = new Bundle();
                localBundle6.putString("circleNum", this.activity.circleNum);
                localBundle6.putString("circleName", this.activity.circleName);
                localBundle6.putInt("role", this.activity.role);
                // The user's role in the circle is passed along with the circle number and name.
                IntentUtil.startActivity(this.activity, SelectedTalktActivity.class, localBundle6);
                break;

            case 8:
                Bundle localBundle5 = new Bundle();
                localBundle5.putString("circleNum", this.activity.circleNum);
                IntentUtil.startActivity(this.activity, CreatePartyActivity.class, localBundle5);
                break;

        }
    }
}
