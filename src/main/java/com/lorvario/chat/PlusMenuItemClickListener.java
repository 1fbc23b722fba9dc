/*
 * Dispatches taps on the chat's plus menu by the ChatMenuItem's type. Type 0 starts image
 * selection for sending a picture, 1 starts a stock query on the root view, 2 opens the reward
 * screen for the chat partner, and 3 opens sharing for this chat. Any other type is ignored.
 */
package com.lorvario.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.chat.entity.ChatInfo;
import com.lorvario.circle.CircleShareActivity;
import com.lorvario.circle.RewardActivity;
import com.lorvario.circle.entity.ChatMenuItem;
import com.lorvario.myhome.MyhomeSelectImageActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

class PlusMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ChatRoomActivity activity;

    PlusMenuItemClickListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ChatMenuItem item = (ChatMenuItem) adapterView.getAdapter().getItem(i);
        int type = item.type;
        switch (type) {
            case 0: { // send picture
                Intent intent = new Intent();
                intent.putExtra("type", "sendPic");
                // Image selection is started for a result under request code 3, with the type
                // extra set to sendPic.
                IntentUtil.startActivityForResult(activity, MyhomeSelectImageActivity.class, intent, 3);
                break;
            }
            case 1: {
                // stock: pick one, its quote goes out as a card
                activity.queryStock(activity.rootView);
                break;
            }
            case 2: { // reward
                // The defaults of -1 and an empty name are sent when the database holds no
                // ChatInfo for the current user and this topic. Otherwise the stored partner id
                // and name are used.
                long taUserId = -1;
                String userName = "";
                ChatInfo chatInfo = activity.chatDb.queryChatInfo(activity.currentUser.getUserId(), activity.chatTopic);
                if (chatInfo != null) {
                    taUserId = chatInfo.userId;
                    userName = chatInfo.name;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isPrivateChat", true);
                bundle.putLong("taUserId", taUserId);
                bundle.putString("UserName", userName);
                IntentUtil.startActivity(activity, RewardActivity.class, bundle);
                // The reward target is logged at level 2 after the screen is started.
                AppUtils.logMessage(2, "打赏页面 " + taUserId + " userName is "
                        + userName);
                break;
            }
            case 3: { // share the chat
                Bundle forwardBundle = new Bundle();
                // Sharing needs no database lookup; the topic, share type 3 and the private-chat
                // flag go to CircleShareActivity.
                forwardBundle.putInt("type", 3);
                forwardBundle.putString("chatTopic", activity.chatTopic);
                forwardBundle.putBoolean("isPrivateChat", true);
                IntentUtil.startActivity(activity, CircleShareActivity.class, forwardBundle);
                break;
            }
        }
    }
}
