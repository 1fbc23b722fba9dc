/*
 * Adapter for reward records shown as experience coupons. getView reuses a row view and its holder
 * through the view tag and binds the WeipanPosition at that position. The type picks both the icon
 * and the amount text, id gives the date and symbol gives the message.
 */
package com.lorvario.weipan.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.util.TimeUtil;
import com.lorvario.weipan.entity.WeipanPosition;

/***
 * 奖励记录
 */
public class RewardRecordAdapter extends BaseListAdapter<WeipanPosition> {

    private Context context;

    public RewardRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RewardRecordViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.weipan_reward_record_item, null);
            holder = new RewardRecordViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RewardRecordViewHolder)convertView.getTag();
        }

        // The item is passed without a null check, so a missing item throws when bind reads its
        // type.
        holder.bind(getItemAt(position));
        return convertView;
    }

    class RewardRecordViewHolder {
        ImageView iconView;
        TextView moneyView;
        TextView timeView;
        TextView msgView;

        public RewardRecordViewHolder(View convertView) {
            iconView = (ImageView)convertView.findViewById(R.id.ivCoupon);
            moneyView = (TextView)convertView.findViewById(R.id.tvMoney);
            timeView = (TextView)convertView.findViewById(R.id.tvTime);
            msgView = (TextView)convertView.findViewById(R.id.tvMsg);
        }

        public void bind(WeipanPosition data) {
            Log.d("ddd", "data moeny: "+data.type);
            // Types 8, 80 and 200 each have their own icon, and any other value falls back to
            // ic_weipan_coupon.
            if (data.type == 8) {
                iconView.setImageResource(R.drawable.ic_weipan_coupon_8);
            } else if (data.type == 80) {
                iconView.setImageResource(R.drawable.ic_weipan_coupon_80);
            } else if (data.type == 200) {
                iconView.setImageResource(R.drawable.ic_weipan_coupon_200);
            } else {
                iconView.setImageResource(R.drawable.ic_weipan_coupon);
            }
            // The amount text uses type directly, so type 80 reads "80元体验券".
            String text = data.type + "元体验券";
            moneyView.setText(text);
            // id is turned into a string, parsed by TimeUtil.parse and shown through
            // TimeUtil.formatDate.
            timeView.setText(TimeUtil.formatDate(TimeUtil.parse(String.valueOf(data.id))));
            msgView.setText(data.symbol);
        }
    }
}
