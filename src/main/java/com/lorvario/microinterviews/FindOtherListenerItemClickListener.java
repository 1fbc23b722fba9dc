package com.lorvario.microinterviews;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 查找听众列表点击监听
 *
 */
class FindOtherListenerItemClickListener implements AdapterView.OnItemClickListener {

    final FindOtherListenerActivity activity;
    
    FindOtherListenerItemClickListener(FindOtherListenerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One header row offsets positions by one, so position 1 is adapter index 0.
        long userId = activity.adapter.getItemAt(position - 1).userId;

        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // Opens the friend home through an explicit component in package com.lorvario, passing the
        // tapped user's id as the long extra "userId".
        intent.setComponent(new ComponentName("com.lorvario", "com.lorvario.friend.FriendHomeActivity"));
        intent.setAction("android.intent.action.VIEW");
        activity.context.startActivity(intent);

    }
}
