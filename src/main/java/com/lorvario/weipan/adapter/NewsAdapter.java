/*
 * Fills one list row per WeipanItem. getView inflates weipan_news_item only when no recycled row
 * is given, and keeps its title and time views in a NewsViewHolder stored as the row's tag. bind
 * then writes the item's code field, rendered as HTML, into the title. It also reformats the
 * item's name field from yyyyMMddHHmmss to MM-dd HH:mm for the time.
 */
package com.lorvario.weipan.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.weipan.entity.WeipanItem;

public class NewsAdapter extends BaseImageListAdapter<WeipanItem> {
    private Context context;

    public NewsAdapter(Context context) {
        // The drawable ic_head_default_photo goes to the base constructor, though nothing in this
        // adapter loads an image.
        super(R.drawable.ic_head_default_photo);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder;
        if (convertView == null) {
            holder = new NewsViewHolder();
            convertView = ViewUtil.inflate(context, R.layout.weipan_news_item);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so both views are always overwritten and
        // no text from an earlier item stays behind.
        holder.bind(getItemAt(position));
        return convertView;
    }

    class NewsViewHolder {
        TextView titleView;
        TextView timeView;

        public void bind(WeipanItem bean) {
            titleView.setText(Html.fromHtml(bean.code));
            timeView.setText(TimeUtil.formatTime(bean.name, "yyyyMMddHHmmss", "MM-dd HH:mm"));
        }
    }

}
