/*
 * Lists WeipanQuote entries as rank rows. getView reuses or inflates weipan_item_home_rank and
 * caches its views in a RankViewHolder. bind fills the head image, name, profit rate and profit
 * value, and hides the divider on the last row within the limit. Row clicks are forwarded to the
 * OnRankClickListener given at construction.
 */
package com.lorvario.weipan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.util.AppUtils;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.weipan.entity.WeipanQuote;

public class RankAdapter extends BaseImageListAdapter<WeipanQuote> {
    private Context context;
    /**
     * Read only in bind, where the last row with a divider hidden is index min(getCount(), limit)
     * - 1.
     */
    private int limit;// 限制最大条数

    public RankAdapter(Context context, int limit, OnRankClickListener l) {
        super(R.drawable.ic_head_default_photo);
        this.context = context;
        this.limit = limit;
        // The listener is called on every row click without a null check, so it must not be null.
        listener = l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankViewHolder holder;
        if (convertView == null) {
            holder = new RankViewHolder();
            convertView = View.inflate(context, R.layout.weipan_item_home_rank, null);
            holder.headView = (ImageView) convertView.findViewById(R.id.ivHead);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.profitRateView = (TextView) convertView.findViewById(R.id.tvProfitRate);
            holder.profitValueView = (TextView) convertView.findViewById(R.id.tvProfitValue);
            holder.lineView = convertView.findViewById(R.id.vLine);
            holder.container = (LinearLayout) convertView.findViewById(R.id.llAll);
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }
        holder.bind(getItemAt(position), position);
        return convertView;
    }

    class RankViewHolder {
        ImageView headView;
        TextView nameView;
        TextView profitRateView;
        TextView profitValueView;
        View lineView;
        LinearLayout container;

        public void bind(final WeipanQuote bean, int position) {
            // symbol is passed to the base class's loadImage together with the head view.
            RankAdapter.this.loadImage(bean.symbol, headView);
            nameView.setText(bean.name);

            // close is shown as a percentage and open as an amount with two decimals.
            String rateStr = AppUtils.formatPercent(bean.close);
            profitRateView.setText(String.valueOf(rateStr));
            String profitStr = QuoteUtils.formatDecimal(2, bean.open);

            profitValueView.setText(profitStr);

            // With 8 items and limit 5 the divider is hidden at position 4; with 3 items and limit
            // 5 it is hidden at position 2. Both branches set visibility because rows are
            // recycled.
            if (position == Math.min(getCount(), limit) - 1) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
            container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // bean is captured as final, so the click reports the item bound here, not
                    // whatever item the recycled row shows later.
                    listener.onItemClick(bean);
                }
            });
        }
    }

    OnRankClickListener listener;

    public interface OnRankClickListener {
        void onItemClick(WeipanQuote item);
    }

}
