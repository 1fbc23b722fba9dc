/*
 * Adapter for a friend picker list that shows each ChatInfo's avatar and name. Views are recycled
 * through a holder stored in the view's tag. Avatars load through the base image adapter, which is
 * given the default head image resource.
 */
package com.lorvario.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.chat.entity.ChatInfo;
import com.lorvario.http.model.adapter.BaseImageListAdapter;

public class FriendSelectAdapter extends BaseImageListAdapter<ChatInfo> {

    private Context context;

    public FriendSelectAdapter(Context context) {
        super(R.drawable.ic_head_default_photo);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendSelectHolder holder;
        // Only a null convertView is inflated and wired up; reused views skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.chat_friend_select_item, null);
            holder = new FriendSelectHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FriendSelectHolder) convertView.getTag();
        }
        holder.bind(getItemAt(position));
        return convertView;
    }

    class FriendSelectHolder {
        ImageView avatarView;
        TextView nameView;

        public FriendSelectHolder(View view) {
            avatarView = (ImageView) view.findViewById(R.id.ivHead);
            nameView = (TextView) view.findViewById(R.id.tvName);
        }

        public void bind(ChatInfo info) {
            // loadImage comes from BaseImageListAdapter and fills avatarView from the chat's logo.
            loadImage(info.logo, avatarView);
            nameView.setText(info.name);
        }
    }
}
