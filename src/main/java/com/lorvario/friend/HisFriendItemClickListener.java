/*
 * Opens a user's home page from another user's friend list. The user at the tapped position is
 * taken from the activity's adapter and passed as a parcelable under "user_info" to
 * FriendHomeActivity.
 */
package com.lorvario.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.http.model.User;
import com.lorvario.util.IntentUtil;

class HisFriendItemClickListener implements AdapterView.OnItemClickListener {
    final HisFriendActivity activity;

    HisFriendItemClickListener(HisFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 打开对方个人主页
        User user = activity.adapter.getItemAt(position);
        // The raw list position is used as the adapter index with no header offset, and a null
        // lookup opens nothing.
        if (user != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("user_info", user);
            IntentUtil.startActivity(activity, FriendHomeActivity.class, bundle);
        }
    }
}
