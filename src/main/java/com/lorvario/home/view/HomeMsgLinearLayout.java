/*
 * Builds a vertical stack of message rows from a HomeMsgItem's child items without using a
 * ListView. setAdapter clears the layout, asks the inner HomeMsgAdapter to inflate one row per
 * child, and attaches a MsgItemClickListener to each row's llContent. The adapter reads the outer
 * msgData to choose its row layout, so msgData has to be set before any row is built, which
 * setAdapter does first. The current user is read once at construction and later used by the click
 * listeners through the package-visible user field.
 */
package com.lorvario.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.home.entity.HomeMsgItem;
import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.model.User;
import com.lorvario.util.TimeUtil;

/**
 * 首页的消息项
 */
public class HomeMsgLinearLayout extends LinearLayout {
    private final LayoutInflater inflater;
    private Context context;
    private HomeMsgItem msgData;

    /**
     * Read by MsgItemClickListener when it builds the launch extras; it stays as captured in the
     * constructor.
     */
    User user;

    public HomeMsgLinearLayout(Context context) {
        this(context, null);
    }

    public HomeMsgLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
        // Requires the application object to be a MainApplication, or the cast fails; a user who
        // logs in or out later is not seen by this view.
        user = ((MainApplication) context.getApplicationContext()).getCurrentUser();
        this.context = context;
    }

    public void setAdapter(HomeMsgItem item) {
        // Must be assigned before any row is built, because HomeMsgAdapter.getView reads
        // msgData.type to pick the row layout.
        msgData = item;
        // Clearing first makes a repeated call replace the old rows instead of appending to them.
        this.removeAllViews();
        // If item.childItems is null, getCount returns 0 and the layout is left empty.
        HomeMsgAdapter adapter = new HomeMsgAdapter(item.childItems);
        for (int i = 0; i < adapter.getCount(); i++) {
            final HomeMsgItem itm = adapter.getMsgItem(i);
            // A null convertView and parent give a freshly inflated row each time; no view is
            // reused.
            View convertView = adapter.getView(i, null, null);
            // Both row layouts must contain llContent, since the click target is that inner view
            // and not the whole row.
            LinearLayout llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
            llContent.setOnClickListener(new MsgItemClickListener(this, itm));
            this.addView(convertView);
        }
    }

    class HomeMsgAdapter extends BaseImageListAdapter {
        private ResultList<HomeMsgItem> items;

        public HomeMsgAdapter(ResultList<HomeMsgItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty rather than failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public JsonEntity getItemData(int position) {
            return getMsgItem(position);
        }

        @Override
        public Object getItem(int position) {
            return getMsgItem(position);
        }

        public HomeMsgItem getMsgItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HomeMsgItem itm = getMsgItem(position);

            // Only the exact type "home_hot" selects the hot-news row; any other type, including
            // null, gets the plain child row, and calling equals on the literal keeps a null type
            // from failing.
            if ("home_hot".equals(msgData.type)) {
                convertView = inflater.inflate(R.layout.home_msg_hotnews_item2, null);
            } else {
                convertView = inflater.inflate(R.layout.home_msg_child_item_2, null);
            }

            TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            TextView tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            ImageView ivLogo = (ImageView) convertView.findViewById(R.id.ivLogo);

            View msgLine1 = convertView.findViewById(R.id.homeMsgLine1);
            View msgLine2 = convertView.findViewById(R.id.homeMsgLine2);
            // The numeric time is turned into a String, parsed by TimeUtil, then formatted for
            // display.
            tvTime.setText(TimeUtil.formatTime(TimeUtil.parse(String.valueOf(itm.time))));
            tvTitle.setText(itm.title);
            tvContent.setText(itm.content);

            // Not every row layout has ivLogo, so image loading is skipped when it is absent.
            if (ivLogo != null) {
                loadImageDeferred(itm.imageUrl, ivLogo);
            }

            // The first row's two divider lines use c9e9e9e and every later row uses cdedede; for
            // three rows that gives c9e9e9e, cdedede, cdedede.
            msgLine1.setBackgroundResource(position == 0 ? R.color.c9e9e9e : R.color.cdedede);
            msgLine2.setBackgroundResource(position == 0 ? R.color.c9e9e9e : R.color.cdedede);

            return convertView;
        }
    }

}
