/*
 * Adapter for the private-chat list; each row shows a chat's logo, name, latest message, time, an
 * unread badge and a muted icon. Rows reuse inflated views through a holder kept in the view's
 * tag. Every notifyDataSetChanged first sorts the items newest first with ChatHomeComparator, so
 * callers only add items and notify. Unread counts and notify settings are looked up for each row
 * while binding, using the user id given at construction.
 */
package com.lorvario.chat.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.chat.entity.ChatInfo;
import com.lorvario.chat.util.ChatUnreadUtil;
import com.lorvario.circle.util.ChatNotifyUtil;
import com.lorvario.circle.util.CircleTextUtil;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.ui.BadgeView;
import com.lorvario.util.TimeUtil;

import java.util.Collections;
import java.util.Comparator;

/**
 * 私聊列表Adapter
 */
public class ChatHomeAdapter extends BaseListAdapter<ChatInfo> {

    private Context context;
    private HeadImageLoader imageLoader;
    private long userId;

    public ChatHomeAdapter(Context context, long userId) {
        super();
        this.context = context;
        this.userId = userId;
        this.imageLoader = new HeadImageLoader(R.drawable.ic_head_default_photo);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatHomeHolder holder;
        // Inflation and findViewById happen only for a new view; reused views fetch their holder
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.chat_home_item, null);
            holder = new ChatHomeHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChatHomeHolder) convertView.getTag();
        }
        holder.bind(getItemAt(position));
        return convertView;
    }

    /**
     * One comparator instance is shared by every sort.
     */
    final Comparator comparator = new ChatHomeComparator(this);

    @Override
    public void notifyDataSetChanged() {
        // Lists of zero or one item are already in order, so sorting is skipped. Sorting before
        // super means the views are rebuilt in the new order.
        if (getCount() > 1) {
            Collections.sort(items, comparator);
        }
        super.notifyDataSetChanged();
    }

    class ChatHomeHolder {
        ImageView logoView;
        ImageView noNotifyView;
        TextView nameView;
        TextView messageView;
        TextView timeView;
        BadgeView badgeView;

        ChatHomeHolder(View view) {
            logoView = (ImageView) view.findViewById(R.id.ivChatLogo);
            noNotifyView = (ImageView) view.findViewById(R.id.ivNoNotify);
            nameView = (TextView) view.findViewById(R.id.tvName);
            messageView = (TextView) view.findViewById(R.id.tvlatestMsg);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            // Each row gets its own badge anchored on the name view, with 9sp text.
            badgeView = new BadgeView(context, nameView);
            badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            badgeView.setBadgePosition(2);
        }

        public void bind(ChatInfo info) {
            imageLoader.displayPlain(info.logo, logoView);
            nameView.setText(info.name);
            if (info.hideLastMessage) {
                // Null text blanks the preview, so a recycled row shows no leftover message.
                messageView.setText(null);
            } else {
                messageView.setText(CircleTextUtil.formatPreview("", info.lastMessage));
            }
            // The stored time is turned into a string and parsed back before it is formatted for
            // display.
            timeView.setText(TimeUtil.formatTime(TimeUtil.parse(String
                    .valueOf(info.time))));
            // 未读数
            int unreadCount = ChatUnreadUtil.getUnreadCount(context, info.topic, userId);
            if (unreadCount > 0) {
                // Counts above 99 are capped, so 150 shows 99+ while 7 shows 7. A count of zero or
                // less hides the badge.
                if (unreadCount > 99) {
                    badgeView.setText("99+");
                } else {
                    badgeView.setText(String.valueOf(unreadCount));
                }
                badgeView.show();
            } else {
                badgeView.hide();
            }
            // 是否提醒
            info.notifyEnabled = ChatNotifyUtil.isNotifyEnabled(context, userId,
                    info.topic);
            Log.d("ddd", "name : " + info.name + "  notify : " + info.notifyEnabled);
            // The looked-up setting is also written into the ChatInfo item. A muted chat shows the
            // icon, and INVISIBLE keeps the icon's space so the row layout does not shift.
            if (info.notifyEnabled) {
                noNotifyView.setVisibility(View.INVISIBLE);
            } else {
                noNotifyView.setVisibility(View.VISIBLE);
            }
        }
    }

}
