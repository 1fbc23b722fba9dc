/*
 * Fills weekly-board rows for WeipanQuote entries. getView reuses or inflates
 * weipan_weekboard_item and caches its views in a WeekboardViewHolder. bind shows the ring on the
 * first three rows when ringState is 1 and a rank number when rankType is 2, then the head image,
 * name, profit figures and time. setRingState changes the ring flag and calls notifyDataSetChanged
 * so that shown rows are rebound with the new value.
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
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TimeUtil;
import com.lorvario.weipan.entity.WeipanQuote;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 微盘主界面的排行榜Adapter
 */
public class WeekboardAdapter extends BaseImageListAdapter<WeipanQuote> {
    private Context context;
    /**
     * Fixed at construction: 1 hides the rank number and 2 shows position + 1. Any other value
     * leaves the recycled row's rank view as it was.
     */
    private int rankType;
    /**
     * Read on every bind; only the value 1 shows the rings.
     */
    private int ringState;

    public WeekboardAdapter(Context context, int rankType) {
        this.context = context;
        this.rankType = rankType;
        this.ringState = ringState;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeekboardViewHolder holder;
        if (convertView == null) {
            holder = new WeekboardViewHolder();
            convertView = View.inflate(context, R.layout.weipan_weekboard_item, null);
            holder.headView = (ImageView) convertView.findViewById(R.id.ivHead);
            holder.ringView = (ImageView) convertView.findViewById(R.id.ivRing);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.profitRateView = (TextView) convertView.findViewById(R.id.tvProfitRate);
            holder.profitValueView = (TextView) convertView.findViewById(R.id.tvProfitValue);
            holder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
            holder.rankView = (TextView) convertView.findViewById(R.id.tvRank);
            convertView.setTag(holder);
        } else {
            holder = (WeekboardViewHolder) convertView.getTag();
        }
        holder.bind(getItemAt(position), position);
        return convertView;
    }

    class WeekboardViewHolder {
        ImageView headView;
        ImageView ringView;
        TextView nameView;
        TextView profitRateView;
        TextView profitValueView;
        TextView timeView;
        TextView rankView;

        public void bind(WeipanQuote bean, int position) {

            // Positions 0 to 2 are the top three rows. Other rows use INVISIBLE rather than GONE,
            // so the ring's layout space is kept and the rows stay aligned.
            if ((position == 0 || position == 1 || position == 2) && ringState == 1) {
                ringView.setVisibility(View.VISIBLE);
            } else {
                ringView.setVisibility(View.INVISIBLE);
            }

            if (rankType == 1) {
                rankView.setVisibility(View.INVISIBLE);
            } else if (rankType == 2) {
                rankView.setVisibility(View.VISIBLE);
                // position is zero-based, so the first row shows 1.
                rankView.setText(String.valueOf(position + 1));
            }

            // symbol is passed to the base class's loadImage together with the head view.
            WeekboardAdapter.this.loadImage(bean.symbol, headView);
            nameView.setText(bean.name);

            String rateStr = AppUtils.formatPercent(bean.close);
            profitRateView.setText(String.valueOf(rateStr));
            String profitStr = QuoteUtils.formatDecimal(2, bean.open);

            profitValueView.setText(profitStr);

            // time is both formatted for display and parsed below. If the parse fails, only a
            // stack trace is printed and the colour from the recycled row stays.
            timeView.setText(TimeUtil.formatTime(bean.time));

            // 今天的时间突出显示，以前的灰显
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                java.util.Date time = formatter.parse(bean.time);
                boolean isOrderToday = TimeUtil.isSameDay(time, new Date(System.currentTimeMillis()));
                if (isOrderToday) {
                    timeView.setTextColor(Color.parseColor("#00a1f2"));
                } else {
                    timeView.setTextColor(Color.GRAY);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Zero counts as a profit: open of 0 gets the positive background.
            if (bean.open >= 0) {
                profitValueView.setBackgroundResource(R.drawable.ic_weipan_bg_profit_positive);
            } else {
                profitValueView.setBackgroundResource(R.drawable.ic_weipan_bg_profit_negative);
            }
        }

    }

    /**
     * 设置戒指的状态
     */
    public void setRingState(int ringState) {
        // The new state is stored before notifyDataSetChanged, so every rebound row reads the new
        // value.
        this.ringState = ringState;
        notifyDataSetChanged();
    }
}
