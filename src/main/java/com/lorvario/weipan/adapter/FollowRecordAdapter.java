/*
 * Adapter for follow-order records. getView reuses a row view and its holder through the view tag,
 * then binds the record at that position. bind shows a head image, name, time, message and tip. It
 * colours the time by whether the record falls on today, and colours the tip background by status.
 */
package com.lorvario.weipan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.util.TimeUtil;
import com.lorvario.weipan.entity.WeipanRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 跟单记录
 */
public class FollowRecordAdapter extends BaseImageListAdapter<WeipanRecord> {

    private Context context;
    
    public FollowRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowRecordViewHolder holder;
        if (convertView == null) {
            // View.inflate is called with a null root, so the row root's layout params are not
            // applied relative to the list.
            convertView = View.inflate(context, R.layout.weipan_follow_record_item, null);
            holder = new FollowRecordViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FollowRecordViewHolder)convertView.getTag();
        }
        // 根据position得到数据数据
        WeipanRecord record = getItemAt(position);
        holder.bind(record);
        return convertView;
    }

    class FollowRecordViewHolder {
        ImageView headView;
        TextView nameView;
        TextView timeView;
        TextView msgView;
        TextView tipView;

        public FollowRecordViewHolder(View convertView) {
            headView = (ImageView)convertView.findViewById(R.id.ivHead);
            nameView = (TextView)convertView.findViewById(R.id.tvName);
            timeView = (TextView)convertView.findViewById(R.id.tvTime);
            msgView = (TextView)convertView.findViewById(R.id.tvMsg);
            tipView = (TextView)convertView.findViewById(R.id.tvTip);
        }
        
        /**
         * 把一条记录填充到列表项中
         * @param record
         */
        public void bind(WeipanRecord record) {
            // The string handed to loadImage is the record's code field.
            loadImage(record.code, headView);
            nameView.setText(record.name);
            // The time is converted to a string, then passed through TimeUtil.parse, format and
            // formatTime in that order.
            timeView.setText(TimeUtil.formatTime(TimeUtil.format(TimeUtil.parse(String.valueOf(record.time)))));
            try {
                // The same-day check parses the time again with the pattern "yyyy-MM-dd HH:mm:ss"
                // and compares it to now. If parsing fails, the trace is printed and the time
                // keeps the colour from the view's earlier use.
                if (TimeUtil.isSameDay(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(record.time)), new Date(System.currentTimeMillis()))) {
                    timeView.setTextColor(Color.parseColor("#00a1f2"));
                } else {
                    timeView.setTextColor(Color.GRAY);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            msgView.setText(record.type);
            tipView.setText(record.remark);
            // Status 1 gets the cf6aa46 background, and every other status gets c00a1f2.
            switch (record.status) {
                case 1:
                    tipView.setBackgroundResource(R.drawable.xml_btn_radis3_cf6aa46);
                    break;
                default:
                    tipView.setBackgroundResource(R.drawable.xml_btn_radis3_c00a1f2);
                    break;
            }
        }
    }
}
