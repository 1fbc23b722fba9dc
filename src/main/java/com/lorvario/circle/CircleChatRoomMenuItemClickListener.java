/*
 * Handles taps on the chat room's extra-function menu by dispatching on the tapped ChatMenuItem's
 * type code to open an activity or a plugin screen. Types 0 to 8 each map to one destination, and
 * any other type is ignored. Most destinations receive the activity's circleNum, as a String, a
 * long or inside a JSON parameter, so the activity must have it set before the menu is used.
 */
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

    CircleChatRoomMenuItemClickListener(CircleChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatMenuItem item = (ChatMenuItem) parent.getAdapter().getItem(position);

        // Type 0 picks an image with request code 3, which identifies the result when it comes
        // back; 1 opens the stock query anchored on the root view; 2 launches a plugin screen; 3
        // to 8 start screens with a Bundle of extras.
        switch (item.type) {
            case 0:
                Intent intent = new Intent();
                intent.putExtra("type", "sendPic");
                IntentUtil.startActivityForResult(this.activity, MyhomeSelectImageActivity.class, intent, 3);
                break;
            case 1:
                this.activity.queryStock(this.activity.rootView);
                break;
            case 2:
                try {
                    // The plugin receives its parameters as a JSON string such as
                    // {"circleNum":"123"}; any exception from building or launching is caught, and
                    // the tap then does nothing more.
                    JSONObject params = new JSONObject();
                    params.put("circleNum", this.activity.circleNum);

                    this.activity.openPluginActivity("com.lorvario.klineabattoir",
                                    "com.lorvario.klineabattoir.circlewar.boxwar.LaunchBoxActivity",
                                    params.toString());
                } catch (Exception e) {
                }
                break;
            case 3:
                Bundle luckyBoxExtras = new Bundle();
                // Unlike the other screens, the lucky box screen gets circleNum as a long, so
                // parseLong throws NumberFormatException if circleNum is not a decimal number.
                luckyBoxExtras.putLong("circleNum", Long.parseLong(this.activity.circleNum));
                IntentUtil.startActivity(this.activity, SendLuckyBoxActivity.class, luckyBoxExtras);
                break;
            case 4:
                Bundle rewardExtras = new Bundle();
                rewardExtras.putString("circleNum", this.activity.circleNum);
                IntentUtil.startActivity(this.activity, RewardActivity.class, rewardExtras);
                break;
            case 5:
                Bundle shareExtras = new Bundle();
                // The share screen also gets a fixed type of 3 alongside the circle number.
                shareExtras.putInt("type", 3);
                shareExtras.putString("circleNum", this.activity.circleNum);
                IntentUtil.startActivity(this.activity, CircleShareActivity.class, shareExtras);
                break;
            case 6:
                Bundle infoFlowExtras = new Bundle();
                infoFlowExtras.putString("circleNum", this.activity.circleNum);
                IntentUtil.startActivity(this.activity, PublicInfoFlowActivity.class, infoFlowExtras);
                break;
            case 7:
                Bundle talkExtras = new Bundle();
                talkExtras.putString("circleNum", this.activity.circleNum);
                talkExtras.putString("circleName", this.activity.circleName);
                // The talk screen needs the circle name and the user's role as well as the number.
                talkExtras.putInt("role", this.activity.role);
                IntentUtil.startActivity(this.activity, SelectedTalktActivity.class, talkExtras);
                break;

            case 8:
                Bundle partyExtras = new Bundle();
                partyExtras.putString("circleNum", this.activity.circleNum);
                IntentUtil.startActivity(this.activity, CreatePartyActivity.class, partyExtras);
                break;

        }
    }
}
